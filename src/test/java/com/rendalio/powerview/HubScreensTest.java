/*
 * Drives the drawer's hub screens end to end against hub servers that StandIns starts on loopback
 * addresses: the hub list and switching hubs, a secondary hub's rename, identify and delete, the
 * main hub's rename, brightness and lock, hub info, and static network settings. Each UI step is
 * checked twice, on screen and by reading the hub's stored data over HTTP, with AppRunner.until
 * retrying an assertion while the app works in the background. setUp empties HubManager and
 * records exceptions that no thread catches, and tearDown fails the test if any were recorded. The
 * last tests check the address validators and the hub-list ordering without any UI.
 */
package com.rendalio.powerview;

import static com.rendalio.powerview.AppRunner.dialog;
import static com.rendalio.powerview.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;
import com.rendalio.pvcore.data.api.models.ChipFirmware;
import com.rendalio.pvcore.data.api.models.HubFirmware;
import com.rendalio.pvcore.data.api.models.UserData;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubChannel;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.util.SubnetValidator;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.common.recycler.HubComparator;
import com.rendalio.pvcore.v2.hubinfo.HubDetailsActivity;
import com.rendalio.pvcore.v2.hubinfo.HubDetailsInfoActivity;
import com.rendalio.pvcore.v2.hubinfo.HubListActivity;
import com.rendalio.pvcore.v2.hubinfo.NetworkInfoAdvancedActivity;
import com.rendalio.pvcore.v2.hubinfo.SecondaryHubDetails;
import com.rendalio.pvcore.v2.startup.ValidateHubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The hub screens from the drawer: hub list and switching, secondary hubs, hub details, hub info, network. */
@RunWith(RobolectricTestRunner.class)
public class HubScreensTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /** What ends the app on a phone: an exception no thread catches (a hub list updated off the main thread). */
    private final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    /**
     * The default handler in place before the test, kept so tearDown can put it back.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() {
        HubManager.getInstance().clearHubs();
        // Accepting onboarding first lets AppRunner.launchToMain reach the main screen without
        // stopping at those screens.
        AppRunner.acceptOnboarding();
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Replacing the default handler turns a crash on any thread into a recorded throwable that
        // tearDown reports, instead of a lost background exception.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    }

    @After
    public void tearDown() {
        // The handler is restored before the assertion, so a failing test does not leave the
        // recording handler installed for the next one.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Comparing against an empty list puts every recorded throwable in the failure message.
        assertEquals(new ArrayList<Throwable>(), uncaught);
    }

    /** Drawer → Hubs. */
    private static ActivityController<HubListActivity> openHubList(PrimaryActivity primary) {
        // Fires the Hubs drawer item as a tap would; the list screen is then built from the intent
        // the primary activity started within 500 ms.
        primary.navigationView.getMenu().performIdentifierAction(R.id.nav_hub, 0);
        ActivityController<HubListActivity> list =
                Robolectric.buildActivity(HubListActivity.class, AppRunner.nextStarted(primary, 500)).setup();
        // Gives the list a second to load; whatever it starts in that time is ignored.
        AppRunner.nextStarted(list.get(), 1000);
        return list;
    }

    /** The screen an activity has just started, once it has loaded. */
    private static Activity next(Activity from, long settleMillis) {
        // Starts the screen that from launched within 500 ms, then lets it run for settleMillis so
        // its requests to the hub can finish.
        Activity next = AppRunner.start(AppRunner.nextStarted(from, 500));
        AppRunner.nextStarted(next, settleMillis);
        return next;
    }

    /** Types into the input dialog on show and confirms it. */
    private static void enter(String text) {
        // dialog() is expected to return the input dialog just opened; typing and then pressing
        // the positive button is how the screen receives the value.
        dialog().getInputEditText().setText(text);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static String b64(String name) {
        // The hub keeps names as Base64, so expected names are encoded the same way; the platform
        // charset suffices for the ASCII names used here.
        return Base64.getEncoder().encodeToString(name.getBytes());
    }

    private static JsonObject userData(String address) throws Exception {
        // Reads the hub's own record directly, not the app's copy, to show a change really reached
        // the hub.
        return StandIns.get(address, "/api/userdata").getAsJsonObject().getAsJsonObject("userData");
    }

    @Test
    public void hubListShowsBothHubsAndOpensTheMainScreenOnTheOther() throws Exception {
        standIns.start("127.0.13.1", "--name", "Upstairs", "--serial", "0000000000001301");
        standIns.start("127.0.13.2", "--name", "Downstairs", "--serial", "0000000000001302");
        PrimaryActivity primary = AppRunner.launchToMain();
        String current = primary.getSupportActionBar().getTitle().toString();
        // Which of the two hubs launch opens is not fixed, so the current one is read from the
        // title and the test switches to the other.
        String other = current.equals("Upstairs") ? "Downstairs" : "Upstairs";

        HubListActivity list = openHubList(primary).get();
        AppRunner.until(() -> assertEquals(current, text(list, R.id.current_hub_name)));
        RecyclerView hubs = list.findViewById(R.id.recycler_view);
        // The current hub sits in the header, so the list below holds only the other hub: one row.
        AppRunner.until(() -> assertEquals(1, hubs.getChildCount()));
        assertEquals(other, ((TextView) hubs.getChildAt(0).findViewById(R.id.hub_label)).getText().toString());

        hubs.getChildAt(0).performClick();
        // Picking a hub first passes through ValidateHubActivity, which within 8 s opens the main
        // screen on the chosen hub.
        Activity validate = AppRunner.start(AppRunner.nextStarted(list, 500));
        assertEquals(ValidateHubActivity.class, validate.getClass());
        PrimaryActivity switched = (PrimaryActivity) AppRunner.start(AppRunner.nextStarted(validate, 8000));
        assertEquals(other, switched.getSupportActionBar().getTitle().toString());
        // The switch also changes HubManager's selected hub, not just the title.
        assertEquals(other, HubManager.getInstance().getSelectedHub().getUserData().getHubDecodedName());
    }

    @Test
    public void secondaryHubInRangeIsNamedRenamedIdentifiedAndDeleted() throws Exception {
        standIns.start("127.0.13.3", "--name", "Upstairs", "--serial", "0000000000001303");
        // the secondary hub waiting in range joins, as a secondary hub setup has it join (GET /api/sec_hubs/pair)
        StandIns.get("127.0.13.3", "/api/sec_hubs/pair");
        HubListActivity list = openHubList(AppRunner.launchToMain()).get();
        // the hub list names it
        AppRunner.until(() -> assertEquals(b64("Secondary Hub 1"), StandIns.get("127.0.13.3", "/api/sec_hubs")
                .getAsJsonObject().getAsJsonArray("secondaryHubData").get(0).getAsJsonObject().get("name").getAsString()));
        // With exactly one secondary hub the count label shows the singular text.
        AppRunner.until(() -> assertEquals(list.getString(R.string.single_secondary_hub),
                text(list, R.id.secondary_count_label)));

        // Opening the secondary section lists its hubs in their own recycler view, with names
        // shown decoded.
        list.findViewById(R.id.secondary_hub).performClick();
        AppRunner.nextStarted(list, 200);
        RecyclerView secondaries = list.findViewById(R.id.secondary_recycler);
        AppRunner.until(() -> assertEquals("Secondary Hub 1", AppRunner.rowTexts(secondaries).get(0)));
        secondaries.getChildAt(0).performClick();
        SecondaryHubDetails details = (SecondaryHubDetails) next(list, 1000);
        // The serial comes from the hub's secondary record, so this shows the details screen
        // loaded from it.
        AppRunner.until(() -> assertEquals("000000005EC0DA01", text(details, R.id.serial_number_label)));

        details.findViewById(R.id.name_selection).performClick();
        enter("Garage");
        AppRunner.nextStarted(details, 500);
        AppRunner.until(() -> assertEquals("Garage", text(details, R.id.name_label)));
        // The hub stores the new name as Base64 in its secondary record.
        AppRunner.until(() -> assertEquals(b64("Garage"), StandIns.get("127.0.13.3", "/api/sec_hubs").getAsJsonObject()
                .getAsJsonArray("secondaryHubData").get(0).getAsJsonObject().get("name").getAsString()));

        details.findViewById(R.id.identify_button).performClick();
        // The loading dialog opens on the tap itself, before the hub has answered.
        assertTrue(dialog().isShowing());
        AppRunner.nextStarted(details, 1500);
        // the hub answered: the loading dialog closed without an error in its place
        AppRunner.until(() -> assertFalse(dialog().isShowing()));

        details.findViewById(R.id.delete_button).performClick();
        AppRunner.nextStarted(details, 500);
        // Deleting closes the details screen once the hub confirms.
        AppRunner.until(() -> assertTrue(details.isFinishing()));
        AppRunner.until(() -> assertEquals(0, StandIns.get("127.0.13.3", "/api/sec_hubs").getAsJsonObject()
                .getAsJsonArray("secondaryHubData").size()));
        AppRunner.nextStarted(list, 200);
        // With no secondary hubs left, the list hides the whole secondary section rather than
        // showing a zero count.
        AppRunner.until(() -> assertEquals(View.GONE, list.findViewById(R.id.secondary_container).getVisibility()));
    }

    @Test
    public void hubDetailsRenameLockAndLightBrightnessReachTheHub() throws Exception {
        standIns.start("127.0.13.4", "--name", "Upstairs", "--serial", "0000000000001304");
        HubListActivity list = openHubList(AppRunner.launchToMain()).get();
        list.findViewById(R.id.current_hub).performClick();
        HubDetailsActivity details = (HubDetailsActivity) next(list, 500);

        // a name the home already uses (here a room's) is refused
        details.findViewById(R.id.hub_name_container).performClick();
        // Living Room already names a room in the home, so the app refuses it as a hub name.
        enter("Living Room");
        AppRunner.nextStarted(details, 300);
        AppRunner.until(() -> assertEquals(details.getString(R.string.duplicate_name_error),
                dialog().getContentView().getText().toString()));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // After the error is dismissed the hub still holds its old name, so nothing was sent.
        assertEquals(b64("Upstairs"), userData("127.0.13.4").get("hubName").getAsString());

        details.findViewById(R.id.hub_name_container).performClick();
        enter("Attic");
        AppRunner.nextStarted(details, 500);
        AppRunner.until(() -> assertEquals("Attic", details.getTitle().toString()));
        // A valid name updates the activity title and the name field, and the hub stores it.
        AppRunner.until(() -> assertEquals("Attic", text(details, R.id.tv_hub_name)));
        AppRunner.until(() -> assertEquals(b64("Attic"), userData("127.0.13.4").get("hubName").getAsString()));

        // the bar runs 5 below the hub's brightness
        SeekBar brightness = details.findViewById(R.id.brightness_bar);
        brightness.setProgress(40);
        // setProgress alone does not end a drag; the listener's stop-tracking call is what makes
        // the screen send the value, so it is called by hand.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        AppRunner.nextStarted(details, 500);
        // Worked number: the bar at 40 leaves the hub's brightness at 45.
        AppRunner.until(() -> assertEquals(45, userData("127.0.13.4").getAsJsonObject("color").get("brightness").getAsInt()));

        details.findViewById(R.id.button_lock_hub).performClick();
        AppRunner.nextStarted(details, 500);
        // Locking turns editingEnabled off on the hub; the switch then shows locked and the rename
        // row is hidden.
        AppRunner.until(() -> assertFalse(userData("127.0.13.4").get("editingEnabled").getAsBoolean()));
        AppRunner.until(() -> assertTrue(((CompoundButton) details.findViewById(R.id.switch_toggle_lock_hub)).isChecked()));
        AppRunner.until(() -> assertEquals(View.GONE, details.findViewById(R.id.hub_name_container).getVisibility()));
    }

    @Test
    public void hubInfoShowsFirmwareAndRegistrationAndNetworkSettingsMakeTheAddressStatic() throws Exception {
        // --registered starts the hub already tied to an account, which the info screen is
        // expected to show.
        standIns.start("127.0.13.5", "--name", "Upstairs", "--serial", "0000000000001305", "--registered");
        // The controller is kept so the list can be paused once the details screen covers it.
        ActivityController<HubListActivity> list = openHubList(AppRunner.launchToMain());
        list.get().findViewById(R.id.current_hub).performClick();
        Activity details = next(list.get(), 300);
        // covered, the hub list pauses and its hub discovery stops, which would show the hub's settings anew
        list.pause();
        details.findViewById(R.id.hub_info_row).performClick();
        HubDetailsInfoActivity info = (HubDetailsInfoActivity) next(details, 500);

        // The whole block is retried, so every field must have loaded before the test goes on.
        AppRunner.until(() -> {
            assertEquals("2.0.1056", text(info, R.id.text_version_number));
            assertEquals("2.0.1819", text(info, R.id.text_radio_version_number));
            assertEquals(View.VISIBLE, info.findViewById(R.id.deregister).getVisibility());
            assertEquals(View.GONE, info.findViewById(R.id.register_hub).getVisibility());
            // The registered account's email is shown masked, not in full.
            assertEquals("o••••@example.com", text(info, R.id.text_registered_user));
            assertEquals(info.getString(R.string.disabled), text(info, R.id.static_ip_state));
        });

        info.findViewById(R.id.btn_network_advanced).performClick();
        NetworkInfoAdvancedActivity network = (NetworkInfoAdvancedActivity) next(info, 200);
        // Turning static IP on is what makes the address, mask, gateway and DNS rows editable.
        network.findViewById(R.id.switch_toggle_static_ip).performClick();
        network.findViewById(R.id.text_ip_address).performClick();
        enter("127.0.13.5");
        AppRunner.nextStarted(network, 100);
        network.findViewById(R.id.text_mask).performClick();
        // An octet of 256 is out of range, so this mask is refused with an error dialog.
        enter("255.255.255.256");
        AppRunner.nextStarted(network, 100);
        AppRunner.until(() -> assertEquals(network.getString(R.string.error_mask_invalid),
                dialog().getContentView().getText().toString()));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The refused mask never reaches the hub, which keeps its previous mask.
        assertEquals("255.255.255.0", userData("127.0.13.5").get("mask").getAsString());

        network.findViewById(R.id.text_mask).performClick();
        enter("255.255.0.0");
        AppRunner.nextStarted(network, 500);
        network.findViewById(R.id.text_gateway).performClick();
        enter("127.0.13.254");
        AppRunner.nextStarted(network, 500);
        network.findViewById(R.id.text_dns_address).performClick();
        enter("127.0.13.53");
        AppRunner.nextStarted(network, 500);
        // The DNS field showing the new value means all four entries are accepted on screen;
        // nothing in this test asserts they have reached the hub yet.
        AppRunner.until(() -> assertEquals("127.0.13.53", text(network, R.id.text_dns_address)));
        // leaving the screen sets the address; the app then restarts to find the hub at it
        network.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // 3.5 s allows for saving the settings and for the app to begin its restart; the
        // confirmation dialog shows it did.
        AppRunner.nextStarted(network, 3500);
        AppRunner.until(() -> assertEquals(network.getString(R.string.static_ip_confirm_title),
                dialog().getTitleView().getText().toString()));

        // All four values and the static flag must match together, as one record read in one
        // request.
        AppRunner.until(() -> {
            JsonObject held = userData("127.0.13.5");
            assertTrue(held.get("staticIp").getAsBoolean());
            assertEquals(Arrays.asList("127.0.13.5", "255.255.0.0", "127.0.13.254", "127.0.13.53"),
                    Arrays.asList(held.get("ip").getAsString(), held.get("mask").getAsString(),
                            held.get("gateway").getAsString(), held.get("dns").getAsString()));
        });
    }

    @Test
    public void addressesMasksAndSubnetsAreValidated() {
        // An address or mask counts as valid only as four dot-separated numbers from 0 to 255;
        // three or five parts, 256, or a host name fail.
        assertTrue(NetworkInfoAdvancedActivity.Companion.validate("192.168.1.20"));
        assertTrue(NetworkInfoAdvancedActivity.Companion.validate("255.255.255.0"));
        assertFalse(NetworkInfoAdvancedActivity.Companion.validate("255.255.255.256"));
        assertFalse(NetworkInfoAdvancedActivity.Companion.validate("192.168.1"));
        assertFalse(NetworkInfoAdvancedActivity.Companion.validate("192.168.1.20.5"));
        assertFalse(NetworkInfoAdvancedActivity.Companion.validate("hub.local"));

        // an address must share the gateway's subnet under the mask, and not be the gateway itself
        assertTrue(SubnetValidator.isValidSubnetIPAddress("192.168.1.20", "192.168.1.1", "255.255.255.0"));
        assertFalse(SubnetValidator.isValidSubnetIPAddress("192.168.2.20", "192.168.1.1", "255.255.255.0"));
        assertTrue(SubnetValidator.isValidSubnetIPAddress("192.168.2.20", "192.168.1.1", "255.255.0.0"));
        assertTrue(SubnetValidator.isValidSubnetIPAddress("10.0.200.7", "10.0.0.1", "255.255.0.0"));
        assertFalse(SubnetValidator.isValidSubnetIPAddress("10.1.0.7", "10.0.0.1", "255.255.0.0"));
        // An address equal to the gateway fails even though it lies inside the subnet.
        assertFalse(SubnetValidator.isValidSubnetIPAddress("192.168.1.1", "192.168.1.1", "255.255.255.0"));
        assertFalse(SubnetValidator.isValidSubnetIPAddress("192.168.1.300", "192.168.1.1", "255.255.255.0"));
    }

    private static Hub hub(String serial, String name, int revision, HubChannel.ChannelType type) throws Exception {
        ChipFirmware chip = new ChipFirmware();
        chip.setRevision(revision);
        // Revision 1 gets sub-revision 1, giving 1.1.1056 for first-generation hubs; later
        // revisions get x.0.1056.
        chip.setSubRevision(revision == 1 ? 1 : 0);
        chip.setBuild(1056);
        HubFirmware firmware = new HubFirmware();
        firmware.setMainProcessor(chip);
        UserData userData = new UserData();
        userData.setSerialNumber(serial);
        // A null name leaves the hub unnamed, which the sorting test uses as a hub not yet set up.
        if (name != null) {
            userData.encodeNameAndSetHubName(name);
        }
        userData.setRfID("0x1234");
        userData.setFirmware(firmware);
        // Built directly instead of through HubManager, so only the comparator sees these hubs;
        // local ones are marked as found by NETBIOS, the rest through the account.
        return new Hub(new HubChannel(new URL("http", "127.0.13.90", ""), type,
                type == HubChannel.ChannelType.LOCAL ? HubChannel.DiscoverType.NETBIOS : HubChannel.DiscoverType.ACCOUNT,
                userData));
    }

    @Test
    public void hubsAreListedLocalFirstNewBeforeSetUpSecondGenerationFirstThenByName() throws Exception {
        Hub remote = hub("B0000001", "Away", 2, HubChannel.ChannelType.REMOTE);
        Hub firstGeneration = hub("B0000002", "Annex", 1, HubChannel.ChannelType.LOCAL);
        Hub upstairs = hub("B0000003", "Upstairs", 2, HubChannel.ChannelType.LOCAL);
        Hub attic = hub("B0000004", "attic", 2, HubChannel.ChannelType.LOCAL);
        Hub fresh = hub("B0000005", null, 2, HubChannel.ChannelType.LOCAL);

        List<Hub> hubs = new ArrayList<>(Arrays.asList(remote, firstGeneration, upstairs, attic, fresh));
        // getSort serves as the Comparator, taking two hubs and returning their order.
        hubs.sort(HubComparator::getSort);

        // Worked order: local before remote; among local, the unnamed hub first, then
        // second-generation hubs by name, then the first-generation one. attic comes ahead of
        // Upstairs even though uppercase letters precede lowercase in plain character order, so
        // names are compared without regard to case.
        assertEquals(Arrays.asList(fresh, attic, upstairs, firstGeneration, remote), hubs);
    }
}
