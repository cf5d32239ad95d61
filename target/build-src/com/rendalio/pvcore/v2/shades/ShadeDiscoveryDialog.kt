package com.rendalio.pvcore.v2.shades

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.View

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.common.RxDialogFragment

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class ShadeDiscoveryDialog : RxDialogFragment() {
    // discovery state
    private val STATE_IDLE = 0
    private val STATE_STARTING = 1
    private val STATE_POLLING = 2
    private val STATE_FINISHED = 3

    //  member variables
    private val selectedHub: Hub?
    private var listener: ShadeDiscoveryListener? = null
    var discoveryState: Int = 0
    var shadesFound: ArrayList<Int> = java.util.ArrayList<Int>()

    private val materialDialog: MaterialDialog
        get() = dialog as MaterialDialog

    interface ShadeDiscoveryListener {
        fun onFinishDiscovery(shadeIds: List<Int>)
    }

    init {
        selectedHub = HubManager.getInstance().selectedHub
    }

    fun show(fragmentManager: FragmentManager) {
        // Find and dismiss any existing instances
        val fragment = fragmentManager.findFragmentByTag(TAG)
        if (fragment != null) {
            (fragment as DialogFragment).dismiss()
            fragmentManager.beginTransaction().remove(fragment).commit()
        }

        this.show(fragmentManager, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            listener = context as ShadeDiscoveryListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context!!.toString() + " must implement ShadeDiscoveryListener")
        }

    }

    override fun onDestroyView() {
        // Keeps the retained dialog from being dismissed along with the view
        val dialog = dialog
        if (dialog != null && retainInstance) {
            dialog.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialDialog.Builder(context!!).cancelable(false).autoDismiss(false)
            .progress(true, 0).content(R.string.discovering_shades).positiveText(R.string.cancel).negativeText(R.string.troubleshooting)
            .onPositive { dialog, which ->
                if (discoveryState == STATE_STARTING || discoveryState == STATE_POLLING) {
                    stopDiscovery()
                } else {
                    dismiss()
                }
            }
            .onNegative { dialog, which ->
                if (CountryUtil.supportLinksAvailable()) {
                    val troubleshootingURL = CountryUtil.getTroubleshootingURL()
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(troubleshootingURL))
                    startActivity(intent)
                }
            }.build()

        return dialog
    }

    override fun onResume() {
        super.onResume()

        when (discoveryState) {
            STATE_IDLE -> startDiscovery()
            STATE_STARTING, STATE_POLLING -> pollDiscovery()
            STATE_FINISHED -> discoveryEnded()
        }
    }


    /**
     * Starts discovery, waits for 3 secs, then starts polling the network.
     * If stopDiscovery is called while starting, discovery ends instead of polling.
     */
    private fun startDiscovery() {
        Timber.d("startDiscovery")
        discoveryState = STATE_STARTING

        val disposable = selectedHub!!.activeApi.startShadeDiscovery().delay(3, TimeUnit.SECONDS)
            .compose(RxUtil.composeCompletableThreads()).subscribe(
                {
                    if (discoveryState == STATE_FINISHED) {
                        discoveryEnded()
                    } else {
                        pollDiscovery()
                    }
                },
                { throwable -> discoveryEnded() })

        addDisposable(disposable)
    }

    private fun pollDiscovery() {
        Timber.d("pollDiscovery")

        ViewUtil.lockScreenAwake(activity)
        discoveryState = STATE_POLLING

        val service = selectedHub!!.activeApi

        val disposable = Flowable.interval(1500, TimeUnit.MILLISECONDS, Schedulers.io())
            .flatMap { aLong -> service.rfNetwork }
            .takeUntil { rfNetwork -> rfNetwork.rfStatus != 1 || discoveryState != STATE_POLLING }
            .compose(RxUtil.composeFlowableThreads())
            .subscribe(
                { rfNetwork ->
                    Timber.d("RFNetwork result")

                    if (rfNetwork.shadeIds != null) {
                        shadesFound.clear()
                        shadesFound.addAll(rfNetwork.shadeIds)
                    }
                    materialDialog.setContent(getString(R.string.discovered_x_shades, shadesFound.size.toString()))
                },
                { throwable -> discoveryEnded() },
                { discoveryEnded() })

        addDisposable(disposable)
    }

    private fun discoveryEnded() {

        ViewUtil.unlockScreenAwake(activity)
        discoveryState = STATE_FINISHED

        //update the ui
        materialDialog.setActionButton(DialogAction.POSITIVE, R.string.done)

        materialDialog.progressBar.visibility = View.GONE

        if (shadesFound.size == 0) {
            materialDialog.setTitle(R.string.no_shades_found)
            materialDialog.setContent(R.string.discovered_no_shades)
        } else {
            materialDialog.setContent(getString(R.string.discovered_x_shades, shadesFound.size.toString()))
        }

        listener!!.onFinishDiscovery(shadesFound)
    }

    private fun stopDiscovery() {
        Timber.d("stopDiscovery")
        discoveryState = STATE_FINISHED

        val disposable =
            selectedHub!!.activeApi.stopShadeDiscovery()
                .compose(RxUtil.composeCompletableThreads())
                .subscribeWith(RxUtil.SwallowAllCompletableObserver())

        addDisposable(disposable)
    }

    companion object {

        private val TAG = ShadeDiscoveryDialog::class.java.getSimpleName()
    }
}
