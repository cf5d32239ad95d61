/*
 * Shows a screen for a hub that has no internet and lets the user ask the selected hub's API to
 * recheck it. Tapping refresh shows a loading dialog and requests the status, using RxUtil's
 * thread composition. A result dismisses the dialog and may close the screen, while an error shows
 * an error dialog.
 */
package com.rendalio.pvcore.v2.notifications

import android.os.Bundle

import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

class NoInternetHubActivity : StatefulNavActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_no_internet_hub)
        // Binding must follow setChildContent so that the refresh button exists when the click
        // handler is attached.
        ButterKnife.bind(this)
    }

    @OnClick(R.id.refresh_button)
    fun onClickRefresh() {
        LifeCycleDialogs.showLoadingDialog(this)
        val subscriber = selectedHub!!.activeApi.refreshHubInternetStatus()
                .compose(RxUtil.composeFlowableThreads<UserData>())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    // With a null result or rcUp not true, the dialog still closes and the user
                    // stays here to retry.
                    override fun onNext(userData: UserData?) {
                        LifeCycleDialogs.dismissDialog(this@NoInternetHubActivity)
                        // Leave this screen once the hub reports its remote connection is up
                        if (userData?.rcUp == true) {
                            finish()
                        }
                    }

                    override fun onError(e: Throwable) {
                        LifeCycleDialogs.showErrorDialog(e, this@NoInternetHubActivity)
                    }
                })
        addDisposable(subscriber)
    }
}
