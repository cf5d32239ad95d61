package com.rendalio.pvcore.v2.startup

import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.UserLanguage

class StartupNavigationManager(private var startupView: StartupView?) {

    val prefs: PreferencesManager = PreferencesManager.getInstance()

    /**
     * Determines which startup screen to show next
     */
    fun determineNextScreen() {
        if (!prefs.onboardingHasBeenViewed.get()) {
            startupView?.showGenericOnboarding()
        } else if (!prefs.onboardingApp25HasBeenViewed.get() && UserLanguage.getUserLanguage() == UserLanguage.Finnish && CountryUtil.getAppBrand() != CountryUtil.AppBrand.KIRSCH) {
            startupView?.showApp25Onboarding()
        } else if (!prefs.analyticsHasBeenViewed.get()) {
            startupView?.showAnalytics()
        } else if (!prefs.privacyAndTermsAccepted.get()) {
            startupView?.showPrivacy()
        } else {
            startupView?.showDiscover()
        }
    }

}
