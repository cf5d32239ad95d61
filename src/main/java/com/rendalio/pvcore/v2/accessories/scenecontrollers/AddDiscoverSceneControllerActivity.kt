/*
 * Runs a hub-driven flow that searches for a new scene controller, shows progress, failure or
 * success, and names whatever it finds. Discovery starts on resume, or on retry, under the
 * searchState machine: after the hub accepts the start request, a three-second delay runs, then
 * the hub's RF network is polled. A positive scene controller id counts as success and triggers an
 * automatic save with a numbered default name. That saved controller's id is then handed to the
 * details screen.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.RfNetwork
import com.rendalio.pvcore.data.api.models.SceneController
import com.rendalio.pvcore.util.ApiUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import java.io.Serializable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class AddDiscoverSceneControllerActivity : StatefulNavActivity() {

    @BindView(R.id.v2_discover_controller_view) lateinit var discoveringView: View
    @BindView(R.id.v2_discover_fail_view) lateinit var failView: View
    @BindView(R.id.v2_discover_success_view) lateinit var successView: View
    @BindView(R.id.v2_next_button_text) lateinit var nextButton: Button

    /**
     * Holds one of the companion constants; refreshView maps it to which view is visible.
     */
    var searchState: Int = SEARCH_STATE_DEFAULT
    /**
     * Set in nameNewController and read by onClickNext to pass the controller id on.
     */
    private var foundController: SceneController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_add_discover_scene_controller)
        ButterKnife.bind(this)
    }

    override fun onResume() {
        super.onResume()
        // Discovery starts only while the state is still the default, so coming back to a screen
        // already searching, succeeded or failed does not start a new search.
        if (searchState == SEARCH_STATE_DEFAULT) {
            startDiscovery()
        }
        refreshView()
    }

    fun refreshView() {
        // Hides everything first so at most one state view shows; SEARCH_STATE_DEFAULT leaves all
        // four hidden.
        discoveringView.visibility = View.GONE
        successView.visibility = View.GONE
        failView.visibility = View.GONE
        nextButton.visibility = View.GONE
        when (searchState) {
            SEARCH_STATE_SEARCHING -> discoveringView.visibility = View.VISIBLE
            SEARCH_STATE_SUCCESS -> {
                successView.visibility = View.VISIBLE
                nextButton.visibility = View.VISIBLE
            }
            SEARCH_STATE_FAILED -> failView.visibility = View.VISIBLE
        }
    }

    private fun startDiscovery() {
        Timber.d("startDiscovery")
        searchState = SEARCH_STATE_SEARCHING
        refreshView()
        // Keeps the screen on for the search; failDiscovery and the success branch of
        // pollDiscovery unlock it.
        ViewUtil.lockScreenAwake(this@AddDiscoverSceneControllerActivity)
        // The hub's start call completes first; the three-second delay then runs before
        // pollDiscovery reads the network, and any error goes straight to failure.
        addDisposable(selectedHub!!.activeApi
                .startSceneControllerDiscovery()
                .delay(3, TimeUnit.SECONDS)
                .compose(RxUtil.composeCompletableThreads())
                .subscribe(
                        { pollDiscovery() },
                        { error ->
                            LifeCycleDialogs.showErrorDialog(error, this@AddDiscoverSceneControllerActivity)
                            failDiscovery()
                        })
        )
    }

    private fun pollDiscovery() {
        Timber.d("pollDiscovery")
        // Reads the RF network through the hub status operator, with retries handled by
        // RetryDelayFlowable(15, 2000).
        addDisposable(selectedHub!!.activeApi
                .rfNetwork
                .lift<RfNetwork>(ApiUtil.HubStatusOperatorFlowable())
                .compose<RfNetwork>(RxUtil.composeFlowableThreads<RfNetwork>())
                .retryWhen(RxUtil.RetryDelayFlowable(15, 2000))
                .subscribeWith(object : RxUtil.OnResultSubscriber<RfNetwork>() {
                    override fun onError(e: Throwable) {
                        LifeCycleDialogs.showErrorDialog(e, this@AddDiscoverSceneControllerActivity)
                        failDiscovery()
                    }

                    override fun onNext(rfNetwork: RfNetwork) {
                        // A sceneControllerId of zero or below means no controller was found, so
                        // each such result marks the search as failed.
                        if (rfNetwork.sceneControllerId > 0) {
                            ViewUtil.unlockScreenAwake(this@AddDiscoverSceneControllerActivity)
                            searchState = SEARCH_STATE_SUCCESS
                            analytics.logEvent("did_find_controller")
                            refreshView()
                            nameNewController(rfNetwork.sceneControllerId)
                        } else {
                            failDiscovery()
                        }
                    }
                }))
    }

    /**
     * Shared failure path for start errors, poll errors and an empty result; it leaves the retry
     * view showing.
     */
    fun failDiscovery() {
        ViewUtil.unlockScreenAwake(this@AddDiscoverSceneControllerActivity)
        searchState = SEARCH_STATE_FAILED
        analytics.logEvent("did_not_find_controller")
        refreshView()
    }

    fun nameNewController(controllerId: Int) {
        val controllers = selectedHub!!.sqlCache.getSceneControllers()
        // Numbers the default name from the cached controller count, so with two controllers
        // already cached it ends in " 3".
        val controllerName = getString(R.string.default_scene_controller_name) + " " + (controllers.size + 1).toString()
        val sceneController = SceneController()
        sceneController.id = controllerId
        sceneController.encodeNameAndSet(controllerName)
        // Stored before the update runs, so Next still has the discovered id if the save fails.
        foundController = sceneController
        LifeCycleDialogs.showSavingDialog(this@AddDiscoverSceneControllerActivity)
        addDisposable(selectedHub!!.activeApi
                .updateSceneController(sceneController)
                .compose(RxUtil.composeSingleThreads())
                .subscribe(
                        {
                            result ->
                            LifeCycleDialogs.dismissDialog(this@AddDiscoverSceneControllerActivity)
                            // Replaces the local object with the hub's returned controller once
                            // the save succeeds.
                            foundController = result
                        },
                        { error -> LifeCycleDialogs.showErrorDialog(error, this@AddDiscoverSceneControllerActivity) })
        )
    }

    @OnClick(R.id.v2_retry_discover_button)
    fun onClickRetry() {
        startDiscovery()
    }

    @OnClick(R.id.v2_next_button)
    fun onClickNext() {
        val intent = Intent(this, SceneControllerDetailsActivity::class.java)
        // Passes the found id under "controller_id", or null if nothing was stored; finishing
        // removes this screen from the back stack.
        intent.putExtra("controller_id", foundController?.id as Serializable?)
        startActivity(intent)
        finish()
    }

    companion object {
        /**
         * The only state in which onResume starts a search.
         */
        const val SEARCH_STATE_DEFAULT = -1
        const val SEARCH_STATE_SEARCHING = 0
        const val SEARCH_STATE_SUCCESS = 1
        const val SEARCH_STATE_FAILED = 2
    }
}
