/*
 * Offers three routes out of the device-pairing step of setup. Without a remote, it asks the
 * selected hub's active API to create a network and opens the pair-success screen once a response
 * arrives, or shows an error dialog if the call fails. With already paired remotes, it opens
 * RemoteHubPairStart with EXTRA_PAIRED_REMOTES set. With unpaired remotes, it first asks for
 * confirmation in a dialog and then moves on to RemoteCount.
 */
package com.rendalio.pvcore.v2.setup

import android.content.Intent
import android.os.Bundle
import butterknife.ButterKnife
import butterknife.OnClick
import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.wizards.SetupDataStore
import com.rendalio.pvcore.util.RxUtil
import retrofit2.Response

class PairDevices : SetupNavActivity() {

    @OnClick(R.id.btnNoRemote)
    fun onClickNoRemote() {
        createNetwork()
    }

    @OnClick(R.id.btnHavePairedRemotes)
    fun onClickHavePairedRemotes() {
        val intent = Intent(this, RemoteHubPairStart::class.java)
        // RemoteHubPairStart reads this flag in onCreate and, when it is true, picks the
        // paired-remote layout ahead of any numRemotes check.
        intent.putExtra(RemoteHubPairStart.EXTRA_PAIRED_REMOTES, true)
        startActivity(intent)
    }

    @OnClick(R.id.btnHaveRemotes)
    internal fun onClickHaveRemotes() {
        MaterialDialog.Builder(this)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive { dialog, _ ->
                    dialog.dismiss()
                    joinExistingNetwork()
                }
                .title(R.string.pairing_devices)
                .content(R.string.every_device_must_be_paired)
                .contentColorRes(R.color.dark_gray)
                .build().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_setup_devicespair)
        // Binding comes after setChildContent so the @OnClick target views exist in the inflated
        // layout.
        ButterKnife.bind(this)
    }

    private fun createNetwork() {
        // This throws if no hub is selected. The response body and status are not inspected, so
        // any emitted response counts as success and leads to createNetworkSuccessful.
        val disposable = selectedHub!!
                .activeApi
                .createPowerViewNetwork()
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(object : RxUtil.OnNextSubscriber<Response<*>>() {
                    override fun onNext(response: Response<*>) {
                        createNetworkSuccessful()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showErrorDialog()
                    }
                })
        addDisposable(disposable)
    }

    private fun joinExistingNetwork() {
        startActivity(Intent(this, RemoteCount::class.java))
    }

    fun createNetworkSuccessful() {
        val setupDataStore = SetupDataStore.getInstance()
        // The count is reset to 0 before the success screen opens, so later setup steps see no
        // remotes for a newly created network.
        setupDataStore.numRemotes = 0
        startActivity(Intent(this, RemoteHubPairSuccess::class.java))
    }
}
