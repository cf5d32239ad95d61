package com.rendalio.pvcore.v2.settings

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.util.RxUtil

class AdvancedSettingsViewModelFactory(private val selectedHub: Hub,
                                       private val rxTransformer: RxUtil.RxTransformer)
  : ViewModelProvider.NewInstanceFactory() {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    return AdvancedSettingsViewModel(selectedHub, rxTransformer) as T
  }
}
