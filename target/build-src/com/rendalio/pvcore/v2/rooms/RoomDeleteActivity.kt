package com.rendalio.pvcore.v2.rooms

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.util.ModelUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RoomDeleteActivity() : StatefulNavActivity() {

    lateinit var model : RoomDeleteViewModel

    @BindView(R.id.recycler_view)
    lateinit var recyclerView : RecyclerView

    private var currentRoom : Room? = null
    lateinit var adapter : ShadeListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setChildContent(R.layout.v2_activity_delete_room)
        ButterKnife.bind(this)
        model = ViewModelProviders.of(this).get(RoomDeleteViewModel::class.java)
        adapter = ShadeListAdapter(this)
        val hub = selectedHub
        if (hub != null) {
            val cache = hub.getSqlCache()
            currentRoom = cache.getRoom(intent.getIntExtra(RoomDeleteActivity.EXTRA_ROOM_ID, -1))
            currentRoom?.let {
                val shades : List<Shade> = cache.liveQueryShadesInRoom(it.id).blockingFirst()
                model.addShades(shades)
                adapter.startingRoom = currentRoom
            }
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter

        model.shadesToChange.observe(this, Observer {
            adapter.setShades(it)
        })
    }

    override fun onResume() {
        super.onResume()
        setFetchListeners()
        invalidateOptionsMenu()
    }

    fun setFetchListeners() {
        val hub = selectedHub!!
        val cache = hub.getSqlCache()
        val disposable : Disposable = cache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    adapter.setRooms(it)
                }
        addDisposable(disposable)
    }

    @OnClick(R.id.all_shades_button)
    fun onAssignAll() {
        val intent = Intent(this, RoomDeleteSelectRoomActivity::class.java)
        intent.putExtra("shadeId", -1)
        intent.putExtra("roomId", currentRoom!!.id)
        startActivityForResult(intent, REQUEST_SELECT_ROOM)
    }

    fun onSelectShade(shade: Shade) {
        val intent = Intent(this, RoomDeleteSelectRoomActivity::class.java)
        intent.putExtra("shadeId", shade.id)
        intent.putExtra("roomId", currentRoom!!.id)
        startActivityForResult(intent, REQUEST_SELECT_ROOM)
    }

    private fun updateShadeWithNewRoom(shadeId : Int, roomId : Int) {
        if (roomId != -1) {
            val allShades : List<Shade> = model.shadesToChange.value!!

            for (shade in allShades) {
                if (shadeId == -1 || shade.id == shadeId) {
                    shade.roomId = roomId
                }
            }
            model.shadesToChange.value = allShades
        }
        invalidateOptionsMenu()
    }

    // Saves every shade's new room, then deletes the room itself
    private fun saveShadeChanges() {
        val hub = selectedHub!!
        val api = hub.getActiveApi()
        val toModify = model.shadesToChange.value
        toModify?.let {
            LifeCycleDialogs.showSavingDialog(this)
            val disposable = Flowable.fromIterable(toModify)
                    .flatMapSingle(RoomDeleteActivitySaveShadeChangesClosure(api))
                    .toList()
                    .compose(RxUtil.composeSingleThreads())
                    .subscribe({
                        deleteRoom()
                    }, {
                        LifeCycleDialogs.showErrorDialog(it, this)
                    })
            addDisposable(disposable)
        }
    }

    private fun deleteRoom() {

        val hub = selectedHub!!
        val api = hub.getActiveApi()

        val disposable  = api.deleteRoom(currentRoom!!.id)
                .compose(RxUtil.composeCompletableThreads())
                .subscribe({
                    setResult(RoomDeleteActivity.RESULT_DELETED)
                    finish()
                }, {
                    LifeCycleDialogs.showErrorDialog(it, this)
                })
        addDisposable(disposable)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            saveShadeChanges()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Done is only enabled once no shade is left in the room being deleted
        menu.findItem(R.id.menu_done)?.apply {
            isEnabled = model.shadesToChange.value!!.all { it.roomId  !=  currentRoom!!.id }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SELECT_ROOM) {
            if (resultCode== 100) {
                // shadeId is -1 if applying to all shades
                updateShadeWithNewRoom(data!!.getIntExtra("shadeId", -1),
                        data.getIntExtra("roomId", -1))
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val EXTRA_ROOM_ID : String = "roomId"

        const val REQUEST_SELECT_ROOM : Int = 200
        const val RESULT_DELETED : Int = 3
    }

    class ShadeListAdapter(private val listener: RoomDeleteActivity) : RecyclerView.Adapter<ReassignShadeRoomViewHolder>() {

        private var shadeList : MutableList<Shade> = mutableListOf()
        private var roomList : MutableList<Room> = mutableListOf()
        var startingRoom : Room? = null

        fun setShades(setList: List<Shade>?) {
            shadeList.clear()
            shadeList.addAll(setList!!)
            notifyDataSetChanged()
        }

        fun setRooms(setList: List<Room>) {
            roomList.clear()
            roomList.addAll(setList)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
                ReassignShadeRoomViewHolder {
            return ReassignShadeRoomViewHolder.createInParent(parent)
        }

        override fun onBindViewHolder(holder: ReassignShadeRoomViewHolder, position: Int) {
            val shade = shadeList[position]
            val room = ModelUtil.findRoom(shade.roomId, roomList)
            holder.setShade(shade, room)
            holder.setHasBeenReassigned(startingRoom != room)
            holder.itemView.setOnClickListener { listener.onSelectShade(shade) }
        }

        override fun getItemCount(): Int {
            return shadeList.size
        }
    }

    class ReassignShadeRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var label: TextView

        lateinit var unassignedLabel: TextView

        lateinit var roomLabel: TextView

        lateinit var iconView: ImageView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun setShade(shade: Shade?, room: Room?) {
            if (shade != null) {
                this.label.text = shade.decodedName
            }
            if (room != null) {
                this.roomLabel.text = room.decodedName
            }
        }

        fun setHasBeenReassigned(b: Boolean) {
            if (b) {
                this.iconView.setImageResource(R.drawable.ic_circle_checkmark_green)
            } else {
                val drawable = AppCompatResources.getDrawable(itemView.context, R.drawable.ic_alert)
                this.iconView.setImageDrawable(drawable)
            }
            ViewUtil.setLayoutVisible(unassignedLabel, !b)
            ViewUtil.setLayoutVisible(roomLabel, b)
        }

        companion object {

            @JvmStatic
            fun createInParent(parent: ViewGroup): ReassignShadeRoomViewHolder {
                return ReassignShadeRoomViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.v2_recycler_item_shade_reassign,
                                parent, false))
            }
        }
    }

}
