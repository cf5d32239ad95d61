package com.rendalio.pvcore.v2.widget

import io.reactivex.functions.Consumer

internal object WidgetManagerStartPollingServerClosure6 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // no-op
    }
}
