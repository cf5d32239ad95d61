/*
 * Activity that lists automations (scheduled events) next to scene items, where tapping an
 * automation flips its favorite flag and saves it to the selected hub's SQL cache. Live cache
 * queries, observed on the main thread, feed both lists into the adapter, so saved changes flow
 * back into the view. Any toggle sets changesMade, which makes onDestroy log one analytics event.
 */
package com.rendalio.pvcore.v2.dashboard

import android.graphics.RectF
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.ScheduledEvent
import com.rendalio.pvcore.util.AnalyticsUtil
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.common.recycler.HDSectionedRecyclerDecoration

import io.reactivex.android.schedulers.AndroidSchedulers

class DashboardSelectAutomationsActivity : StatefulNavActivity(),
        DashboardSelectAutomationsAdapter.DashboardSelectAutomationsAdapterListener {

    @BindView(R.id.rv)
    lateinit var recyclerView: RecyclerView
    private lateinit var adapter: DashboardSelectAutomationsAdapter
    private var changesMade: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_favorite_automations)
        ButterKnife.bind(this)

        adapter = DashboardSelectAutomationsAdapter(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val decoration = HDSectionedRecyclerDecoration(this)
        decoration.setHeader(true, null)
        decoration.setRows(true, RectF(105f, 0f, 0f, 0f))
        recyclerView.addItemDecoration(decoration)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, and each run registers new subscriptions through
        // addDisposable. It depends on onCreate having built the adapter, because the subscribers
        // write into it.
        setFetchListeners()

        refreshDataFromHub()
    }

    fun setFetchListeners() {
        // selectedHub!! throws if no hub is selected.
        val cache = selectedHub!!.sqlCache
        addDisposable(cache
                .liveQuerySceneItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adapter.setSceneItems(it) })

        addDisposable(cache
                .liveQueryScheduledEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adapter.setEvents(it) })
    }

    override fun onAutomationSelected(event: ScheduledEvent) {
        // Toggling rather than setting means a second tap on the same automation undoes the first,
        // yet changesMade stays true.
        event.isFavorite = !event.isFavorite
        selectedHub!!.sqlCache.saveScheduledEventWithLocalValues(event)

        changesMade = true
    }

    override fun onDestroy() {
        super.onDestroy()

        // The event is logged at most once per activity instance, however many toggles happened,
        // even when they cancel out.
        if (changesMade) {
            analytics.logEvent("did_addFavoriteAutomation")
        }
    }

    /**
     * Left empty, so the displayed data comes only from the live cache queries.
     */
    fun refreshDataFromHub() {}
}
