/*
 * Shows the signed-in account's profile and registered hubs, and handles removing a hub
 * registration, signing out and requesting account deletion. onCreate binds the views and the hub
 * adapter, then starts a countries request. refreshView fills the screen from the account
 * manager's cached user profile; it runs on every resume, again when countries arrive, and after
 * each profile reload. Network calls pass through RxUtil.composeSingleThreads and are registered
 * with addDisposable, and errors are reported through LifeCycleDialogs. Removing the connected
 * local hub, or signing out, ends by clearing hub state and moving to another activity.
 */
package com.rendalio.pvcore.v2.account

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.PowerViewApplication
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.Country
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RHubConfig
import com.rendalio.pvcore.data.api.account.RemoteService
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.RecyclerDividerItemDecorator
import com.rendalio.pvcore.v2.common.SimpleNavActivity
import com.rendalio.pvcore.v2.startup.DiscoverActivity
import com.rendalio.pvcore.v2.widget.broadcastWidgetUpdate

class AccountDetailsActivity : SimpleNavActivity(), AccountHubsAdapter.AccountHubsAdapterListener {

    private lateinit var mAdapter: AccountHubsAdapter
    /**
     * Starts empty so refreshView can run before the countries request finishes; the country label
     * is only filled once this list holds a matching id.
     */
    private var countries: List<Country> = ArrayList()

    @BindView(R.id.first_name_label)
    lateinit var firstNameLabel: TextView

    @BindView(R.id.last_name_label)
    lateinit var lastNameLabel: TextView

    @BindView(R.id.email_label)
    lateinit var emailLabel: TextView

    @BindView(R.id.postal_code_label)
    lateinit var postalLabel: TextView

    @BindView(R.id.country_label)
    lateinit var countryLabel: TextView

    @BindView(R.id.registered_hubs_label)
    lateinit var registeredHubsLabel: TextView

    @BindView(R.id.registered_hubs_list)
    lateinit var recyclerView: RecyclerView

    private val accountManager = HDAccountManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_account_details)
        // Must follow setChildContent, because the bound views live in that layout, and must come
        // before the adapter and divider setup below, which use recyclerView.
        ButterKnife.bind(this)

        // set up recycler
        mAdapter = AccountHubsAdapter(this)
        // The activity is passed as the adapter's listener, so a row's disassociate action comes
        // back to onClickDisassociate.
        recyclerView.adapter = mAdapter

        // divider
        val divider = RecyclerDividerItemDecorator(this,
                LinearLayoutManager.VERTICAL,
                getDrawable(R.drawable.recycler_divider))
        recyclerView.addItemDecoration(divider)

        // Countries are fetched once per creation, while refreshView runs on every resume, so the
        // first display can lack a country until this request returns.
        loadCountries()
    }

    override fun onResume() {
        super.onResume()
        refreshView()
    }

    private fun loadCountries() {
        // On success the list is stored and the view refreshed to fill the country label; on
        // failure a generic error dialog appears and the profile still shows without a country.
        val disposable = accountManager.api.countries
                .compose(RxUtil.composeSingleThreads())
                .subscribe({ countries ->
                    this@AccountDetailsActivity.countries = countries
                    refreshView()
                }
                ) { _ -> LifeCycleDialogs.showErrorDialog(null, this@AccountDetailsActivity) }
        addDisposable(disposable)
    }

    /**
     * Does nothing when no profile is cached. If userData is missing, the text labels keep their
     * old values, but the hub list is still updated. The registered hubs heading is hidden when
     * that list is empty.
     */
    fun refreshView() {
        val userProfile = accountManager.userProfile
        if (userProfile != null) {
            val data = userProfile.userData
            if (data != null) {
                emailLabel.text = data.email
                firstNameLabel.text = data.firstName
                lastNameLabel.text = data.lastName
                postalLabel.text = data.postalCode
                // The loop does not stop at a match, so if several ids match ignoring case, the
                // last one wins; with no match the label keeps whatever it showed before.
                for (country in countries) {
                    if (country.id.equals(data.countryId, ignoreCase = true)) {
                        countryLabel.text = country.longDescription
                    }
                }
            }

            val hubs = userProfile.hubConfigs
            mAdapter.setAccountHubs(hubs)
            if (!hubs.isEmpty()) {
                registeredHubsLabel.visibility = View.VISIBLE
            } else {
                registeredHubsLabel.visibility = View.GONE
            }
        }
    }

    /**
     * Takes one of two paths. If the hub being removed is the connected local hub, its
     * registration is deleted on the hub itself, then on the account server, then the profile is
     * reloaded. Otherwise only the server registration is deleted before reloading. Both paths
     * show a saving dialog first and dismiss it on success.
     */
    override fun onClickDisassociate(hubConfig: RHubConfig) {
        val hubManager = HubManager.getInstance()
        val connectedHub = hubManager.selectedHub
        val hubId = hubConfig.hubId
        if (connectedHub != null && connectedHub.isLocal && connectedHub.serialNumber == hubId) {

            LifeCycleDialogs.showSavingDialog(this)

            // delete the registration for this local hub id
            val completable = connectedHub.activeApi.deleteHubRegistration()
            // A failure deleting on the hub stops the chain and shows the error. A server-side
            // failure is turned into completion by onErrorComplete, so the profile reload still
            // runs.
            val disposable = completable
                    .andThen(accountManager.api.deleteHubRegistration(hubId).onErrorComplete())
                    .andThen(accountManager.api.getUserProfile())
                    .compose(RxUtil.composeSingleThreads())
                    .subscribe({ userProfile ->
                        LifeCycleDialogs.dismissDialog(this@AccountDetailsActivity)
                        accountManager.setUserProfile(userProfile)
                        refreshView()

                        // The connected hub has just lost its registration, so hub state is
                        // cleared and the app restarts at DiscoverActivity.
                        HubManager.getInstance().clearHubs()

                        // go to discover
                        val discoverIntent = Intent(this@AccountDetailsActivity, DiscoverActivity::class.java)
                        // CLEAR_TASK with NEW_TASK removes every activity in the current task,
                        // this one included, so back cannot return to screens for the removed hub.
                        discoverIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(discoverIntent)
                    }
                    ) { err -> LifeCycleDialogs.showErrorDialog(err, this@AccountDetailsActivity) }
            addDisposable(disposable)

        } else {

            LifeCycleDialogs.showSavingDialog(this)

            // delete the registration for a hub other than the connected local one
            val disposable = accountManager.api.deleteHubRegistration(hubId)
                    .andThen(accountManager.api.getUserProfile())
                    .compose(RxUtil.composeSingleThreads())
                    .subscribe({ userProfile ->
                        LifeCycleDialogs.dismissDialog(this@AccountDetailsActivity)
                        accountManager.setUserProfile(userProfile)
                        refreshView()

                        if (connectedHub != null && connectedHub.isLocal && hubId == connectedHub.serialNumber) {
                            HubManager.getInstance().clearHubs()

                            // go to discover
                            val discoverIntent = Intent(this@AccountDetailsActivity, DiscoverActivity::class.java)
                            discoverIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(discoverIntent)
                        }
                    }, { err -> LifeCycleDialogs.showErrorDialog(err, this@AccountDetailsActivity) }
                    )
            addDisposable(disposable)
        }
    }

    @OnClick(R.id.v2_nav_edit_btn)
    fun onClickNotifications() {
        val notificationIntent = Intent(this, NotificationsActivity::class.java)
        startActivity(notificationIntent)
    }

    @OnClick(R.id.sign_out_btn)
    fun onClickSignOut() {
        // remove saved credential
        val credentials = accountManager.loginCredentials
        val credentialStore = PVAccountCredentialStore(this)
        // Expects a signed-in user: the email comes from the current loginCredentials before they
        // are set to null on the next line.
        credentialStore.deleteCredentials(credentials.userEmail)
        accountManager.loginCredentials = null

        // remove all connections
        HubManager.getInstance().removeAllRemoteChannels()

        // Passes the application context, which outlives this activity as it is left.
        broadcastWidgetUpdate(PowerViewApplication.appContext)

        goHome()
    }

    @OnClick(R.id.delete_btn)
    fun onClickDelete() {

        // Nothing is sent until the user confirms; only the positive button runs deleteConfirmed.
        val dialog = MaterialDialog.Builder(this)
                .title(R.string.delete_account)
                .content(R.string.are_you_sure_request_delete)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive { _, _ -> deleteConfirmed() }
                .build()
        LifeCycleDialogs.showMaterialDialog(dialog, this)

    }

    /**
     * Does nothing when there is no profile or user data. Otherwise it sends a delete request with
     * the account email and the brand name. Only a response whose status is 201 counts as success
     * and leads to showDeleteSubmitted. A null response, a null status, any other code such as
     * 200, or a request error all show the same generic error dialog.
     */
    private fun deleteConfirmed() {
        val userProfile = accountManager.userProfile
        if (userProfile != null) {
            val data = userProfile.userData
            if (data != null) {
                val postRequest = RemoteService.PostDeleteRequest()
                postRequest.email = data.email
                postRequest.appBrand = CountryUtil.getAppBrandName()

                val disposable = accountManager.api.deleteUserError(postRequest)
                        .compose(RxUtil.composeSingleThreads())
                        .subscribe({ postDeleteResponse ->
                            if (postDeleteResponse.response != null) {
                                val status = postDeleteResponse.response.status
                                if (status != null && status == 201) {
                                    showDeleteSubmitted()
                                    return@subscribe
                                }
                            }
                            LifeCycleDialogs.showErrorDialog(null, this@AccountDetailsActivity)
                        }
                        ) { _ -> LifeCycleDialogs.showErrorDialog(null, this@AccountDetailsActivity) }
                addDisposable(disposable)
            }
        }
    }

    private fun showDeleteSubmitted() {
        // Falls back to an empty string so the message still formats if the profile or its user
        // data is gone by now.
        var email = ""
        if (accountManager.userProfile != null) {
            if (accountManager.userProfile.userData != null) {
                email = accountManager.userProfile.userData.email
            }
        }

        val message = getString(R.string.you_have_requested_to_delete, email)

        // Confirming this dialog runs onClickSignOut, so the session ends once the delete request
        // has been accepted.
        val dialog = MaterialDialog.Builder(this)
                .title(R.string.request_submitted)
                .content(message)
                .positiveText(R.string.ok)
                .onPositive { _, _ -> onClickSignOut() }
                .build()
        LifeCycleDialogs.showMaterialDialog(dialog, this)
    }

    private fun goHome() {
        val goHomeIntent = Intent(this, PowerViewAccountActivity::class.java)
        // If PowerViewAccountActivity is already in the task, CLEAR_TOP finishes every activity
        // above it, including this one, so back does not lead here after sign-out.
        goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(goHomeIntent)
    }
}
