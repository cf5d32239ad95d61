package com.rendalio.pvcore.v2.startup.onboarding

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.Button

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.PowerViewCore
import com.rendalio.pvcore.data.prefs.BooleanPreference
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.receivers.NetworkStateReceiver
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.LocationUtil
import com.rendalio.pvcore.v2.common.RxActivity

class OnboardingPagerActivity : RxActivity() {
    @BindView(R.id.viewpager)
    lateinit var viewPager: ViewPager
    @BindView(R.id.tab_layout)
    lateinit var tabLayout: TabLayout
    @BindView(R.id.next_button)
    lateinit var nextButton: Button
    @BindView(R.id.skip_button)
    lateinit var skipButton: Button

    private lateinit var onboardingHasBeenViewed: BooleanPreference
    private lateinit var onboardingApp25HasBeenViewed: BooleanPreference

    private var hasPermissionAlready = false

    @OnClick(R.id.skip_button)
    fun onClickSkip() {
        if (hasPermissionAlready) {
            onBoardingCompleted()
        } else {
            viewPager.currentItem = viewPager.adapter!!.count
        }
    }

    @OnClick(R.id.next_button)
    fun onClickNext() {
        if (hasPermissionAlready) {
            if (viewPager.currentItem < 5) {
                viewPager.currentItem = viewPager.currentItem + 1
            } else {
                onBoardingCompleted()
            }
        } else {
            if (viewPager.currentItem < viewPager.adapter!!.count - 1) {
                viewPager.currentItem = viewPager.currentItem + 1
            } else {
                requestLocationPermission()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_activity_onboarding)
        ButterKnife.bind(this)

        hasPermissionAlready = LocationUtil.hasALocationPermission(this)
        val prefs = PreferencesManager.getInstance()
        onboardingHasBeenViewed = prefs.onboardingHasBeenViewed
        onboardingApp25HasBeenViewed = prefs.onboardingApp25HasBeenViewed

        val pagerAdapter = OnboardingPager(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val lastPage = position == viewPager.adapter!!.count - 1

                if (lastPage) {
                    nextButton.setText(R.string.next)
                } else {
                    nextButton.setText(R.string.next)
                }
                skipButton.isEnabled = !lastPage
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun onBoardingCompleted() {
        onboardingHasBeenViewed.set(true)
        onboardingApp25HasBeenViewed.set(true)
        finish()
    }

    private fun requestLocationPermission() {
        if (LocationUtil.hasALocationPermission(this)) {
            onBoardingCompleted()
        } else {
            ActivityCompat.requestPermissions(this, LocationUtil.getLocationPermissionRequest(), LocationUtil.LOCATION_PERMISSION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PowerViewCore.registerNetworkReceivers()
                NetworkStateReceiver.getInstance().updateCurrentSSIDWithContext(this, null)
                onBoardingCompleted()
            }
        }
    }

    inner class OnboardingPager(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return if (hasPermissionAlready) {
                6
            } else {
                7
            }
        }

        override fun getItem(position: Int): Fragment? {
            var returnFragment: Fragment? = null

            when (position) {
                0 -> returnFragment = OnboardingDisplayFragment.newInstanceWithView(R.layout.v2_fragment_onboarding_welcome)
                1 -> returnFragment = OnboardingDisplayFragment.newInstanceWithView(R.layout.v2_fragment_onboarding_dashboard)
                2 -> returnFragment = OnboardingDisplayFragment.newInstanceWithView(R.layout.v2_fragment_onboarding_rooms)
                3 -> returnFragment = OnboardingDisplayFragment.newInstanceWithView(R.layout.v2_fragment_onboarding_scenes)
                4 -> {
                    returnFragment = if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.KIRSCH) {
                        val view = R.layout.v2_fragment_onboarding_voice_control
                        OnboardingDisplayFragment.newInstanceWithView(view)
                    } else {
                        val view = R.layout.v2_fragment_onboarding_voice_control
                        val isAlexa = true
                        OnboardingDisplayFragment.newInstanceWithView(view, isAlexa)
                    }
                }

                5 -> {
                    //This is the automations page
                    //If the user has launched the app enough time,
                    //Show the user is an existing user with automations
                    val prefs = PreferencesManager.getInstance()
                    if (prefs.launchesUntilPrompt.get() > 6) {
                        returnFragment = OnboardingDisplayFragment.newInstanceWithView(R.layout.v2_fragment_onboarding_automations_existing)
                    } else {
                        //When they are new to the app, show the simple new view
                        returnFragment = OnboardingDisplayFragment.newInstanceWithView(R.layout.v2_fragment_onboarding_automations_new)
                    }
                }

                6 -> returnFragment = OnboardingDisplayFragment.newInstanceWithView(R.layout.v2_fragment_onboarding_location)
            }

            return returnFragment
        }
    }

    companion object {
        private const val LOCATION_PERMISSION_REQUEST = 555
    }
}
