package com.rendalio.pvcore.v2

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure6 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e("Failed to refresh SPS and Shade data \n $e")
    }
}
