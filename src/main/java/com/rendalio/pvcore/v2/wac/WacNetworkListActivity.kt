/*
 * Shows the Wi-Fi networks found by scanning and sends the chosen network's SSID and password to
 * the selected hub so it can join it. Scan groups from NetworkListReceiver feed the adapter.
 * Picking a group either asks for a password through NetworkPasswordDialog or sends the
 * credentials directly, and a successful setConfig releases the hub network and opens the
 * completing screen. The activity also watches the current SSID: if the phone drops off the hub's
 * network, Android 10+ asks WacConnectionManager to reconnect and hears back through onSuccess or
 * onFailure, while older versions show a dialog leading to manual connection.
 */
package com.rendalio.pvcore.v2.wac

import android.arch.lifecycle.Observer
import android.content.Intent
import android.net.wifi.ScanResult
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import butterknife.BindView
import butterknife.ButterKnife
import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.receivers.NetworkListReceiver
import com.rendalio.pvcore.receivers.NetworkStateReceiver
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.WifiNetworkConnectionUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.startup.DiscoverService
import com.rendalio.pvcore.views.HDRecyclerView
import timber.log.Timber

class WacNetworkListActivity : StatefulNavActivity(), WacNetworkListAdapter.WacNetworkListAdapterListener, NetworkPasswordDialog.OnClickListener, WacConnectionManager.ConnectionSpecifierCallback {

    private var discoverService: DiscoverService? = DiscoverService
    private lateinit var adapter: WacNetworkListAdapter
    private val wacManager =WacConnectionManager.getInstance()

    @BindView(R.id.setup_wac_networklist_recyclerview)
    lateinit var recyclerView:HDRecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_setup_wac_networklist)
        ButterKnife.bind(this)

        adapter = WacNetworkListAdapter(this)
        recyclerView.setAdapter(adapter)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val networkListReceiver = NetworkListReceiver.getInstance()
        val liveScanResultGroups = networkListReceiver.liveScanResultGroups
        // Each new list of scan groups replaces the adapter's contents.
        liveScanResultGroups.observe(this, Observer<List<NetworkListReceiver.ScanResultGroup>> { scanResultGroups -> adapter!!.setScanResultGroups(scanResultGroups) })

        val stateReceiver = NetworkStateReceiver.getInstance()

        // Leaving the hub's own network: reconnect automatically on Android 10+, otherwise ask the user
        stateReceiver.currentWifiSSID.observe(this, Observer { ssid ->
            if (ssid != null && ssid != selectedHub!!.serialNumber) {
                // Reached only when the phone is on a Wi-Fi whose SSID differs from the hub's
                // serial number, which is compared as the hub network name; a null SSID is
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Registers this activity for onSuccess and onFailure before asking for the
                    // reconnect; onStop clears it again.
                    wacManager.setConnectionSpecifierCallbacks(this)
                    wacManager.autoConnectToHubNetwork()
                } else {
                    notifyUserWifiLost()
                }
            }
        })
    }

    override fun forceHubDiscoveryWhenNetworkChanges(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        Timber.d("startWifiScan")
        // A scan is requested on every start and discovery is finished on every stop, so scanning
        // is tied to the screen being visible.
        discoverService?.requestWifiScan()
    }

    override fun onStop() {
        super.onStop()
        discoverService?.finishDiscovery()
        // With the callback dropped, a reconnect result arriving while stopped is not delivered to
        // this screen.
        wacManager.setConnectionSpecifierCallbacks(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        wacManager.releaseHubNetwork()
    }

    private fun notifyUserWifiLost() {
        val builder = MaterialDialog.Builder(this)
        builder.title(R.string.wifi_connection_interupted)
        builder.content(R.string.you_will_need_to_manually_connect)
        builder.positiveText(R.string.ok)
        builder.onPositive { _, _ ->
            finish()
            goToManualConfig()
        }
        // Because the dialog is not cancelable, pressing OK is the only way out, and it always
        // leads to the manual connect screen.
        builder.autoDismiss(true)
        builder.cancelable(false)

        LifeCycleDialogs.showMaterialDialog(builder.build(), this)
    }

    override fun onNetworkSelected(group: NetworkListReceiver.ScanResultGroup) {
        // Picks the group's result below 2500 MHz, that is a 2.4 GHz access point, since 5 GHz
        // channels lie above that frequency.
        val result = group.getResultBelowFrequency(COMPAT_FREQUENCY)
        // Secured networks need a password first; the dialog is given the minimum length for the
        // network's security type and reports back through onConnectClicked.
        if (WifiNetworkConnectionUtil.hasSecurity(result)) {
            val dialog = NetworkPasswordDialog.newInstance(WifiNetworkConnectionUtil.getMinSecurityLength(result), result)
            dialog.setOnClickListener(this)
            dialog.show(supportFragmentManager, NetworkPasswordDialog.TAG)
        } else {
            // Open networks go straight to the hub with the default empty password.
            passCredentialsToHub(result)
        }
    }

    override fun onConnectClicked(scanResult: ScanResult, password: String) {
        passCredentialsToHub(scanResult, password)
    }

    private fun passCredentialsToHub(scanResult: ScanResult?, password: String = "") {
        val wacApi = selectedHub!!.activeProvider.wacApi
        // The saving dialog stays up until setConfig completes and it is dismissed; on failure an
        // error dialog is shown and the user stays on this list.
        LifeCycleDialogs.showSavingDialog(this)

        val disposable = wacApi!!.setConfig(scanResult!!.SSID, password)
                .compose(RxUtil.composeCompletableThreads())
                .subscribe({
                    LifeCycleDialogs.dismissDialog(this)
                    nextStep()
                }) { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this) }

        // Handed to addDisposable so the base activity manages the subscription's lifetime.
        addDisposable(disposable)
    }

    private fun nextStep() {
        // Released as soon as the hub accepts the config rather than only in onDestroy, since this
        // screen stays in the back stack.
        wacManager.releaseHubNetwork()
        val intent = Intent(this, WacCompletingActivity::class.java)
        startActivity(intent)
    }

    private fun goToManualConfig() {
        val intent = Intent(this, WacManualConnectActivity::class.java)
        startActivity(intent)
    }

    /**
     * Called by WacConnectionManager when the automatic reconnect fails, falling back to the same
     * dialog older Android versions get.
     */
    override fun onFailure() {
        Timber.d("Failed to reconnect to hub wifi")
        notifyUserWifiLost()
    }

    /**
     * Nothing more is needed on success: the user stays on this list.
     */
    override fun onSuccess() {
        Timber.d("Reconnected to hub wifi")
    }

    companion object {
        /**
         * In MHz, compared against scan result frequencies to prefer 2.4 GHz access points.
         */
        const val COMPAT_FREQUENCY = 2500
    }
}
