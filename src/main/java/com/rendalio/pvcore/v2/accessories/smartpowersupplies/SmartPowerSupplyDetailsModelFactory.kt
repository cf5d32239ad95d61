/*
 * Lets a ViewModelProvider build SmartPowerSupplyDetailsViewModel with the hub, supply id and Rx
 * transformer that were given to the factory's constructor.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.util.RxUtil

class SmartPowerSupplyDetailsModelFactory(
    private val selectedHub: Hub,
    private val spsId: Int,
    private val rxTransformer: RxUtil.RxTransformer
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and always builds the same view model type. The unchecked cast fails only
     * where the result is used as some other type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SmartPowerSupplyDetailsViewModel(
            selectedHub,
            spsId,
            rxTransformer
        ) as T
    }
}
