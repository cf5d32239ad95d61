/*
 * Serves a home-screen widget's collection views by handing out a new GridRemoteViewsFactory built
 * from the application context and the requesting intent.
 */
package com.rendalio.pvcore.v2.widget

import android.content.Intent
import android.widget.RemoteViewsService

class GridViewWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return GridRemoteViewsFactory(applicationContext, intent)
    }
}
