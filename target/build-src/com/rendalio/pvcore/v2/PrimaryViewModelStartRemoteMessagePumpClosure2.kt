package com.rendalio.pvcore.v2

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object PrimaryViewModelStartRemoteMessagePumpClosure2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e("Failed to create remote action\n$e")
    }
}
