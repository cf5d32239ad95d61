package com.rendalio.pvcore.v2.startup

//determines where to send the user to
interface StartupView {

    fun showGenericOnboarding()

    fun showApp25Onboarding()

    fun showAnalytics()

    fun showPrivacy()

    fun showDiscover()

}
