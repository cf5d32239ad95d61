package com.rendalio.pvcore.v2.accessories.repeaters

import android.app.Dialog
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

class RepeaterDiscoveryDialog : RxDialogFragment() {
    private val materialDialog: MaterialDialog
        get() = dialog as MaterialDialog

    var discoveryState: Int = 0
    var repeatersFound = arrayListOf<Int>()
    var selectedHub: Hub? = HubManager.getInstance().selectedHub

    fun show(fragmentManager: FragmentManager) {
        val existing = fragmentManager.findFragmentByTag(TAG)
        if (existing != null) {
            (existing as DialogFragment).dismiss()
            fragmentManager.beginTransaction().remove(existing).commit()
        }

        show(fragmentManager, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        retainInstance = true
    }

    override fun onDestroyView() {
        if (dialog != null && retainInstance) {
            dialog.setDismissMessage(null)
        }

        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialDialog.Builder(context!!)
                .cancelable(false)
                .autoDismiss(false)
                .progress(true, 0)
                .content(R.string.discovering_repeaters)
                .positiveText(R.string.cancel)
                .negativeText(R.string.troubleshooting)
                .onPositive { dialog, which ->
                    if (discoveryState != STATE_STARTING && discoveryState != STATE_POLLING) {
                        dismiss()
                    } else {
                        stopDiscovery()
                    }
                }
                .onNegative { dialog, which ->
                    if (CountryUtil.supportLinksAvailable()) {
                        val helpIntent = Intent(Intent.ACTION_VIEW, Uri.parse(CountryUtil.getTroubleshootingURL()))
                        startActivity(helpIntent)
                    }
                }
                .build()

        return dialog
    }

    override fun onResume() {
        super.onResume()

        when (discoveryState) {
            STATE_IDLE -> {
                startDiscovery()
            }
            STATE_STARTING, STATE_POLLING -> {
                pollDiscovery()
            }
            STATE_FINISHED -> {
                discoveryEnded()
            }
        }
    }

    private fun startDiscovery() {
        Timber.d("startDiscovery")
        discoveryState = STATE_STARTING
        addDisposable(selectedHub!!.activeApi.startShadeDiscovery()
                .delay(3, TimeUnit.SECONDS)
                .compose(RxUtil.composeCompletableThreads())
                .subscribe({
                    if (discoveryState == STATE_FINISHED) {
                        discoveryEnded()
                    } else {
                        pollDiscovery()
                    }
                }, {
                    discoveryEnded()
                }))
    }

    private fun pollDiscovery() {
        Timber.d("pollDiscovery")
        ViewUtil.lockScreenAwake(activity)
        discoveryState = STATE_POLLING

        val activeApi = selectedHub!!.activeApi
        addDisposable(Flowable.interval(1500L, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap { activeApi.rfNetwork }
                // keep polling only while the hub reports RF status 1 and this dialog is still polling
                .takeUntil { rfNetwork -> rfNetwork.rfStatus != 1 || discoveryState != STATE_POLLING }
                .compose(RxUtil.composeFlowableThreads())
                .subscribe({ rfNetwork ->
                    Timber.d("RFNetwork result")
                    if (rfNetwork.repeaterIds != null) {
                        repeatersFound.clear()
                        repeatersFound.addAll(rfNetwork.repeaterIds)
                    }
                    materialDialog.setContent(getString(R.string.discovered_x_repeaters, repeatersFound.size.toString()))
                }, {
                    discoveryEnded()
                }, {
                    discoveryEnded()
                }))
    }

    private fun discoveryEnded() {
        ViewUtil.unlockScreenAwake(activity)

        discoveryState = STATE_FINISHED
        materialDialog.setActionButton(DialogAction.POSITIVE, R.string.done)
        val progressBar = materialDialog.getProgressBar()
        progressBar.visibility = View.GONE

        if (repeatersFound.size == 0) {
            materialDialog.setTitle(R.string.no_repeaters_found)
            materialDialog.setContent(R.string.discovered_no_repeaters)
        } else {
            materialDialog.setContent(getString(R.string.discovered_x_repeaters, repeatersFound.size.toString()))
        }

        refreshDataFromHub()
    }

    private fun stopDiscovery() {
        Timber.d("stopDiscovery")
        discoveryState = STATE_FINISHED

        addDisposable(selectedHub!!.activeApi.stopShadeDiscovery()
                .compose(RxUtil.composeCompletableThreads())
                .subscribeWith(RxUtil.SwallowAllCompletableObserver()))
    }

    fun refreshDataFromHub() {
        val activeApi = selectedHub!!.activeApi
        addDisposable(activeApi.getAllRepeaters()
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(RxUtil.SwallowAllSubscriber()))
        addDisposable(activeApi.getAllRooms()
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(RxUtil.SwallowAllSubscriber()))
    }

    companion object {
        private val TAG = RepeaterDiscoveryDialog::class.java!!.getSimpleName()

        private val STATE_IDLE = 0
        private val STATE_STARTING = 1
        private val STATE_POLLING = 2
        private val STATE_FINISHED = 3
    }

}
