/*
 * Process-wide holder of the app's preference wrappers, all built over one private "platinum_v3"
 * SharedPreferences file, plus a LastViewedHubStore that keeps its own file. The instance exists
 * from class load, but every getter returns null until initializeWithContext has run, so that call
 * must come first. Calling it again replaces every wrapper with new ones over the file for the new
 * context.
 */
package com.rendalio.powerview.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static PreferencesManager ourInstance = new PreferencesManager();

    SharedPreferences platinumPreferences;
    IntPreference launchesUntilPrompt;
    IntPreference launchesUntilAccountReminder;
    BooleanPreference onboardingHasBeenViewed;
    BooleanPreference analyticsHasBeenViewed;
    BooleanPreference analyticsAllowed;
    BooleanPreference privacyAndTermsAccepted;
    LastViewedHubStore lastViewedHubStore;

    public static PreferencesManager getInstance() {
        return ourInstance;
    }

    public void initializeWithContext(Context context) {
        platinumPreferences = context.getSharedPreferences("platinum_v3", Context.MODE_PRIVATE);
        // Each wrapper gets its own key in the shared file; two wrappers given the same key would
        // read and write one value.
        launchesUntilPrompt = new IntPreference(platinumPreferences, "launchesUntilPrompt", 6);
        launchesUntilAccountReminder = new IntPreference(platinumPreferences, "launchesUntilAccountReminder2", 3);
        onboardingHasBeenViewed = new BooleanPreference(platinumPreferences, "onboardingHasBeenViewed", false);
        analyticsHasBeenViewed = new BooleanPreference(platinumPreferences, "analyticsHasBeenViewed", false);
        analyticsAllowed = new BooleanPreference(platinumPreferences, "analyticsAllowed", false);
        privacyAndTermsAccepted = new BooleanPreference(platinumPreferences, "privacyAndTermsAccepted", false);
        // Built from the same context but stores into its own file, not platinum_v3.
        lastViewedHubStore = new LastViewedHubStore(context);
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

    public LastViewedHubStore getLastViewedHubStore() {
        return lastViewedHubStore;
    }
}
