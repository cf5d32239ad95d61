/*
 * Signs a user into their account with email and password, then saves the returned email and key
 * and loads the user profile before closing. onClickSignIn builds the request from the typed
 * fields, the device's maker, model and Android ID, the app brand and the default locale. It then
 * shows a loading dialog and submits the request. A response with an error is turned into a
 * localized message. Otherwise saveAccountDetails saves the credentials in
 * PVAccountCredentialStore and on the shared HDAccountManager. After that, loadUserProfile fetches
 * the profile, stores it on the manager, broadcasts a widget update and finishes. The profile
 * request is only sent after the credentials have been saved.
 */
package com.rendalio.pvcore.v2.account

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.EditText

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.PowerViewApplication
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RemoteService
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.SimpleNavActivity
import com.rendalio.pvcore.v2.widget.broadcastWidgetUpdate

import java.util.Locale

import timber.log.Timber

/**
 * Screen allowing a PowerView API user to sign into their native account.
 */
class NativeSignInActivity : SimpleNavActivity() {
    
    @BindView(R.id.hd_account_email)
    lateinit var emailInput: EditText

    @BindView(R.id.hd_account_password)
    lateinit var passwordInput: EditText

    @BindView(R.id.hd_account_sign_in)
    lateinit var signInButton: Button

    private val accountManager: HDAccountManager = HDAccountManager.getInstance()
    /**
     * This is created in onCreate because it needs the activity as its context.
     */
    private lateinit var credentialStore: PVAccountCredentialStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_native_sign_in)
        ButterKnife.bind(this)
        credentialStore = PVAccountCredentialStore(this)
    }
    
    private fun saveAccountDetails(accountEmail: String?, accountApiKey: String?) {
        // If either value is missing, nothing is saved and no profile is loaded. The loading
        // dialog has already been dismissed, so the screen stays open with no message.
        if (accountEmail != null && accountApiKey != null) {
            val credentials = PVAccountCredentialStore.PVAccountCredentials()
            credentials.setUserEmail(accountEmail)
            credentials.setPvKey(accountApiKey)
            credentialStore.putCredentials(credentials)
            accountManager.loginCredentials = credentials
            loadUserProfile()
        }
    }

    private fun loadUserProfile() {
        // A second loading dialog covers the profile fetch after the sign-in dialog was dismissed.
        LifeCycleDialogs.showLoadingDialog(this)
        val disposable = accountManager.api.getUserProfile()
            .compose(RxUtil.composeSingleThreads())
            .subscribe({
                           accountManager.userProfile = it
                           broadcastWidgetUpdate(PowerViewApplication.appContext)
                           // The activity finishes only after the profile is stored, so a profile
                           // failure leaves the user on this screen with an error dialog.
                           finish()
                       }, {
                           Timber.e(it, "Unable to get user profile");
                           LifeCycleDialogs.showErrorDialog(it, this)
                       })
        addDisposable(disposable)
    }

    @OnClick(R.id.hd_account_sign_in)
    fun onClickSignIn() {
        val email = emailInput.text.toString()
        val password = passwordInput.text.toString()
        // For example, "Acme Phone1". The same string is also sent as deviceType.
        val deviceName = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL
        val deviceUUID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val appBrand = CountryUtil.getAppBrandName()
        // For example, an en-US default locale sends "en" and "US".
        val language = Locale.getDefault().language
        val region = Locale.getDefault().country

        val postRequest = RemoteService.PostSignInRequest()
        postRequest.user.email = email
        postRequest.user.password = password
        postRequest.user.deviceName = deviceName
        postRequest.user.deviceAppId = deviceUUID
        postRequest.user.deviceType = deviceName
        postRequest.user.deviceAppBrand = appBrand
        postRequest.user.deviceAppVersion = "2.7.5"
        postRequest.user.language = language
        postRequest.user.region = region

        LifeCycleDialogs.showLoadingDialog(this)
        // A server-reported failure arrives as a successful response with error set, not through
        // the error callback.
        val disposable = accountManager.api.userSignInError(postRequest)
            .compose(RxUtil.composeSingleThreads())
            .subscribe({ resp ->
                           if (resp.error != null) {
                               var errorResId = R.string.could_not_complete_request
                               // Only the first id is used. For example, "error.bad_password"
                               // becomes "rc_error_bad_password" and is looked up as a string
                               // resource.
                               if (resp.error.ids != null && resp.error.ids.size > 0) {
                                   val errorId = resp.error.ids[0].replace("error.", "rc_error_")
                                   errorResId = resources.getIdentifier(errorId, "string", packageName)
                                   // getIdentifier returns 0 when no resource has that name, so
                                   // the generic message is used instead.
                                   if (errorResId == 0) {
                                       errorResId = R.string.could_not_complete_request
                                   }
                               }
                               LifeCycleDialogs.showErrorDialog(null, this, errorResId)
                           } else {
                               // The loading dialog is dismissed before saving, and
                               // loadUserProfile shows its own.
                               LifeCycleDialogs.dismissDialog(this)
                               saveAccountDetails(resp.email, resp.pvkey)
                           }
                       }, {
                           Timber.e(it, "Unable to sign in")
                           LifeCycleDialogs.showErrorDialog(it, this)
                       })
        addDisposable(disposable)
    }

    @OnClick(R.id.skip_login)
    fun onClickForgot() {
        // This opens the forgot-password screen on top of this one, which stays on the back stack.
        startActivity(Intent(this, NativeForgotPasswordActivity::class.java))
    }

    @OnClick(R.id.hd_account_terms_of_use)
    fun onClickTerms() {
        // The link opens in whatever app handles ACTION_VIEW for the URI, not inside this app.
        startActivity(Intent(Intent.ACTION_VIEW, HDAccountManager.getTermsOfUseUri()))
    }

    @OnClick(R.id.hd_account_privacy_policy)
    fun onClickPrivacy() {
        startActivity(Intent(Intent.ACTION_VIEW, HDAccountManager.getPrivacyPolicyUri()))
    }
}
