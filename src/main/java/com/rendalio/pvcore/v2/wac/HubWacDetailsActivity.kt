/*
 * Shows the selected hub's current wireless network and lets the user have the hub forget it.
 * onCreate binds a State holding the hub and SSID, plus a Handlers instance, into the data-binding
 * layout. Each onResume subscribes to the hub's user data and copies its SSID into State, which
 * notifies the layout. The layout's forget action asks for confirmation, then forgetNetwork()
 * calls resetWac() on the hub's active API and on success shows a notice whose OK calls
 * restartApp().
 */
package com.rendalio.pvcore.v2.wac

import android.content.Context
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.os.Bundle

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.BR
import com.rendalio.powerview.R
import com.rendalio.powerview.databinding.V2ActivityHubWacDetailsBinding
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

class HubWacDetailsActivity : StatefulNavActivity() {

    private lateinit var binding: V2ActivityHubWacDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no selected hub the layout is never bound and binding stays uninitialized; onResume
        // makes the same check first, so it never reads binding in that case.
        if (selectedHub == null) {
            return
        }

        binding = setChildContentBinding(R.layout.v2_activity_hub_wac_details) as V2ActivityHubWacDetailsBinding
        binding.state = State().also { it.selectedHub = selectedHub }
        binding.handlers = Handlers()
        supportActionBar?.setTitle(R.string.hub_wac_details_title)
    }

    override fun onResume() {
        super.onResume()
        val hub = selectedHub ?: return

        // Each resume adds a subscription, and every emission of user data replaces the SSID shown
        // on screen.
        addDisposable(hub.watchUserData()
            .compose(RxUtil.composeObservableThreads<UserData>())
            .subscribe({ userData -> binding.state?.ssid = userData.ssid },
                { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this) }))
    }

    private fun forgetNetwork(hub: Hub) {
        LifeCycleDialogs.showLoadingDialog(this)
        // Runs only after the user confirms in onForgetNetwork; errors land in the shared error
        // dialog.
        addDisposable(hub.activeApi.resetWac()
            .compose(RxUtil.composeCompletableThreads())
            .subscribe({
                LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                    .title(R.string.hub_wac_details_forgotten_title)
                    .content(R.string.hub_wac_details_forgotten_message)
                    .positiveText(R.string.hub_wac_details_ok)
                    .cancelable(false)
                    .onPositive { dialog, _ ->
                        dialog.dismiss()
                        // The hub leaves this network; find it again from discovery
                        restartApp()
                    }
                    .build(), this)
            }, { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this) }))
    }

    class State : BaseObservable() {

        /**
         * A plain property with no change notification, so the layout sees only the value set
         * before the State is bound.
         */
        var selectedHub: Hub? = null

        @get:Bindable
        var ssid: String? = null
            set(value) {
                field = value
                notifyPropertyChanged(BR.ssid)
            }
    }

    inner class Handlers {

        fun onForgetNetwork(context: Context, hub: Hub?) {
            // A null hub from the layout makes the forget action a no-op.
            if (hub == null) {
                return
            }
            // The current SSID is a format argument of the message, falling back to an empty
            // string before any user data has arrived.
            LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(context)
                .title(R.string.hub_wac_details_forget_title)
                .content(R.string.hub_wac_details_forget_message, binding.state?.ssid ?: "")
                .positiveText(R.string.hub_wac_details_forget)
                .negativeText(R.string.hub_wac_details_cancel)
                .onPositive { _, _ -> forgetNetwork(hub) }
                .build(), this@HubWacDetailsActivity)
        }
    }
}
