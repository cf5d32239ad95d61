package com.rendalio.pvcore.v2.startup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.HubFirmware
import com.rendalio.pvcore.data.hub.HubChannel
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.CountryUtil.AppBrand
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.PrimaryActivity
import com.rendalio.pvcore.v2.common.StatefulActivity

class ValidateHubActivity : StatefulActivity() {
    @BindView(R.id.hd_branding) lateinit var rendaLioBranding: ViewGroup
    @BindView(R.id.luxaflex_branding) lateinit var luxaflexBranding: ViewGroup
    @BindView(R.id.turnils_branding) lateinit var turnilsBranding: ViewGroup
    @BindView(R.id.kirsch_branding) lateinit var kirschBranding: ViewGroup


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initialize)
        ButterKnife.bind(this)
        when (CountryUtil.getAppBrand()) {
            AppBrand.LUXAFLEX -> {
                rendaLioBranding.visibility = View.GONE
                turnilsBranding.visibility = View.GONE
                kirschBranding.visibility = View.GONE
                luxaflexBranding.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse))
            }
            AppBrand.TURNILS -> {
                rendaLioBranding.visibility = View.GONE
                luxaflexBranding.visibility = View.GONE
                kirschBranding.visibility = View.GONE
                turnilsBranding.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse))
            }
            AppBrand.KIRSCH -> {
                luxaflexBranding.visibility = View.GONE
                turnilsBranding.visibility = View.GONE
                rendaLioBranding.visibility = View.GONE
            }
            else -> {
                luxaflexBranding.visibility = View.GONE
                turnilsBranding.visibility = View.GONE
                kirschBranding.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hubs reached through the remote channel skip the firmware check
        if (selectedHub!!.activeChannel.channelType == HubChannel.ChannelType.REMOTE) {
            startApp()
        } else {
            loadFirmware()
        }
    }

    private fun loadFirmware() {
        val userData = selectedHub!!.userData
        if (userData.firmware == null) {
            // No cached firmware: ask the hub, and start the app anyway if that fails
            addDisposable(selectedHub!!.activeApi
                    .firmware
                    .compose(RxUtil.composeSingleThreads())
                    .subscribe({ firmware: HubFirmware -> checkFirmware(firmware) }) { startApp() })
        } else {
            checkFirmware(selectedHub!!.userData.firmware)
        }
    }

    private fun checkFirmware(hubFirmware: HubFirmware) {
        if (FirmwareOutOfDateActivity.isFirmwareSupported(hubFirmware)) {
            startApp()
        } else {
            goToFirmwareUpdate()
        }
    }

    private fun goToFirmwareUpdate() {
        val intent = Intent(this, FirmwareOutOfDateActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun startApp() {
        val intent = Intent(this, PrimaryActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
}
