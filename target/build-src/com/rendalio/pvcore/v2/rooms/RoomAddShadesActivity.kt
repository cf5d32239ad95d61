package com.rendalio.pvcore.v2.rooms

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import butterknife.ButterKnife
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.shades.ShadesActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class RoomAddShadesActivity : StatefulNavActivity(), RoomAddShadesAdapter.RoomAddShadesAdapterListener {


    lateinit var recyclerView: RecyclerView
    lateinit var emptyShadeView: View

    lateinit var adapter: RoomAddShadesAdapter

    var room: Room? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_favorite_shades)

        ButterKnife.bind(this)
        adapter = RoomAddShadesAdapter(this)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter


        if (selectedHub != null) {
            val roomId = intent.getIntExtra(EXTRA_ROOM_ID, -1)
            room = selectedHub!!.sqlCache.getRoom(roomId)
            if (room != null) {
                adapter.setCurrentRoom(room!!)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setFetchListeners()
    }

    override fun onShadeSelected(shade: Shade) {

    }

    fun onNoShadesClicked() {
        startActivity(ShadesActivity.createIntent(this))
    }

    fun setFetchListeners() {

        val sqlCache = selectedHub!!.sqlCache
        val shadeSubscriber = sqlCache.liveQueryShades()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RxUtil.OnNextObserver<List<Shade>>() {
                    override fun onNext(shades: List<Shade>) {
                        val realShades = shades.filter { shade -> !shade.isUnknown }
                        adapter.setShades(realShades)
                        showEmptyShadeView(realShades.isEmpty())
                    }
                })
        addDisposable(shadeSubscriber)

        val rowSubscriber = sqlCache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { rows ->
                    adapter.setRooms(rows)
                    showEmptyShadeView(adapter.itemCount < 1)
                }
        addDisposable(rowSubscriber)
    }

    private fun showEmptyShadeView(isEmpty: Boolean) {
        emptyShadeView.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    private fun saveSelectedShades() {
        val api = selectedHub!!.activeApi
        val selectedShades: Set<Shade> = adapter.getSelectedShades()
        for (s in selectedShades) {
            s.roomId = room!!.id
        }
        LifeCycleDialogs.showSavingDialog(this)
        val disposable = Flowable.fromIterable(selectedShades)
                .flatMapSingle { shade -> api.updateShade(shade) }
                .toList()
                .compose(RxUtil.composeSingleThreads())
                .subscribe(Consumer {
                    LifeCycleDialogs.dismissDialog(this)
                    finish()
                }, Consumer { throwable ->
                    LifeCycleDialogs.showErrorDialog(throwable, this)
                })
        addDisposable(disposable)
    }


    override fun onBackPressed() {
        if (adapter.getSelectedShades().size == 0) {
            super.onBackPressed()
        } else {
            saveSelectedShades()
        }
    }

    fun discoverButtonClicked() {
        startActivity(ShadesActivity.createIntent(this))
    }

    companion object {

        const val EXTRA_ROOM_ID = "roomId"
    }
}
