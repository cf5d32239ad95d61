package com.rendalio.pvcore.v2.rooms

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.HDTheme
import com.rendalio.pvcore.data.api.models.Repeater
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.common.viewholders.RepeaterControlViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Lists the hub's repeaters and opens the repeater control screen for the
 * selected room.
 */
class RoomRepeaterActivity : StatefulNavActivity() {

    @field:BindView(R.id.repeater_list) lateinit var repeaterSelector: RecyclerView

    private var room: Room? = null
    private lateinit var adapter: RepeatersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_room_repeater)
        ButterKnife.bind(this)

        adapter = RepeatersAdapter(this)

        repeaterSelector.setHasFixedSize(true)
        repeaterSelector.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        repeaterSelector.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        repeaterSelector.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        refreshView()
        refreshDataFromHub()
        setFetchListeners()
    }

    fun refreshView() {
        loadRoom()
        if (room != null) {
            title = room!!.decodedName
        }
    }

    fun refreshDataFromHub() {
        val sub = selectedHub!!.activeApi.allRepeaters.compose(RxUtil.composeFlowableThreads())
                .subscribeWith(RxUtil.SwallowAllSubscriber())
        addDisposable(sub)
    }

    fun setFetchListeners() {
        val sub = selectedHub!!.sqlCache.liveQueryRepeaters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { repeaters -> adapter.setRepeaters(repeaters) }
        addDisposable(sub)
    }

    private fun loadRoom() {
        val db = selectedHub!!.sqlCache
        val roomId = intent.getIntExtra(EXTRA_ROOM_ID, -1)
        if (roomId != -1) {
            room = db.getRoom(roomId)
        }
    }

    @OnClick(R.id.scheduled_room_repeater_select_all_tile)
    fun onClickSelectAll() {
        val intent = Intent(this, RoomRepeaterControlActivity::class.java)
        intent.putExtra(RoomRepeaterControlActivity.EXTRA_ROOM_ID, room!!.id)
        intent.putExtra(RoomRepeaterControlActivity.EXTRA_REPEATER_ID, -2)
        startActivity(intent)
    }

    fun repeaterSelected(repeater: Repeater) {
        val intent = Intent(this, RoomRepeaterControlActivity::class.java)
        intent.putExtra(RoomRepeaterControlActivity.EXTRA_ROOM_ID, room!!.id)
        intent.putExtra(RoomRepeaterControlActivity.EXTRA_REPEATER_ID, repeater.id)
        startActivity(intent)
    }

    class RepeatersAdapter(private val listener: RoomRepeaterActivity)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val repeaters = ArrayList<Repeater>()

        fun setRepeaters(repeaters: List<Repeater>) {
            this.repeaters.clear()
            this.repeaters.addAll(repeaters)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return RepeaterControlViewHolder.createInParent(parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val h = holder as RepeaterControlViewHolder
            val r = repeaters[position]
            h.setRepeater(r)

            val color = HDTheme.getPrimaryColor(15)
            h.dot.setColorFilter(color)

            h.itemView.setOnClickListener { listener.repeaterSelected(r) }
        }

        override fun getItemCount(): Int {
            return repeaters.size
        }
    }

    companion object {
        const val EXTRA_ROOM_ID = "roomid"
    }
}
