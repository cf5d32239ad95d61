package com.rendalio.pvcore.v2

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object PrimaryActivityOnResumeClosure2 : Consumer<Throwable> {

  override fun accept(error: Throwable) {
    Timber.e("Failed to get event from primary view model\n$error")
  }
}
