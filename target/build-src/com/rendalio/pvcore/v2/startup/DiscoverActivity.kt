package com.rendalio.pvcore.v2.startup

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.PowerViewCore
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.receivers.NetworkStateReceiver
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.HubNavigationUtil
import com.rendalio.pvcore.util.LocationUtil
import com.rendalio.pvcore.v2.common.RxActivity

class DiscoverActivity : RxActivity() {
    private var discoverService: DiscoverService? = DiscoverService

    private val connectToHub: (Hub) -> Unit = { hub ->
        // Connect to a local hub.
        HubNavigationUtil.connectToHub(this, hub, false)
    }

    private val selectTimeoutOption: (HubSearchResult) -> Unit = { option ->
        when (option) {
            is HubSearchResult.FoundLastConnectedHub -> {
                HubNavigationUtil.connectToHub(this, option.hub, false)
            }
            is HubSearchResult.FoundLocalHub -> {
                HubNavigationUtil.connectToHub(this, option.hub, false)
            }
            is HubSearchResult.FoundRemoteHubs -> {
                showConnectToHubScreen()
            }
            is HubSearchResult.Unknown -> {
                showUndecidedLandingScreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initialize)
        ButterKnife.bind(this)

        // Show only the current brand's branding.
        when (CountryUtil.getAppBrand()!!) {
            CountryUtil.AppBrand.RENDALIO -> {
                luxaflexBranding.visibility = View.GONE
                turnilsBranding.visibility = View.GONE
                kirschBranding.visibility = View.GONE
            }
            CountryUtil.AppBrand.LUXAFLEX -> {
                rendaLioBranding.visibility = View.GONE
                turnilsBranding.visibility = View.GONE
                kirschBranding.visibility = View.GONE
                luxaflexBranding.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse))
            }
            CountryUtil.AppBrand.TURNILS -> {
                rendaLioBranding.visibility = View.GONE
                luxaflexBranding.visibility = View.GONE
                kirschBranding.visibility = View.GONE
                turnilsBranding.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse))
            }
            CountryUtil.AppBrand.KIRSCH -> {
                luxaflexBranding.visibility = View.GONE
                turnilsBranding.visibility = View.GONE
                rendaLioBranding.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()

        when (discoverService?.requestWifiScan()) {
            WifiScanRequestResult.ShouldRequestLocationPermission -> {
                // The permission result handler registers the network receivers, grabs the SSID,
                // and then starts hub discovery, which ends in the auto-connection logic.
                ActivityCompat.requestPermissions(
                        this,
                        LocationUtil.getLocationPermissionRequest(),
                        LocationUtil.LOCATION_PERMISSION_REQUEST)
            }
            else -> startV2Discovery()
        }
    }

    private fun startV2Discovery() = discoverService?.startDiscovery(connectToHub, selectTimeoutOption)

    private fun showUndecidedLandingScreen() {
        val connectScreenIntent = Intent(this, LandingPageActivity::class.java)
        connectScreenIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(connectScreenIntent)
    }

    private fun showConnectToHubScreen() {
        val connectScreenIntent = Intent(this, ChooseHubActivity::class.java)
        connectScreenIntent.putExtra("promptHubAction", true)
        connectScreenIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(connectScreenIntent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Location permission requested. Start NetworkStateReceiver now that permissions should be granted.
        if (requestCode == LocationUtil.LOCATION_PERMISSION_REQUEST) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PowerViewCore.registerNetworkReceivers()
                NetworkStateReceiver.getInstance().updateCurrentSSIDWithContext(this, null)
                discoverService?.requestWifiScan()
            }
            // Discovery should continue, even if network discovery will not work.
            startV2Discovery()
        }
    }

    override fun onPause() {
        super.onPause()
        // Disable the activity transition animation.
        overridePendingTransition(0, 0)
        discoverService?.finishDiscovery()
    }

    @BindView(R.id.hd_branding)
    lateinit var rendaLioBranding: ViewGroup

    @BindView(R.id.luxaflex_branding)
    lateinit var luxaflexBranding: ViewGroup

    @BindView(R.id.kirsch_branding)
    lateinit var kirschBranding: ViewGroup

    @BindView(R.id.turnils_branding)
    lateinit var turnilsBranding: ViewGroup
}
