package com.rendalio.pvcore.v2.startup

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler

import com.rendalio.powerview.PowerViewApplication
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.receivers.HubLocalChannelReceiver
import com.rendalio.pvcore.receivers.NetworkStateReceiver
import com.rendalio.pvcore.util.LocationUtil
import com.rendalio.pvcore.v2.startup.HubSearchResult.FoundRemoteHubs
import com.rendalio.pvcore.v2.startup.HubSearchResult.Unknown
import com.rendalio.pvcore.v2.startup.WifiScanRequestResult.ScanStarted
import com.rendalio.pvcore.v2.startup.WifiScanRequestResult.ShouldRequestLocationPermission
import com.rendalio.pvcore.v2.startup.WifiScanRequestResult.WifiScanInProgress

import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

object DiscoverService {
    private val hubManager: HubManager = HubManager.getInstance()
    private val prefs: PreferencesManager = PreferencesManager.getInstance()
    private val appContext = PowerViewApplication.appContext
    private var disposables: CompositeDisposable? = CompositeDisposable()
    private var timeoutHandler: Handler? = Handler()
    private var timeoutRunnable: Runnable? = null
    private var wifiScanHandler: Handler? = Handler()
    private var wifiScanRunnable: Runnable? = null
    private var lastConnectedHubSerial: String?

    init {
        val currentSSID: String? = NetworkStateReceiver.getInstance()?.currentWifiSSID?.value
        lastConnectedHubSerial = prefs.lastViewedHubStore.getLastConnectedSerialForNetwork(currentSSID)
    }

    fun startDiscovery(onSuccess: (hub: Hub) -> Unit,
                       timeoutOption: (HubSearchResult) -> Unit) {
        // Kick off remote and local hub discovery.
        HDAccountManager.getInstance().discoverRemoteHubs()
        HubLocalChannelReceiver.getInstance().startDiscoveringLocalChannels()
        HubLocalChannelReceiver.getInstance().stopDiscoveringLocalChannels()
        if (disposables == null) disposables = CompositeDisposable()
        // Listen to HubManager's Watchable object for hubs to arrive.
        disposables?.add(
                hubManager.watchHubs().subscribe { hubs ->
                    hubs.forEach { hub ->
                        if ((hub.isLocal && hub.setupStatus == Hub.SetupStatus.COMPLETED)
                                && (!hub.userData.isLocked && hub.serialNumber == lastConnectedHubSerial)) {
                            finishDiscovery()
                            onSuccess(hub)
                        }
                    }
                }
        )
        // If discovery doesn't connect to a hub in 5 seconds, prompt the action to take.
        timeoutRunnable = Runnable {
            val selectedOption = selectTimeoutOption()
            timeoutOption(selectedOption)
        }
        timeoutRunnable?.let { callback ->
            if (timeoutHandler == null) timeoutHandler = Handler()
            timeoutHandler?.postDelayed(callback, 5000)
        }
    }


    fun finishDiscovery(shouldFinishWifiScan: Boolean = true) {
        // Stop the discovery timer and reset it for the next discovery request.
        timeoutRunnable?.let { runnable -> timeoutHandler?.removeCallbacks(runnable) }
        timeoutRunnable = null
        // Optionally cancel the pending WiFi scan as well.
        if (shouldFinishWifiScan) finishWifiScan()
        // Stop listening to any hub discovery streams.
        disposables?.dispose()
        disposables = null
    }

    private fun finishWifiScan() {
        Timber.e("finishWifiScan")
        wifiScanRunnable?.let { runnable -> wifiScanHandler?.removeCallbacks(runnable) }
        wifiScanRunnable = null
    }

    internal fun selectTimeoutOption(): HubSearchResult {
        val hubs = hubManager.hubs

        // Does this WiFi network own a hub? Select it for connection.
        hubs.forEach { localHub ->
            val isLocalerHub = (localHub.isLocal && localHub.setupStatus == Hub.SetupStatus.COMPLETED)
            val isUnlockedHub = !localHub.userData.isLocked
            if (isLocalerHub && isUnlockedHub) { // Non-locked hub was found while the user is locally connected.
                if (localHub.serialNumber == lastConnectedHubSerial) {
                    return HubSearchResult.FoundLastConnectedHub(localHub)
                } else if (localHub.isV1 || localHub.isV2) {
                    return HubSearchResult.FoundLocalHub(localHub)
                }
            }
        }
        // Do not automatically connect to discovered array of hubs.
        return if (hubs.size > 0) {
            FoundRemoteHubs
        } else {
            Unknown
        }
    }

    fun requestWifiScan(forceScan: Boolean = false): WifiScanRequestResult {
        if (LocationUtil.hasALocationPermission(appContext)) {
            if (wifiScanRunnable != null && !forceScan) return WifiScanInProgress
            if (forceScan) finishWifiScan()
            // Trigger a wifi scan.
            Timber.e("starting Wifi Scan")
            val wifiManager = (appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
            wifiManager?.startScan()
            // Trigger another Wifi scan after 20 seconds.
            wifiScanRunnable = Runnable {
                wifiManager?.startScan()
            }
            wifiScanRunnable?.let { runnable ->
                if (wifiScanHandler == null) wifiScanHandler = Handler()
                wifiScanHandler?.postDelayed(runnable, 20000)
            }
            return ScanStarted
        }
        return ShouldRequestLocationPermission
    }
}
