package com.rendalio.pvcore.v2

import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.api.models.SmartPowerSupply

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class PrimaryViewModelRefreshSmartPowerSuppliesAndShadesClosure(val viewModel: PrimaryViewModel) : Function<List<SmartPowerSupply>, Flowable<List<Shade>>> {

    override fun apply(spsList: List<SmartPowerSupply>): Flowable<List<Shade>> {
                return viewModel.api.getAllShades()
                        .map { shadeList ->
                            // Side effect: all shades are checked to see if the shade battery levels are low
                            viewModel.eventSubject.onNext(PrimaryViewModel.UiEvent.NotifyLowShades(shadeList))
                            shadeList
                        }
    }
}
