/*
 * Shows one room's shades, grouped by shade type. The room is loaded from the selected hub's SQL
 * cache using the room id extra. A live query of the room's shades is then grouped by type into
 * shadeMap. The whole map goes to the type strip, and the list for the current type goes to the
 * shade list. Type changes from ShadeTypeAdapter swap that list, and taps open
 * RoomShadeControlActivity. Adding shades and editing the room need both an enabled hub and a room
 * whose type is 0.
 */
package com.rendalio.pvcore.v2.rooms

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

class RoomShadeActivity : StatefulNavActivity(), ShadeTypeAdapter.OnShadeTypeChangedListener, RoomShadeAdapter.ShadeSelectedListener {

    private var room: Room? = null
    lateinit var recyclerShadeType: RecyclerView
    lateinit var recyclerShade: RecyclerView
    lateinit var contentView: ViewGroup
    lateinit var emptyView: ViewGroup
    lateinit var addShadesButton: Button
    lateinit var addShadesFloating: FloatingActionButton
    /**
     * Makes sure room-entry analytics is logged only once per activity instance, on the first
     * emission of the live query.
     */
    var analyticsSent: Boolean? = false

    private lateinit var shadeAdapter: RoomShadeAdapter
    private lateinit var shadeTypeAdapter: ShadeTypeAdapter
    /**
     * Maps each shade type to the shades of that type. It is cleared and rebuilt on every
     * emission, so it holds only the latest query result.
     */
    private val shadeMap: MutableMap<Int, MutableList<Shade>> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_room_control)
        ButterKnife.bind(this)

        loadRoom()

        // If no room was found for the extra, -1 is passed as the colour id.
        shadeTypeAdapter = if (room != null) {
            val colorId = room!!.colorId
            ShadeTypeAdapter(colorId)
        } else {
            ShadeTypeAdapter(-1)
        }
        shadeTypeAdapter.setOnShadeTypeChangedListener(this)

        recyclerShadeType.setHasFixedSize(true)
        recyclerShadeType.adapter = shadeTypeAdapter

        shadeAdapter = RoomShadeAdapter(this)
        recyclerShade.setHasFixedSize(true)
        recyclerShade.layoutManager = LinearLayoutManager(this)
        recyclerShade.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerShade.adapter = shadeAdapter

        // Both views stay hidden until the first query emission decides which one to show.
        emptyView.visibility = View.GONE
        contentView.visibility = View.GONE
        // The check on savedInstanceState means the add-shades screen opens automatically only on
        // first creation, not when the activity is recreated.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_ADD_SHADES, false)) addShadesClicked()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // This is the same hub-enabled and type-0 condition that gates the add-shades buttons in
        // refreshView.
        if (selectedHub!!.isEnabled) {
            if (room!!.type == 0) {
                menuInflater.inflate(R.menu.edit_menu, menu)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_edit -> {
                editRoom()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // refreshData needs the room loaded in onCreate, and it subscribes again on every resume.
        refreshData()
        refreshView()
    }

    private fun loadRoom() {
        val sqlCache = selectedHub!!.sqlCache
        val roomId = intent.getIntExtra(EXTRA_ROOM_ID, -1)
        if (roomId != -1) {
            room = sqlCache.getRoom(roomId)
        }
    }

    fun refreshView() {
        // Reloads the room so that a name or colour changed in RoomEditActivity shows when the
        // user returns.
        loadRoom()

        if (room != null) {
            title = room!!.decodedName
            shadeTypeAdapter.notifyColorChanged(room!!.colorId)
        }
        addShadesButton.isEnabled = selectedHub!!.isEnabled && room!!.type == 0
        ViewUtil.setLayoutVisible(addShadesFloating, selectedHub!!.isEnabled && room!!.type == 0)
    }

    fun refreshData() {
        val sqlCache = selectedHub!!.sqlCache
        addDisposable(
                sqlCache.liveQueryShadesInRoom(room!!.id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { shades ->
                            shadeListChanged(shades)
                            // Exactly one of the empty view or the content view is shown,
                            // depending on whether the room has any shades.
                            ViewUtil.setLayoutVisible(emptyView, shades.isEmpty())
                            ViewUtil.setLayoutVisible(contentView, !shades.isEmpty())
                            if (!analyticsSent!!) {
                                analyticsSent = true
                                analytics.logDidEnterRoom(room!!, shades)
                            }
                        }
        )
    }

    /**
     * Example: shades a(type 1), b(type 2) and c(type 1) give {1:[a,c], 2:[b]}. If the current
     * type is 2, the list shows [b].
     */
    private fun shadeListChanged(shades: List<Shade>) {
        shadeMap.clear()
        for (shade in shades) {
            var list: MutableList<Shade>? = shadeMap[shade.type]
            if (list == null) {
                list = ArrayList()
                list.add(shade)
                shadeMap[shade.type] = list
            } else {
                list.add(shade)
                shadeMap[shade.type] = list
            }
        }
        shadeTypeAdapter.setShades(shadeMap)
        // currentType is read after the type adapter has been given the new map. The shade list
        // then follows the type it holds at that point. If no shade has that type, the list
        // receives null.
        val type = shadeTypeAdapter.currentType
        shadeAdapter.setShades(shadeMap[type])
    }

    @Suppress("Unused")
    @OnClick(R.id.add_shades_button, R.id.add_shades_floating)
    fun addShadesClicked() {
        if (selectedHub!!.isEnabled) {
            val intent = Intent(this, RoomAddShadesActivity::class.java)
            intent.putExtra(EXTRA_ROOM_ID, room!!.id)
            startActivity(intent)
        }
    }

    private fun editRoom() {
        if (selectedHub!!.isEnabled) {
            val intent = Intent(this, RoomEditActivity::class.java)
            intent.putExtra(EXTRA_ROOM_ID, room!!.id)
            startActivityForResult(intent, REQUEST_ROOM_EDIT)
        }
    }

    // onShadeTypeChangedListener
    override fun onShadeTypeChanged(newType: Int) {
        Timber.d("onShadeTypeChanged")
        // The lookup gives null when the map has no shades of newType.
        shadeAdapter.setShades(shadeMap[newType])
        recyclerShadeType.scrollToPosition(shadeTypeAdapter.getPositionForType(newType))
    }

    // shadeSelectedListener
    override fun onShadeSelected(shade: Shade) {
        val intent = Intent(this, RoomShadeControlActivity::class.java)
        intent.putExtra(RoomShadeControlActivity.EXTRA_SHADE_ID, shade.id)
        startActivity(intent)
    }

    @Suppress("Unused")
    @OnClick(R.id.all_shades_button)
    fun onSelectAllShadesClicked() {
        // Opens control for the whole group, using the first listed shade's id together with its
        // groupId.
        val shade = shadeAdapter.shades[0]
        val intent = Intent(this, RoomShadeControlActivity::class.java)
        intent.putExtra(RoomShadeControlActivity.EXTRA_SHADE_ID, shade.id)
        intent.putExtra(RoomShadeControlActivity.EXTRA_GROUP_ID, shade.groupId)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 3 from the edit screen is passed on to this activity's caller, and this
        // screen closes.
        if (requestCode == REQUEST_ROOM_EDIT && resultCode == 3) {
            setResult(3)
            finish()
        }
    }

    companion object {

        /**
         * These are the intent extra keys read in loadRoom and onCreate. EXTRA_ROOM_ID is also
         * sent to the add and edit screens.
         */
        const val EXTRA_ROOM_ID = "roomId"
        const val EXTRA_ADD_SHADES = "addShades"
        const val REQUEST_ROOM_EDIT = 1
    }
}
