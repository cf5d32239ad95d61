package com.rendalio.pvcore.v2

import com.rendalio.pvcore.data.api.models.Shade

import io.reactivex.functions.Function

internal object PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure2 : Function<List<Shade>, List<Shade>> {
    override fun apply(shades: List<Shade>) = shades
}
