/*
 * Checks which screen follows the first one when the app is launched through AppRunner, with
 * Robolectric giving each test a fresh app: onboarding on a fresh install, discovery once
 * onboarding is marked accepted.
 */
package com.rendalio.powerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.rendalio.pvcore.v2.startup.DiscoverActivity;
import com.rendalio.pvcore.v2.startup.onboarding.OnboardingPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void freshInstallOpensOnboarding() {
        List<Activity> screens = AppRunner.launch(2000);

        // Index 1 is the second launched screen, so the first must have moved on within launch's
        // settle time.
        assertEquals(OnboardingPagerActivity.class, screens.get(1).getClass());
    }

    @Test
    public void acceptedOnboardingOpensDiscovery() {
        AppRunner.acceptOnboarding();

        List<Activity> screens = AppRunner.launch(2000);

        assertEquals(DiscoverActivity.class, screens.get(1).getClass());
    }
}
