package com.rendalio.pvcore.v2

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure4x1 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e("Failed to update shade battery kind \n $e")
    }
}
