/*
 * Shows the selected hub's scheduled automations with a per-day filter, an all/day toggle, a
 * standby switch that turns every scheduled event off, and an edit mode. On resume it subscribes
 * to live queries of user data, scene items and scheduled events. Each user-data or event emission
 * ends in refreshView, which first recomputes which containers are visible and then updates the
 * button text and switch state. User actions (toggle, delete, enable or disable all, standby) go
 * to the hub's active API, with a saving dialog shown until the call ends. daySelected is pushed
 * into both adapters through onDaySelected, and editing or creating hands a temporary scheduled
 * event store to another activity by its id.
 */
package com.rendalio.pvcore.v2.automations

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.RadioButton

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.github.clans.fab.FloatingActionMenu
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.ScheduledEvent
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.util.AnalyticsUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.PrimaryTabFragment
import com.rendalio.pvcore.v2.common.recycler.HDRecyclerDecoration

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Calendar

import timber.log.Timber

/**
 * Acts as the listener for both adapters, so row clicks, toggles, deletes and day taps come back
 * into this fragment's callbacks below.
 */
class CalAutomationsTabFragment : PrimaryTabFragment(), CalAutomationsListAdapter.CalAutomationsListAdapterListener, CalAutomationsDayAdapter.CalAutomationsDayAdapterListener {

    /**
     * True only between startEditMode and onDestroyActionMode; refreshLayout reads it to swap the
     * day selector for the standby container and the header for the all-automations label.
     */
    private var editMode = false
    /**
     * Held so stopEditMode can finish the action mode when the tab is hidden or after the standby
     * switch succeeds.
     */
    private var editActionMode: ActionMode? = null

    @BindView(R.id.standby_mode_container) lateinit var standbyModeContainer: ViewGroup
    @BindView(R.id.standby_switch) lateinit var standbySwitch: SwitchCompat
    @BindView(R.id.day_selector_recycler) lateinit var daySelectorRecycler: RecyclerView
    @BindView(R.id.automation_list_header) lateinit var automationListHeader: ViewGroup
    @BindView(R.id.all_automations_label) lateinit var allAutomationsLabel: ViewGroup
    @BindView(R.id.all_button) lateinit var allButton: RadioButton
    @BindView(R.id.day_button) lateinit var dayButton: RadioButton
    @BindView(R.id.disable_all_button) lateinit var disableAllButton: Button
    @BindView(R.id.automation_list_container) lateinit var automationListContainer: ViewGroup
    @BindView(R.id.automation_list_recycler) lateinit var automationListRecycler: RecyclerView
    @BindView(R.id.empty_all_container) lateinit var emptyAllContainer: ViewGroup
    @BindView(R.id.empty_day_container) lateinit var emptyDayContainer: ViewGroup
    @BindView(R.id.automations_disabled_container) lateinit var automationsDisabledContainer: ViewGroup

    private lateinit var dayAdapter: CalAutomationsDayAdapter
    private lateinit var autoListAdapter: CalAutomationsListAdapter

    /**
     * -1 means all days; otherwise 0 to 6, with 0 for Sunday as computed in onClickDayFilter.
     */
    var daySelected = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu is not called and the edit item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v2_fragment_calendar_automations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before anything below, because every @BindView field is lateinit and unset
        // until bound.
        ButterKnife.bind(this, view)

        dayAdapter = CalAutomationsDayAdapter(this)
        daySelectorRecycler.setHasFixedSize(true)
        daySelectorRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        daySelectorRecycler.adapter = dayAdapter

        // The listener is not removed, so it runs on every layout pass and
        // dayAdapter.recyclerWidth follows the recycler's current width, not just its first
        // measured width.
        daySelectorRecycler.viewTreeObserver.addOnGlobalLayoutListener (object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                dayAdapter.recyclerWidth = daySelectorRecycler.width
            }
        })

        autoListAdapter = CalAutomationsListAdapter(this)

        automationListRecycler.setHasFixedSize(true)
        automationListRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val itemDecoration = HDRecyclerDecoration(activity!!)
        // Rows get a RectF with only a left value set, and the header is enabled with a null rect.
        itemDecoration.setRows(true, RectF(75f, 0f, 0f, 0f))
        itemDecoration.setHeader(true, null)
        automationListRecycler.addItemDecoration(itemDecoration)
        automationListRecycler.adapter = autoListAdapter
    }

    override fun onResume() {
        super.onResume()
        startLiveQuery()
        // Re-applies the stored filter to both adapters and the radio buttons after resume, which
        // also triggers refreshView.
        onDaySelected(daySelected)
    }

    /**
     * Layout goes first so that refreshDataInView writes text into views whose visibility is
     * already settled.
     */
    private fun refreshView() {
        refreshLayout()
        refreshDataInView()
    }

    /**
     * Hides every container first, then shows only what the state calls for. There are three
     * cases: scheduled events off (standby plus the disabled message), remote hub (standby plus
     * the list, no day selector), or local hub. Example: a local hub with 3 events and Monday
     * selected, none of them on Monday, gives scheduledEvents.size 3 and itemCount 0, so only
     * emptyDayContainer is shown.
     */
    fun refreshLayout() {

        standbyModeContainer.visibility = View.GONE
        daySelectorRecycler.visibility = View.GONE
        automationListHeader.visibility = View.GONE
        allAutomationsLabel.visibility = View.GONE
        // INVISIBLE rather than GONE, so the button keeps its space in the header when hidden.
        disableAllButton.visibility = View.INVISIBLE
        automationListContainer.visibility = View.GONE
        emptyAllContainer.visibility = View.GONE
        emptyDayContainer.visibility = View.GONE
        automationsDisabledContainer.visibility = View.GONE

        // Counts the full event list, not the day-filtered rows.
        val hasEvents = autoListAdapter.scheduledEvents.size > 0

        if (selectedHub.userData.isEnableScheduledEvents) {
            if (selectedHub.isRemote()) {
                standbyModeContainer.visibility = View.VISIBLE
                ViewUtil.setLayoutVisible(allAutomationsLabel, hasEvents)
                ViewUtil.setLayoutVisible(automationListContainer, hasEvents)
            } else {
                if (editMode) {
                    standbyModeContainer.visibility = View.VISIBLE
                } else {
                    daySelectorRecycler.visibility = View.VISIBLE
                }

                ViewUtil.setLayoutVisible(automationListHeader, hasEvents && !editMode)
                ViewUtil.setLayoutVisible(allAutomationsLabel, hasEvents && editMode)
                // Offered only in the all-days view and only while the hub is enabled.
                disableAllButton.visibility = if (daySelected == -1 && selectedHub.isEnabled()) View.VISIBLE else View.INVISIBLE

                // scheduledEvents is the full list while itemCount is what the adapter shows, so
                // an empty filtered view with events elsewhere gets the day-empty message instead
                // of the all-empty one.
                if (autoListAdapter.scheduledEvents.size == 0) {
                    emptyAllContainer.visibility = View.VISIBLE
                } else if (autoListAdapter.itemCount == 0) {
                    emptyDayContainer.visibility = View.VISIBLE
                } else {
                    automationListContainer.visibility = View.VISIBLE
                }
            }
        } else {
            standbyModeContainer.visibility = View.VISIBLE
            automationsDisabledContainer.visibility = View.VISIBLE
        }

        // The floating menu may not be set yet. When it is set and this tab is visible, it is
        // shown only for an enabled, non-remote hub with scheduled events on.
        if (userVisibleHint && this.floatingActionMenu != null) {
            ViewUtil.setLayoutVisible(floatingActionMenu, selectedHub.userData.isEnableScheduledEvents && selectedHub.isEnabled() && !selectedHub.isRemote())
        }
    }

    /**
     * Any enabled event makes the label "disable all". No enabled events, including an empty list,
     * leave "enable all". onDisableAll uses the same rule to decide the action.
     */
    private fun refreshDataInView() {
        var newStr = getString(R.string.enable_all)
        for (autoItem in autoListAdapter.scheduledEvents) {
            if (autoItem.isEnabled) {
                newStr = getString(R.string.disable_all)
            }
        }
        disableAllButton.text = newStr

        //standby mode: the switch is on while scheduled events are disabled
        val isActive = selectedHub.userData.isEnableScheduledEvents
        // The listener is detached while isChecked is set from user data, so this programmatic
        // change does not call toggleSchedules and send a request. It is reattached afterwards.
        standbySwitch.setOnCheckedChangeListener(null)
        standbySwitch.isChecked = !isActive
        // Checked means standby, so the switch state is inverted before it is passed as the
        // enabled flag.
        standbySwitch.setOnCheckedChangeListener { _, isChecked ->  toggleSchedules(!isChecked) }
    }

    private fun startLiveQuery()
    {
        val storeSqlCache = selectedHub.sqlCache

        // Any user-data change, such as the scheduled-events flag, re-runs refreshView on the
        // thread chosen by composeObservableThreads.
        val userDataDisposable = selectedHub.watchUserData()
                .compose(RxUtil.composeObservableThreads())
                .subscribeWith(object : RxUtil.OnNextObserver<UserData>() {
                    override fun onNext(userData: UserData) {
                        refreshView()
                    }
                })
        addDisposable(userDataDisposable as Disposable)

        // Scene items only feed the list adapter; they do not change which containers show, so
        // refreshView is not called.
        val sceneItemsDisposable = storeSqlCache.liveQuerySceneItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { sceneItems -> autoListAdapter.setSceneItems(sceneItems) }
        addDisposable(sceneItemsDisposable)


        // Both adapters receive the same list before refreshView, so the empty-state checks and
        // the disable-all label see the new events.
        val eventDisposable = storeSqlCache.liveQueryScheduledEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { scheduledEvents ->
                    autoListAdapter.setScheduledEvents(scheduledEvents)
                    dayAdapter.setScheduledEvents(scheduledEvents)
                    refreshView()
                }
        addDisposable(eventDisposable)
    }

    /**
     * Requests all scheduled events each time the tab is shown. The result goes to
     * SwallowAllSingleObserver and is not read here.
     */
    override fun onTabShow() {
        super.onTabShow()
        val disposable = selectedHub.activeApi.allScheduledEvents
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver<List<ScheduledEvent>>())
        addDisposable(disposable)
    }

    override fun onTabHide() {
        super.onTabHide()
        // Leaving the tab ends edit mode and resets the filter to all days, so the tab reopens
        // unfiltered.
        stopEditMode()
        onDaySelected(-1)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater!!.inflate(R.menu.edit_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        super.onPrepareOptionsMenu(menu)

        val menuItem = menu!!.findItem(R.id.menu_edit)

        if (menuItem != null) {
            // The edit item shows only for an enabled hub with scheduled events on, so the menu
            // has to be invalidated when either changes (see toggleSchedules).
            val isVisible = selectedHub.isEnabled && selectedHub.userData.isEnableScheduledEvents
            menuItem.isVisible = isVisible
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == R.id.menu_edit) {
            startEditMode()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun setFloatingActionMenu(floatingActionMenu: FloatingActionMenu) {
        super.setFloatingActionMenu(floatingActionMenu)

        // A tap on the menu button clears its sub-buttons and goes straight to creating a
        // schedule.
        floatingActionMenu.setOnMenuButtonClickListener {
            floatingActionMenu.removeAllMenuButtons()
            createNewSchedule()
        }
    }

    private fun createNewSchedule() {
        // A schedule needs a scene, so with zero scenes only an explanatory dialog is shown. With
        // scenes but a disabled hub, nothing happens.
        val numScenes = selectedHub.sqlCache.getTableCount("scenes")
        if (numScenes == 0L) {
            LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(activity!!)
                    .title(R.string.no_scenes)
                    .content(R.string.you_currently_have_no_scenes)
                    .positiveText(R.string.ok)
                    .build(), activity)
        } else if (selectedHub.isEnabled) {
            // The new event lives in a temporary store; only the store id, as an Int, and the
            // isNewFlow flag go to the scene picker.
            val eventStore = selectedHub.temporaryCache.createTemporaryScheduledEventStore()
            val newEvent = ScheduledEvent()
            newEvent.isFavorite = true
            eventStore.setScheduledEvent(newEvent)

            val intent = Intent(activity, CalAutomationsSelectSceneActivity::class.java)
            intent.putExtra("storeId", eventStore.storeId.toInt())
            intent.putExtra("isNewFlow", true)
            startActivity(intent)
        }
    }

    @OnClick(R.id.all_filter)
    fun onClickAllFilter() {
        Timber.d("click all filter")
        onDaySelected(-1)
    }

    @OnClick(R.id.day_filter)
    fun onClickDayFilter() {
        Timber.d("click day filter")
        // Acts only from the all-days view; pressing it while a day is already chosen keeps that
        // day. DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives Sunday 0
        // through Saturday 6.
        if (daySelected == -1) {
            val today = Calendar.getInstance()
            today.firstDayOfWeek = Calendar.SUNDAY
            val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
            onDaySelected(day)
        }
    }

    /**
     * Both the radio buttons and the day adapter's taps land here. The value is stored, pushed to
     * both adapters so their highlighting and filtering agree, and the view is refreshed.
     */
    override fun onDaySelected(day: Int) {
        daySelected = day
        dayAdapter.setSelectedDay(day)
        autoListAdapter.setSelectedDay(day)

        if (day == -1) {
            allButton.isChecked = true
        } else {
            dayButton.isChecked = true
        }

        refreshView()
    }

    override fun onScheduleClicked(event: ScheduledEvent) {
        // Clicks do nothing on a remote hub or on a disabled hub. Otherwise the event is placed in
        // a temporary store whose id is passed to the edit screen.
        if (!selectedHub.isRemote()) {
            if (selectedHub.isEnabled) {
                val store = selectedHub.temporaryCache.createTemporaryScheduledEventStore()
                store.setScheduledEvent(event)

                val intent = Intent(activity, CalAutomationsEditActivity::class.java)
                intent.putExtra("storeId", store.storeId.toInt())
                startActivity(intent)
            }
        }
    }

    @OnClick(R.id.disable_all_button)
    fun onDisableAll() {
        // If any event is enabled the action disables all; otherwise it enables all. Example:
        // events [on, off, off] give shouldEnable false, so only the one enabled event is changed
        // and sent.
        var shouldEnable = true
        for (autoItem in autoListAdapter.scheduledEvents) {
            if (autoItem.isEnabled) {
                shouldEnable = false
            }
        }

        // Flags are changed locally on the adapter's own objects before any request is sent.
        // Events that already match are left out of the requests.
        val newList = ArrayList<ScheduledEvent>()
        for (eachEvent in autoListAdapter.scheduledEvents) {
            if (eachEvent.isEnabled != shouldEnable) {
                eachEvent.isEnabled = shouldEnable
                newList.add(eachEvent)
            }
        }

        val api = selectedHub.activeApi
        LifeCycleDialogs.showSavingDialog(activity)

        // Each changed event is mapped to a Single by the closure built with the API. toList waits
        // for all of them, so the dialog closes only after every request succeeds, and the first
        // error shows the error dialog. An empty list completes at once.
        val disposable = Flowable.fromIterable(newList)
                .flatMapSingle(CalAutomationsTabFragmentOnDisableAllClosure(api))
                .toList()
                .compose(RxUtil.composeSingleThreads())
                .compose(RxUtil.keepActivityAwakeSingle(activity as Activity))
                .subscribe({
                    LifeCycleDialogs.dismissDialog(activity)
                    refreshView()
                }, { throwable -> LifeCycleDialogs.showErrorDialog(throwable, activity) })
        addDisposable(disposable)
    }

    override fun onScheduleToggled(event: ScheduledEvent, enabled: Boolean) {
        // The flag is set on the event object before the request is made.
        event.isEnabled = enabled

        LifeCycleDialogs.showSavingDialog(activity)

        val disposable = selectedHub.activeApi.updateScheduledEvent(event)
                .compose(RxUtil.composeSingleThreads())
                .subscribe({
                    LifeCycleDialogs.dismissDialog(activity)
                }, { throwable -> LifeCycleDialogs.showErrorDialog(throwable, activity) })
        addDisposable(disposable)
    }

    override fun onScheduleDeleted(event: ScheduledEvent) {
        // The delete runs only from the dialog's positive button; cancelling leaves the event
        // alone.
        MaterialDialog.Builder(activity!!)
                .title(R.string.delete_automation)
                .content(R.string.delete_automation_warning)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive { _, _ -> processDelete(event) }
                .show()
    }

    private fun processDelete(event: ScheduledEvent) {
        LifeCycleDialogs.showSavingDialog(activity)
        // Only the event id is sent. The adapter's list is not edited here.
        val disposable = selectedHub.activeApi.deleteScheduledEvent(event.id)
                .compose(RxUtil.composeCompletableThreads())
                .subscribe({ LifeCycleDialogs.dismissDialog(activity) })
                { throwable -> LifeCycleDialogs.showErrorDialog(throwable, activity) }
        addDisposable(disposable)
    }

    private fun toggleSchedules(enabled: Boolean) {
        // A local hub that is not enabled returns before any request or analytics. Remote hubs go
        // ahead regardless of isEnabled.
        if (selectedHub.isLocal()) {
            if (!selectedHub.isEnabled) {
                return
            }
        }

        LifeCycleDialogs.showSavingDialog(activity)
        val disposable = selectedHub.activeApi.enableDisableAllScheduledEvents(enabled)
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    override fun onNext(t: UserData?) {
                        LifeCycleDialogs.dismissDialog(activity)

                        // Only remote hubs get a snackbar: enabling events shows the
                        // disabling-standby text, and disabling shows the enabling-standby text.
                        if (selectedHub.isRemote()) {
                            var message = getString(R.string.disabling_standby_remote)
                            if (!enabled) {
                                message = getString(R.string.enabling_standby_remote)
                            }

                            Snackbar.make(view!!, message, Snackbar.LENGTH_LONG).show()
                        }

                        // After success, edit mode ends and the menu is re-prepared, because the
                        // edit item's visibility depends on the scheduled-events flag that just
                        // changed.
                        stopEditMode()
                        refreshView()
                        if (activity != null) {
                            activity!!.invalidateOptionsMenu()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        LifeCycleDialogs.showErrorDialog(e, activity)
                        // Resets the switch from the stored user data, with the listener detached,
                        // so it returns to the server's state without firing another request.
                        refreshDataInView()
                    }
                })
        addDisposable(disposable as Disposable)

        // Logged as soon as the request is started, whatever its outcome.
        if (enabled) {
            analytics.logEvent("did_enable_automations")
        } else {
            analytics.logEvent("did_disable_automations")
        }
    }

    private fun startEditMode() {
        // Set before refreshLayout so the layout swaps in the standby container and
        // all-automations label for this pass.
        editMode = true
        autoListAdapter.setEditMode(true)
        refreshLayout()

        editActionMode = activity!!.startActionMode(object : ActionMode.Callback {

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                activity!!.menuInflater.inflate(R.menu.v2_menu_done, menu)
                mode.setTitle(R.string.edit)
                return true
            }

            // The done item only finishes the mode; the cleanup happens in onDestroyActionMode.
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                if (item.itemId == R.id.menu_done) {
                    mode.finish()
                    return true
                }
                return false
            }

            // Every way out, whether done, back or stopEditMode, ends here, which restores the
            // normal layout and the edit menu item.
            override fun onDestroyActionMode(mode: ActionMode) {
                editMode = false
                autoListAdapter.setEditMode(false)
                refreshLayout()
                activity!!.invalidateOptionsMenu()
            }
        })
    }

    private fun stopEditMode() {
        // Safe to call when edit mode was never started, since the null check skips it.
        if (editActionMode != null) {
            editActionMode!!.finish()
        }
    }

    /**
     * Uses the automations string resource as this tab's screen name.
     */
    override fun getTabScreenName(): String {
        return getString(R.string.automations)
    }
}
