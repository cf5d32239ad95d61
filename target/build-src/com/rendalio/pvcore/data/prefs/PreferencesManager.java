package com.rendalio.pvcore.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private static PreferencesManager ourInstance = new PreferencesManager();

    private SharedPreferences platinumPreferences;
    private IntPreference launchesUntilPrompt;
    private IntPreference launchesUntilAccountReminder;
    private BooleanPreference onboardingHasBeenViewed;
    private BooleanPreference analyticsHasBeenViewed;
    private BooleanPreference analyticsAllowed;
    private BooleanPreference privacyAndTermsAccepted;
    private BooleanPreference onboardingApp25HasBeenViewed;
    private LastViewedHubStore lastViewedHubStore;
    private BooleanPreference warnAboutShadesBeforeSceneSave;
    private BooleanPreference warnAboutSceneNameBeforeSceneMemberSave;
    private BooleanPreference shouldUpdateAllShadesBatteryKindForVersion27;
    private BooleanPreference shouldShowPvPlusDiscoveryDialog;

    public static PreferencesManager getInstance() {
        return ourInstance;
    }

    public void initializeWithContext (Context context) {
        platinumPreferences = context.getSharedPreferences("platinum_v3", Context.MODE_PRIVATE);
        launchesUntilPrompt = new IntPreference(platinumPreferences, "launchesUntilPrompt", 6);
        launchesUntilAccountReminder = new IntPreference(platinumPreferences, "launchesUntilAccountReminder2", 3);
        onboardingHasBeenViewed = new BooleanPreference(platinumPreferences, "onboardingHasBeenViewed", false);
        analyticsHasBeenViewed = new BooleanPreference(platinumPreferences, "analyticsHasBeenViewed", false);
        analyticsAllowed = new BooleanPreference(platinumPreferences, "analyticsAllowed", false);
        privacyAndTermsAccepted = new BooleanPreference(platinumPreferences, "privacyAndTermsAccepted", false);
        onboardingApp25HasBeenViewed = new BooleanPreference(platinumPreferences, "onboardingApp25HasBeenViewed", false);
        lastViewedHubStore = new LastViewedHubStore(context);
        warnAboutShadesBeforeSceneSave = new BooleanPreference(platinumPreferences, "warnAboutShadesBeforeSceneSave", true);
        warnAboutSceneNameBeforeSceneMemberSave = new BooleanPreference(platinumPreferences, "warnAboutSceneNameBeforeSceneMemberSave", true);
        shouldUpdateAllShadesBatteryKindForVersion27 = new BooleanPreference(platinumPreferences, "shouldUpdateAllShadesBatteryKindForVersion27", true);
        shouldShowPvPlusDiscoveryDialog = new BooleanPreference(platinumPreferences, "shouldShowPvPlusDiscoveryDialog", true);
    }

    public IntPreference getLaunchesUntilPrompt() {
        return launchesUntilPrompt;
    }

    public IntPreference getLaunchesUntilAccountReminder() {
        return launchesUntilAccountReminder;
    }

    public BooleanPreference getOnboardingHasBeenViewed() {
        return onboardingHasBeenViewed;
    }

    public BooleanPreference getAnalyticsHasBeenViewed() {
        return analyticsHasBeenViewed;
    }

    public BooleanPreference getAnalyticsAllowed() {
        return analyticsAllowed;
    }

    public BooleanPreference getPrivacyAndTermsAccepted() {
        return privacyAndTermsAccepted;
    }

    public BooleanPreference getOnboardingApp25HasBeenViewed() {
        return onboardingApp25HasBeenViewed;
    }

    public LastViewedHubStore getLastViewedHubStore() {
        return lastViewedHubStore;
    }

    public BooleanPreference getWarnAboutShadesBeforeSceneSave() {
        return warnAboutShadesBeforeSceneSave;
    }

    public BooleanPreference getWarnAboutSceneNameBeforeSceneMemberSave() {
        return warnAboutSceneNameBeforeSceneMemberSave;
    }

    public BooleanPreference getShouldUpdateAllShadesBatteryKindForVersion27() {
        return shouldUpdateAllShadesBatteryKindForVersion27;
    }

    public BooleanPreference getShouldShowPvPlusDiscoveryDialog() {
        return shouldShowPvPlusDiscoveryDialog;
    }
}
