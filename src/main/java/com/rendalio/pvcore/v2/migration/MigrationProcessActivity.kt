/*
 * Copies data from an old hub to a new hub one module at a time, then opens
 * MigrationCompleteActivity. The new hub's API is asked to migrate each name in modules in list
 * order, and the old hub's IP is passed with each request. processStep indexes both modules and
 * successMessage. It advances only when a request succeeds, and then the next request is started
 * from inside the success callback, so only one request runs at a time. When every module is done,
 * the new hub's user data is fetched. The two hub serials and the deregister flag are then passed
 * on to the completion screen.
 */
package com.rendalio.pvcore.v2.migration

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.SimpleNavActivity

class MigrationProcessActivity : SimpleNavActivity() {
    val hubManager: HubManager = HubManager.getInstance()
    /**
     * Counts the modules that have migrated successfully. An error does not change it, so the next
     * call to continueProcessing starts again at the module that failed.
     */
    var processStep = 0
    private var selectedV1Hub: Hub? = null
    private var selectedV2Hub: Hub? = null

    /**
     * Must keep the same length and order as modules, because processStep indexes both. It is
     * filled in onCreate because getString needs the activity's resources.
     */
    private var successMessage: List<String>? = null
    private val modules = listOf(
            "userdata",
            "rooms",
            "shades",
            "scenes",
            "scenemembers",
            "scenecollections",
            "scenecollectionmembers",
            "scheduledevents",
            "integrations",
            "scenecontrollers",
            "scenecontrollermembers")

    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar
    @BindView(R.id.root_table)
    lateinit var processView: LinearLayout
    @BindView(R.id.migrating_to)
    lateinit var migratingTo: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_migration_process)
        successMessage = listOf(
                getString(R.string.migration_user_data),
                getString(R.string.migration_room_data),
                getString(R.string.migration_shade_data),
                getString(R.string.migration_scene_data),
                getString(R.string.migration_scene_member_data),
                getString(R.string.migration_multi_room_scene_data),
                getString(R.string.migration_multi_room_scene_member_data),
                getString(R.string.migration_automations),
                getString(R.string.migration_integration_data),
                getString(R.string.migration_scene_controller_data),
                getString(R.string.migration_scene_controller_member_data)
        )
        ButterKnife.bind(this)

        selectedV1Hub = hubManager.getHub(intent.getStringExtra("migrateFromHub"))
        selectedV2Hub = hubManager.getHub(intent.getStringExtra("migrateToHub"))

        // The bar's maximum is 11, one unit per module. For example, while "scenes" (index 2)
        // migrates, the bar reads 2 of 11.
        progressBar.max = modules.size

        selectedV2Hub?.let {
            migratingTo.text = getString(R.string.migrating_data_to_new_hub, it.hubInfo.userData.hubDecodedName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Migration runs only when both serials resolve to hubs. Otherwise an error dialog is
        // shown with a Throwable that has no message.
        if (selectedV1Hub != null && selectedV2Hub != null) {
            continueProcessing()
        } else {
            LifeCycleDialogs.showErrorDialog(Throwable(), this)
        }
    }

    private fun continueProcessing() {
        // Reached once processStep equals 11, after the last module "scenecontrollermembers" has
        // succeeded.
        if (processStep == modules.size) {
            finishProcessing()
        } else {
            progressBar.progress = processStep

            // The old hub's userData ip is sent with the module name, and the request goes to the
            // new hub's activeApi.
            val subscription = selectedV2Hub!!.activeApi.migrateModule(
                    modules[processStep],
                    selectedV1Hub!!.userData.ip)
                    .compose(RxUtil.composeSingleThreads())
                    .subscribe({ resp ->
                                   val tv = TextView(this)
                                   // Read before processStep is incremented, so the line shown
                                   // describes the module that just finished.
                                   tv.text = successMessage!![processStep]
                                   tv.textSize = 18f
                                   tv.layoutParams = ViewGroup.LayoutParams(
                                           ViewGroup.LayoutParams.WRAP_CONTENT,
                                           ViewGroup.LayoutParams.WRAP_CONTENT)
                                   processView.addView(tv)
                                   // Incrementing and then calling continueProcessing again chains
                                   // the next module onto this success. The chain ends at the size
                                   // check above.
                                   processStep++
                                   continueProcessing()
                               },
                               { e ->
                                   LifeCycleDialogs.showErrorDialog(e, this)
                               })
            addDisposable(subscription)
        }
    }

    private fun finishProcessing() {
        // Refresh the new hub's user data before moving on to the completion screen
        val subscriber = selectedV2Hub!!.activeChannel
                .fetchUserData()
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    // Moves on as soon as user data arrives. The value itself is not used here.
                    override fun onNext(value: UserData?) {
                        continueNext()
                    }

                    override fun onError(error: Throwable) {
                        LifeCycleDialogs.showErrorDialog(error, this@MigrationProcessActivity)
                    }
                })
        addDisposable(subscriber)
    }

    private fun continueNext() {
        val successIntent = Intent(this, MigrationCompleteActivity::class.java)
        // Serial numbers are passed because MigrationCompleteActivity looks both hubs up again
        // with HubManager.getHub.
        successIntent.putExtra("migrateFromHub", selectedV1Hub!!.serialNumber)
        successIntent.putExtra("migrateToHub", selectedV2Hub!!.serialNumber)
        // The deregister flag is forwarded unchanged from this activity's own intent and defaults
        // to false when absent.
        successIntent.putExtra("deregister", intent.getBooleanExtra("deregister", false))
        startActivity(successIntent)
        // Finishing keeps back navigation from re-entering the migration steps.
        finish()
    }
}
