package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object SmartPowerSupplyDetailsActivityOnResumeClosure2 : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e("Failed to get event from sps view model\n$throwable")
    }
}
