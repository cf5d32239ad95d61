/*
 * Shows the signed-in account and the selected hub: account email, hub name and generation,
 * whether the hub is unregistered, registered or registered to someone else, the remote-connect
 * switch and the voice and integration cards. On each resume it fetches the user profile and, for
 * a local hub, the hub's registration and integrations; these results and the remote-connect
 * toggle lead to refreshView, which rebuilds visibility from scratch. Card clicks open other
 * screens but do nothing while the hub's registration email differs from the signed-in email. The
 * mismatch dialog offers signing in with another account or deleting the hub registration and
 * registering again.
 */
package com.rendalio.pvcore.v2.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.models.Integrations
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.ViewUtil
import com.rendalio.pvcore.v2.account.nest.NestDetailsActivity
import com.rendalio.pvcore.v2.account.nest.NestLoginActivity
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.RxFragment
import com.rendalio.pvcore.v2.notifications.NoInternetHubActivity

import io.reactivex.functions.Consumer

class AccountLoggedInFragment : RxFragment() {


    @BindView(R.id.label_account_name)
    lateinit var accountNameLabel: TextView
    @BindView(R.id.label_registration_name)
    lateinit var hubRegistrationLabel: TextView
    @BindView(R.id.label_hub_name)
    lateinit var hubNameLabel: TextView
    @BindView(R.id.hub_registration_mismatch_indicator)
    lateinit var registrationMismatchAlert: ImageView
    @BindView(R.id.card_alexa)
    lateinit var alexaCard: View
    @BindView(R.id.card_google)
    lateinit var googleCard: View
    @BindView(R.id.card_nest)
    lateinit var nestCard: View
    @BindView(R.id.card_ifttt)
    lateinit var ifttttCard: View
    @BindView(R.id.connected_account_layout)
    lateinit var connectedHubView: View
    @BindView(R.id.unregistered_state_layout)
    lateinit var unregisteredStateView: View
    @BindView(R.id.registered_state_layout)
    lateinit var registeredStateView: View
    @BindView(R.id.hub_registration_mismatch)
    lateinit var registrationMismatch: View
    @BindView(R.id.remote_connect_switch)
    lateinit var remoteConnectSwitch: SwitchCompat
    @BindView(R.id.remote_connect_container)
    lateinit var remoteConnectContainer: View
    @BindView(R.id.branding_image)
    lateinit var brandingImage: ImageView
    @BindView(R.id.hub_image)
    lateinit var hubImage: ImageView


    /**
     * Read once when the fragment is constructed; nothing in this class reassigns it, so every
     * refresh and click uses the hub selected at that time.
     */
    var selectedHub: Hub? = HubManager.getInstance().selectedHub
    var accountManager: HDAccountManager = HDAccountManager.getInstance()

    // True when the local hub is registered to an account other than the signed-in one
    private val isRegistrationMismatched: Boolean
        get() {

            selectedHub?.let { hub ->
                if (hub.isLocal) {
                    val hubAccount = hub.hubInfo.account
                    if (hubAccount != null && hubAccount.hubRegistrationEmail != null) {
                        val hubRegistrationEmail = hubAccount.hubRegistrationEmail

                        // An unknown sign-in, meaning no credentials or no email on them, never
                        // counts as a mismatch.
                        return accountManager.loginCredentials != null &&
                                accountManager.loginCredentials.userEmail != null &&
                                !hubRegistrationEmail.equals(accountManager.loginCredentials.userEmail, ignoreCase = true)
                    }
                }
            }

            return false
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_logged_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding has to happen before refreshView or any click handler touches the lateinit
        // views; onResume runs after onViewCreated, so the first refresh sees bound views.
        ButterKnife.bind(this, view)

        brandingImage.setImageResource(CountryUtil.getMenuLogoResourceId())

        // All three state layouts start hidden until refreshView decides which one applies.
        connectedHubView.visibility = View.GONE
        unregisteredStateView.visibility = View.GONE
        registeredStateView.visibility = View.GONE
    }

    private fun updateServicesCardViews() {

        // Uses !! and so relies on a selected hub; refreshView only calls it inside the
        // selectedHub let block. The Nest card depends only on the integrations object being
        // present, not on its nest field.
        val integrations = selectedHub!!.hubInfo.integrations

        if (integrations != null) {
            nestCard.visibility = View.VISIBLE
        } else {
            nestCard.visibility = View.GONE
        }

        // The brand check runs after the generation branch in refreshView, so for this brand it
        // hides Google even on a gen 2 hub. Alexa is left as the generation branch set it.
        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.KIRSCH) {
            nestCard.visibility = View.GONE
            ifttttCard.visibility = View.GONE
            googleCard.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The profile is fetched for every hub, hub data only for a local one. refreshView then
        // renders at once from cached data, and each async result renders again.
        refreshAccountInformation()

        selectedHub?.let { hub ->
            if (hub.isLocal) {
                refreshDataFromHub()
            }
        }


        refreshView()
    }

    fun refreshDataFromHub() {
        // Only reached from onResume with a non-null local hub, so the !! holds there.
        val api = selectedHub!!.activeApi

        // The returned registration is not used directly; refreshView re-reads
        // hub.hubInfo.account. Errors are shown in a dialog.
        addDisposable(api.hubAccountRegistration
                .compose(RxUtil.composeSingleThreads())
                .subscribe(Consumer { hubAccount -> refreshView() },
                        Consumer { throwable ->
                            LifeCycleDialogs.showErrorDialog(throwable, activity)
                        }))

        // The result and any error are both discarded and no refreshView follows, so card
        // visibility only changes on a later refresh.
        addDisposable(api.integrations
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver<Integrations>()))

    }

    private fun refreshAccountInformation() {

        // Stores the profile on the shared account manager, where refreshView reads the email.
        addDisposable(accountManager.api.getUserProfile()
                .compose(RxUtil.composeSingleThreads())
                .subscribe(Consumer { rUserProfile ->
                    accountManager.userProfile = rUserProfile
                    refreshView()

                }, Consumer { throwable -> LifeCycleDialogs.showErrorDialog(throwable, activity) }))
    }

    fun refreshView() {

        // With no profile cached yet, the email label keeps whatever it showed before.
        if (accountManager.userProfile != null) {
            val userData = accountManager.userProfile.userData
            accountNameLabel.text = userData.email
        }

        // Resetting on every pass keeps a state from an earlier refresh from staying on screen; at
        // most one of the unregistered and registered layouts ends up visible.
        connectedHubView.visibility = View.GONE
        unregisteredStateView.visibility = View.GONE
        registeredStateView.visibility = View.GONE

        selectedHub?.let { hub ->

            connectedHubView.visibility = View.VISIBLE

            val userData = hub.userData
            hubNameLabel.text = userData.hubDecodedName

            // Gen 2 hubs hide the remote-connect switch and show the Alexa and Google cards; other
            // hubs do the reverse.
            if (hub.isV2) {
                hubImage.setImageResource(R.drawable.registration_hub_gen_2)
                remoteConnectSwitch.visibility = View.GONE

                alexaCard.visibility = View.VISIBLE
                googleCard.visibility = View.VISIBLE
            } else {
                hubImage.setImageResource(R.drawable.registration_hub_gen_1)
                remoteConnectSwitch.visibility = View.VISIBLE

                alexaCard.visibility = View.GONE
                googleCard.visibility = View.GONE
            }

            if (hub.isLocal) {

                // The listener is removed before isChecked is set, so this programmatic change
                // does not call toggleRemoteConnect and send an update; it is reattached
                // afterwards.
                remoteConnectSwitch.setOnCheckedChangeListener(null)
                val defaultHubUserData = hub.userData
                remoteConnectSwitch.isChecked = defaultHubUserData.isRemoteConnectEnabled
                remoteConnectSwitch.setOnCheckedChangeListener { compoundButton, b -> toggleRemoteConnect(b) }

                val account = hub.hubInfo.account

                // With no account info neither state layout shows. Remote hubs skip this whole
                // block, so the switch keeps its last checked state.
                if (account != null) {
                    if (account.hubRegistrationEmail == null) {
                        unregisteredStateView.visibility = View.VISIBLE
                    } else {
                        registeredStateView.visibility = View.VISIBLE
                        hubRegistrationLabel.text = account.hubRegistrationEmail

                        // Banner and alert icon both follow the same mismatch check, which is
                        // evaluated again for each.
                        ViewUtil.setLayoutVisible(registrationMismatch, isRegistrationMismatched)
                        ViewUtil.setLayoutVisible(registrationMismatchAlert, isRegistrationMismatched)
                    }
                }
            }

            updateServicesCardViews()
        }

    }

    @OnClick(R.id.item_account)
    fun onAccountClicked() {
        startActivity(Intent(activity, AccountDetailsActivity::class.java))
    }

    @OnClick(R.id.card_alexa)
    fun onAlexaClicked() {
        // While mismatched, every card click is ignored; the user must resolve it through the
        // registration card or banner.
        if (isRegistrationMismatched)
            return
        startActivity(Intent(context, AmazonAlexaActivity::class.java))
    }

    @OnClick(R.id.card_google)
    fun onGoogleClicked() {
        if (isRegistrationMismatched)
            return
        startActivity(Intent(context, GoogleAssistantActivity::class.java))
    }

    @OnClick(R.id.card_nest)
    fun onNestClicked() {
        if (isRegistrationMismatched)
            return
        // a hub without a Nest integration links one first, on the Nest sign-in page
        val linked = selectedHub?.hubInfo?.integrations?.nest != null
        startActivity(Intent(activity, if (linked) NestDetailsActivity::class.java else NestLoginActivity::class.java))
    }

    @OnClick(R.id.card_ifttt)
    fun onIFTTTClicked() {
        if (isRegistrationMismatched)
            return
        // Hands the URL to any app that can view it, usually a browser.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://ifttt.com/Powerview")))
    }

    @OnClick(R.id.button_register)
    fun onRegisterClicked() {
        // Registration needs a signed-in user, hub account info and a null or empty registration
        // email; any other case returns without action.
        if (accountManager.loginCredentials == null) {
            return
        }

        selectedHub?.let { hub ->

            if (hub.hubInfo.account == null) {
                return
            }

            val registrationEmail = hub.hubInfo.account.hubRegistrationEmail
            if (registrationEmail != null && !registrationEmail.isEmpty()) {
                return
            }

            val hubInfo = hub.hubInfo
            // An offline hub goes to the no-internet screen instead of registration, which starts
            // with request code 1.
            if (hubInfo.isHubOffline) {
                startActivity(Intent(activity, NoInternetHubActivity::class.java))
            } else
                startActivityForResult(Intent(activity, RegisterHubActivity::class.java), 1)
        }
    }

    @OnClick(R.id.card_hub_registration)
    fun onRegistrationCardClicked(){
        // The registration card only acts when mismatched, reusing the banner's dialog.
        if (isRegistrationMismatched){
            onMismatchClicked()
        }
    }

    @OnClick(R.id.hub_registration_mismatch)
    fun onMismatchClicked() {
        // The !! throws if the fragment is not attached to an activity when clicked.
        val context: Context = activity!!
        // Positive opens sign-in with another account, negative deletes the current registration,
        // and neutral only closes the dialog.
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(context)
                .positiveText(R.string.sign_in_to_differerent)
                .negativeText(R.string.register_hub_to_current)
                .neutralText(R.string.cancel)
                .onPositive { materialDialog, dialogAction ->
                    val intent = Intent(activity, NativeSignInActivity::class.java)
                    startActivity(intent)
                }
                .onNegative { materialDialog, dialogAction -> onDisassociateClicked() }
                .title(R.string.hub_registration)
                .content(R.string.your_hub_is_registered_to_a_different_dialog)
                .build(), activity)

    }

    /**
     * Does nothing for a remote hub or no hub; deleting the registration goes through the hub's
     * local API.
     */
    private fun onDisassociateClicked() {

        selectedHub?.let { hub ->

            if (hub.isLocal) {

                // The saving dialog stays up until the delete completes. On success it is
                // dismissed and registration starts with request code 1; on failure an error
                // dialog is shown.
                LifeCycleDialogs.showSavingDialog(activity)

                addDisposable(hub.activeApi.deleteHubRegistration()
                        .compose(RxUtil.composeCompletableThreads())
                        .subscribe({
                            LifeCycleDialogs.dismissDialog(activity)
                            val intent = Intent(activity, RegisterHubActivity::class.java)
                            startActivityForResult(intent, 1)
                        }, { throwable ->
                            LifeCycleDialogs.showErrorDialog(throwable, activity)
                        }))
            }
        }
    }


    /**
     * Only called from the switch listener, which is set inside the selectedHub let block, so the
     * !! holds there.
     */
    private fun toggleRemoteConnect(isChecked: Boolean) {

        LifeCycleDialogs.showSavingDialog(activity)

        addDisposable(selectedHub!!.activeApi.updateRemoteConnectEnabled(isChecked)
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(object : RxUtil.OnResultSubscriber<UserData>() {
                    // The returned UserData is not used; refreshView reads hub.userData to set the
                    // switch again.
                    override fun onNext(userData: UserData) {
                        LifeCycleDialogs.dismissDialog(activity)
                        refreshView()
                    }

                    // No refreshView runs on error, so the switch stays where the user moved it.
                    override fun onError(throwable: Throwable) {
                        LifeCycleDialogs.showErrorDialog(throwable, activity)
                    }
                }))
    }

    companion object {

        /**
         * Takes no arguments; the hub and account come from the singleton managers when the
         * fragment is constructed.
         */
        fun newInstance(): AccountLoggedInFragment {
            return AccountLoggedInFragment()
        }
    }
}
