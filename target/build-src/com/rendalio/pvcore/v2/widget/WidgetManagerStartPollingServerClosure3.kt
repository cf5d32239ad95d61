package com.rendalio.pvcore.v2.widget

import com.rendalio.pvcore.data.api.account.RemoteAction
import io.reactivex.functions.Predicate

internal class WidgetManagerStartPollingServerClosure3(private val state: WidgetManager.State) :
    Predicate<RemoteAction.GetRemoteActionsResponse> {

    override fun test(t: RemoteAction.GetRemoteActionsResponse) = state.pendingActions.isEmpty()
}
