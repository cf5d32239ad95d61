package com.rendalio.pvcore.v2.startup.onboarding

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.util.UserLanguage
import com.rendalio.pvcore.v2.common.RxActivity

class OnboardingApp25Activity : RxActivity() {

    @BindView(R.id.onboarding25_title) lateinit var onboarding25Title: TextView
    @BindView(R.id.onboarding25_image) lateinit var onboarding25Image: ImageView
    @BindView(R.id.onboarding25_desc) lateinit var onboarding25Desc: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_activity_onboarding_25_language)
        ButterKnife.bind(this)
        if (UserLanguage.getUserLanguage() is UserLanguage.Finnish) {
            onboarding25Title.text = getString(R.string.onboarding25_important_update_title)
            onboarding25Desc.text = getString(R.string.onboarding25_finnish_no_longer_supported)
        }

    }

    private fun setLanguageAddedText() {
        onboarding25Title.text = getString(R.string.onboarding25_language_added_title)
        onboarding25Desc.text = getString(R.string.onboarding25_language_is_now_supported_desc)
    }

    @OnClick(R.id.onboarding25_ok_btn)
    fun onboardingCompleted() {
        PreferencesManager.getInstance().onboardingApp25HasBeenViewed.set(true)
        finish()
    }
}
