/*
 * Runs Robolectric tests of the app's shade list, shade discovery and shade details screens
 * against a local hub served through the StandIns rule, plus plain unit checks of Shade power
 * states and type data, the name filter and the keep-awake Rx transformer. Screen tests launch
 * through AppRunner, click views or hand-bind adapter rows, then poll with AppRunner.until until
 * the screen text or the hub's JSON, read back through StandIns.get with base64 names decoded,
 * matches. The primary field is set by openShades or by a direct launchToMain, and the favourite
 * check reads it afterwards, so it must be set earlier in the same test.
 */
package com.rendalio.powerview;

import static com.rendalio.powerview.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.util.HDStringNameFilter;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.common.shadecontrols.BaseControllerFragment;
import com.rendalio.pvcore.v2.common.shadecontrols.TopDownBottomUpShadeControls;
import com.rendalio.pvcore.v2.dashboard.DashboardFragment;
import com.rendalio.pvcore.v2.shades.ShadeDetailsActivity;
import com.rendalio.pvcore.v2.shades.ShadeDiscoveryDialog;
import com.rendalio.pvcore.v2.shades.ShadesActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** The shade list (drawer → Shades), shade discovery and each shade's details, against a stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class ShadesTest {

    /**
     * Both the server start and every REST read (shadeOnHub, the shade and room lists) use this
     * one address, so tests that check the hub must open the app on it too.
     */
    private static final String HUB = "127.0.9.1";

    /**
     * JUnit wraps each test in this rule; tests start the hub themselves through start, with
     * options such as --empty.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Assigned per test by openShades or launchToMain, and read later by the dashboard favourite
     * check.
     */
    private PrimaryActivity primary;

    @Before
    public void setUp() {
        // HubManager is reached through getInstance, so hubs registered in one test would
        // otherwise still be present in the next.
        HubManager.getInstance().clearHubs();
        AppRunner.acceptOnboarding();
    }

    /** Launches to the main screen on a stand-in and opens the drawer's Shades item. */
    private Activity openShades(String address, String... options) throws Exception {
        standIns.start(address, options);
        primary = AppRunner.launchToMain();
        // performIdentifierAction fires the drawer's Shades item directly, without opening the
        // drawer, and the item starts the shade list as a new activity.
        primary.navigationView.getMenu().performIdentifierAction(R.id.nav_shades, 0);
        // Waits up to 500 ms for the activity the drawer item started and brings it up.
        Activity shades = AppRunner.start(AppRunner.nextStarted(primary, 500));
        // Gives the shade list another 1000 ms so its first load from the hub can finish; the
        // returned value is not needed here.
        AppRunner.nextStarted(shades, 1000);
        return shades;
    }

    /** The first text of each row of a list: a section's room, a shade's name. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (String row : AppRunner.rowTexts(list)) {
            // Rows come back with their texts joined by " | ", so a row such as "Kitchen | ..."
            // yields "Kitchen".
            names.add(row.split(" \\| ")[0]);
        }
        return names;
    }

    /** Taps the row that shows a name and returns the screen it opens. */
    @SuppressWarnings("unchecked")
    private static Activity tapRow(Activity screen, RecyclerView list, String name) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Retries until the name is listed; on failure the message shows the names present at that
        // moment.
        AppRunner.until(() -> assertTrue(name + " in " + names(list), names(list).contains(name)));
        // indexOf takes the first match, so with two rows of the same name the upper one is
        // tapped.
        int position = names(list).indexOf(name);
        // A fresh holder is created and bound at that position so the click goes through the
        // adapter's own listener, with no need for the list to have laid out its children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        // The tapped row opens a new screen, which is started and then given 500 ms to load.
        Activity next = AppRunner.start(AppRunner.nextStarted(screen, 500));
        AppRunner.nextStarted(next, 500);
        return next;
    }

    /** Picks a row of a selector list (the selection stays on the same screen). */
    @SuppressWarnings("unchecked")
    private static void pick(RecyclerView list, String name) {
        // The whole search runs inside until, so an AssertionError for a missing row is retried;
        // the adapter and rows are read again on each try.
        AppRunner.until(() -> {
            RecyclerView.Adapter adapter = list.getAdapter();
            List<String> rows = AppRunner.rowTexts(list);
            for (int i = 0; i < rows.size(); i++) {
                // Unlike names, any " | " part of a row may match, so a name shown only in a later
                // column of a row is still found.
                if (Arrays.asList(rows.get(i).split(" \\| ")).contains(name)) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    holder.itemView.performClick();
                    // Returning ends the retries; the click happens exactly once.
                    return;
                }
            }
            throw new AssertionError(name + " not in " + rows);
        });
    }

    /** Taps a view; ButterKnife takes the next tap only after the main looper has run. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs 50 ms of looper time so the next click on this screen is not dropped.
        AppRunner.nextStarted(screen, 50);
    }

    private static MaterialDialog latestDialog() {
        // Returns null when no dialog has been shown; callers then fail with a
        // NullPointerException.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void assertNoErrorShown(Activity screen) {
        // Checks every dialog shown so far that is still open, and fails with that dialog's
        // content text if its title is the error string.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog) {
                TextView title = ((MaterialDialog) dialog).getTitleView();
                assertFalse(String.valueOf(((MaterialDialog) dialog).getContentView().getText()),
                        title.getText().toString().equals(screen.getString(R.string.error)));
            }
        }
    }

    private static JsonObject shadeOnHub(int id) throws Exception {
        // GET /api/shades/{id} wraps the shade in a "shade" object.
        return StandIns.get(HUB, "/api/shades/" + id).getAsJsonObject().getAsJsonObject("shade");
    }

    private static String decoded(JsonObject item) {
        // The hub keeps names base64-encoded as UTF-8 bytes, so they are decoded before being
        // compared with plain text.
        return new String(Base64.getDecoder().decode(item.get("name").getAsString()), StandardCharsets.UTF_8);
    }

    private static int imageResource(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shadeListShowsTheHubsShadesUnderTheirRooms() throws Exception {
        Activity shades = openShades(HUB);

        // Each room heading is followed by its shades, so the flat list shows both the hub's rooms
        // and which shades belong to each room.
        AppRunner.until(() -> assertEquals(Arrays.asList("Living Room", "Bay Window", "Patio Door", "Bedroom", "Bedroom Left",
                "Bedroom Right", "Kitchen", "Kitchen Roller", "Kitchen Shutter"),
                names(shades.findViewById(R.id.recycler_view))));
    }

    @Test
    public void dashboardDiscoverButtonStartsDiscoveryAndTheWaitingShadesJoin() throws Exception {
        // --empty is passed so the hub begins with no shades; the later checks expect exactly the
        // two shades discovery adds.
        standIns.start(HUB, "--empty");
        primary = AppRunner.launchToMain();

        primary.findViewById(R.id.dashboard_discover_btn).performClick();
        ShadesActivity shades = (ShadesActivity) AppRunner.start(AppRunner.nextStarted(primary, 500));
        // discovery starts by itself and runs until the hub's radio is done
        MaterialDialog discovery = discoveryDialog(shades);
        // Polls in 500 ms steps for at most 30000 ms (60 rounds) until the positive button reads
        // done; a timeout is not reported here but makes the count check below fail.
        for (int waited = 0; waited < 30000; waited += 500) {
            AppRunner.nextStarted(shades, 500);
            if (discovery.getActionButton(DialogAction.POSITIVE).getText().toString()
                    .equals(shades.getString(R.string.done))) {
                break;
            }
        }
        // The count is passed as the string "2", matching the string resource's argument.
        assertEquals(shades.getString(R.string.discovered_x_shades, "2"), discovery.getContentView().getText().toString());
        AppRunner.nextStarted(shades, 1000);

        // Newly discovered shades have no room yet, so they list under the unassigned heading.
        AppRunner.until(() -> assertEquals(Arrays.asList(shades.getString(R.string.unassigned), "Shade 1", "Shade 2"),
                names(shades.findViewById(R.id.recycler_view))));
        AppRunner.until(() -> {
            List<String> onHub = new ArrayList<>();
            for (JsonElement shade : StandIns.get(HUB, "/api/shades").getAsJsonObject().getAsJsonArray("shadeData")) {
                // Each shade becomes its decoded name plus its batteryKind, e.g. "Shade 1 2".
                onHub.add(decoded(shade.getAsJsonObject()) + " " + shade.getAsJsonObject().get("batteryKind"));
            }
            assertEquals(Arrays.asList("Shade 1 2", "Shade 2 2"), onHub);
        });

        // after setup the main screen opens with the same flag, and the shade list discovers by itself
        Activity main = AppRunner.start(PrimaryActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), true));
        // The flag passed to createIntent makes the main screen start the shade list on its own
        // within 3000 ms.
        ShadesActivity again = (ShadesActivity) AppRunner.start(AppRunner.nextStarted(main, 3000));
        AppRunner.until(() -> assertTrue(discoveryDialog(again).isShowing()));
    }

    private static MaterialDialog discoveryDialog(ShadesActivity shades) {
        // The discovery dialog is held in a DialogFragment, so it is found among the activity's
        // fragments and its Dialog is cast to MaterialDialog.
        for (Fragment fragment : shades.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShadeDiscoveryDialog) {
                return (MaterialDialog) ((ShadeDiscoveryDialog) fragment).getDialog();
            }
        }
        throw new AssertionError("no shade discovery on the shade list");
    }

    @Test
    public void shadeDetailsRenameJogCalibrateBatterySignalFirmwareAndFavourite() throws Exception {
        Activity shades = openShades(HUB);
        ShadeDetailsActivity details = (ShadeDetailsActivity) tapRow(shades, shades.findViewById(R.id.recycler_view), "Bay Window");
        // -1 is returned when the extra is missing, and the hub reads below would then fail.
        int id = details.getIntent().getIntExtra(ShadeDetailsActivity.EXTRA_SHADE_ID, -1);

        // rename: a name another shade has is refused, a new one is saved on the hub
        click(details, R.id.v2_shade_name_container);
        latestDialog().getInputEditText().setText("Patio Door");
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // A name already used by another shade leaves the dialog showing the duplicate error.
        AppRunner.until(() -> assertEquals(details.getString(R.string.duplicate_name_error),
                latestDialog().getContentView().getText().toString()));
        latestDialog().dismiss();
        // The refused rename must leave the hub's name as it was.
        assertEquals("Bay Window", decoded(shadeOnHub(id)));
        click(details, R.id.v2_shade_name_container);
        latestDialog().getInputEditText().setText("Bay View");
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Gives the rename's save request to the hub 1000 ms before polling.
        AppRunner.nextStarted(details, 1000);
        AppRunner.until(() -> assertEquals("Bay View", text(details, R.id.v2_shade_name_label)));
        AppRunner.until(() -> assertEquals("Bay View", decoded(shadeOnHub(id))));

        // jog and calibrate reach the hub without an error
        click(details, R.id.v2_shade_identify_button);
        AppRunner.nextStarted(details, 500);
        // Identify sends a jog and confirms it with a toast rather than a dialog.
        AppRunner.until(() -> assertEquals(details.getString(R.string.jogging_shade), ShadowToast.getTextOfLatestToast()));
        click(details, R.id.v2_advanced_options_button);
        click(details, R.id.v2_calibrate_shade_button);
        // Confirms the calibrate prompt; the dialog shown after that is expected to close once the
        // hub answers.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppRunner.nextStarted(details, 1000);
        AppRunner.until(() -> assertFalse("saving", latestDialog().isShowing()));
        assertNoErrorShown(details);

        // battery and signal read again from the hub, firmware shown in the advanced options
        click(details, R.id.v2_refresh_battery);
        click(details, R.id.v2_refresh_signal_strength);
        // Both refresh requests get 1000 ms together before errors are checked.
        AppRunner.nextStarted(details, 1000);
        assertNoErrorShown(details);
        AppRunner.until(() -> {
            assertTrue(details.findViewById(R.id.v2_refresh_battery).isShown());
            // Full battery and top signal images, plus both firmware strings, are what the hub
            // reports for this shade.
            assertEquals(R.drawable.ic_power_full, imageResource(details, R.id.v2_battery_level));
            assertEquals(R.drawable.ic_signal_4, imageResource(details, R.id.v2_shade_signal_level));
            assertEquals("2.1.25", text(details, R.id.v2_firmware_label));
            assertEquals("1.5.3", text(details, R.id.v2_motor_firmware_label));
        });

        // a favourite shows on the dashboard
        ((CompoundButton) details.findViewById(R.id.v2_shade_favorite_toggle)).setChecked(true);
        // The dashboard lives on the main screen, so its looper is run rather than the details
        // screen's.
        AppRunner.nextStarted(primary, 500);
        AppRunner.until(() -> {
            List<String> dashboard = AppRunner.rowTexts(AppRunner.list(primary, DashboardFragment.class, R.id.recyclerView));
            int favourites = dashboard.indexOf(primary.getString(R.string.favorite_shades));
            // The favourites heading must exist before its next row is read; the short-circuit
            // keeps index -1 from reading row 0.
            assertTrue(dashboard.toString(), favourites >= 0 && dashboard.get(favourites + 1).startsWith("Bay View"));
        });
    }

    @Test
    public void shadeDetailsMoveRoomChangeTypeAndPowerThenDelete() throws Exception {
        Activity shades = openShades(HUB);
        RecyclerView list = shades.findViewById(R.id.recycler_view);
        ShadeDetailsActivity details = (ShadeDetailsActivity) tapRow(shades, list, "Bedroom Right");
        int id = details.getIntent().getIntExtra(ShadeDetailsActivity.EXTRA_SHADE_ID, -1);

        details.findViewById(R.id.v2_shade_room_container).performClick();
        Activity rooms = AppRunner.start(AppRunner.nextStarted(details, 500));
        AppRunner.nextStarted(rooms, 500);
        // pick keeps the room screen open, so the choice is committed only by the save menu item.
        pick(rooms.findViewById(R.id.recycler), "Kitchen");
        shadowOf(rooms).clickMenuItem(R.id.menu_save);
        AppRunner.nextStarted(rooms, 1000);
        // The room screen finishes itself once the save has gone through.
        AppRunner.until(() -> assertTrue(rooms.isFinishing()));

        details.findViewById(R.id.v2_shade_details_type_card).performClick();
        Activity types = AppRunner.start(AppRunner.nextStarted(details, 500));
        pick(types.findViewById(R.id.recycler_view), "Shade with Vanes, Bottom Up (type 23)");
        shadowOf(types).clickMenuItem(R.id.menu_save);
        // Saving a new type asks for confirmation before anything is sent.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppRunner.nextStarted(types, 1000);
        AppRunner.until(() -> assertTrue(types.isFinishing()));

        details.findViewById(R.id.v2_shade_power_option_container).performClick();
        Activity power = AppRunner.start(AppRunner.nextStarted(details, 500));
        click(power, R.id.rechargeable_text);
        // Tapping the rechargeable text must show its check mark before saving.
        assertTrue(power.findViewById(R.id.rechargeable_check).isShown());
        shadowOf(power).clickMenuItem(R.id.menu_save);
        AppRunner.nextStarted(power, 1000);
        AppRunner.until(() -> assertTrue(power.isFinishing()));

        AppRunner.until(() -> {
            JsonObject shade = shadeOnHub(id);
            int kitchen = -1;
            // Room ids are not known in advance, so the Kitchen id is found by decoded name; with
            // no such room it stays -1 and the check fails, and with several the last one wins.
            for (JsonElement room : StandIns.get(HUB, "/api/rooms").getAsJsonObject().getAsJsonArray("roomData")) {
                if (decoded(room.getAsJsonObject()).equals("Kitchen")) {
                    kitchen = room.getAsJsonObject().get("id").getAsInt();
                }
            }
            assertEquals(kitchen, shade.get("roomId").getAsInt());
            assertEquals(23, shade.get("type").getAsInt());
            // All three edits must have reached the hub: Kitchen's room id, type 23 and a
            // rechargeable battery kind.
            assertEquals(Shade.BATTERY_RECHARGEABLE, shade.get("batteryKind").getAsInt());
        });

        click(details, R.id.v2_shade_delete_button);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppRunner.nextStarted(details, 1000);
        AppRunner.until(() -> assertTrue(details.isFinishing()));
        // Looks for `"id":N,` in the raw JSON, where the comma keeps id 5 from matching
        // `"id":50,`.
        AppRunner.until(() -> assertFalse(StandIns.get(HUB, "/api/shades").toString().contains("\"id\":" + id + ",")));
        // The shade list opened at the start is still live and must drop the deleted row.
        AppRunner.until(() -> assertFalse(names(list).contains("Bedroom Right")));
    }

    @Test
    public void shadeDetailsShowTheBatteryAgainWhenAHardwiredShadeRunsOnBatteries() throws Exception {
        Activity shades = openShades(HUB);
        ShadeDetailsActivity details = (ShadeDetailsActivity) tapRow(shades, shades.findViewById(R.id.recycler_view), "Bedroom Right");
        int id = details.getIntent().getIntExtra(ShadeDetailsActivity.EXTRA_SHADE_ID, -1);

        // set to a hardwired supply, the shade read again shows as connected, with no battery to refresh
        details.findViewById(R.id.v2_shade_power_option_container).performClick();
        Activity power = AppRunner.start(AppRunner.nextStarted(details, 500));
        click(power, R.id.hardwired_text);
        shadowOf(power).clickMenuItem(R.id.menu_save);
        AppRunner.until(() -> assertTrue(power.isFinishing()));
        // Refreshing the signal reads the whole shade again, which updates the power label.
        click(details, R.id.v2_refresh_signal_strength);
        AppRunner.until(() -> assertEquals(details.getString(R.string.shade_power_connected), text(details, R.id.v2_battery_level_label)));
        // A hardwired shade hides the battery refresh button.
        assertFalse(details.findViewById(R.id.v2_refresh_battery).isShown());

        // back on batteries (changed from another phone): the battery level and its refresh once the shade is read again
        assertEquals(200, StandIns.send("PUT", "http://" + HUB + "/api/shades/" + id, "{\"shade\":{\"batteryKind\":3}}"));
        click(details, R.id.v2_refresh_signal_strength);
        AppRunner.until(() -> {
            assertEquals(details.getString(R.string.battery_level), text(details, R.id.v2_battery_level_label));
            assertTrue(details.findViewById(R.id.v2_refresh_battery).isShown());
        });
    }

    @Test
    public void batteryLevelClasses() {
        // Type 5 is only a starting value; each case sets the battery kind and status before the
        // checks.
        Shade shade = new Shade(1, "", 5);
        // Rows line up by index with states below, so a new case needs a state at the same
        // position. Case 0: a primary battery reporting plugged in counts as HardwiredLocked with
        // the plugged image; case 1: BATTERY_NONE is HardwiredChangeable whatever its status.
        int[][] cases = {
                // batteryKind, batteryStatus, image
                {Shade.BATTERY_PRIMARY, Shade.STATUS_PLUGGED_IN, R.drawable.ic_power_plugged},
                {Shade.BATTERY_NONE, Shade.STATUS_MEDIUM, R.drawable.ic_power_plugged},
                {Shade.BATTERY_PRIMARY, Shade.STATUS_NONE, R.drawable.ic_power_unknown},
                {Shade.BATTERY_PRIMARY, Shade.STATUS_HIGH, R.drawable.ic_power_full},
                {Shade.BATTERY_PRIMARY, Shade.STATUS_MEDIUM, R.drawable.ic_power_med},
                {Shade.BATTERY_PRIMARY, Shade.STATUS_LOW, R.drawable.ic_power_low},
                {Shade.BATTERY_RECHARGEABLE, Shade.STATUS_HIGH, R.drawable.ic_rechargeable_power_full},
                {Shade.BATTERY_RECHARGEABLE, Shade.STATUS_MEDIUM, R.drawable.ic_rechargeable_power_med},
                {Shade.BATTERY_RECHARGEABLE, Shade.STATUS_LOW, R.drawable.ic_rechargeable_power_low},
        };
        Shade.PowerState[] states = {Shade.PowerState.HardwiredLocked, Shade.PowerState.HardwiredChangeable,
                Shade.PowerState.Unknown, Shade.PowerState.Alkaline, Shade.PowerState.Alkaline,
                Shade.PowerState.Alkaline, Shade.PowerState.Rechargeable, Shade.PowerState.Rechargeable,
                Shade.PowerState.Rechargeable};
        for (int i = 0; i < cases.length; i++) {
            shade.setBatteryKind(cases[i][0]);
            shade.setBatteryStatus(cases[i][1]);
            assertEquals("case " + i, states[i], shade.getPowerState());
            assertEquals("case " + i, cases[i][2], shade.getBatteryImageResourceId());
        }
    }

    @Test
    public void nameFilterKeepsLettersDigitsSpacesAndApostrophes() {
        HDStringNameFilter filter = new HDStringNameFilter();
        SpannableString empty = new SpannableString("");
        // Under Android's InputFilter contract, null means the typed text is kept as is; here
        // letters, digits, spaces and apostrophes pass.
        assertNull(filter.filter("Kid's Room 2", 0, 12, empty, 0, 0));
        // Accented letters count as letters and pass unchanged.
        assertNull(filter.filter("Café", 0, 4, empty, 0, 0));
        // Dropped characters are removed, not replaced: "Bay-Window!" becomes "BayWindow".
        assertEquals("BayWindow", filter.filter("Bay-Window!", 0, 11, empty, 0, 0).toString());
        assertEquals("Door", filter.filter("<Door>", 0, 6, empty, 0, 0).toString());
    }

    @Test
    public void typeNamesImagesAndFamiliesComeFromShadeInfo() {
        Shade shutter = new Shade(1, "", 66);
        assertEquals("Shutter", shutter.getShortName());
        assertEquals("Tilting Louvers", shutter.getSubtypeName());
        assertEquals("Shutter, Tilting Louvers (type 66)", shutter.getLongName());
        // Type 66 is a listed type, so its names and image come from the shade data.
        assertEquals("shade_shutter", shutter.getImageName());

        // Type 0 is not a known type: short name from the unknown-type string, empty subtype, and
        // a generic image.
        Shade unknown = new Shade(1, "", 0);
        assertTrue(unknown.isUnknown());
        String unknownType = RuntimeEnvironment.getApplication().getString(R.string.unknown_brand_type);
        assertEquals(unknownType, unknown.getShortName());
        assertEquals("", unknown.getSubtypeName());
        assertEquals("unknown_shade", unknown.getImageName());

        // a listed type may change to the types of its family; an unlisted one to every type the app can control
        assertEquals(Arrays.asList(18, 23, 24, 50), types(new Shade(1, "", 18).getShadesWithAllShadesFallback()));
        // Type 13 is not listed, so the fallback gives every type that has a control class, which
        // the loop checks one by one.
        List<Integer> anyControllable = types(new Shade(1, "", 13).getShadesWithAllShadesFallback());
        assertTrue(anyControllable.containsAll(Arrays.asList(1, 8, 18, 66)));
        for (int type : anyControllable) {
            assertTrue("type " + type, BaseControllerFragment.getControlClass(type) != null);
        }
        // Without the fallback an unlisted type gets no choices at all.
        assertTrue(new Shade(1, "", 13).getShadesWithNoFallbackAndFilterUndefined().isEmpty());
        assertEquals(TopDownBottomUpShadeControls.class, BaseControllerFragment.getControlClass(8));
        assertNull(BaseControllerFragment.getControlClass(13));
    }

    private static List<Integer> types(List<Shade> shades) {
        // Reduces shades to their type numbers so lists can be compared with plain integer lists.
        List<Integer> types = new ArrayList<>();
        for (Shade shade : shades) {
            types.add(shade.getType());
        }
        return types;
    }

    @Test
    public void aShadeRequestLeftUnfinishedLetsTheScreenSleepAgain() {
        // A plain Activity taken through setup, so it has a window whose flags can be read.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Single.never never emits or ends, so only dispose can stop it; subscribing turns on
        // FLAG_KEEP_SCREEN_ON.
        Disposable request = Single.never().compose(RxUtil.keepActivityAwakeSingle(screen)).subscribe();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with the flag checks this one bit whatever other window flags are set.
        assertEquals(keepOn, screen.getWindow().getAttributes().flags & keepOn);

        // the screen pauses and drops its requests
        request.dispose();
        // Disposing a request that never finished must still clear the keep-screen-on bit.
        assertEquals(0, screen.getWindow().getAttributes().flags & keepOn);
    }
}
