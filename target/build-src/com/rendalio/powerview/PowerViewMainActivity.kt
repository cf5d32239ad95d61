package com.rendalio.powerview

import android.content.Intent
import android.os.Bundle
import com.rendalio.pvcore.v2.common.RxActivity
import com.rendalio.pvcore.v2.startup.DiscoverActivity
import com.rendalio.pvcore.v2.startup.StartupNavigationManager
import com.rendalio.pvcore.v2.startup.StartupView
import com.rendalio.pvcore.v2.startup.onboarding.OnboardingAnalyticsActivity
import com.rendalio.pvcore.v2.startup.onboarding.OnboardingApp25Activity
import com.rendalio.pvcore.v2.startup.onboarding.OnboardingPagerActivity
import com.rendalio.pvcore.v2.startup.onboarding.OnboardingPrivacyTermsActivity
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.distribute.Distribute
import com.microsoft.appcenter.distribute.UpdateTrack

class PowerViewMainActivity : RxActivity(), StartupView {

    private lateinit var navManager: StartupNavigationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_powerview_main)

        startAppCenterSDK()
    }

    override fun onResume() {
        super.onResume()
        navManager = StartupNavigationManager(this)
        navManager.determineNextScreen()
    }

    override fun showGenericOnboarding() {
        val onboardingIntent = Intent(this, OnboardingPagerActivity::class.java)
        startActivity(onboardingIntent)
    }

    override fun showApp25Onboarding() {
        val onboardingIntent = Intent(this, OnboardingApp25Activity::class.java)
        startActivity(onboardingIntent)
    }

    override fun showAnalytics() {
        val analyticsIntent = Intent(this, OnboardingAnalyticsActivity::class.java)
        startActivity(analyticsIntent)
    }

    override fun showPrivacy() {
        val privacyIntent = Intent(this, OnboardingPrivacyTermsActivity::class.java)
        startActivity(privacyIntent)
    }

    override fun showDiscover() {
        val discoverIntent = Intent(this, DiscoverActivity::class.java)
        discoverIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(discoverIntent)
    }

    private fun startAppCenterSDK() {
        Distribute.setUpdateTrack(UpdateTrack.PRIVATE)
        Distribute.setEnabledForDebuggableBuild(BuildConfig.BUILD_TYPE == "nightly" || BuildConfig.BUILD_TYPE == "qa")
        AppCenter.start(
            application, "", Crashes::class.java,
            Distribute::class.java
        )
    }
}
