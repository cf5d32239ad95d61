package com.rendalio.pvcore.v2.rooms

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.HDColor
import com.rendalio.pvcore.data.api.models.Repeater
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.accessories.repeaters.RepeaterDetailsActivity
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.views.LightControl

import io.reactivex.Flowable
import io.reactivex.functions.Consumer

import timber.log.Timber

class RoomRepeaterControlActivity : StatefulNavActivity(), LightControl.LightControlListener {

    private var room: Room? = null
    private var repeater: Repeater? = null
    private var allRepeaters: List<Repeater>? = null
    private var firstLoad: Boolean = false
    private lateinit var lightControlFragment: LightControl


    private fun loadRoom() {
        val sqlCache = selectedHub!!.sqlCache
        val roomIdParam = intent.getIntExtra(EXTRA_ROOM_ID, -1)
        val roomId = if (roomIdParam == -1) null else Integer.valueOf(roomIdParam)
        if (roomId != null) {
            room = sqlCache.getRoom(roomId)
        }
    }

    private fun loadRepeater() {
        val sqlCache = selectedHub!!.sqlCache
        val repeaterIdParam = intent.getIntExtra(EXTRA_REPEATER_ID, -1)

        // Special repeater for control all
        if (repeaterIdParam == -2) {
            repeater = ALL_REPEATERS
            allRepeaters = sqlCache.liveQueryRepeaters().blockingFirst()
        } else {
            val repeaterId = if (repeaterIdParam == -1) null else Integer.valueOf(repeaterIdParam)
            if (repeaterId != null) {
                repeater = sqlCache.getRepeater(repeaterId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        darkMode = true
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_room_repeater_control)
        ButterKnife.bind(this)

        lightControlFragment = LightControl.newInstance(1)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, lightControlFragment)
            .commit()

        if (savedInstanceState == null) firstLoad = true
    }

    override fun onResume() {
        super.onResume()
        loadRoom()
        loadRepeater()
        if (repeater != null) {
            if (repeater === ALL_REPEATERS) setTitle(R.string.all_repeaters) else title = repeater!!.decodedName
            if (firstLoad) {
                firstLoad = false
            } else {
                lightControlFragment.setHdColor(repeater!!.color)
            }
        }
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.room_repeater_control, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuSettings = menu.findItem(R.id.menu_settings)
        menuSettings.setVisible(repeater !== ALL_REPEATERS)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        if (id == R.id.menu_settings) {
            openSettings()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openSettings() {
        val intent = Intent(this, RepeaterDetailsActivity::class.java)
        intent.putExtra("repeaterId", repeater!!.id)
        startActivity(intent)
    }

    override fun colorChanged(color: HDColor) {
        repeater!!.color = color
        if (repeater === ALL_REPEATERS) {
            for (repeater in allRepeaters!!) {
                repeater.color = color
            }
            updateAllRepeaters(allRepeaters!!)
        } else {
            updateSingleRepeater()
        }

        val params = Bundle()
        params.putString("color", color.toHex())
        Timber.d("change color to %s", color.toHex())
        analytics.logEvent("did_set_repeater_color", params)

        val params2 = Bundle()
        params2.putInt("brightness", color.brightness)
        analytics.logEvent("did_set_repeater_brightness", params2)
    }

    private fun updateSingleRepeater() {
        LifeCycleDialogs.showSavingDialog(this)
        val disposable = this.selectedHub!!.activeApi
            .updateRepeaterColors(repeater)
            .compose(RxUtil.composeSingleThreads<Repeater>())
            .subscribe(Consumer<Repeater> { repeater ->
                this@RoomRepeaterControlActivity.repeater = repeater
                LifeCycleDialogs.dismissDialog(this)
            }, Consumer<Throwable> { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this) })
        this.addDisposable(disposable)
    }

    private fun updateAllRepeaters(repeaters: List<Repeater>) {
        LifeCycleDialogs.showSavingDialog(this)
        val api = this.selectedHub!!.activeApi
        val disposable = Flowable.fromIterable<Repeater>(repeaters)
            .flatMap { repeater -> api.updateRepeaterColors(repeater).toFlowable() }
            .toList()
            .compose(RxUtil.composeSingleThreads<List<Repeater>>())
            .subscribe(Consumer<List<Repeater>> { repeaters -> LifeCycleDialogs.dismissDialog(this) },
                Consumer<Throwable> { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this) })
        this.addDisposable(disposable)
    }

    companion object {
        var EXTRA_ROOM_ID = "roomid"
        var EXTRA_REPEATER_ID = "repeaterid"

        private val ALL_REPEATERS = Repeater()
    }
}
