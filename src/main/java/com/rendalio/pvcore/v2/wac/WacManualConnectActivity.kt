/*
 * Waits for the phone to join a known hub's Wi-Fi, then polls that hub's info endpoint once a
 * second until it answers, marks it as the selected hub and opens the network list screen. The
 * SSID LiveData from NetworkStateReceiver drives polling: a non-null SSID starts a poll and a null
 * one cancels it. onPause disposes the poll and onResume restarts it for the current SSID. On
 * Android 10 and newer, network receivers are unregistered in onStop and re-registered in onStart,
 * unless a successful poll has turned that off before moving on.
 */
package com.rendalio.pvcore.v2.wac

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import butterknife.ButterKnife
import com.rendalio.powerview.R
import com.rendalio.pvcore.PowerViewCore
import com.rendalio.pvcore.data.api.models.wac.HubInfo
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.receivers.NetworkStateReceiver
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.SimpleNavActivity
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class WacManualConnectActivity : SimpleNavActivity() {

    /**
     * Holds the one active hub-info poll; each new poll disposes the previous one first, so only
     * one retry loop runs at a time.
     */
    private var wifiScanDisposable: Disposable? = null

    private var hubManager: HubManager = HubManager.getInstance()
    private var stateReceiver: NetworkStateReceiver? = NetworkStateReceiver.getInstance()
    /**
     * Set once receivers have been unregistered in onStop, so onStart only re-registers what this
     * screen removed.
     */
    private var didUnregisterReceivers: Boolean = false
    // Network receivers are only dropped while stopped on Android 10 and newer
    private var shouldUnregisterReceivers: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_setup_wac_wifi_instructions)
        ButterKnife.bind(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // A null SSID (no Wi-Fi) cancels any running poll; any other SSID starts a new poll, which
        // does nothing unless hubManager knows a hub for that SSID.
        stateReceiver!!.currentWifiSSID.observe(this, Observer { ssid ->
            Timber.d("SSID Observed %s", ssid)
            if (ssid == null) {
                if (wifiScanDisposable != null && !wifiScanDisposable!!.isDisposed) {
                    wifiScanDisposable!!.dispose()
                }
            } else {
                pollHubInfo(ssid)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        if (didUnregisterReceivers) {
            PowerViewCore.registerNetworkReceivers()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming re-polls the current SSID because onPause disposed the earlier poll.
        val liveData = stateReceiver!!.currentWifiSSID
        if (liveData.value != null) {
            pollHubInfo(liveData.value)
        }
    }

    override fun onPause() {
        super.onPause()
        wifiScanDisposable?.dispose()
    }

    override fun onStop() {
        super.onStop()
        if (shouldUnregisterReceivers) {
            didUnregisterReceivers = true
            PowerViewCore.unregisterNetworkReceivers()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any connection callback left on the shared WacConnectionManager singleton, such
        // as the one WacNetworkListActivity registers.
        WacConnectionManager.getInstance().setConnectionSpecifierCallbacks(null)
    }

    private fun pollHubInfo(ssid: String?) {
        // When the SSID matches no known hub, nothing is polled and any poll already running is
        // left alone.
        val hub = hubManager!!.getHub(ssid)
        if (hub != null) {
            Timber.d("Poll hub %s", hub!!.toString())
            if (wifiScanDisposable != null) {
                if (!wifiScanDisposable!!.isDisposed) {
                    wifiScanDisposable!!.dispose()
                }
            }
            // Keep retrying once a second until the hub answers
            wifiScanDisposable = hub!!.activeProvider.wacApi!!.info.retryWhen { observable ->
                observable.delay(
                    1,
                    TimeUnit.SECONDS
                )
            }.compose<HubInfo>(RxUtil.composeSingleThreads<HubInfo>()).subscribe({ wacInfo ->
                Timber.d("Connection to hub successful %s", wacInfo.toString())
                Timber.d("Continuing")
                // Stores the hub that answered as the selected one before the next screen opens.
                hubManager!!.setSelectedHub(hub!!)
                // Turning this off means this screen's onStop will not unregister the network
                // receivers while the network list screen is in use.
                shouldUnregisterReceivers = false
                goToNetworkJoiner()
            }) { throwable ->
                Timber.e(throwable, "Failed to poll hub info")
            }
        }
    }

    /**
     * This screen is not finished, so it stays in the back stack; its poll stops through onPause.
     */
    private fun goToNetworkJoiner() {
        val intent = Intent(this, WacNetworkListActivity::class.java)
        startActivity(intent)
    }
}
