/*
 * Shows two analytics opt-in switches: one kept in local preferences and applied to Firebase
 * collection at once, and one stored on the signed-in user's remote account data. onCreate binds
 * the views and wires the local switch once. onResume calls refreshView, which hides the account
 * card when there is no profile, and otherwise sets the account switch to the stored value.
 * Flipping the account switch sends an update request, then calls refreshView again, so the switch
 * always ends up showing what the profile holds. Two click handlers open the terms and privacy
 * links in an external viewer.
 */
package com.rendalio.pvcore.v2.settings

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.firebase.analytics.FirebaseAnalytics
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RemoteService
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.SimpleNavActivity

import io.reactivex.functions.Consumer

class AnalyticsActivity : SimpleNavActivity() {

    @BindView(R.id.hub_analytics_switch)
    lateinit var appAnalyticsSwitch: SwitchCompat
    @BindView(R.id.hub_analytics_card)
    lateinit var accountCard : LinearLayout
    @BindView(R.id.account_analytics_info)
    lateinit var accountCardInfo : TextView
    @BindView(R.id.account_analytics_switch)
    lateinit var accountAnalyticsSwitch : SwitchCompat

    /**
     * Shared account manager, read for the current profile and for the API used by the update
     * request.
     */
    var accountManager : HDAccountManager = HDAccountManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_settings_analytics)
        ButterKnife.bind(this)

        // The stored value is set before the listener is attached, so this initial set neither
        // writes back nor touches Firebase.
        appAnalyticsSwitch.isChecked = PreferencesManager.getInstance().analyticsAllowed.get()
        appAnalyticsSwitch.setOnCheckedChangeListener { _, isChecked ->
            PreferencesManager.getInstance().analyticsAllowed.set(isChecked)
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(isChecked)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshView()
    }

    fun refreshView() {
        // Both cases hide the card and its info text: a missing profile, and a profile that has no
        // user data.
        if(accountManager.userProfile == null || accountManager.userProfile.userData == null) {
            accountCard.visibility = View.GONE
            accountCardInfo.visibility = View.GONE
            return
        }
        val user = accountManager.userProfile.userData
        accountCard.visibility = View.VISIBLE
        accountCardInfo.visibility = View.VISIBLE

        // Detach the listener so setting the stored value doesn't trigger an update request
        accountAnalyticsSwitch.setOnCheckedChangeListener(null)
        accountAnalyticsSwitch.isChecked = user.isAllowAnalytics
        accountAnalyticsSwitch.setOnCheckedChangeListener { _, b -> toggleAnalyticsSwitch(b) }
    }

    /**
     * b is the switch's new state; the request carries only the analytics flag and the app brand
     * name.
     */
    private fun toggleAnalyticsSwitch(b: Boolean?) {
        LifeCycleDialogs.showSavingDialog(this)
        val updateRequest = RemoteService.PutUserDataRequest()
        updateRequest.user.allowAnalytics = b
        updateRequest.user.deviceAppBrand = CountryUtil.getAppBrandName()
        val updateSubscription = accountManager.api.updateUserData(updateRequest)
                .compose(RxUtil.composeSingleThreads())
                .subscribe(Consumer { response ->
                    LifeCycleDialogs.dismissDialog(this@AnalyticsActivity)
                    // Replaces the cached user data with the server's copy, so the refreshView
                    // call that follows shows what the server stored.
                    accountManager.userProfile.userData = response.user
                    refreshView()
                }, Consumer { t ->
                    LifeCycleDialogs.showErrorDialog(t, this@AnalyticsActivity)
                    // On failure the profile is unchanged, so refreshView moves the switch back to
                    // the last stored value and undoes the user's flip.
                    refreshView()
                })
        // Registered so the request is disposed along with the activity's other subscriptions.
        addDisposable(updateSubscription)
    }

    @OnClick(R.id.hub_analytics_terms)
    fun onClickTerms() {
        startActivity(Intent(Intent.ACTION_VIEW, HDAccountManager.getTermsOfUseUri()))
    }

    @OnClick(R.id.hub_analytics_privacy)
    fun onClickPrivacy() {
        startActivity(Intent(Intent.ACTION_VIEW, HDAccountManager.getPrivacyPolicyUri()))
    }


}
