package com.rendalio.powerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.automations.CalAutomationsTabFragment;
import com.rendalio.pvcore.v2.dashboard.DashboardFragment;
import com.rendalio.pvcore.v2.rooms.RoomsFragment;
import com.rendalio.pvcore.v2.scenes.ScenesFragment;
import com.rendalio.pvcore.v2.startup.LandingPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TourTest {

    @Test
    public void takeATourShowsTheDemoHomeInEachTab() {
        Activity landing = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), LandingPageActivity.class));
        landing.findViewById(R.id.button_take_a_tour).performClick();
        PrimaryActivity primary = (PrimaryActivity) AppRunner.start(AppRunner.nextStarted(landing, 500));
        AppRunner.nextStarted(primary, 1000);

        assertEquals(4, primary.tabLayout.getTabCount());
        assertTrue("dashboard", AppRunner.rows(primary, DashboardFragment.class, R.id.recyclerView) > 0);
        primary.viewPager.setCurrentItem(1);
        AppRunner.nextStarted(primary, 500);
        assertTrue("rooms", AppRunner.rows(primary, RoomsFragment.class, R.id.recycler_view) > 0);
        primary.viewPager.setCurrentItem(2);
        AppRunner.nextStarted(primary, 500);
        assertTrue("scenes", AppRunner.rows(primary, ScenesFragment.class, R.id.recycler_view) > 0);
        primary.viewPager.setCurrentItem(3);
        AppRunner.nextStarted(primary, 500);
        assertTrue("automations", AppRunner.rows(primary, CalAutomationsTabFragment.class, R.id.automation_list_recycler) > 0);
    }
}
