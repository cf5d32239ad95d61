package com.rendalio.pvcore.v2.widget

import io.reactivex.functions.Consumer

internal object WidgetManagerStartPollingServerClosure5 : Consumer<WidgetManager.State> {
    override fun accept(state: WidgetManager.State) {
        // no-op
    }
}
