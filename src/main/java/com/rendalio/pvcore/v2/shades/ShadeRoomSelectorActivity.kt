/*
 * Lets the user assign one shade, given by an int intent extra, to one of the hub's rooms, or
 * create a new room and assign it there. Each resume reloads the shade and its current room from
 * the hub's SQL cache and subscribes to a live room query that fills the nested adapter. A row tap
 * updates the adapter's selection and the activity's selectedRoom, then refreshes the save menu
 * item. Saving writes the room id into the shade, sends it through the hub API and finishes on
 * success. When RoomEditActivity returns a new room id, the next refresh selects that room and
 * saves automatically.
 */
package com.rendalio.pvcore.v2.shades

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.common.viewholders.RoomSelectionViewHolder
import com.rendalio.pvcore.v2.rooms.RoomEditActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.Objects

import timber.log.Timber

class ShadeRoomSelectorActivity : StatefulNavActivity() {
    @BindView(R.id.recycler) lateinit var recyclerView: RecyclerView

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: ShadeRoomSelectorAdapter
    private var selectedShade: Shade? = null
    private var selectedRoom: Room? = null
    /**
     * A value of -1 means no room was created here. onActivityResult sets it, and Android calls
     * that before onResume, so the following refreshData sees the new id.
     */
    private var newRoomId = -1

    // A room can only be saved when it has a name that is not the default room's name
    private val isItemSaveable: Boolean
        get() = adapter.selectedRoom != null && adapter.selectedRoom!!.decodedName.isNotEmpty() &&
                adapter.selectedRoom!!.decodedName != getString(R.string.default_room)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_shade_room_selector)

        ButterKnife.bind(this)

        adapter = ShadeRoomSelectorAdapter(this)
        recyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        refreshData()
    }

    fun refreshData() {
        // Throws NullPointerException when no hub is selected, so this screen needs an active hub.
        val hub = Objects.requireNonNull<Hub>(selectedHub)
        val cache = hub.sqlCache

        // Find our shade that was passed in
        intent.extras?.let { selectedShade = cache.getShade(it.getInt(EXTRA_SHADE_ID)) }

        // Ensure we select our newly created room if applicable
        when {
            // A newly created room takes priority over the shade's current room. When neither
            // applies, selectedRoom keeps its previous value.
            newRoomId > -1 -> selectedRoom = cache.getRoom(newRoomId)
            selectedShade != null -> selectedRoom = cache.getRoom(selectedShade!!.roomId)
        }

        // Ensure our list has the current roomId selected
        if (selectedRoom != null) adapter.selectedRoom = selectedRoom

        // Every emission replaces the adapter's whole list. While newRoomId is set, each emission
        // also triggers a save.
        addDisposable(cache.liveQueryShadeRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    adapter.setRooms(it)

                    if (newRoomId > -1) {
                        // The new room has been created, let's scroll to it and save right away
                        layoutManager.smoothScrollToPosition(recyclerView, RecyclerView.State(), it.lastIndexOf(selectedRoom))
                        saveAndFinish()
                    }
                })
        )
    }

    fun onAddRoom() {
        val addRoomIntent = Intent(this, RoomEditActivity::class.java)
        startActivityForResult(addRoomIntent, CREATE_NEW_ROOM)
    }

    /**
     * Capture the result for a new room being created.  If created then we need to scroll to that room
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CREATE_NEW_ROOM) {
            // Any result code other than 1 ends this screen as well.
            if (resultCode != 1) {// Room not created, go back to the previous screen
                Timber.d("Room not created, finishing selector activity")
                finish()
            }

            if (data != null) {
                // A missing extra falls back to -1, which leaves auto-save off. Invalidating the
                // menu re-runs onPrepareOptionsMenu.
                newRoomId = data.getIntExtra("roomId", -1)
                invalidateOptionsMenu()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.v2_simple_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                saveAndFinish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Recomputed every time invalidateOptionsMenu is called, for example after a row tap or a
        // room-creation result.
        menu.findItem(R.id.menu_save).isEnabled = isItemSaveable
        return super.onPrepareOptionsMenu(menu)
    }

    private fun onRoomSelected(room: Room) {
        selectedRoom = room
        invalidateOptionsMenu()
    }

    private fun saveAndFinish() {
        // Does nothing when the shade or room has not been resolved yet.
        if (selectedShade == null || selectedRoom == null) return

        // The room id is assigned before the request is sent, so the shade sent to the API already
        // carries the new room.
        selectedShade!!.roomId = selectedRoom!!.id

        val api = selectedHub!!.activeApi

        // On success the dialog is dismissed and the activity finishes. On failure an error dialog
        // is shown and the screen stays open, so the user can save again.
        LifeCycleDialogs.showSavingDialog(this)
        addDisposable(api.updateShade(selectedShade)
                .compose(RxUtil.composeSingleThreads())
                .subscribe({
                    // Replaced with the shade object emitted by the update call.
                    selectedShade = it

                    LifeCycleDialogs.dismissDialog(this)
                    finish()
                }, {
                    LifeCycleDialogs.showErrorDialog(it, this)
                })
        )
    }

    /**
     * Keeps its own copy of the rooms and its own selection, and reports taps back to the
     * activity.
     */
    class ShadeRoomSelectorAdapter(var listener: ShadeRoomSelectorActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var selectedRoom: Room? = null
        var rooms = ArrayList<Room>()

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not affect
         * the rows.
         */
        fun setRooms(rooms: List<Room>) {
            this.rooms.clear()
            this.rooms.addAll(rooms)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return RoomSelectionViewHolder.createInParent(parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val room = rooms[position]

            val viewHolder = holder as RoomSelectionViewHolder
            viewHolder.setRoom(room)
            // Checked when the row's id matches the selected room's id, compared by id rather than
            // object identity.
            viewHolder.checkBox.isChecked = selectedRoom != null && room.id == selectedRoom!!.id
            viewHolder.itemView.setOnClickListener {
                /*
                 * Keep track of this selected room.  Notify the
                 * activity also so it can keep track of it and save later
                 */
                selectedRoom = room
                listener.onRoomSelected(room)
                // Rebinds every row, so the previously checked row gets unchecked.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return rooms.size
        }
    }

    companion object {
        /**
         * Intent extra key read in refreshData to look up the shade in the cache.
         */
        const val EXTRA_SHADE_ID = "shadeId"

        /**
         * Request code that onActivityResult matches for the room-creation result.
         */
        const val CREATE_NEW_ROOM = 555
    }
}
