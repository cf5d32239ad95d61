/*
 * Drives the app through its "Take a tour" path and checks what the main screen shows for the demo
 * hub: the four tabs' lists and the drawer's hub name. Every test starts from the main screen that
 * takeATour sets up. tab switches the pager and reads one list's row texts through AppRunner, and
 * names trims those rows to their first text.
 */
package com.rendalio.powerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.automations.CalAutomationsTabFragment;
import com.rendalio.pvcore.v2.dashboard.DashboardFragment;
import com.rendalio.pvcore.v2.rooms.RoomsFragment;
import com.rendalio.pvcore.v2.scenes.ScenesFragment;
import com.rendalio.pvcore.v2.startup.LandingPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TourTest {

    /**
     * Set by takeATour before each test; tab and every test read the pager, toolbar and drawer
     * through it.
     */
    private PrimaryActivity primary;

    /** Landing screen → "Take a tour" → the main screen on the demo hub. */
    @Before
    public void takeATour() {
        Activity landing = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), LandingPageActivity.class));
        landing.findViewById(R.id.button_take_a_tour).performClick();
        // The click only records an intent; AppRunner.start takes the intent that nextStarted
        // hands back and builds the main screen from it.
        primary = (PrimaryActivity) AppRunner.start(AppRunner.nextStarted(landing, 500));
        // Its result is not used; the call only lets the main screen run its pending work before a
        // test reads it.
        AppRunner.nextStarted(primary, 1000);
    }

    /**
     * Selects page index, lets the activity run, then reads the rows of the list listId inside the
     * fragment of class tab; for example, tab(1, RoomsFragment.class, R.id.recycler_view) yields
     * rows such as "Kitchen | 2 Shades".
     */
    private List<String> tab(int index, Class<? extends Fragment> tab, int listId) {
        primary.viewPager.setCurrentItem(index);
        AppRunner.nextStarted(primary, 500);
        return AppRunner.rowTexts(AppRunner.list(primary, tab, listId));
    }

    /** The first text of each row: a section header's title, an item's name. */
    private static List<String> names(List<String> rows) {
        List<String> names = new ArrayList<>();
        for (String row : rows) {
            // The pipe is escaped because split takes a regex; "Kitchen | 2 Shades" gives
            // "Kitchen", and a header row with no separator, such as "Favourite scenes", stays
            // whole.
            names.add(row.split(" \\| ")[0]);
        }
        return names;
    }

    @Test
    public void dashboardShowsTheDemoFavouriteScenesShadesAndAutomations() {
        // The tabs are pages 0 to 3, the indices passed to tab below.
        assertEquals(4, primary.tabLayout.getTabCount());
        // favourite scenes in room order, favourite shades in their order, favourite automations
        AppRunner.until(() -> assertEquals(Arrays.asList("Favourite scenes", "Good Morning", "Movie Time", "Good Night",
                "Favourite shades", "Bay Window", "Bed Left", "Sink Window",
                "Favourite automations", "Privacy", "Good Morning"),
                names(tab(0, DashboardFragment.class, R.id.recyclerView))));
    }

    @Test
    public void roomsTabCountsEachRoomsShades() {
        // Full row texts are compared here, so each room's shade count is checked; "Repeaters" has
        // no second text.
        AppRunner.until(() -> assertEquals(Arrays.asList("Living Room | 3 Shades", "Kitchen | 2 Shades", "Bedroom | 3 Shades",
                "Office | 2 Shades", "Repeaters"), tab(1, RoomsFragment.class, R.id.recycler_view)));
    }

    @Test
    public void scenesTabGroupsScenesByRoom() {
        AppRunner.until(() -> assertEquals(Arrays.asList("Living Room Scenes", "Good Morning", "Privacy", "Movie Time",
                "Bedroom Scenes", "Good Night", "Office Scenes", "Work Focus"),
                tab(2, ScenesFragment.class, R.id.recycler_view)));
    }

    @Test
    public void automationsTabListsTheEventsOfTheChosenDay() {
        // sunrise events first, then by time of day, sunset events last
        AppRunner.until(() -> assertEquals(Arrays.asList("30min After sunrise | Good Morning | Weekends",
                "6:45 AM | Good Morning | Weekdays",
                "9:00 AM | Work Focus | Every Monday, Wednesday, Friday",
                "10:30 PM | Good Night | Every day",
                "15min Before sunset | Privacy | Every day"), tab(3, CalAutomationsTabFragment.class, R.id.automation_list_recycler)));
        // Read again after the wait, so that the day filter below is compared against the complete
        // list.
        List<String> all = tab(3, CalAutomationsTabFragment.class, R.id.automation_list_recycler);

        RecyclerView days = primary.findViewById(R.id.day_selector_recycler);
        // The expected rows are the "Weekends" one and the two "Every day" ones, at indices 0, 3
        // and 4, so the day at adapter position 6 keeps just those and drops the weekday and
        // Monday/Wednesday/Friday rows.
        days.findViewHolderForAdapterPosition(6).itemView.performClick();
        AppRunner.nextStarted(primary, 200);
        List<String> saturday = AppRunner.rowTexts(
                AppRunner.list(primary, CalAutomationsTabFragment.class, R.id.automation_list_recycler));
        assertEquals(Arrays.asList(all.get(0), all.get(3), all.get(4)), saturday);
    }

    @Test
    public void drawerOpensWithTheDemoHubName() {
        // Clicks every ImageButton among the toolbar's children instead of looking one up by id;
        // the drawer must be open afterwards.
        for (int i = 0; i < primary.toolbar.getChildCount(); i++) {
            if (primary.toolbar.getChildAt(i) instanceof ImageButton) {
                primary.toolbar.getChildAt(i).performClick();
            }
        }
        // the drawer slides in as frames are drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // The drawer is checked only after twenty steps of nextStarted(primary, 50), each followed
        // by drawing the decor view into the 1080 by 1920 bitmap.
        for (int frame = 0; frame < 20; frame++) {
            AppRunner.nextStarted(primary, 50);
            primary.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(primary.drawer.isDrawerOpen(GravityCompat.START));
        // The hub name is the action view of the nav_hub menu item, not the item's title.
        TextView hubName = (TextView) primary.navigationView.getMenu().findItem(R.id.nav_hub).getActionView();
        AppRunner.until(() -> assertEquals("Demo Home", hubName.getText().toString()));
    }
}
