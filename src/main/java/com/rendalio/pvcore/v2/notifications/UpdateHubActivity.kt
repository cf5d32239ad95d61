/*
 * Shows the hub update screen and, while resumed, fetches the selected hub's user data again and
 * again, waiting two seconds after each fetch completes before starting the next. A result that
 * reports the hub as locked shows the locked dialog and calls clearDisposables. An error shows an
 * error dialog. The instructions button opens UpdateHubInstructionsActivity.
 */
package com.rendalio.pvcore.v2.notifications

import android.content.Intent
import android.os.Bundle
import butterknife.ButterKnife
import butterknife.OnClick
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import java.util.concurrent.TimeUnit

class UpdateHubActivity : StatefulNavActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_update_hub)
        // Binding must follow setChildContent so the OnClick handler can find the instructions
        // button in the inflated layout.
        ButterKnife.bind(this)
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
                    // Each completed fetch delivers one result here, and unlocked results are
                    // ignored so the next fetch still runs.
                    override fun onNext(userData: UserData) {
                        if (userData.isLocked) {
                            LifeCycleDialogs.showLockedDialog(this@UpdateHubActivity)
                            clearDisposables()
                        }
                    }

                    // repeatWhen only resubscribes after completion, not after an error, so the
                    // polling ends once this dialog appears.
                    override fun onError(e: Throwable) {
                        LifeCycleDialogs.showErrorDialog(e, this@UpdateHubActivity)
                    }

                })
        // Because onResume subscribes, every resume starts a new poll, and selectedHub must
        // already be set or the !! throws.
        addDisposable(fetchSubscriber)

    }

    @OnClick(R.id.instructions_button)
    fun onClickInstructions() {
        startActivity(Intent(this, UpdateHubInstructionsActivity::class.java))
    }
}
