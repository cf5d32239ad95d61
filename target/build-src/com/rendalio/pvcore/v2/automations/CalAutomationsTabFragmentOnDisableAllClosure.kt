package com.rendalio.pvcore.v2.automations

import com.rendalio.pvcore.data.api.RendaLioApi
import com.rendalio.pvcore.data.api.models.ScheduledEvent

import io.reactivex.Single
import io.reactivex.functions.Function

internal class CalAutomationsTabFragmentOnDisableAllClosure(private val api: RendaLioApi) : Function<ScheduledEvent, Single<ScheduledEvent>> {
    @Throws(Exception::class)
    override fun apply(event: ScheduledEvent): Single<ScheduledEvent> {
        return api.updateScheduledEvent(event)
    }
}
