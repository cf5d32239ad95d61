package com.rendalio.pvcore.v2.common

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.util.AnalyticsUtil
import com.rendalio.pvcore.v2.startup.DiscoverActivity

import icepick.Icepick

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class RxActivity : AppCompatActivity() {

    protected val disposables = CompositeDisposable()
    protected lateinit var analytics: AnalyticsUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Icepick.restoreInstanceState(this, savedInstanceState)
        analytics = AnalyticsUtil(this)
        if (resources.getBoolean(R.bool.portrait_only)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    override fun onPause() {
        super.onPause()
        clearDisposables()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onStop() {
        super.onStop()
        LifeCycleDialogs.dismissDialog(this)
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clearDisposables() {
        disposables.clear()
    }

    fun restartApp() {
        HubManager.getInstance().clearHubs()
        val intent = Intent(this, DiscoverActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
}
