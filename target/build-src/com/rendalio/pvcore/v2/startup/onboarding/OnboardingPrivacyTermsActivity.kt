package com.rendalio.pvcore.v2.startup.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.prefs.BooleanPreference
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.v2.common.RxActivity

class OnboardingPrivacyTermsActivity : RxActivity() {
    @BindView(R.id.terms_checkbox)
    lateinit var termsCheckbox: CheckBox

    @BindView(R.id.continue_button)
    lateinit var continueButton: Button

    private lateinit var privacyAndTermsAccepted: BooleanPreference

    @OnClick(R.id.continue_button)
    internal fun onClickContinue() {
        privacyAndTermsAccepted.set(true)
        finish()

        val prefs = PreferencesManager.getInstance()
        if (!prefs.analyticsHasBeenViewed.get()) {
            val analyticsIntent = Intent(this@OnboardingPrivacyTermsActivity, OnboardingAnalyticsActivity::class.java)
            startActivity(analyticsIntent)
        }
    }

    @OnClick(R.id.terms_of_use_link)
    internal fun onClickTerms() {
        val termsIntent = Intent(Intent.ACTION_VIEW, HDAccountManager.getTermsOfUseUri())
        startActivity(termsIntent)
    }

    @OnClick(R.id.privacy_policy_link)
    internal fun onClickPrivacy() {
        val privacyIntent = Intent(Intent.ACTION_VIEW, HDAccountManager.getPrivacyPolicyUri())
        startActivity(privacyIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_activity_onboarding_privacyterms)
        ButterKnife.bind(this)

        val prefs = PreferencesManager.getInstance()
        privacyAndTermsAccepted = prefs.privacyAndTermsAccepted

        continueButton.isEnabled = false
        termsCheckbox.setOnCheckedChangeListener { _, isChecked -> continueButton.isEnabled = isChecked }
    }
}
