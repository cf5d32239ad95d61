/*
 * Activity where the user marks scenes and scene collections as favorites. Live cache queries of
 * rooms and of scene items with links fill the adapter. Each selection flips the item's favorite
 * flag and saves it through the cache method that matches its type. If anything was toggled,
 * onDestroy logs an analytics event and broadcasts a widget update.
 */
package com.rendalio.pvcore.v2.dashboard

import android.os.Bundle
import android.support.v7.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.util.AnalyticsUtil
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.widget.broadcastWidgetUpdate

import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

class DashboardSelectScenesActivity : StatefulNavActivity(), DashboardSelectScenesAdapter.DashboardSelectScenesAdapterListener {

    @BindView(R.id.rv)
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: DashboardSelectScenesAdapter
    private var changesMade: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_favorite_scenes)
        ButterKnife.bind(this)

        adapter = DashboardSelectScenesAdapter(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // Subscribing in onResume means each resume adds a new pair of subscriptions via
        // addDisposable, and the adapter must already exist from onCreate.
        setFetchListeners()
        refreshDataFromHub()
    }

    private fun setFetchListeners() {
        // selectedHub!! throws if no hub is selected.
        val cache = selectedHub!!.sqlCache
        addDisposable(cache
                .liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adapter.setRooms(it) })

        addDisposable(cache
                .liveQuerySceneItemsWithLinks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adapter.setSceneItems(it) })
    }

    override fun onSceneItemSelected(sceneItem: SceneItem) {
        Timber.d("Scene Item selected")
        sceneItem.isFavorite = !sceneItem.isFavorite
        val cache = selectedHub!!.sqlCache
        // The cast follows sceneType: SCENE_COLLECTION goes to the collection save, and every
        // other type is cast to Scene, which throws ClassCastException if the item is not one.
        when (sceneItem.sceneType) {
            SceneItem.SceneType.SCENE_COLLECTION -> cache.saveSceneCollectionWithLocalValues(sceneItem as SceneCollection)
            else -> cache.saveSceneWithLocalValues(sceneItem as Scene)
        }

        changesMade = true
    }

    override fun onDestroy() {
        super.onDestroy()

        // Both the log and the widget broadcast run once per instance, even when the toggles
        // cancel each other out.
        if (changesMade) {
            analytics.logEvent("did_addFavoriteScene")
            broadcastWidgetUpdate(this)
        }
    }

    /**
     * Left empty, so the list relies only on the live queries.
     */
    private fun refreshDataFromHub() {}
}
