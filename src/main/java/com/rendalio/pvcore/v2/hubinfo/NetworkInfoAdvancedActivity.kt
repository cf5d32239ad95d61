/*
 * Shows a hub's IP address, mask, gateway and DNS, along with a static-IP switch, and lets the
 * user edit these values while static mode is on. On resume the activity subscribes to the hub's
 * user data, and each emission goes through refreshData, which fills the fields and rebinds the
 * switch. Mask, gateway and DNS edits are sent at once through setNetworkValues. An IP edit is
 * only staged, after subnet and in-use checks, and is sent through setStaticIP when the user
 * presses Up; a restart prompt follows. The shared state is isStatic and ipAddressToChange, which
 * the switch, the dialogs and the Up handler read and write.
 */
package com.rendalio.pvcore.v2.hubinfo

import android.os.Bundle
import android.os.StrictMode
import android.support.v7.widget.SwitchCompat
import android.view.MenuItem
import android.widget.CompoundButton
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.SubnetValidator
import com.rendalio.pvcore.v2.accessories.smartpowersupplies.SmartPowerSupplyStaticIpViewModel
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import timber.log.Timber

/**
 * Every use of selectedHub is forced with !!, so if there is no selected hub when a callback runs,
 * it throws a NullPointerException.
 */
class NetworkInfoAdvancedActivity : StatefulNavActivity() {

    @BindView(R.id.switch_toggle_static_ip)
    lateinit var mSwitchToggleStaticIP : SwitchCompat
    @BindView(R.id.text_ip_address)
    lateinit var mTextIPAddress : TextView
    @BindView(R.id.text_mask)
    lateinit var mTextMaskAddress : TextView
    @BindView(R.id.text_gateway)
    lateinit var mTextGatewayAddress : TextView
    @BindView(R.id.text_dns_address)
    lateinit var mTextDNSAddress : TextView

    /**
     * Mirrors the switch. It decides whether the four fields open edit dialogs, and on Up it is
     * compared with the hub's stored static flag.
     */
    private var isStatic: Boolean = false
    /**
     * Holds a staged static IP. While it is non-null, pressing Up sends a static-IP request with
     * this address.
     */
    internal var ipAddressToChange: String? = null

    /**
     * refreshData detaches this listener before it sets the switch in code, so only user toggles
     * reach it.
     */
    private val staticIPToggleListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                isStatic = true
                // Turning the switch on sends nothing. It stages the hub's current IP, so pressing
                // Up sends a static request even if the address is never edited.
                ipAddressToChange = selectedHub!!.userData.ip
            } else {
                isStatic = false
                ipAddressToChange = null
                // Turning the switch off takes effect at once. A null IP is sent with the current
                // mask, gateway and DNS, and on success the restart prompt appears.
                showProgressDialog()
                setStaticIP(isStatic, null)
            }
        }
    }

    /**
     * All four field clicks are ignored unless static mode is on.
     */
    @OnClick(R.id.text_ip_address) fun onIPAddressClicked() {
        if (isStatic) {
            showIPInputDialog()
        }
    }

    @OnClick(R.id.text_mask) fun onMaskAddressClicked() {
        if (isStatic) {
            showMaskInputDialog()
        }
    }

    @OnClick(R.id.text_gateway) fun onGatewayAddressClicked() {
        if (isStatic) {
            showGatewayInputDialog()
        }
    }

    @OnClick(R.id.text_dns_address) fun onDNSAddressClicked() {
        if (isStatic) {
            showDNSInputDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_network_info_advanced)
        ButterKnife.bind(this)
        // Replaces the thread policy with one that permits every operation, so StrictMode flags no
        // blocking calls on this thread.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
    }

    override fun onResume() {
        super.onResume()
        // Each user-data emission calls refreshData, which rewrites every field and the switch
        // from the hub's values.
        addDisposable(selectedHub!!.watchUserData()
                .compose(RxUtil.composeObservableThreads())
                .subscribe (object: Consumer<UserData> {
                    override fun accept(ud: UserData) {
                        refreshData()
                    }
                })
        )
    }

    /**
     * The input is prefilled with the hub's current IP. On OK the value goes to validateEnteredIP,
     * which stages it and does not send it.
     */
    private fun showIPInputDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.ip_address_title)
                .content(R.string.static_ip_please_enter)
                .input(getString(R.string.ip_address_title), selectedHub!!.userData.ip,
                        NetworkInfoAdvancedActivityShowIPInputDialogClosure)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        validateEnteredIP(dialog.inputEditText!!.text.toString())
                    }
                })
                .show(), this)
    }

    private fun showMaskInputDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.static_ip_mask)
                .input(getString(R.string.static_ip_mask), selectedHub!!.userData.mask,
                        NetworkInfoAdvancedActivityShowMaskInputDialogClosure)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        val entered = dialog.inputEditText!!.text.toString()
                        if (validate(entered)) {
                            showProgressDialog()
                            // The request keeps the hub's current IP and forces static on, so only
                            // the mask changes. The gateway and DNS are resent as they are.
                            setNetworkValues(
                                    entered,
                                    selectedHub!!.userData.gateway,
                                    selectedHub!!.userData.dns
                            )
                        } else {
                            showErrorDialog(R.string.error_mask_invalid)
                        }
                    }
                })
                .show(), this)
    }

    private fun showGatewayInputDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.static_ip_gateway)
                .input(getString(R.string.static_ip_gateway), selectedHub!!.userData.gateway,
                        NetworkInfoAdvancedActivityShowGatewayInputDialogClosure)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        val entered = dialog.inputEditText!!.text.toString()
                        if (validate(entered)) {
                            showProgressDialog()
                            // Same request as the mask dialog, with only the gateway replaced.
                            setNetworkValues(
                                    selectedHub!!.userData.mask,
                                    entered,
                                    selectedHub!!.userData.dns
                            )
                        } else {
                            showErrorDialog(R.string.error_gateway_invalid)
                        }
                    }
                })
                .show(), this)
    }

    private fun showDNSInputDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.static_ip_dns)
                .input(getString(R.string.static_ip_dns), selectedHub!!.userData.dns,
                        NetworkInfoAdvancedActivityShowDNSInputDialogClosure)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        val entered = dialog.inputEditText!!.text.toString()
                        if (validate(entered)) {
                            showProgressDialog()
                            // Same request as the mask dialog, with only the DNS replaced.
                            setNetworkValues(
                                    selectedHub!!.userData.mask,
                                    selectedHub!!.userData.gateway,
                                    entered
                            )
                        } else {
                            showErrorDialog(R.string.error_dns_invalid)
                        }
                    }
                })
                .show(), this)
    }

    /**
     * The entered IP must lie in the subnet given by the hub's current gateway and mask. An
     * address that differs from the hub's own is then probed for reachability, and only an
     * unreachable one is staged. The hub's unchanged address skips the probe.
     */
    private fun validateEnteredIP(ipAddress: String) {
        dismissProgressDialog()
        LifeCycleDialogs.showLoadingDialog(this, R.string.static_ip_validating)
        if (SubnetValidator.isValidSubnetIPAddress(ipAddress, selectedHub!!.userData.gateway,
                        selectedHub!!.userData.mask)) {
            if (ipAddress != selectedHub!!.userData.ip) {
                // fromCallable runs the probe only when subscribed, on the threads that
                // composeObservableThreads sets up.
                addDisposable(Observable.fromCallable { SmartPowerSupplyStaticIpViewModel.isIPInUse(ipAddress) }
                        .compose(RxUtil.composeObservableThreads())
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(inUse: Boolean) {
                                if (inUse) {
                                    LifeCycleDialogs.showErrorDialog(Throwable(), this@NetworkInfoAdvancedActivity, R.string.ip_address_not_available)
                                } else {
                                    applyEnteredIP(ipAddress)
                                }
                            }
                        })
                )
            } else {
                applyEnteredIP(ipAddress)
            }
        } else {
            LifeCycleDialogs.showErrorDialog(Throwable(), this, R.string.ip_address_invalid)
        }
    }

    /**
     * Only stages the address and shows it in the field; nothing is sent until Up. A later
     * refreshData puts the hub's IP back in the field but leaves this staged value in place.
     */
    private fun applyEnteredIP(ipAddress: String) {
        ipAddressToChange = ipAddress
        mTextIPAddress.text = ipAddress
        dismissProgressDialog()
    }

    /**
     * Sends the static flag and IP together with the hub's current mask, gateway and DNS. When the
     * call succeeds, the loading dialog closes and confirmRestart runs. When it fails, an error
     * dialog is shown.
     */
    private fun setStaticIP(isChecked: Boolean, ipAddress: String?) {
        addDisposable(selectedHub!!.activeApi.updateStaticIP(
                isChecked,
                ipAddress,
                selectedHub!!.userData.mask,
                selectedHub!!.userData.gateway,
                selectedHub!!.userData.dns
        )
                .delay(3, TimeUnit.SECONDS)
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    override fun onNext(result: UserData) {
                        dismissProgressDialog()
                        confirmRestart()
                    }

                    override fun onError(e: Throwable) {
                        LifeCycleDialogs.showErrorDialog(e, this@NetworkInfoAdvancedActivity)
                    }
                })
        )
    }

    /**
     * Unlike setStaticIP, this has no delay and no restart prompt. Success only closes the loading
     * dialog, and failure is logged and then shown.
     */
    private fun setNetworkValues(mask: String, gateway: String, dns: String) {
        addDisposable(selectedHub!!.activeApi.updateStaticIP(
                true,
                selectedHub!!.userData.ip,
                mask,
                gateway,
                dns
        )
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    override fun onNext(result: UserData) {
                        dismissProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        Timber.e("Failed to set network values\n" + e.toString())
                        LifeCycleDialogs.showErrorDialog(e, this@NetworkInfoAdvancedActivity)
                    }
                })
        )
    }

    private fun showProgressDialog() {
        LifeCycleDialogs.showLoadingDialog(this, R.string.updating)
    }

    private fun showErrorDialog(message: Int) {
        LifeCycleDialogs.showErrorDialog(Throwable(), this, message)
    }

    private fun dismissProgressDialog() {
        LifeCycleDialogs.dismissDialog(this)
    }

    /**
     * The dialog has only a continue button. Continuing clears all hubs from HubManager before the
     * app restarts.
     */
    private fun confirmRestart() {
        Timber.d("confirm restart")
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.static_ip_confirm_title)
                .content(R.string.restart_message)
                .positiveText(R.string.continue_str)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        HubManager.getInstance().clearHubs()
                        restartApp()
                    }
                }).show(), this)
    }

    /**
     * Does nothing when the hub has no user data. Otherwise isStatic is reset from the hub's flag,
     * which discards an unsent switch change.
     */
    fun refreshData() {
        Timber.d("refresh data")
        val ud = selectedHub!!.userData
        if (ud != null) {
            isStatic = ud.isStaticIp()
            mTextIPAddress.text = ud.ip
            mTextMaskAddress.text = ud.mask
            mTextGatewayAddress.text = ud.gateway
            mTextDNSAddress.text = ud.dns
            // The listener is detached while isChecked is set, so syncing the switch cannot fire a
            // DHCP request by itself.
            mSwitchToggleStaticIP.setOnCheckedChangeListener(null)
            mSwitchToggleStaticIP.isChecked = isStatic
            mSwitchToggleStaticIP.setOnCheckedChangeListener(staticIPToggleListener)
        }

    }

    /**
     * The user hit the action bar home (up) button
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A staged IP takes priority. For example, turning the switch on without editing stages
        // the hub's IP, and this branch sends it. Returning true keeps the default Up handling
        // from running, so the user stays here while the request runs.
        if (item.itemId == android.R.id.home) {
            if (ipAddressToChange != null) {
                showProgressDialog()
                setStaticIP(isStatic, ipAddressToChange)
                return true
            }
            // Catches a switch state that differs from the hub's stored flag while no IP is
            // staged, and sends it with a null address.
            if (isStatic != selectedHub!!.userData.isStaticIp) {
                showProgressDialog()
                setStaticIP(isStatic, ipAddressToChange)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Each octet alternative covers one range: [01]?\d\d? matches 0 to 199 (leading zeros
         * allowed, as in 010), 2[0-4]\d matches 200 to 249, and 25[0-5] matches 250 to 255. Three
         * dot-terminated octets and a final one must cover the whole string.
         */
        private val PATTERN = Pattern.compile(
                "^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$")

        fun validate(ip: String): Boolean {
            return PATTERN.matcher(ip).matches()
        }

        /**
         * Returns true only if the address answers within 500 ms. A timeout gives false, and an
         * IOException, such as an unresolvable host, is logged and also gives false.
         */
        fun isIPInUse(ip: String): Boolean {
            try {
                val address = InetAddress.getByName(ip)
                return address.isReachable(500)
            } catch (e: IOException) {
                Timber.e(e)
            }
            return false
        }
    }
}
