package com.rendalio.pvcore.v2.dashboard

import android.widget.CompoundButton

import com.rendalio.pvcore.data.prefs.PreferencesManager

object DashboardFragmentDiscoverButtonClickedPvPlusDialogClosure : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton?, checked: Boolean) {
        PreferencesManager.getInstance().shouldShowPvPlusDiscoveryDialog.set(!checked)
    }
}
