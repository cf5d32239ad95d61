package com.rendalio.pvcore.v2.dashboard

import android.view.View

import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.rendalio.powerview.R

class DashboardFragmentSetFloatingActionMenuClosure(private val dashboardFragment: DashboardFragment, private val fab: FloatingActionMenu) : View.OnClickListener {
    override fun onClick(view: View?) {
        //Reset the FAB menu
        fab.removeAllMenuButtons()
        fab.toggle(true)

        var addButton = FloatingActionButton(dashboardFragment.activity!!)
        addButton.buttonSize = FloatingActionButton.SIZE_MINI
        addButton.labelText = dashboardFragment.getString(R.string.favorite_scenes)
        addButton.setImageResource(R.drawable.fab_add)
        addButton.setColorNormalResId(R.color.accent_color)
        addButton.setColorPressedResId(R.color.accent_color_dark)

        addButton.setOnClickListener {
            dashboardFragment.editFavoriteScenes()
            fab.toggle(true)
        }

        fab.addMenuButton(addButton)

        addButton = FloatingActionButton(dashboardFragment.activity!!)
        addButton.buttonSize = FloatingActionButton.SIZE_MINI
        addButton.labelText = dashboardFragment.getString(R.string.favorite_shades)
        addButton.setImageResource(R.drawable.fab_add)
        addButton.setColorNormalResId(R.color.accent_color)
        addButton.setColorPressedResId(R.color.accent_color_dark)

        addButton.setOnClickListener {
            dashboardFragment.editFavoriteShades()
            fab.toggle(true)
        }

        fab.addMenuButton(addButton)

        addButton = FloatingActionButton(dashboardFragment.activity!!)
        addButton.buttonSize = FloatingActionButton.SIZE_MINI
        addButton.labelText = dashboardFragment.getString(R.string.favorite_automations)
        addButton.setImageResource(R.drawable.fab_add)
        addButton.setColorNormalResId(R.color.accent_color)
        addButton.setColorPressedResId(R.color.accent_color_dark)

        addButton.setOnClickListener {
            dashboardFragment.editFavoriteAutomations()
            fab.toggle(true)
        }

        fab.addMenuButton(addButton)
    }
}
