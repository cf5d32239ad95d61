package com.rendalio.pvcore.v2.startup.onboarding

import android.os.Bundle
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.firebase.analytics.FirebaseAnalytics
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.prefs.BooleanPreference
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.v2.common.RxActivity

class OnboardingAnalyticsActivity : RxActivity() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var analyticsHasBeenViewed: BooleanPreference
    private lateinit var analyticsAllowed: BooleanPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_activity_onboarding_analytics)
        ButterKnife.bind(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        analyticsHasBeenViewed = PreferencesManager.getInstance().analyticsHasBeenViewed
        analyticsAllowed = PreferencesManager.getInstance().analyticsAllowed
    }

    @OnClick(R.id.share_id)
    internal fun onClickShare() {
        analyticsAllowed.set(true)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        onBoardingCompleted()
    }

    @OnClick(R.id.not_share_id)
    internal fun onClickDontShare() {
        analyticsAllowed.set(false)
        firebaseAnalytics.setAnalyticsCollectionEnabled(false)
        onBoardingCompleted()
    }

    private fun onBoardingCompleted() {
        analyticsHasBeenViewed.set(true)
        finish()
    }
}
