/*
 * Tells the user the hub firmware is too old and offers ways out. The retry button restarts the
 * app. The info image opens a dialog that can retry or lead to a static IP reset prompt.
 * Confirming the reset shows a saving dialog and calls the selected hub's API, and each result
 * shows a success dialog whose OK also restarts the app. The companion check folds the version
 * into one number and compares it with the lowest supported one.
 */
package com.rendalio.pvcore.v2.startup

import android.os.Bundle
import android.text.Html
import butterknife.ButterKnife
import butterknife.OnClick
import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.HubFirmware
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import java.util.concurrent.TimeUnit

class FirmwareOutOfDateActivity : StatefulNavActivity() {

    @OnClick(R.id.image_info)
    public fun onClickLearnMore() = showFirmwareOutOfDateDialog()

    @OnClick(R.id.button_retry)
    public fun onClickRetry() = restartApp()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_firmware_out_of_date)
        ButterKnife.bind(this)

        setTitle(R.string.hub_firmware)
    }

    private fun showFirmwareOutOfDateDialog() {
        val st = getString(R.string.text_hub_firmware_out_of_date)
        // The troubleshooting URL fills both the href and the visible text of an anchor, and the
        // string goes through Html.fromHtml below so it renders as a link.
        val infoUrl =
                String.format(st, String.format("<a href=\"%s\">%s</a>", CountryUtil.getTroubleshootingURL(), CountryUtil.getTroubleshootingURL()))

        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .positiveText(R.string.try_again)
                .neutralText(R.string.reset_ip_address)
                .onPositive { dialog, which -> restartApp() }
                .onNeutral { dialog, which -> showIPResetDialog() }
                .title(R.string.hub_firmware_out_of_date)
                .content(Html.fromHtml(infoUrl))
                .build(), this@FirmwareOutOfDateActivity)
    }

    private fun showIPResetDialog() {
        // The !! throws if no hub is selected; the hub's stored IP fills the prompt text.
        val ipAddress = selectedHub!!.userData.ip

        val message = String.format(getString(R.string.static_ip_reset_prompt), ipAddress)

        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .positiveText(R.string.reset)
                .negativeText(R.string.cancel)
                .onPositive { dialog, which -> resetHubIPAddress() }
                .title(R.string.static_ip_reset_title)
                .content(message)
                .build(), this@FirmwareOutOfDateActivity)
    }

    private fun resetHubIPAddress() {
        LifeCycleDialogs.showSavingDialog(this@FirmwareOutOfDateActivity)
        val sub =
                selectedHub!!.activeApi.updateStaticIP(false, "", "", "", "").delay(3, TimeUnit
                        .SECONDS)
                        .compose(RxUtil.composeFlowableThreads<UserData>())
                        .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                            // Each emitted UserData opens the success dialog; errors go to the
                            // error dialog instead.
                            override fun onNext(value: UserData) = showIPResetSuccessDialog()

                            override fun onError(e: Throwable) { LifeCycleDialogs.showErrorDialog(
                            e, this@FirmwareOutOfDateActivity) }
                        })
        addDisposable(sub)
    }

    private fun showIPResetSuccessDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .positiveText(R.string.ok)
                .onPositive { dialog, which -> restartApp() }
                .title(R.string.static_ip_reset_success_title)
                .content(R.string.static_ip_reset_success_prompt)
                .build(), this@FirmwareOutOfDateActivity)
    }

    companion object {
        private const val LOWEST_SUPPORTED_BUILD = 687
        private const val LOWEST_SUPPORTED_REVISION = 1
        private const val LOWEST_SUPPORTED_SUBREVISION = 1

        /**
         * Example: revision 1, sub-revision 1, build 687 gives 100000000 + 1000000 + 687 =
         * 101000687, equal to the threshold, so true; revision 1, sub-revision 0, build 999 gives
         * 100000999, below it, so false. A null main processor also yields false. The ordering
         * holds only while build stays under 1000000 and sub-revision under 100.
         */
        fun isFirmwareSupported(firmware: HubFirmware): Boolean {
            val hubBuild = firmware.mainProcessor
            return (hubBuild != null &&
                    hubBuild.revision * 100000000 + hubBuild.subRevision * 1000000 + hubBuild.build >= (
                            LOWEST_SUPPORTED_REVISION * 100000000) + (LOWEST_SUPPORTED_SUBREVISION * 1000000) + LOWEST_SUPPORTED_BUILD)

        }
    }

}
