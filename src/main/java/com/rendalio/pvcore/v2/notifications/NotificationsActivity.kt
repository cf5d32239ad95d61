/*
 * Shows the selected hub's notifications in a list. In setFetchListeners, five live queries on the
 * hub's SQL cache are combined into one NotificationUiModel, and a map step adds the distinct
 * smart power supplies behind disconnected shades. The result goes to the adapter on the main
 * thread, and the empty view or the list is then shown. onResume sets up that subscription, starts
 * background refreshes through the hub API and sets visibility from the adapter's current
 * contents. Adapter callbacks open detail, update or onboarding screens.
 */
package com.rendalio.pvcore.v2.notifications

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.UserLanguage
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.accessories.smartpowersupplies.SmartPowerSupplyDetailsActivity
import com.rendalio.pvcore.v2.common.RecyclerDividerItemDecorator
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.shades.ShadeDetailsActivity
import com.rendalio.pvcore.v2.startup.onboarding.OnboardingApp25Activity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function5

class NotificationsActivity : StatefulNavActivity(), NotificationsAdapter.NotificationsAdapterListener {

    @BindView(R.id.emptyView) lateinit var emptyView: View
    @BindView(R.id.containerView) lateinit var containerView: View
    @BindView(R.id.recyclerView) lateinit var recyclerView: RecyclerView
    /**
     * Created in onCreate; onResume and the subscription in setFetchListeners read it afterwards.
     */
    lateinit var adapter: NotificationsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_notifications)

        ButterKnife.bind(this)

        // Setup the adapter and recycler view
        adapter = NotificationsAdapter(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(RecyclerDividerItemDecorator(this,
                LinearLayoutManager.VERTICAL,
                getDrawable(R.drawable.recycler_divider)))
        recyclerView.adapter = adapter

        // Start with the empty view hidden
        emptyView.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

        // Subscribe to the SQLCache
        setFetchListeners()
        refreshDataFromHub()
        // Runs before any cache emission arrives, so the screen shows whatever the adapter already
        // holds, often the empty view.
        refreshView()
    }

    internal fun refreshView() {
        // Emptiness is judged by the adapter's grouped notifications, not by the raw query lists.
        ViewUtil.setLayoutVisible(emptyView, adapter.groupedNotifications.size == 0)
        ViewUtil.setLayoutVisible(containerView, adapter.groupedNotifications.size > 0)
    }

    internal fun setFetchListeners() {

        val cache = selectedHub!!.sqlCache

        // combineLatest emits nothing until each of the five queries has emitted at least once.
        // After that, any single query change rebuilds the whole model from the latest value of
        // every source.
        val disposable = Observable.combineLatest(
                cache.liveQueryUnassignedShades(),
                cache.liveQueryLowBatteryShades(),
                cache.liveQueryRooms(),
                cache.liveQueryDisconnectedSmartPowerSupplies(),
                cache.liveQueryDisconnectedSpsShades(),
                Function5<List<Shade>, List<Shade>, List<Room>, List<SmartPowerSupply>, List<Shade>, NotificationUiModel> { unassignedShades, lowBatteryShades, rooms, smartPowerSupplies, disconnectedSpsShades ->
                    NotificationUiModel(
                            unassignedShades = unassignedShades,
                            lowBatteryShades = lowBatteryShades,
                            rooms = rooms,
                            disconnectedSmartPowerSupplies = smartPowerSupplies,
                            disconnectedSpsShades = disconnectedSpsShades,
                            selectedHub = selectedHub!!,
                            showWhatsNew = (UserLanguage.getUserLanguage() != UserLanguage.Other)
                    )
                }
        )
                // Collect the unique smart power supplies linked to the disconnected shades
                .map { uiModel: NotificationUiModel ->
                    val spsArray: MutableList<SmartPowerSupply> = ArrayList()
                    // Grouping by link id leaves one key per distinct supply. For example, shades
                    // linked to ids 4, 4 and 7 give keys 4 and 7, so at most two supplies are
                    // looked up.
                    val spsMap = uiModel.disconnectedSpsShades.groupBy { shade -> shade.smartPowerSupplyLink.id }
                    for (spsId in spsMap.keys) {
                        val sps = cache.getSmartPowerSupply(spsId!!)
                        // A linked id with no supply in the cache is skipped, so the list can be
                        // shorter than the number of keys.
                        if (sps != null) {
                            spsArray.add(sps)
                        }
                    }
                    // This is set after construction because the field is declared in the class
                    // body, outside the data-class constructor.
                    uiModel.disconnectedShadeSpsList = spsArray.toMutableList()
                    uiModel
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    adapter.updateNotifications(it)
                    // Visibility is recomputed after each update, because the adapter's grouping
                    // can become empty or non-empty.
                    refreshView()
                }

        addDisposable(disposable)
    }

    fun refreshDataFromHub() {
        // Refresh the smart power supplies
        val hub = selectedHub!!
        val api = hub.activeApi
        // No result is used here; the screen changes only through the cache subscription in
        // setFetchListeners.
        val disposable = api.refreshSmartPowerSuppliesAndUpdateNames()
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver())

        addDisposable(disposable)

        // Refresh the shades
        val disposableShades = api.allShades
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(RxUtil.SwallowAllSubscriber())

        addDisposable(disposableShades)
    }

    override fun onShadeSelected(selectedShade: Shade?) {
        val id = selectedShade!!.id
        val intent = Intent(this, ShadeDetailsActivity::class.java)
        // The extra keys must match what each target activity reads: "shadeId" here and "sps_id"
        // for smart power supplies.
        intent.putExtra("shadeId", id)
        startActivity(intent)
    }

    override fun onNoInternetHub(hub: Hub?) {
        val intent = Intent(this, NoInternetHubActivity::class.java)
        startActivity(intent)
    }

    override fun onUpdateNeeded(selectedHub: Hub?) {
        val intent = Intent(this, UpdateHubActivity::class.java)
        startActivity(intent)
    }

    override fun onRecentUpdatesSelected() {
        val intent = Intent(this, OnboardingApp25Activity::class.java)
        startActivity(intent)
    }

    override fun onSmartPowerSupplySelected(smartPowerSupply: SmartPowerSupply) {
        val id = smartPowerSupply.id
        val intent = Intent(this, SmartPowerSupplyDetailsActivity::class.java)
        intent.putExtra("sps_id", id)
        startActivity(intent)
    }

    data class NotificationUiModel(
            val unassignedShades: List<Shade> = listOf(),
            val lowBatteryShades: List<Shade> = listOf(),
            val rooms: List<Room> = listOf(),
            val disconnectedSmartPowerSupplies: List<SmartPowerSupply> = listOf(),
            val disconnectedSpsShades: List<Shade> = listOf(),
            val selectedHub: Hub,
            val showWhatsNew: Boolean = false) {

        /**
         * Stays null until the map step fills it. As a body property, it is left out of the
         * generated equals, hashCode, copy and toString.
         */
        var disconnectedShadeSpsList: List<SmartPowerSupply>? = null
    }
}
