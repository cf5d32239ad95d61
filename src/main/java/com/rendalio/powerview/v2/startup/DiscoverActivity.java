/*
 * Launch screen that shows the current brand's loading art and sends first-time users through the
 * onboarding, privacy-and-terms and analytics screens before looking for hubs. Once all three are
 * done, the first resume asks for location permission, and later resumes go straight to discovery
 * plus Wi-Fi access-point scanning, both feeding channels into HubManager. When discovery stops,
 * the component selects a hub from the manager. One DiscoveryComponent serves from onCreate to
 * onDestroy.
 */
package com.rendalio.powerview.v2.startup;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.hub.HubChannel;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.data.hub.WifiHubChannel;
import com.rendalio.powerview.data.prefs.BooleanPreference;
import com.rendalio.powerview.data.prefs.PreferencesManager;
import com.rendalio.powerview.util.CountryUtil;
import com.rendalio.powerview.util.LocationUtil;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.WifiNetworkConnectionUtil;
import com.rendalio.powerview.v2.common.DiscoveryComponent;
import com.rendalio.powerview.v2.common.RxFontActivity;

import rx.Subscriber;

import timber.log.Timber;

public class DiscoverActivity extends RxFontActivity {
    @BindView(R.id.luxaflex_loading)
    ViewGroup luxaflexBranding;
    @BindView(R.id.hd_loading)
    ViewGroup rendaLioBranding;
    @BindView(R.id.turnils_loading)
    ViewGroup turnilsBranding;

    /**
     * These three preferences gate discovery; onResume re-reads them, so hub search starts only
     * after every step is finished.
     */
    BooleanPreference onboardingHasBeenViewed;
    BooleanPreference privacyAndTermsAccepted;
    BooleanPreference analyticsHasBeenViewed;

    HubManager hubManager = HubManager.getInstance();
    /**
     * Makes sure the permission request is made from onResume at most once; every later qualifying
     * resume runs discovery directly.
     */
    boolean locationRequestedOnce = false;
    /**
     * Request code that onRequestPermissionsResult uses to recognise this activity's own location
     * request.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 555;

    private DiscoveryComponent discoveryComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        discoveryComponent = new DiscoveryComponent();
        setContentView(R.layout.activity_initialize);
        ButterKnife.bind(this);

        CountryUtil.AppBrand appBrand = CountryUtil.getAppBrand();
        // Only the current brand's loading view stays visible. Luxaflex and Turnils pulse, while
        // the Rendalio view is shown without animation. Any other brand value leaves all three
        // views visible.
        if (appBrand == CountryUtil.AppBrand.RENDALIO) {
            luxaflexBranding.setVisibility(View.GONE);
            turnilsBranding.setVisibility(View.GONE);
        } else if (appBrand == CountryUtil.AppBrand.LUXAFLEX) {
            rendaLioBranding.setVisibility(View.GONE);
            turnilsBranding.setVisibility(View.GONE);
            Animation pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
            luxaflexBranding.startAnimation(pulse);
        } else if (appBrand == CountryUtil.AppBrand.TURNILS) {
            rendaLioBranding.setVisibility(View.GONE);
            luxaflexBranding.setVisibility(View.GONE);
            Animation pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
            turnilsBranding.startAnimation(pulse);
        }

        //Check first if it is the first execution to run onboarding or not
        onboardingHasBeenViewed = PreferencesManager.getInstance().getOnboardingHasBeenViewed();
        privacyAndTermsAccepted = PreferencesManager.getInstance().getPrivacyAndTermsAccepted();
        analyticsHasBeenViewed = PreferencesManager.getInstance().getAnalyticsHasBeenViewed();

        // Opens only the first unfinished step, in the order onboarding, privacy and terms,
        // analytics. For example, with onboarding seen but terms not accepted, the privacy-terms
        // screen opens. This activity stays underneath and checks again on resume.
        if (!onboardingHasBeenViewed.get()) {
            //We create the intent
            Intent goToOnboarding = new Intent(DiscoverActivity.this, OnboardingPagerActivity.class);
            //We start the intent
            startActivity(goToOnboarding);
        } else if (!privacyAndTermsAccepted.get()) {
            Intent goToOnboardingPrivacyTerms = new Intent(DiscoverActivity.this, OnboardingPrivacyTermsActivity.class);
            startActivity(goToOnboardingPrivacyTerms);
        } else if (!analyticsHasBeenViewed.get()) {
            Intent goToOnboardingAnalytics = new Intent(DiscoverActivity.this, OnboardingAnalyticsActivity.class);
            startActivity(goToOnboardingAnalytics);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (onboardingHasBeenViewed.get() && privacyAndTermsAccepted.get() && analyticsHasBeenViewed.get()) {
            if (locationRequestedOnce) {
                updateChannelsAndAccessPoints();
            } else {
                // The flag is set before asking, so a resume that follows the permission dialog
                // does not ask again.
                locationRequestedOnce = true;
                requestLocationPermission();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Discovery stops only here, so it keeps running while onboarding or other screens are on
        // top.
        if(discoveryComponent != null) {
            discoveryComponent.stopDiscovery();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero animation resources turn off the transition animation when leaving this screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts discovery once the user answers this request; the grant results are not checked.
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            updateChannelsAndAccessPoints();
        }
    }

    private void updateChannelsAndAccessPoints() {
        // The access-point scan starts before discovery. Each discovery round adds connected
        // channels to HubManager and, when it stops, asks the component to select a hub from what
        // the manager has gathered.
        findWacChannels();
        DiscoveryComponent.DiscoveryConfig discoveryConfig = new DiscoveryComponent.DiscoveryConfigBuilder(this)
                .setListener(new DiscoveryComponent.DiscoveryListener() {
                    @Override
                    public void onDiscoveryStopped() {
                        discoveryComponent.selectHubFromManager();
                    }

                    @Override
                    public void onChannelFound(HubChannel hubChannel) {
                    }

                    @Override
                    public void onChannelConnected(HubChannel hubChannel) {
                        hubManager.addHubChannel(hubChannel);
                    }
                }).build();

        discoveryComponent.startDiscovery(discoveryConfig);
    }

    private void requestLocationPermission() {
        // With a location permission already held, no dialog is shown and discovery starts now;
        // otherwise coarse location is requested and onRequestPermissionsResult carries on.
        if (LocationUtil.hasALocationPermission(this)) {
            updateChannelsAndAccessPoints();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }

    private void findWacChannels() {
        // Registers each hub access point found by the Wi-Fi scan as a WifiHubChannel in
        // HubManager. An error is only logged, and it ends that scan stream.
        addSubscription(
                WifiNetworkConnectionUtil.watchForHubAPs(getApplicationContext())
                        .compose(RxUtil.<ScanResult>composeThreads())
                        .subscribe(new Subscriber<ScanResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e, "Error watching for hub access points");
                            }

                            @Override
                            public void onNext(ScanResult scanResult) {
                                Timber.d("New AP scanResult: " + scanResult.SSID);

                                WifiHubChannel channel = WifiHubChannel.create(scanResult);
                                hubManager.addHubChannel(channel);
                            }
                        })
        );
    }
}
