package com.rendalio.pvcore.v2.rooms

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.common.viewholders.RoomSelectionViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Objects

import timber.log.Timber

class RoomDeleteSelectRoomActivity : StatefulNavActivity() {

    @field:BindView(R.id.recyclerview) lateinit var recyclerView: RecyclerView

    private var filteredRoom: Room? = null
    private lateinit var adapter: ShadeRoomSelectorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_shade_room_selector)
        ButterKnife.bind(this)

        adapter = ShadeRoomSelectorAdapter(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    fun refreshData() {
        val cache = Objects.requireNonNull<Hub>(selectedHub).sqlCache
        filteredRoom = cache.getRoom(intent.getIntExtra(EXTRA_ROOM_ID, -1))
        val sub = cache.liveQueryShadeRooms()
                .observeOn(AndroidSchedulers.mainThread()).subscribe { rooms ->
                    val adapterRooms = ArrayList<Room>()
                    for (r in rooms) {
                        if (r != filteredRoom) {
                            adapterRooms.add(r)
                        }
                    }
                    adapter.setRooms(adapterRooms)
                }
        addDisposable(sub)
    }

    @OnClick(R.id.create_room_button)
    fun onAddRoom() {
        val intent = Intent(this, RoomEditActivity::class.java)
        startActivityForResult(intent, REQUEST_CREATE_ROOM)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            val data = Intent()
            data.putExtra(EXTRA_SHADE_ID, intent.getIntExtra(EXTRA_SHADE_ID, -1))
            data.putExtra(EXTRA_ROOM_ID, adapter.selectedRoom!!.id)
            setResult(RESULT_ROOM_SELECTED, data)
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val save = menu.findItem(R.id.menu_save)
        save?.isEnabled = adapter.selectedRoom != null
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CREATE_ROOM -> {
                if (resultCode != 1) {
                    Timber.d("Room not created, finishing selector activity")
                } else if (data != null) {
                    val selectData = Intent()
                    selectData.putExtra(EXTRA_SHADE_ID, intent.getIntExtra(EXTRA_SHADE_ID, -1))
                    selectData.putExtra(EXTRA_ROOM_ID, data.getIntExtra(EXTRA_ROOM_ID, -1))
                    setResult(RESULT_ROOM_SELECTED, selectData)
                }
                finish()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    fun onRoomSelected(room: Room) {
        invalidateOptionsMenu()
    }

    class ShadeRoomSelectorAdapter(var listener: RoomDeleteSelectRoomActivity)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var rooms = ArrayList<Room>()
        var selectedRoom: Room? = null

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
            val roomHolder = holder as RoomSelectionViewHolder
            roomHolder.setRoom(room)
            roomHolder.checkBox.isChecked = selectedRoom?.let { room.id == it.id } ?: false
            roomHolder.itemView.setOnClickListener {
                selectedRoom = room
                listener.onRoomSelected(room)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return rooms.size
        }
    }

    companion object {
        const val EXTRA_SHADE_ID = "shadeId"
        const val EXTRA_ROOM_ID = "roomId"
        const val RESULT_ROOM_SELECTED = 100
        const val REQUEST_CREATE_ROOM = 200
    }
}
