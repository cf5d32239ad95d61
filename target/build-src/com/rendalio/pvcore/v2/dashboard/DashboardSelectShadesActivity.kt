package com.rendalio.pvcore.v2.dashboard

import android.graphics.RectF
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.common.recycler.HDSectionedRecyclerDecoration
import com.rendalio.pvcore.v2.shades.ShadesActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Objects

/**
 * Activity to decide which shades will be presented on the "Dashboard Shades" screen.
 */
class DashboardSelectShadesActivity : StatefulNavActivity(), DashboardSelectShadesAdapter.DashboardSelectShadesAdapterListener {

    lateinit var adapter : DashboardSelectShadesAdapter
    lateinit var recyclerView : RecyclerView
    private var changesMade = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_favorite_shades)
        ButterKnife.bind(this)

        adapter = DashboardSelectShadesAdapter(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val headerDecoration = HDSectionedRecyclerDecoration(this)
        headerDecoration.setHeader(true, null)
        headerDecoration.setRows(true, RectF(110f,0f,0f,0f))
        recyclerView.addItemDecoration(headerDecoration)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        setFetchListeners()
        refreshDataFromHub()
    }

    fun refreshDataFromHub() {
        // Don't need to refresh data from the hub, since we are subscribed to the cache and have loaded all that is required
    }

    fun setFetchListeners() {
        // Subscribe to the live queries that update on the UI automatically.
        val cache = selectedHub!!.sqlCache
        addDisposable(cache.liveQueryActiveShades().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<Shade>>() {
                    override fun onNext(shades: List<Shade>) {
                        adapter.setShades(shades)
                    }
                }))
        addDisposable(cache.liveQueryRooms().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<Room>>() {
                    override fun onNext(rooms: List<Room>) {
                        adapter.setRooms(rooms)
                    }
                }))
    }

    fun onNoShadesClicked() {
        if (selectedHub!!.isEnabled) {
            startActivity(ShadesActivity.createIntent(this))
        }
    }

    override fun onShadeSelected(shade: Shade) {
        // Toggle favorite status
        shade.isFavorite = !shade.isFavorite
        selectedHub!!.sqlCache.saveShadeWithLocalValues(shade)
        changesMade = true
    }

    override fun addAll(shades: List<Shade>) {
        for (shade in shades) {
            if (!shade.isFavorite) {
                shade.isFavorite = true
                Objects.requireNonNull(selectedHub)!!.sqlCache.saveShadeWithLocalValues(shade)
            }
        }
        changesMade = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Log changes made
        if (changesMade) {
            analytics.logEvent("did_addFavoriteShade")
        }
    }

}
