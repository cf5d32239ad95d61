package com.rendalio.pvcore.v2.notifications

import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import java.util.concurrent.TimeUnit

class UpdateHubInstructionsActivity : StatefulNavActivity() {

    lateinit var errorBox: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_update_hub_instructions)
        ButterKnife.bind(this)

        val showError = intent.getBooleanExtra(EXTRA_SHOW_ERROR, false)
        ViewUtil.setLayoutVisible(errorBox, showError)
    }

    override fun onResume() {
        super.onResume()
        // Poll the hub's user data every two seconds until it reports locked
        val fetchSubscriber = selectedHub!!.activeChannel.fetchUserData()
                .repeatWhen { observable ->
                    observable.delay(2, TimeUnit.SECONDS)
                }
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    override fun onError(e: Throwable) {
                        LifeCycleDialogs.showErrorDialog(e, this@UpdateHubInstructionsActivity)
                    }

                    override fun onNext(userData: UserData) {
                        if (userData.isLocked) {
                            LifeCycleDialogs.showLockedDialog(this@UpdateHubInstructionsActivity)
                            disposables.clear()
                        }
                    }

                })
        addDisposable(fetchSubscriber)
    }

    companion object {

        const val EXTRA_SHOW_ERROR = "showError"
    }
}
