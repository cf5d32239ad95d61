package com.rendalio.pvcore.v2.widget

import android.content.Context

internal object WidgetManagerCompanionClosure : (Context) -> WidgetManager {

    override fun invoke(context: Context): WidgetManager {
        return WidgetManager(context)
    }
}
