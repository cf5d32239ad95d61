package com.rendalio.pvcore.v2.settings

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.v2.common.SimpleNavActivity

class SettingsActivity : SimpleNavActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_settings)
        supportActionBar?.setTitle(R.string.settings_screen_title)

        findViewById<View>(R.id.settings_analytics_row)!!.setOnClickListener {
            startActivity(Intent(this, AnalyticsActivity::class.java))
        }
        findViewById<View>(R.id.settings_advanced_row)!!.setOnClickListener {
            startActivity(Intent(this, AdvancedSettingsActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Advanced settings work on the selected hub
        val hasHub = HubManager.getInstance().selectedHub != null
        findViewById<View>(R.id.settings_advanced_row)!!.visibility = if (hasHub) View.VISIBLE else View.GONE
        findViewById<View>(R.id.settings_advanced_divider)!!.visibility = if (hasHub) View.VISIBLE else View.GONE
    }
}
