/*
 * Edits one scheduled event held in a temporary store, found by the store id passed in the intent
 * extras. The schedule and scene picker screens get the same store id, so they change the same
 * event object. Each onResume reloads the linked scene or scene collection from the hub's SQL
 * cache and redraws the views, which also rechecks whether Save is enabled. Saving creates the
 * event through the hub API when its id is -1 and updates it otherwise, and deleting asks for
 * confirmation first. Each success sets one of the three result codes and finishes, while errors
 * show a dialog.
 */
package com.rendalio.pvcore.v2.automations

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.HDTheme
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.data.api.models.ScheduledEvent
import com.rendalio.pvcore.data.wizards.ScheduledEventStore
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import timber.log.Timber

class CalAutomationsEditActivity : StatefulNavActivity() {

    @BindView(R.id.card_favorite)
    lateinit var favoriteCard: View

    @BindView(R.id.switch_favorite)
    lateinit var favoriteSwitch: SwitchCompat

    @BindView(R.id.switch_enabled)
    lateinit var enabledSwitch: SwitchCompat

    @BindView(R.id.btn_delete)
    lateinit var deleteCard: View

    @BindView(R.id.event_time_label)
    lateinit var scheduleTimeLabel: TextView

    @BindView(R.id.event_time_icon)
    lateinit var scheduleTimeIcon: android.widget.ImageView

    @BindView(R.id.event_scene_label)
    lateinit var sceneLabel: TextView

    @BindView(R.id.event_scene_sublabel)
    lateinit var subLabel: TextView

    @BindView(R.id.event_scene_icon)
    lateinit var sceneIcon: android.widget.ImageView

    /**
     * Set in onCreate from the temporary store and then edited in place by the switches here and
     * by the picker screens.
     */
    private var temporarySchedule: ScheduledEvent? = null
    private var linkedScene: Scene? = null
    private var linkedSceneRoom: Room? = null
    private var linkedSceneCollection: SceneCollection? = null

    /**
     * Assigned only when the intent has extras; its storeId is passed on to both picker screens.
     */
    lateinit private var tempStore : ScheduledEventStore

    /**
     * True only when an event is loaded, it is scheduled for a day and it points at a scene or a
     * collection. For example, sceneId 5 and collection -1 gives true, but with both ids at -1 it
     * is false.
     */
    private val isItemSaveable: Boolean
        get() = temporarySchedule?.let {
            return@let temporarySchedule!!.isScheduledForADay && (temporarySchedule!!.sceneId != -1 || temporarySchedule!!.sceneCollectionId != -1)
        } ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_calendar_automation_edit)
        ButterKnife.bind(this)

        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            val id = extras.getInt(EXTRA_STORE_ID)
            // The temporary cache hands back the same store for the same id, which is how edits
            // made on the picker screens reach this screen.
            val temporaryCache = selectedHub!!.temporaryCache
            tempStore = temporaryCache.getTemporaryScheduledEventStore(id)
            temporarySchedule = tempStore.scheduledEvent
            Timber.d("load schedule id %d", temporarySchedule!!.id)
        }

        // The early return skips work when refreshView sets the switch to the value the event
        // already holds, so redrawing never saves or logs a favorite change.
        favoriteSwitch.setOnCheckedChangeListener { _, isFavorite ->
            if (temporarySchedule!!.isFavorite == isFavorite) return@setOnCheckedChangeListener
            temporarySchedule!!.isFavorite = isFavorite

            // An already existing event keeps its favorite flag in the local cache right away
            if (temporarySchedule!!.id != -1) {
                // The cache returns the event with its local values merged in; when that is
                // non-null it replaces the store's event so later reads see the saved copy.
                val tempSchedule = selectedHub!!.sqlCache.saveScheduledEventWithLocalValues(temporarySchedule)
                if(tempSchedule != null) {
                    tempStore.scheduledEvent = tempSchedule
                    temporarySchedule = tempStore.scheduledEvent
                }
            }

            val eventData = Bundle()
            // Analytics records the new state as 1 for favorite and 0 otherwise.
            eventData.putInt("favorite", if (isFavorite) 1 else 0)
            analytics.logEvent("did_toggle_favorite_automation", eventData)
        }

        // Only the in-memory event changes here; the enabled flag reaches the hub only through
        // Save.
        enabledSwitch.setOnCheckedChangeListener { buttonView, isChecked -> temporarySchedule!!.isEnabled = isChecked }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
        refreshView()
    }

    fun refreshData() {
        // All three links are cleared first, so moving from a scene to a collection leaves no
        // stale scene to draw.
        linkedScene = null
        linkedSceneRoom = null
        linkedSceneCollection = null

        val cache = selectedHub!!.sqlCache
        val schedule = temporarySchedule

        // A scene id takes precedence, and the collection id is read only when sceneId is -1.
        if (schedule!!.sceneId != -1) {
            Timber.d("load scene id %d", schedule!!.sceneId)
            linkedScene = cache.getSceneWithLinks(schedule.sceneId)
            if (linkedScene != null) {
                // The room is looked up only when the scene itself was found in the cache.
                linkedSceneRoom = cache.getRoom(linkedScene!!.roomId)
            }
        } else if (schedule!!.sceneCollectionId != -1) {
            Timber.d("load collection id %d", schedule!!.sceneCollectionId)
            linkedSceneCollection = cache.getSceneCollection(schedule.sceneCollectionId)
        }
    }

    fun refreshView() {
        if (temporarySchedule != null) {
            val schedule = temporarySchedule!!
            // The label has two lines: the formatted time, then the repeated days.
            scheduleTimeLabel.text = schedule.getFormattedTime(false) + '\n' + schedule.getRepeatedDaysString(resources)
            favoriteSwitch.isChecked = schedule.isFavorite
            enabledSwitch.isChecked = schedule.isEnabled
            // Only a saved event (id other than -1) can be deleted, so the delete card is hidden
            // for new ones.
            ViewUtil.setLayoutVisible(deleteCard, schedule.id != -1)

            // Event type 1 shows the sunrise icon, type 2 shows sunset, and any other type shows
            // the clock.
            if (schedule.eventType == 1) {
                scheduleTimeIcon.setImageResource(R.drawable.ic_automation_sunrise)
            } else if (schedule.eventType == 2) {
                scheduleTimeIcon.setImageResource(R.drawable.ic_automation_sunset)
            } else {
                scheduleTimeIcon.setImageResource(R.drawable.ic_automation_time)
            }
        }

        if (linkedScene != null) {
            setScene(linkedScene!!)
            val room = linkedSceneRoom
            if (room != null) {
                // A room of type 2 shows how many rooms the scene is linked to instead of a room
                // name.
                if (room.type == 2) {
                    val count = linkedScene!!.linkedRoomsCount
                    subLabel.text = getString(R.string.count_rooms, count)
                } else {
                    subLabel.text = room.decodedName
                }
            }
        } else if (linkedSceneCollection != null) {
            setScene(linkedSceneCollection!!)
            subLabel.setText(R.string.scene_group)
        }

        // Rebuilding the menu runs onPrepareOptionsMenu again, so Save follows the latest
        // isItemSaveable.
        invalidateOptionsMenu()
    }

    fun setScene(scene: SceneItem) {
        sceneLabel.text = scene.decodedName
        sceneIcon.setBackgroundColor(scene.secondaryColor)
        HDTheme.loadThemeIcon(scene as HDTheme, sceneIcon, scene.primaryColor)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.v2_simple_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                saveAndContinue()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val saveItem = menu.findItem(R.id.menu_save)
        // A disabled Save item keeps saveAndContinue from running on an event without a day or a
        // scene.
        saveItem.isEnabled = isItemSaveable
        return super.onPrepareOptionsMenu(menu)
    }

    @OnClick(R.id.btn_select_scene)
    fun onSceneClicked() {
        // Only the store id is sent, not the event, so the picker edits the shared object and
        // onResume shows the result on return.
        val intent = Intent(this, CalAutomationsSelectSceneActivity::class.java)
        intent.putExtra(EXTRA_STORE_ID, tempStore.storeId)
        startActivity(intent)
    }

    @OnClick(R.id.btn_time_select)
    fun onScheduleClicked() {
        val intent = Intent(this, CalAutomationsScheduleActivity::class.java)
        intent.putExtra(EXTRA_STORE_ID, tempStore.storeId)
        startActivity(intent)
    }

    private fun saveAndContinue() {
        // An id of -1 marks an event the hub has never stored.
        if (temporarySchedule!!.id == -1) {
            createScheduledEvent()
        } else {
            updateScheduledEvent()
        }
    }

    private fun createScheduledEvent() {
        val cache = selectedHub!!.sqlCache
        // The favorite flag is read before the request and then set on the event the hub returns,
        // which is then saved to the local cache.
        val isFavorite = temporarySchedule!!.isFavorite
        val api = selectedHub!!.activeApi
        val disposable = api.createScheduledEvent(temporarySchedule)
                .compose(RxUtil.composeSingleThreads())
                .subscribe({ scheduledEvent ->
                    if (isFavorite) {
                        scheduledEvent.isFavorite = true
                        cache.saveScheduledEventWithLocalValues(scheduledEvent)
                    }

                    // RESULT_CREATED lets the calling screen tell a creation apart from an update
                    // or a delete.
                    setResult(RESULT_CREATED)
                    finish()
                }, { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this@CalAutomationsEditActivity) })
        addDisposable(disposable)

        analytics.logEvent("did_create_automation")
    }

    private fun updateScheduledEvent() {
        val api = selectedHub!!.activeApi

        // The saving dialog is shown only on the update path; creating an event shows none.
        LifeCycleDialogs.showSavingDialog(this)

        val disposable = api.updateScheduledEvent(temporarySchedule)
                .compose(RxUtil.composeSingleThreads())
                .subscribe({ scheduledEvent ->
                    setResult(RESULT_UPDATED)
                    finish()
                }, { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this@CalAutomationsEditActivity) })
        addDisposable(disposable)

        // The edited event is logged when the request is sent, not when the hub replies.
        analytics.logDidSaveAutomation(temporarySchedule!!)
    }

    @OnClick(R.id.btn_delete)
    fun onDeleteClicked() {
        MaterialDialog.Builder(this)
                .title(R.string.delete_automation)
                .content(R.string.delete_automation_warning)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive { _, _ -> processDelete() }
                .show()
    }

    private fun processDelete() {
        val api = selectedHub!!.activeApi

        // The delete is sent by id alone, and a Completable carries no event back, so success only
        // sets the result and finishes.
        val disposable = api.deleteScheduledEvent(temporarySchedule!!.id)
                .compose(RxUtil.composeCompletableThreads())
                .subscribe({
                    setResult(RESULT_DELETED)
                    finish()
                }, { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this@CalAutomationsEditActivity) })
        addDisposable(disposable)
    }

    companion object {
        /**
         * The result codes are distinct so the caller can tell which of the three outcomes ended
         * this screen.
         */
        const val RESULT_CREATED = 1
        const val RESULT_UPDATED = 2
        const val RESULT_DELETED = 3

        /**
         * This same key carries the store id into this screen and into both picker screens.
         */
        const val EXTRA_STORE_ID = "storeId"
    }
}
