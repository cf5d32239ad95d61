package com.rendalio.pvcore.v2.setup

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.v2.PrimaryActivity

class FinishActivity : SetupNavActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_finish)
        ButterKnife.bind(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menu_done) {
            launchApp()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.v2_menu_done, menu)
        return true
    }

    private fun launchApp() {
        val launchApp = PrimaryActivity.createIntent(this, true)
        launchApp.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(launchApp)
    }

}
