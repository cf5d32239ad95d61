package com.rendalio.pvcore.v2

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object PrimaryActivityOnResumeClosure5 : Consumer<Throwable> {

  override fun accept(error: Throwable) {
    Timber.e("Failed to get snackbar text from primary view model\n$error")
  }
}
