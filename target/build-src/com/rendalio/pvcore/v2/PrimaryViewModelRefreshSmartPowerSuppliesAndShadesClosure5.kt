package com.rendalio.pvcore.v2

import com.rendalio.pvcore.data.api.models.Shade

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure5 : Consumer<Shade> {
    override fun accept(shade: Shade) {
        Timber.d("Successfully refreshed SPS and Shade data")
    }
}
