/*
 * Introduces adding the hub to a wireless network and starts it on request. Tapping the continue
 * button opens a confirmation dialog; confirming calls resetWac() on the selected hub's active API
 * on background threads behind a loading dialog. Success shows a non-cancelable notice whose OK
 * calls restartApp(), while a failure shows an error dialog. The request is registered through
 * addDisposable on this activity.
 */
package com.rendalio.pvcore.v2.wac

import android.os.Bundle
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

class AddWacIntroActivity : StatefulNavActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_add_wac_intro)
        supportActionBar?.setTitle(R.string.add_wac_intro_title)

        // The !! makes a layout without this id fail at creation instead of silently losing the
        // button.
        findViewById<View>(R.id.add_wac_intro_continue)!!.setOnClickListener { confirmStartWirelessSetup() }
    }

    private fun confirmStartWirelessSetup() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
            .title(R.string.add_wac_intro_confirm_title)
            .content(R.string.add_wac_intro_confirm_message)
            .positiveText(R.string.add_wac_intro_continue)
            .negativeText(R.string.add_wac_intro_cancel)
            .onPositive { _, _ -> startWirelessSetup() }
            .build(), this)
    }

    private fun startWirelessSetup() {
        // Without a selected hub the confirmed action does nothing, and no loading dialog appears.
        val hub = selectedHub ?: return
        LifeCycleDialogs.showLoadingDialog(this)
        // The hub opens its own configuration network; setup continues from discovery on that network
        addDisposable(hub.activeApi.resetWac()
            .compose(RxUtil.composeCompletableThreads())
            .subscribe({
                LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                    .title(R.string.add_wac_intro_started_title)
                    .content(R.string.add_wac_intro_started_message)
                    .positiveText(R.string.add_wac_intro_ok)
                    .cancelable(false)
                    .onPositive { dialog, _ ->
                        dialog.dismiss()
                        restartApp()
                    }
                    .build(), this)
            }, { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this) }))
    }
}
