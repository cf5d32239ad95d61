/*
 * Shows the controls for one shade or for a group of shades, chosen by the intent extras. The
 * shade and its room are loaded from the selected hub's SQL cache. The hub, shade and group id are
 * then handed to the RoomShadeControlFragment declared in the layout. A group id of -1 with a
 * shade found means single-shade mode: the title is the shade's name and the settings item is
 * visible. Otherwise the title reads "all shades" and settings is hidden.
 */
package com.rendalio.pvcore.v2.rooms

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.shades.ShadeDetailsActivity

class RoomShadeControlActivity : StatefulNavActivity() {

    private var selectedGroupId: Int = -1
    private var selectedShade: Shade? = null
    private var shadeRoom: Room? = null
    private var shadeControlFragment: RoomShadeControlFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it is already in place while the base class creates
        // itself.
        darkMode = true
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_dashboard_shade_controls)
        ButterKnife.bind(this)

        if (selectedHub != null) {
            val sqlCache = selectedHub!!.sqlCache
            val shadeId = intent.getIntExtra(EXTRA_SHADE_ID, -1)
            // Stays -1 when the caller sends no group, as onShadeSelected does, which selects
            // single-shade mode.
            selectedGroupId = intent.getIntExtra(EXTRA_GROUP_ID, -1)

            selectedShade = sqlCache.getShade(shadeId)
            if (selectedShade != null) {
                shadeRoom = sqlCache.getRoom(selectedShade!!.roomId)
            }

            // The fragment comes from the layout set just above, so this lookup has to follow
            // setChildContent.
            shadeControlFragment = supportFragmentManager.findFragmentById(R.id.shade_controls_fragment) as RoomShadeControlFragment?

            shadeControlFragment!!.selectedHub = selectedHub
            // selectedShade may still be null here if the cache had no shade for the id.
            shadeControlFragment!!.setShadeDetails(selectedShade, selectedGroupId)

        }
    }

    override fun onResume() {
        super.onResume()
        if (selectedGroupId == -1 && selectedShade != null) {
            val shade = selectedShade!!
            title = shade.decodedName
        } else {
            setTitle(R.string.all_shades)
        }
        // Forces onPrepareOptionsMenu to run again so the settings item's visibility matches the
        // current mode.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.room_repeater_control, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuSettings = menu.findItem(R.id.menu_settings)
        // Uses the same single-shade test as the title in onResume.
        if (selectedGroupId == -1 && selectedShade != null) {
            menuSettings.isVisible = true
        } else {
            menuSettings.isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_settings -> {
                openSettings()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun openSettings() {
        val intent = Intent(this, ShadeDetailsActivity::class.java)
        // Only reachable through the settings item, which is shown only when selectedShade is
        // non-null.
        intent.putExtra(EXTRA_SHADE_ID, selectedShade!!.id)
        startActivity(intent)
    }

    companion object {
        const val EXTRA_SHADE_ID = "shadeId"
        const val EXTRA_GROUP_ID = "groupId"
        const val EXTRA_CALLING_CLASS = "callingClass"
        const val CALLING_CLASS_DASHBOARD = 1
        const val CALLING_CLASS_ROOMS = 2
    }
}
