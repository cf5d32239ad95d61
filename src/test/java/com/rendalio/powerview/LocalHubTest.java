/*
 * Launches the app under Robolectric against hubs that StandIns serves on loopback addresses. It
 * checks where startup ends for a normal hub, an outdated firmware, no hub at all, two hubs and a
 * locked hub. Each test uses its own address, and the options passed to standIns.start set the
 * hub's name, serial, firmware or locked state. AppRunner.launch returns the screens it went
 * through, so the last one shows where startup stopped.
 */
package com.rendalio.powerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.automations.CalAutomationsTabFragment;
import com.rendalio.pvcore.v2.rooms.RoomsFragment;
import com.rendalio.pvcore.v2.scenes.ScenesFragment;
import com.rendalio.pvcore.v2.startup.ChooseHubActivity;
import com.rendalio.pvcore.v2.startup.FirmwareOutOfDateActivity;
import com.rendalio.pvcore.v2.startup.LandingPageActivity;
import com.rendalio.pvcore.v2.startup.ValidateHubActivity;
import jcifs.netbios.NameServiceClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The local channel against stand-in hubs on loopback addresses (port 80, as the app reaches hubs). */
@RunWith(RobolectricTestRunner.class)
public class LocalHubTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Before
    public void setUp() {
        // HubManager holds hubs across tests, so it is emptied first so that hubs found before
        // cannot appear in this test's lists.
        HubManager.getInstance().clearHubs();
        AppRunner.acceptOnboarding();
    }

    @After
    public void tearDown() {
        // Clears the name-service address that one test overrides, so later tests use discovery as
        // usual.
        System.clearProperty(NameServiceClient.SERVER_SETTING);
    }

    private static Class<?> last(List<Activity> screens) {
        return screens.get(screens.size() - 1).getClass();
    }

    @Test
    public void discoveryFindsTheHubAndOpensTheMainScreenOnIt() throws Exception {
        standIns.start("127.0.0.21");

        PrimaryActivity primary = AppRunner.launchToMain();

        AppRunner.until(() -> assertEquals("Stand-in Hub", primary.getSupportActionBar().getTitle().toString()));
        // Tabs 1 to 3 are rooms, scenes and automations. After each switch, nextStarted gives the
        // tab's fragment time to load from the hub before its rows are polled.
        primary.viewPager.setCurrentItem(1);
        AppRunner.nextStarted(primary, 500);
        // At least three room rows are expected from this hub.
        AppRunner.until(() -> assertTrue("rooms", AppRunner.rows(primary, RoomsFragment.class, R.id.recycler_view) >= 3));
        primary.viewPager.setCurrentItem(2);
        AppRunner.nextStarted(primary, 500);
        AppRunner.until(() -> assertTrue("scenes", AppRunner.rows(primary, ScenesFragment.class, R.id.recycler_view) > 0));
        primary.viewPager.setCurrentItem(3);
        AppRunner.nextStarted(primary, 500);
        AppRunner.until(() -> assertTrue("automations",
                AppRunner.rows(primary, CalAutomationsTabFragment.class, R.id.automation_list_recycler) > 0));
    }

    @Test
    public void oldFirmwareOpensTheFirmwareScreen() throws Exception {
        // A hub reporting firmware 1.0.500 stops startup on the firmware screen.
        standIns.start("127.0.0.22", "--firmware", "1.0.500");

        assertEquals(FirmwareOutOfDateActivity.class, last(AppRunner.launch(8000)));
    }

    @Test
    public void nothingFoundOpensTheLandingScreen() {
        // Name lookups go to an address where no hub was started, so discovery finds nothing and
        // startup ends on the landing screen.
        System.setProperty(NameServiceClient.SERVER_SETTING, "127.0.0.23:9");

        assertEquals(LandingPageActivity.class, last(AppRunner.launch(8000)));
    }

    @Test
    public void chooseHubListsBothHubsAndConnectsToTheOneTapped() throws Exception {
        // The two hubs have different names and serials, so the app lists them as separate hubs.
        standIns.start("127.0.0.24", "--name", "Upstairs", "--serial", "0000000000000024");
        standIns.start("127.0.0.25", "--name", "Downstairs", "--serial", "0000000000000025");
        AppRunner.launch(8000);
        // Opens the choose-hub screen directly after startup, whatever screen the launch ended on.
        Activity choose = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), ChooseHubActivity.class));
        RecyclerView list = choose.findViewById(R.id.recycler_view);

        // Polls the visible rows until both names appear, then returns the Downstairs row. When
        // the assertion passes, that row has been found, so the result is not null.
        RecyclerView.ViewHolder tapped = AppRunner.until(() -> {
            List<String> names = new ArrayList<>();
            RecyclerView.ViewHolder downstairs = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
                android.widget.TextView label = row.itemView.findViewById(R.id.hub_label);
                if (label != null) {
                    names.add(label.getText().toString());
                    if (label.getText().toString().equals("Downstairs")) {
                        downstairs = row;
                    }
                }
            }
            assertTrue(names.toString(), names.contains("Upstairs") && names.contains("Downstairs"));
            return downstairs;
        });

        tapped.itemView.performClick();
        Activity validate = AppRunner.start(AppRunner.nextStarted(choose, 500));
        assertEquals(ValidateHubActivity.class, validate.getClass());
        // The hub chosen is the one tapped, checked by its decoded name.
        assertEquals("Downstairs", HubManager.getInstance().getSelectedHub().getUserData().getHubDecodedName());
    }

    @Test
    public void lockedHubShowsTheLockedDialog() throws Exception {
        standIns.start("127.0.0.26", "--locked");
        List<Activity> screens = AppRunner.launch(8000);
        assertEquals(ChooseHubActivity.class, last(screens));
        ChooseHubActivity choose = (ChooseHubActivity) screens.get(screens.size() - 1);

        // Connects to the first listed hub, the only one, as a tap on its row would.
        choose.connectToHub(HubManager.getInstance().getHubs().get(0));
        AppRunner.nextStarted(choose, 200);

        // A locked hub brings up a dialog whose title is the updating-hub string.
        AppRunner.until(() -> assertEquals(choose.getString(R.string.updating_hub),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
    }
}
