package com.rendalio.pvcore.v2.dashboard

import com.rendalio.pvcore.data.api.models.ScheduledEvent

import io.reactivex.functions.Consumer

object DashboardFragmentOnScheduledEventToggledClosure : Consumer<ScheduledEvent> {
    override fun accept(scheduledEvent: ScheduledEvent) {}
}
