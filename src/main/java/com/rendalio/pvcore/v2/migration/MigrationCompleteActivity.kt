/*
 * Shows the result of moving data from an old hub to a new one, then sends the user on with the
 * new hub selected. Both hubs are looked up in HubManager by the serial strings in the launching
 * intent. A best-effort data cleanup runs on the new hub in onCreate. In onResume, the new hub's
 * name is shown, and the old hub's registration is deleted if the deregister flag is set. The
 * continue button picks the next screen from the new hub's setup status.
 */
package com.rendalio.pvcore.v2.migration

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.SimpleNavActivity
import com.rendalio.pvcore.v2.setup.WelcomeActivity
import com.rendalio.pvcore.v2.startup.ValidateHubActivity

import timber.log.Timber

class MigrationCompleteActivity : SimpleNavActivity() {

    /**
     * Starts from the intent extra and is cleared only after a successful deletion, so a later
     * onResume does not delete again, while a failed deletion leaves it true and the next resume
     * retries.
     */
    private var deregister = false
    private var selectedV1Hub: Hub? = null
    private var selectedV2Hub: Hub? = null
    private val hubManager = HubManager.getInstance()

    @BindView(R.id.root_text) lateinit var newHubLabel: TextView

    @OnClick(R.id.bottom_button)
    internal fun onClickContinue() {
        // Does nothing if the new hub's serial did not resolve to a hub.
        selectedV2Hub?.let { connectToHub(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_migration_complete)
        ButterKnife.bind(this)

        // These keys match the extras that MigrationProcessActivity.continueNext writes, which
        // hold each hub's serialNumber.
        selectedV1Hub = hubManager.getHub(intent.getStringExtra("migrateFromHub"))
        selectedV2Hub = hubManager.getHub(intent.getStringExtra("migrateToHub"))
        deregister = intent.getBooleanExtra("deregister", false)

        sanitizeHub2()
    }

    override fun onResume() {
        super.onResume()
        // Throws if the new hub could not be found, since onCreate stores the lookup result
        // without checking it.
        newHubLabel.text = selectedV2Hub!!.userData.hubDecodedName
        if (deregister) {
            val subscription = selectedV1Hub!!.activeApi.deleteHubRegistration()
                    .compose(RxUtil.composeCompletableThreads())
                    .subscribe({
                                   deregister = false
                                   Timber.d("Successfully deleted local hub registration")
                               },
                               { e ->
                                   LifeCycleDialogs.showErrorDialog(e, this)
                               })
            addDisposable(subscription)
        }
    }

    // Sanitizes the new hub's data after migration, ignoring any result or error
    private fun sanitizeHub2() {
        val subscription = selectedV2Hub!!.activeApi.sanitizeData()
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver())
        addDisposable(subscription)
    }

    private fun connectToHub(hub: Hub) {
        // The next screens are started with no extras, so the chosen hub reaches them only through
        // HubManager's selectedHub.
        HubManager.getInstance().selectedHub = hub

        // Only a hub whose setup is COMPLETED goes to validation; every other status starts at the
        // welcome screen.
        if (hub.setupStatus == Hub.SetupStatus.COMPLETED) {
            startActivity(Intent(this, ValidateHubActivity::class.java))
        } else {
            startActivity(Intent(this, WelcomeActivity::class.java))
        }
        // Removes this screen so back navigation does not return to it.
        finish()
    }
}
