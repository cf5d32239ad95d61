/*
 * Lets the user pick a hub from a live, sorted list of non-demo hubs, and links to account sign-in
 * and to hub troubleshooting. onCreate binds the views, wires the list adapter and requests a
 * Wi-Fi scan. Each onResume refreshes the location banner, starts remote and local hub discovery
 * and subscribes to the hub manager's hub stream; onPause stops local channel discovery. A tap on
 * a hub arrives through connectToHub, which either connects at once or first shows a
 * remote-connection warning or a firmware-update prompt.
 */
package com.rendalio.pvcore.v2.startup

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.receivers.HubLocalChannelReceiver
import com.rendalio.pvcore.util.HubNavigationUtil
import com.rendalio.pvcore.util.LocationUtil
import com.rendalio.pvcore.v2.account.PowerViewAccountActivity
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.RecyclerDividerItemDecorator
import com.rendalio.pvcore.v2.common.SimpleNavActivity
import com.rendalio.pvcore.v2.common.recycler.HubComparator
import com.rendalio.pvcore.v2.common.recycler.HubListAdapter
import com.rendalio.pvcore.v2.notifications.UpdateHubActivity
import com.rendalio.pvcore.v2.setup.ConnectHubActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

class ChooseHubActivity : SimpleNavActivity(), HubListAdapter.ItemClickListener {

    @BindView(R.id.recycler_view) lateinit var recyclerView: RecyclerView

    private val hubManager = HubManager.getInstance()
    private val accountManager = HDAccountManager.getInstance()

    @BindView(R.id.location_services_warning) lateinit var locationWarning: View
    @BindView(R.id.location_services_error) lateinit var locationError: View

    /**
     * Created in onCreate and filled by the subscription made in onResume, so onCreate must run
     * before any hub list arrives.
     */
    private lateinit var adapter: HubListAdapter

    @OnClick(R.id.troubleshooting)
    fun onClickTroubleshooting() {
        startActivity(Intent(this, ConnectHubActivity::class.java))
    }

    override fun onCreate(inInstanceState: Bundle?) {
        super.onCreate(inInstanceState)

        setChildContent(R.layout.v2_activity_choose_hub)
        // Binding must follow setChildContent, because the @BindView fields are looked up in the
        // inflated layout; using recyclerView before this would throw for an uninitialised
        // lateinit.
        ButterKnife.bind(this)

        adapter = HubListAdapter(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(RecyclerDividerItemDecorator(
                this,
                1,
                resources.getDrawable(R.drawable.recycler_divider)
        ))

        // Runs once per activity creation, not on each resume, so returning to this screen does
        // not request another scan.
        beginWifiScan()
    }

    override fun onResume() {
        super.onResume()

        // make sure the appropriate location warning is displayed
        if (LocationUtil.isLocationServicesEnabled(this)) {
            locationWarning.visibility = View.VISIBLE
            locationError.visibility = View.GONE
        } else {
            locationWarning.visibility = View.GONE
            locationError.visibility = View.VISIBLE
        }

        HubNavigationUtil.reconnectDialog(this, false)

        HDAccountManager.getInstance().discoverRemoteHubs()
        // Local channel discovery runs only between here and onPause. The subscription below
        // re-filters and re-sorts every full list the manager emits: a list of three hubs, one of
        // them a demo, becomes a two-item list ordered by HubComparator, which reaches the adapter
        // on the main thread.
        HubLocalChannelReceiver.getInstance().startDiscoveringLocalChannels()

        // show the non-demo hubs, sorted
        addDisposable(hubManager.watchHubs()
                .flatMapSingle { hubList -> Observable.fromIterable(hubList)
                .filter { hub -> !hub.isDemo }
                .toSortedList { hub1, hub2 -> HubComparator.getSort(hub1, hub2) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { hubs -> adapter.update(hubs) }
        )

        // Makes onPrepareOptionsMenu run again so the account item's title matches the credentials
        // as they are now, which may have changed while another screen was in front.
        invalidateOptionsMenu()
    }

    override fun onPause() {
        super.onPause()
        HubLocalChannelReceiver.getInstance().stopDiscoveringLocalChannels()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The account screen opens only with a connected active network; otherwise the dialog is
        // shown instead. In both cases the item is still passed to the superclass.
        if (item.itemId == R.id.account_link) {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                showConnectivityDialog()
                return super.onOptionsItemSelected(item)
            }
            startActivity(Intent(this, PowerViewAccountActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.connect_to_hub, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        // findItem returns null when the inflated menu has no such item, so the title is set only
        // when it exists.
        val accountItem = menu.findItem(R.id.account_link)
        if (accountItem != null) {
            if (accountManager.loginCredentials == null) {
                accountItem.setTitle(R.string.sign_in)
            } else {
                accountItem.setTitle(R.string.account)
            }
        }
        return result
    }


    private fun showConnectivityDialog() {
        // The body text follows the same sign-in test as the menu title, so the message matches
        // the item the user tapped.
        val bodyCopy: Int
        if (accountManager.loginCredentials == null) {
            bodyCopy = R.string.no_internet_dialog_desc_sign_in
        } else {
            bodyCopy = R.string.no_internet_dialog_desc_account
        }

        val dialog = MaterialDialog.Builder(this)
                .iconRes(R.drawable.ic_no_internet)
                .title(R.string.no_internet_dialog_title)
                .content(bodyCopy)
                .positiveText(R.string.ok)
                .show()

        LifeCycleDialogs.showMaterialDialog(dialog, this)
    }

    private fun beginWifiScan() {
        Timber.d("beginWifiScan")

        // kick off wifi scan
        val wifiManager = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)

        // Only requests a scan; any results come later through the system, not from this call.
        wifiManager.startScan()
    }

    override fun connectToHub(hub: Hub) {
        // The same callback is the OK action of the remote warning and the dismiss action of the
        // update prompt, so declining the update still connects.
        val connect = MaterialDialog.SingleButtonCallback { _, _ -> HubNavigationUtil.connectToHub(this, hub, false) }
        if (hub.isRemote) {
            // Fills the warning template with the hub's decoded name.
            val message = String.format(getString(R.string.remote_connect_warning), hub.userData.hubDecodedName)
            val dialog = MaterialDialog.Builder(this)
                    .title(R.string.remote_connect)
                    .content(message)
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(connect)
                    .build()
            LifeCycleDialogs.showMaterialDialog(dialog, this)
        } else if (!hub.isLocal || !hub.hubInfo.isHubOutdated || hub.setupStatus !== Hub.SetupStatus.COMPLETED) {
            HubNavigationUtil.connectToHub(this, hub, false)
        } else {
            val updateListener = MaterialDialog.SingleButtonCallback { _, _ ->
                val hubManager = HubManager.getInstance()
                // The hub reaches UpdateHubActivity through selectedHub rather than the intent, so
                // this assignment must come before startActivity.
                hubManager.selectedHub = hub
                val intent = Intent(this@ChooseHubActivity, UpdateHubActivity::class.java)
                startActivity(intent)
            }
            val dialog = MaterialDialog.Builder(this)
                    .title(R.string.hub_update_available)
                    .content(R.string.firmware_outdated_dialog)
                    .positiveText(R.string.view)
                    .negativeText(R.string.dismiss)
                    .onPositive(updateListener)
                    .onNegative(connect)
                    .build()
            LifeCycleDialogs.showMaterialDialog(dialog, this)
        }
    }

    override fun blinkHubLights(hub: Hub) {
    }

    companion object {

        private val COLD_START_ACTIVITIES = false
    }
}
