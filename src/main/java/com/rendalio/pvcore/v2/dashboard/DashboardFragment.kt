/*
 * Shows the selected hub's favorite shades, scenes and scheduled events in a grid, and switches
 * between that grid and two empty-state views. On resume it subscribes to live queries on the
 * hub's SQL cache. Each emission either feeds the adapter or updates a field, and most then call
 * refreshView, which picks the visible view from allShadesCount and whether the adapter is empty.
 * Taps come back through the DashboardAdapterListener callbacks, which open edit screens or call
 * the hub's active API; most of them do nothing while the hub is disabled. Every subscription is
 * handed to addDisposable.
 */
package com.rendalio.pvcore.v2.dashboard

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.view.ContextThemeWrapper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.StackingBehavior
import com.github.clans.fab.FloatingActionMenu
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.data.api.models.ScheduledEvent
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.api.models.SmartPowerSupply
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.data.hub.HubChannel
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.accessories.smartpowersupplies.SmartPowerSupplyListActivity
import com.rendalio.pvcore.v2.automations.CalAutomationsEditActivity
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.PrimaryTabFragment
import com.rendalio.pvcore.v2.common.recycler.GridV2SpacingDecoration
import com.rendalio.pvcore.v2.rooms.RoomShadeControlActivity
import com.rendalio.pvcore.v2.scenes.flatscenes.FlatSceneEditActivity
import com.rendalio.pvcore.v2.scenes.flatscenes.FlatSceneGroupEditActivity
import com.rendalio.pvcore.v2.shades.ShadesActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

import timber.log.Timber

class DashboardFragment : PrimaryTabFragment(), DashboardAdapter.DashboardAdapterListener {
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.emptyState)
    lateinit var emptyView: View

    @BindView(R.id.emptyState_no_shades)
    lateinit var emptyShadesView: View

    internal lateinit var adapter: DashboardAdapter

    /**
     * Written only by the smart power supply live query; discoverButtonClicked reads it to decide
     * whether to show the detection dialog first.
     */
    internal var hasSpsOnNetwork: Boolean = false
    /**
     * Counts all shades on the hub, not just favorites. -1 means no emission has arrived yet, and
     * refreshView treats it like a non-zero count, so the no-shades view appears only once a real
     * empty list arrives.
     */
    internal var allShadesCount = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v2_fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        adapter = DashboardAdapter(this)
        // Spacing, fixed size and adapter are set before the span lookup below, which reads from
        // this same adapter.
        recyclerView.addItemDecoration(GridV2SpacingDecoration(0))
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        // The layout manager is not created here, so the custom span lookup is installed only when
        // it is a GridLayoutManager; any other manager keeps its default sizing.
        val lm = recyclerView.layoutManager
        if (lm is GridLayoutManager) {
            val glm = lm
            (recyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // A position whose section reports row -1 spans the whole grid. For example,
                    // with spanCount 4 it takes all 4 columns, and every other position takes the
                    // span the adapter gives it.
                    return if (adapter.getSectionForPosition(position).row == -1) glm.spanCount else adapter.getSpanForPosition(position)
                }
            }
        }
        // Both empty views start hidden so nothing flashes before the first refreshView.
        emptyView.visibility = View.GONE
        emptyShadesView.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Subscriptions are added before refreshView, which then draws from the values the
        // previous emissions left in the fields.
        startLiveQuery()
        refreshView()
    }

    /**
     * Hides all three views and then shows exactly one. allShadesCount 0 shows the no-shades view.
     * Otherwise an empty adapter shows emptyView, and a non-empty one shows the grid. The floating
     * menu is changed only while userVisibleHint is true and a menu has been set.
     */
    private fun refreshView() {
        emptyView.visibility = View.GONE
        emptyShadesView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        // The hub's enabled and remote flags are pushed to the adapter on every refresh, so it
        // follows the hub's current state.
        adapter.setHubEnabled(selectedHub.isEnabled)
        adapter.setIsRemoteHub(selectedHub.isRemote)
        if (allShadesCount == 0) {
            emptyShadesView.visibility = View.VISIBLE
            if (userVisibleHint && floatingActionMenu != null) {
                floatingActionMenu!!.visibility = View.GONE
                Timber.d("fab visibility GONE")
            }
        } else {
            if (userVisibleHint && floatingActionMenu != null) {
                floatingActionMenu!!.visibility = View.VISIBLE
                Timber.d("fab visibility VISIBLE")
            }
            if (adapter.isEmpty) {
                emptyView.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
            }
        }
    }

    @OnClick(R.id.dashboard_discover_btn)
    fun discoverButtonClicked() {
        val prefs = PreferencesManager.getInstance()
        // The dialog is skipped when the preference says not to show it or no smart power supply
        // has been seen; both cases go straight to ShadesActivity with true.
        if (!prefs.shouldShowPvPlusDiscoveryDialog.get() || !hasSpsOnNetwork) {
            startActivity(ShadesActivity.createIntent(requireActivity(), true))
            return
        }
        // The themed wrapper styles the dialog's checkbox. The checkbox result goes to
        // DashboardFragmentDiscoverButtonClickedPvPlusDialogClosure, "continue" opens
        // ShadesActivity, and the other button opens the smart power supply list.
        val builder = ContextThemeWrapper(requireActivity(), R.style.CheckboxDialogTheme)
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(builder)
                .title(R.string.powerview_plus_detected_dialog_title)
                .content(R.string.powerview_plus_detected_dialog_message)
                .checkBoxPrompt(getString(R.string.dont_show_again), false, DashboardFragmentDiscoverButtonClickedPvPlusDialogClosure)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .positiveText(R.string.powerview_plus_detected_dialog_continue)
                .onPositive { dialog, which -> startActivity(ShadesActivity.createIntent(requireActivity(), true)) }
                .negativeText(R.string.powerview_plus_detected_dialog_go_to_sps)
                .onNegative { dialog, which -> startActivity(Intent(requireActivity(), SmartPowerSupplyListActivity::class.java)) }
                .build(), requireActivity())
    }

    private fun startLiveQuery() {
        // Every query below uses the cache of the hub that is selected at the time of resume.
        val sqlCache = selectedHub.getSqlCache()

        addDisposable(sqlCache.liveQuerySmartPowerSupplies()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<SmartPowerSupply>>() {
                    override fun onNext(smartPowerSupplies: List<SmartPowerSupply>) {
                        // Only whether the list is empty matters; the supplies themselves are not
                        // kept.
                        hasSpsOnNetwork = !smartPowerSupplies.isEmpty()
                    }
                }))

        // Uses the RxUtil thread composer instead of observeOn. A null UserData is ignored, so the
        // adapter keeps its last automations setting.
        addDisposable(selectedHub.watchUserData()
                .compose(RxUtil.composeObservableThreads())
                .subscribe(object : Consumer<UserData?> {
                    override fun accept(userData: UserData?) {
                        if (userData != null) {
                            adapter.setAutomationsEnabled(userData.isEnableScheduledEvents)
                        }
                    }
                }))

        addDisposable(sqlCache.liveQueryShades()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<Shade>>() {
                    override fun onNext(shades: List<Shade>) {
                        // The total across all shades drives the no-shades empty state; favorites
                        // are counted separately below.
                        allShadesCount = shades.size
                        refreshView()
                    }
                }))

        addDisposable(sqlCache.liveQueryFavoriteShades()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<Shade>>() {
                    override fun onNext(shades: List<Shade>) {
                        adapter.setShades(shades)
                        // Reports the number of favorite shades as a string user property.
                        analytics.firebase.setUserProperty("dashboardTotalShades", Integer.toString(shades.size))
                        refreshView()
                    }
                }))

        addDisposable(sqlCache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<Room>>() {
                    override fun onNext(rooms: List<Room>) {
                        // Rooms only feed the adapter and do not trigger refreshView.
                        adapter.setRooms(rooms)
                    }
                }))

        addDisposable(sqlCache.liveQuerySceneItemsWithLinks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<SceneItem>>() {
                    override fun onNext(sceneItems: List<SceneItem>) {
                        adapter.setAllSceneItems(sceneItems)
                        // Send total number of scenes to Firebase
                        var total = 0
                        // Counts the favorites among all scene items. For example, 10 items with 3
                        // marked favorite give "3".
                        for (sceneItem in sceneItems)
                            if (sceneItem.isFavorite)
                                total++
                        analytics.firebase.setUserProperty("dashboardTotalScenes", Integer.toString(total))
                        refreshView()
                    }
                }))

        addDisposable(sqlCache.liveQueryFavoriteScheduledEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<ScheduledEvent>>() {
                    override fun onNext(events: List<ScheduledEvent>) {
                        // Send total number of automations to Firebase
                        analytics.firebase.setUserProperty("dashboardTotalAutomation", Integer.toString(events.size))
                        adapter.setScheduledEvents(events)
                        refreshView()
                    }
                }))
    }

    /**
     * The three edit helpers open the dashboard selection screens for scenes, shades and
     * automations.
     */
    internal fun editFavoriteScenes() {
        startActivity(Intent(activity, DashboardSelectScenesActivity::class.java))
    }

    internal fun editFavoriteShades() {
        startActivity(Intent(activity, DashboardSelectShadesActivity::class.java))
    }

    internal fun editFavoriteAutomations() {
        startActivity(Intent(activity, DashboardSelectAutomationsActivity::class.java))
    }

    override fun setFloatingActionMenu(floatingActionMenu: FloatingActionMenu) {
        super.setFloatingActionMenu(floatingActionMenu)
        floatingActionMenu.setIconAnimated(true)
        // The menu button's click is handled by a closure that is given both this fragment and the
        // menu.
        floatingActionMenu.setOnMenuButtonClickListener(DashboardFragmentSetFloatingActionMenuClosure(this, floatingActionMenu))
    }

    // DashboardAdapterListener:
    override fun onShadeSelected(shade: Shade) {
        // Shade control stays available even while the hub is disabled, unlike the scene and
        // automation callbacks.
        analytics.logEvent("did_dashboard_shadeControl")
        val intent = Intent(activity, RoomShadeControlActivity::class.java)
        intent.putExtra("shadeId", shade.getId())
        intent.putExtra("callingClass", 1)
        startActivity(intent)
    }

    override fun onSceneSelected(sceneItem: SceneItem) {
        if (!selectedHub.isEnabled) {
            return
        }
        analytics.logEvent("did_dashboard_sceneEdit")
        if (sceneItem.sceneType === SceneItem.SceneType.SCENE_COLLECTION) {
            // A scene collection is handed to its editor through a temporary store, whose id
            // travels in the intent; a single scene is passed with the hub directly.
            val store = selectedHub.getTemporaryCache().createTemporaryFlatSceneGroupStore()
            store.setSceneCollection(sceneItem as SceneCollection)
            val intent = Intent(activity, FlatSceneGroupEditActivity::class.java)
            intent.putExtra("storeId", store.getStoreId())
            startActivity(intent)
        } else {
            startActivity(FlatSceneEditActivity.newIntentToEditScene(activity,
                    selectedHub, sceneItem as Scene))
        }
    }

    /**
     * Activation does not check selectedHub.isEnabled, unlike selecting a scene.
     */
    override fun onSceneActivated(sceneItem: SceneItem) {
        analytics.logDidActivateScene("did_dashboard_sceneActivate", sceneItem)

        val api = selectedHub.getActiveApi()
        // One observer is shared by both activation calls below. Its message depends on the
        // channel that is active when the call succeeds.
        val subscriber = object : DisposableSingleObserver<Int>() {
            override fun onSuccess(httpStatus: Int) {
                val active = selectedHub.getActiveChannel()
                // Over a remote channel the snackbar stays until dismissed and omits the scene
                // name. Locally, the scene's decoded name is formatted into a short message.
                if (active!!.channelType === HubChannel.ChannelType.REMOTE) {
                    val status = getString(R.string.activating_on_remote)
                    Snackbar.make(view!!, status, Snackbar.LENGTH_INDEFINITE).show()
                } else {
                    val status = getString(R.string.activating_scene)
                    val message = String.format(status, sceneItem.decodedName)
                    Snackbar.make(view!!, message, Snackbar.LENGTH_SHORT).show()
                }
            }

            override fun onError(e: Throwable) {
                LifeCycleDialogs.showErrorDialog(e, activity)
            }
        }

        // The scene type picks the API endpoint; both results are delivered to the same observer.
        if (sceneItem.sceneType === SceneItem.SceneType.SCENE_COLLECTION) {
            addDisposable(api.activateSceneCollection(sceneItem.id)
                    .compose(RxUtil.composeSingleThreads())
                    .subscribeWith(subscriber))
        } else {
            addDisposable(api.activateScene(sceneItem.id)
                    .compose(RxUtil.composeSingleThreads())
                    .subscribeWith(subscriber))
        }
    }

    override fun onScheduledEventToggled(event: ScheduledEvent, enabled: Boolean) {
        if (!selectedHub.isEnabled) {
            return
        }
        analytics.logEvent("did_dashboard_automationToggle")
        // The event is changed in place before it is sent. Success goes to
        // DashboardFragmentOnScheduledEventToggledClosure and failure to an error dialog.
        event.setEnabled(enabled)
        addDisposable(selectedHub.getActiveApi().updateScheduledEvent(event)
                .compose(RxUtil.composeSingleThreads())
                .subscribe(DashboardFragmentOnScheduledEventToggledClosure, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        LifeCycleDialogs.showErrorDialog(throwable, activity)
                    }
                }))
    }

    override fun onScheduledEventSelected(event: ScheduledEvent) {
        if (!selectedHub.isEnabled) {
            return
        }
        analytics.logEvent("did_dashboard_automationEdit")
        // Uses the same temporary-store pattern as editing a scene collection; only the store id
        // is put in the intent.
        val store = selectedHub.getTemporaryCache().createTemporaryScheduledEventStore()
        store.setScheduledEvent(event)
        val intent = Intent(activity, CalAutomationsEditActivity::class.java)
        intent.putExtra("storeId", store.getStoreId())
        startActivity(intent)
    }

    override fun onEnableAutomationsToggled(enabled: Boolean) {
        if (!selectedHub.isEnabled) {
            return
        }
        // Do network api
        addDisposable(selectedHub.getActiveApi().enableDisableAllScheduledEvents(enabled)
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    override fun onNext(`object`: UserData) {
                        // A confirmation snackbar is shown only for remote hubs, with the text
                        // chosen by enabled; local hubs get no message on success.
                        if (selectedHub.isRemote) {
                            var message = getString(R.string.disabling_standby_remote)
                            if (!enabled) {
                                message = getString(R.string.enabling_standby_remote)
                            }
                            Snackbar.make(view!!, message, Snackbar.LENGTH_LONG).show()
                        }
                    }

                    override fun onError(t: Throwable) {
                        LifeCycleDialogs.showErrorDialog(t, activity)
                    }
                }))
    }

    override fun getTabScreenName(): String {
        return getString(R.string.dashboard)
    }

    override fun onTabShow() {
        super.onTabShow()
        // Refreshes when the tab is shown so that the floating menu's visibility is applied now
        // that this tab may be the visible one.
        refreshView()
    }
}
