package com.rendalio.pvcore.v2.widget

import com.rendalio.pvcore.data.api.account.RemoteAction

internal class WidgetManagerStartPollingServerClosure4x1x2(private val matchedAction: RemoteAction) : (RemoteAction) -> Boolean {
    override fun invoke(remoteAction: RemoteAction) =
        remoteAction.id == matchedAction.id
}
