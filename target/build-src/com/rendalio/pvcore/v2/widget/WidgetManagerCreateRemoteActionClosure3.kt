package com.rendalio.pvcore.v2.widget

import com.rendalio.pvcore.data.api.account.RemoteAction
import io.reactivex.functions.Consumer
import timber.log.Timber

internal object WidgetManagerCreateRemoteActionClosure3 : Consumer<RemoteAction.CreateRemoteActionResponse> {
    override fun accept(response: RemoteAction.CreateRemoteActionResponse) {
        Timber.d("Successfully created remote event\nID=${response.action.id}")
    }
}
