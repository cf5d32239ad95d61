package com.rendalio.pvcore.v2

import com.rendalio.pvcore.data.api.models.Shade

import io.reactivex.functions.Predicate

internal object PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure3 : Predicate<Shade> {
    override fun test(shade: Shade): Boolean {
        return shade.batteryKind == 0
    }
}
