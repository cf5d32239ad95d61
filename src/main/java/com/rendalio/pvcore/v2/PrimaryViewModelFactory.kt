/*
 * Supplies ViewModelProvider with PrimaryViewModel instances built from the hub and Rx transformer
 * this factory holds.
 */
package com.rendalio.pvcore.v2

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.util.RxUtil

class PrimaryViewModelFactory(private val selectedHub: Hub, private val rxTransformer: RxUtil.RxTransformer) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, so a PrimaryViewModel is returned for any request.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        PrimaryViewModel(selectedHub, rxTransformer) as T
}
