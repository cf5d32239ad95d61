/*
 * Builds the scene widget's RemoteViews and keeps each widget's settings in one private
 * preferences file. Every key there is a base name followed by the widget id, so the save, load
 * and delete helpers only touch that widget's entries. loadRemoteViews reads the width that
 * saveWidgetWidth stored and uses it to pick a column layout. It binds the grid to
 * GridViewWidgetService, picks the empty-view text from the account status and attaches click
 * intents before pushing the views to AppWidgetManager. broadcastWidgetUpdate sends SceneWidget an
 * explicit broadcast carrying an update flag.
 */
package com.rendalio.pvcore.v2.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.util.CountryUtil

/**
 * Maps messageId to a fixed log text, and any code outside 2 to 5 (for example 0 or 1) gives the
 * "unknown" message.
 */
fun WidgetManager.RemoteActionStatus.FailureEvent.parseFailureEvent(): String {
    return when (messageId) {
        2 -> {
            "Widget remote scene activation failed : Message = authorization failed"
        }
        3 -> "Widget remote scene activation failed : Message = timeout"
        4 -> "Widget remote scene activation failed : Message = invalid type"
        5 -> "Widget remote scene activation failed : Message = invalid resource"
        else -> "Widget remote scene activation failed : Message = unknown"
    }
}

/**
 * Picks the layout by stored width: 200 falls in 151..230 and gives two columns, while 0,
 * negatives and anything above 516 fall to the else branch and give six columns, as does the 0
 * that getWidgetWidth returns for a null context.
 */
fun loadRemoteViews(
    context: Context?,
    appWidgetManager: AppWidgetManager?,
    appWidgetId: Int
) {

    // Build Intent for Grid View
    val intent = Intent(context, GridViewWidgetService::class.java)
    // Tells GridViewWidgetService which widget's items to serve.
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

    // This is unique data URI required to be set for the intent
    intent.data = Uri.parse(
        intent.toUri(Intent.URI_INTENT_SCHEME)
    )

    // Initialize RemoteViews with a column layout chosen by the stored widget width
    val remoteViews =
        when (getWidgetWidth(appWidgetId, context)) {
            in 1..150 -> RemoteViews(
                context?.packageName,
                R.layout.scene_widget_1_columns
            )

            in 151..230 -> RemoteViews(
                context?.packageName,
                R.layout.scene_widget_2_columns
            )

            in 231..294
            -> RemoteViews(
                context?.packageName,
                R.layout.scene_widget_3_columns
            )

            in 295..442 -> RemoteViews(
                context?.packageName,
                R.layout.scene_widget_4_columns
            )

            in 443..516 -> RemoteViews(
                context?.packageName,
                R.layout.scene_widget_5_columns
            )

            else -> RemoteViews(
                context?.packageName,
                R.layout.scene_widget_6_columns
            )
        }

    // Set formatting for Kirsch brand
    if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.KIRSCH) {
        // These padding values are pixels, applied only to the icon view and only for this brand.
        remoteViews.setViewPadding(R.id.scene_widget_powerview_icon, 8, 8, 8, 8)
    }

    // Intent equality ignores extras, so the data URI built from the whole intent is what keeps
    // each widget id's adapter separate.
    remoteViews.setRemoteAdapter(R.id.scene_widget_grid, intent)

    // Set empty view based on whether the user signed in or not
    val accountManager = HDAccountManager.getInstance()
    // Only UNKNOWN counts as signed out, and every other status shows the no-favorites text.
    if (accountManager.accountStatus == HDAccountManager.AccountStatus.UNKNOWN) {
        remoteViews.setTextViewText(
            R.id.empty_view,
            context?.getString(R.string.scene_widget_not_signed_in)
        )
    } else {
        remoteViews.setTextViewText(
            R.id.empty_view,
            context?.getString(R.string.scene_widget_no_favorite_scenes)
        )
    }
    // The grid shows this text view whenever its adapter returns no items.
    remoteViews.setEmptyView(R.id.scene_widget_grid, R.id.empty_view)

    // Here we setup the a pending intent template. Individuals items of a collection
    // cannot setup their own pending intents, instead, the collection as a whole can
    // setup a pending intent template, and the individual items can set a fillInIntent
    // to create unique before on an item to item basis.
    val toastPendingIntent =
        PendingIntent.getBroadcast(
            context, 0,
            Intent(context, SceneWidget::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    // Request code 0 and the same target mean all widgets share one broadcast PendingIntent.
    // FLAG_MUTABLE lets each item's fill-in intent be merged into it on tap.
    remoteViews.setPendingIntentTemplate(R.id.scene_widget_grid, toastPendingIntent)

    // Intent pending intent to launch configure activity for this widget
    val configIntent = Intent(context, SceneWidgetConfigureActivity::class.java)
    configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    configIntent.putExtra("com.rendalio.powerview.v2.widget.ConfigureActivity.CONFIGURE_EXISTING_WIDGET", true)
    // Using appWidgetId as the request code gives each widget its own PendingIntent. With a shared
    // code, FLAG_UPDATE_CURRENT would replace the widget id extra, and taps on every widget would
    // open the same widget's settings.
    val configPendingIntent = PendingIntent.getActivity(
        context, appWidgetId,
        configIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    remoteViews.setOnClickPendingIntent(R.id.scene_widget_settings_icon, configPendingIntent)

    // Update the widget
    appWidgetManager?.updateAppWidget(appWidgetId, remoteViews)
}

// Read selected hub serial
fun loadHubSerial(appWidgetId: Int, context: Context): String {
    val baseContext = context.applicationContext
    val prefs = baseContext.getSharedPreferences(
        "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_NAME_KEY", Context.MODE_PRIVATE
    )
    // When nothing is stored for this id, callers get the localized placeholder text instead of
    // null.
    return prefs.getString(
        "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_HUB_SERIAL_KEY" + appWidgetId, null
    ) ?: baseContext.getString(R.string.scene_widget_no_hub_selected)
}

// Read selected hub name
fun loadHubName(appWidgetId: Int, context: Context): String {
    val baseContext = context.applicationContext
    val prefs = baseContext.getSharedPreferences(
        "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_NAME_KEY", Context.MODE_PRIVATE
    )
    // Falls back to the default hub title resource when no name was saved for this id.
    return prefs.getString(
        "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_HUB_NAME_KEY" + appWidgetId, null
    ) ?: baseContext.getString(R.string.scene_widget_default_hub_title)
}

fun deleteHubInfo(appWidgetId: Int, context: Context) {
    // Delete widget info from preferences
    val prefs =
        context.applicationContext.getSharedPreferences(
            "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_NAME_KEY",
            Context.MODE_PRIVATE
        ).edit()

    // Removes only the two hub keys for this id, and the stored width entry is left in place.
    prefs.remove("com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_HUB_SERIAL_KEY" + appWidgetId)
    prefs.remove("com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_HUB_NAME_KEY" + appWidgetId)
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // load right after sees the change.
    prefs.apply()
}

// Write hub info to shared preferences
fun saveHubInfo(appWidgetId: Int, hubSerial: String, hubName: String, context: Context) {
    val prefs = context.applicationContext.getSharedPreferences(
        "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_NAME_KEY",
        Context.MODE_PRIVATE
    ).edit()
    // The key is the base name plus the id: widget 7 uses the base name followed by "7".
    prefs.putString("com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_HUB_SERIAL_KEY" + appWidgetId, hubSerial)

    prefs.putString("com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_HUB_NAME_KEY" + appWidgetId, hubName)
    prefs.apply()

}

// Write widget width to shared preferences
fun saveWidgetWidth(appWidgetId: Int, widgetWidth: Int, context: Context?) {
    // A null context makes the whole chain null, so nothing is written.
    val prefs = context?.applicationContext?.getSharedPreferences(
        "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_NAME_KEY",
        Context.MODE_PRIVATE
    )?.edit()
    prefs?.putInt("com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_WIDGET_WIDTH" + appWidgetId, widgetWidth)
    prefs?.apply()
}

// Read selected widget width from shared preferences
fun getWidgetWidth(appWidgetId: Int, context: Context?): Int {
    val baseContext = context?.applicationContext
    val prefs = baseContext?.getSharedPreferences(
        "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_NAME_KEY",
        Context.MODE_PRIVATE
    )
    // The safe call means the default is only evaluated when prefs exists, so baseContext is
    // non-null at the !!. A missing entry yields the minimum-width resource, and a null context
    // yields 0.
    return prefs?.getInt(
        "com.rendalio.powerview.v2.widget.ConfigureActivity.PREFS_WIDGET_WIDTH" + appWidgetId,
        baseContext!!.resources.getInteger(R.integer.scene_widget_min_width_default)
    ) ?: 0
}

fun broadcastWidgetUpdate(context: Context) {
    val baseContext = context.applicationContext

    // The intent carries no action, only the boolean extra, so SceneWidget must check that extra
    // to react.
    val intentUpdate = Intent()
    intentUpdate.putExtra(
        "com.rendalio.powerview.v2.widget.ConfigureActivity.UPDATE_WIDGET",
        true
    )
    // The explicit component sends the broadcast only to SceneWidget.
    intentUpdate.component = ComponentName(baseContext, SceneWidget::class.java)
    context.sendBroadcast(intentUpdate)
}
