package com.rendalio.pvcore.v2.widget

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object WidgetManagerStartPollingServerClosure : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e("Widget Call to getActions() failed : %s", t.toString())
    }
}
