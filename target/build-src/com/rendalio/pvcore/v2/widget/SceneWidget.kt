package com.rendalio.pvcore.v2.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rendalio.powerview.R
import com.rendalio.pvcore.PowerViewCore
import timber.log.Timber

class SceneWidget : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
        //this is when the last one of these gets removed
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            loadRemoteViews(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            deleteHubInfo(appWidgetId, context)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getBooleanExtra("com.rendalio.powerview.v2.widget.ConfigureActivity.ACTIVATE_SCENE", false)) {
            PowerViewCore.initializeLibrary(context.applicationContext)
            WidgetManager.initialize(context)
            WidgetManager.getInstance().activateScene(intent)
            return
        } else if (intent.getBooleanExtra("com.rendalio.powerview.v2.widget.ConfigureActivity.UPDATE_WIDGET", false)) {
            val widgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            val widgetComponentName: ComponentName = ComponentName(context, SceneWidget::class.java)
            val appWidgetIds: IntArray = widgetManager.getAppWidgetIds(widgetComponentName)
            onUpdate(context, widgetManager, appWidgetIds)
            widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(widgetComponentName), R.id.scene_widget_grid)
        }
        super.onReceive(context, intent)
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle?) {
        val minWidth: Int = if (newOptions != null) newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) else -1
        Timber.d("Scene Widget minWidth = $minWidth")
        if (minWidth > -1) {
            saveWidgetWidth(appWidgetId, minWidth, context)
            loadRemoteViews(context, appWidgetManager, appWidgetId)
        }
    }
}
