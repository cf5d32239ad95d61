/*
 * Supplies the cells of a widget's grid of favorite scenes. On each data-set refresh it reopens a
 * cache database named from the widget's hub serial, blocks for the first emitted list of scene
 * items with links, and keeps only the favorites in an in-memory list. getCount and getViewAt then
 * read that list by position, building each cell from the item's colors, icon and names. Each cell
 * also gets a fill-in intent whose extras carry the scene id, type and name, the widget id and an
 * activate flag. onDestroy empties the list and closes the cache.
 */
package com.rendalio.pvcore.v2.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.cache.HDCache
import com.rendalio.pvcore.data.api.cache.SQLCacheHelper
import com.rendalio.pvcore.data.api.models.HDTheme
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.util.ColorHelper
import com.squareup.sqlbrite2.BriteDatabase
import com.squareup.sqlbrite2.SqlBrite
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GridRemoteViewsFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Read once from the service intent, falling back to INVALID_APPWIDGET_ID if the extra is
     * absent; used both for hub lookups and in every click intent.
     */
    private val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    /**
     * Written only by onDataSetChanged, getScenes and onDestroy; getCount and getViewAt read it,
     * so positions index straight into it.
     */
    private val favoriteSceneList = mutableListOf<SceneItem>()
    /**
     * Stays null until a refresh runs with a known account status, and is reset to null in
     * onDestroy.
     */
    private var hdCache: HDCache? = null

    override fun onCreate() {
        //do nothing here, we did it in constructor
    }

    override fun onDataSetChanged() {
        val accountManager: HDAccountManager = HDAccountManager.getInstance()
        // With an UNKNOWN account status, the grid shows zero items, and any cache that is already
        // open is left as it is.
        if (accountManager.getAccountStatus() === HDAccountManager.AccountStatus.UNKNOWN) {
            favoriteSceneList.clear()
        } else {
            // The previous cache is closed before it is replaced, so each refresh works on a newly
            // opened database wrapper.
            hdCache?.close()
            hdCache = getCache()
            getScenes()
        }
    }

    override fun onDestroy() {
        favoriteSceneList.clear()
        hdCache?.close()
        hdCache = null
    }

    override fun getCount(): Int {
        return favoriteSceneList.size
    }

    override fun getViewAt(position: Int): RemoteViews? {
        // Position must be below getCount(); the list only changes during onDataSetChanged or
        // onDestroy.
        val sceneItem = favoriteSceneList[position]
        val sceneItemViews = styleSceneItemViews(sceneItem)
        attachClickIntent(sceneItem, sceneItemViews)
        return sceneItemViews
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Ids are just positions, which matches hasStableIds returning false.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    private fun getCache(): HDCache? {
        val hubSerialNumber: String? = loadHubSerial(appWidgetId, context)
        // The widget uses its own "_v2" cache database for the hub
        val helper: SQLCacheHelper = SQLCacheHelper(context.applicationContext, "$hubSerialNumber" + "_v2")
        // SqlBrite wraps the helper and runs its queries on the io scheduler.
        val db: BriteDatabase = SqlBrite.Builder().build().wrapDatabaseHelper(helper, Schedulers.io())
        return HDCache(db)
    }

    private fun getScenes() {
        // Cleared first so favorites from an earlier refresh never stay; if hdCache is null the
        // list stays empty.
        favoriteSceneList.clear()
        hdCache?.let { hdcache ->
            hdcache.liveQuerySceneItemsWithLinks()
                .observeOn(AndroidSchedulers.mainThread())
                .blockingFirst()
                .filter {
                    it.isFavorite
                }.also {
                    favoriteSceneList.addAll(it.toList())
                }
        }
    }

    private fun styleSceneItemViews(sceneItem: SceneItem): RemoteViews {

        val layoutId: Int = R.layout.scene_widget_scene_item
        val sceneWidgetSceneItemLayout = RemoteViews(context.packageName, layoutId)
        if (sceneItem is SceneCollection) {
            //shadows aren't for scene collections
            sceneWidgetSceneItemLayout.setViewVisibility(R.id.scene_item_icon_background_shadow, View.GONE)
            val sceneCollection: SceneCollection = sceneItem
            // -1 means the collection has no color
            if (sceneCollection.linkedSceneColor1 != -1) {
                // The background is shown only for colored collections, tinted with the primary
                // color derived from the first linked scene color, and made fully opaque with
                // alpha 255.
                sceneWidgetSceneItemLayout.setViewVisibility(R.id.scene_item_collection_background, View.VISIBLE)
                sceneWidgetSceneItemLayout.setInt(R.id.scene_item_collection_background, "setColorFilter", HDTheme.getPrimaryColor(sceneCollection.linkedSceneColor1))
                sceneWidgetSceneItemLayout.setInt(R.id.scene_item_collection_background, "setAlpha", 255)
            }
        } else if (sceneItem is Scene) {
            //collections' backgrounds aren't for scenes
            sceneWidgetSceneItemLayout.setViewVisibility(R.id.scene_item_collection_background, View.GONE)
            val scene: Scene = sceneItem
            // The shadow appears only for scenes linked to more than one room: 2 rooms gives a
            // tinted shadow, while 0 or 1 hides it.
            if (scene.linkedRoomsCount > 1) {
                sceneWidgetSceneItemLayout.setInt(R.id.scene_item_icon_background_shadow, "setColorFilter", ColorHelper.getShadowColor(scene.getSecondaryColor()))
            } else {
                sceneWidgetSceneItemLayout.setViewVisibility(R.id.scene_item_icon_background_shadow, View.GONE)
            }
        }
        // These steps apply to every item, whichever branch ran above.
        sceneWidgetSceneItemLayout.setInt(R.id.scene_item_icon_background, "setColorFilter", sceneItem.secondaryColor)
        sceneWidgetSceneItemLayout.setImageViewResource(R.id.scene_item_icon, HDTheme.getDrawableId(sceneItem.iconId))
        sceneWidgetSceneItemLayout.setInt(R.id.scene_item_icon, "setColorFilter", sceneItem.primaryColor)
        sceneWidgetSceneItemLayout.setTextViewText(R.id.scene_item_label, sceneItem.decodedName)
        // The hub name is looked up again for each cell rather than cached.
        sceneWidgetSceneItemLayout.setTextViewText(R.id.scene_item_hub_name, loadHubName(appWidgetId, context))
        return sceneWidgetSceneItemLayout
    }

    private fun attachClickIntent(sceneItem: SceneItem, remoteViews: RemoteViews) {
        val sceneData: Bundle = Bundle()
        sceneData.putInt("com.rendalio.powerview.v2.widget.ConfigureActivity.SCENE_ID_KEY", sceneItem.id)
        sceneData.putString("com.rendalio.powerview.v2.widget.ConfigureActivity.SCENE_TYPE_KEY", sceneItem.sceneType.toString())
        sceneData.putString("com.rendalio.powerview.v2.widget.ConfigureActivity.SCENE_NAME_KEY", sceneItem.decodedName)
        sceneData.putInt("com.rendalio.powerview.v2.widget.ConfigureActivity.WIDGET_ID_KEY", appWidgetId)
        // SceneWidget.onReceive checks this flag to send the tap to WidgetManager.activateScene.
        sceneData.putBoolean("com.rendalio.powerview.v2.widget.ConfigureActivity.ACTIVATE_SCENE", true)
        val onClickFillInIntent: Intent = Intent()
        onClickFillInIntent.putExtras(sceneData)
        // These extras are merged into the pending intent template of the collection view when the
        // cell's clickable area is tapped.
        remoteViews.setOnClickFillInIntent(R.id.scene_item_clickable_area, onClickFillInIntent)
    }
}
