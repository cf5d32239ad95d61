/*
 * Robolectric tests that drive the app through the drawer's Accessories screens against a hub from
 * StandIns, each hub test on its own loopback address. They check what the screens show and,
 * through hub(), what the hub stores afterwards. Navigation helpers tap a view and start the
 * activity it launched, and tapRow binds and clicks a list row. until polls the main looper while
 * hub calls run in real time. The last three tests call validation, firmware and member-mapping
 * code directly, with no hub and no screens.
 */
package com.rendalio.powerview;

import static com.rendalio.powerview.AppRunner.dialog;
import static com.rendalio.powerview.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendalio.pvcore.data.api.models.ChipFirmware;
import com.rendalio.pvcore.data.api.models.Repeater;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneControllerMember;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.util.HardwareVersionExtensionsKt;
import com.rendalio.pvcore.util.SubnetValidator;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.accessories.AccessoriesActivity;
import com.rendalio.pvcore.v2.accessories.scenecontrollers.AddDiscoverSceneControllerActivity;
import com.rendalio.pvcore.v2.accessories.scenecontrollers.AddSceneControllerActivity;
import com.rendalio.pvcore.v2.accessories.scenecontrollers.SceneControllerMembersAdapter;
import com.rendalio.pvcore.v2.accessories.scenecontrollers.SceneControllerSelectScenesAdapter;
import com.rendalio.pvcore.v2.accessories.smartpowersupplies.SmartPowerSupplyStaticIpActivity;
import com.rendalio.pvcore.v2.accessories.smartpowersupplies.SmartPowerSupplyStaticIpViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.Inet4Address;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Repeaters, scene controllers and smart power supplies, from the drawer's Accessories on a stand-in hub. */
@RunWith(RobolectricTestRunner.class)
public class AccessoriesTest {

    /**
     * The tests call standIns.start with their own address before launching the app; static
     * StandIns.get and StandIns.send read and change that hub over HTTP.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    @Before
    public void setUp() {
        // Clearing hubs first keeps a hub from an earlier test from carrying over into this one.
        HubManager.getInstance().clearHubs();
        AppRunner.acceptOnboarding();
    }

    /** Runs what the last taps left queued: ButterKnife lets the next tap through only after it. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launcher → main screen on a stand-in hub → drawer → Accessories. */
    private Activity accessories(String address) throws Exception {
        standIns.start(address);
        PrimaryActivity primary = AppRunner.launchToMain();
        // performIdentifierAction runs the drawer item's handler directly, without opening the
        // drawer.
        primary.navigationView.getMenu().performIdentifierAction(R.id.nav_accessories, 0);
        Activity accessories = next(primary);
        // Fails at once if the drawer item opened some other screen.
        assertEquals(AccessoriesActivity.class, accessories.getClass());
        return accessories;
    }

    /** Taps a view and returns the screen it opens. */
    private static Activity open(Activity on, int viewId) {
        on.findViewById(viewId).performClick();
        return next(on);
    }

    private static Activity next(Activity on) {
        return AppRunner.start(AppRunner.nextStarted(on, 1000));
    }

    /** Lets the main looper and the hub calls run until the condition holds (at most 20 s). */
    private static void until(BooleanSupplier done) {
        // Runs at most 200 rounds. Each round moves the looper's clock 50 ms and then sleeps 50 ms
        // of real time so background hub calls can finish. It returns quietly on timeout, so
        // callers assert after it to fail with a clear message.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Types into the open input dialog and confirms it. */
    private static void answer(String text) {
        // Works on the dialog AppRunner reports as the latest, so it must be the input dialog just
        // opened.
        MaterialDialog dialog = dialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void confirm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static String content(MaterialDialog dialog) {
        return dialog.getContentView().getText().toString();
    }

    private static List<String> rows(Activity on, int listId) {
        return AppRunner.rowTexts((RecyclerView) on.findViewById(listId));
    }

    /** Taps a list's row, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static void tapRow(Activity on, int listId, int position) {
        RecyclerView list = on.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder on the adapter directly works for any position, laid out
        // or not. The click then reaches whatever listener the bind attached.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /** The items of a stand-in's list, such as "/api/repeaters" → "repeaterData". */
    private static JsonArray hub(String address, String path, String data) {
        try {
            // The IOException becomes an AssertionError, so hub() can be called inside until
            // lambdas, which cannot throw checked exceptions.
            return StandIns.get(address, path).getAsJsonObject().getAsJsonArray(data);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(JsonArray items) {
        List<String> names = new ArrayList<>();
        for (JsonElement item : items) {
            JsonElement name = item.getAsJsonObject().get("name");
            // Names are stored Base64-encoded on the hub. An item without a name gives an empty
            // string, so the result keeps one entry per item.
            names.add(name == null ? "" : new String(Base64.getDecoder().decode(name.getAsString())));
        }
        return names;
    }

    @Test
    public void repeatersDiscoverRenameIdentifyDelete() throws Exception {
        String hub = "127.0.12.1";
        Activity repeaters = open(accessories(hub), R.id.btn_repeaters);
        // One repeater is already on the hub before discovery.
        until(() -> rows(repeaters, R.id.list).size() == 1);
        assertEquals(Collections.singletonList("Hallway Repeater"), rows(repeaters, R.id.list));

        // the repeater waiting in radio range joins during the discovery
        repeaters.findViewById(R.id.discover).performClick();
        until(() -> rows(repeaters, R.id.list).size() == 2);
        // The count is passed as the string "1" because that is how the test fills the format
        // argument of this resource.
        assertEquals(repeaters.getString(R.string.discovered_x_repeaters, "1"), content(dialog()));
        // Checks the hub's own list as well as the screen, so the new repeater was really stored.
        assertEquals(2, hub(hub, "/api/repeaters", "repeaterData").size());
        confirm();

        tapRow(repeaters, R.id.list, 1);
        Activity details = next(repeaters);
        until(() -> text(details, R.id.firmwareLabel).length() > 0);
        assertEquals("1.0.42", text(details, R.id.firmwareLabel));

        details.findViewById(R.id.repeaterNameLabel).performClick();
        answer("Stairs Repeater");
        // The rename is checked twice: first the hub stores it, then the label shows it.
        until(() -> names(hub(hub, "/api/repeaters", "repeaterData")).contains("Stairs Repeater"));
        assertEquals(Arrays.asList("Hallway Repeater", "Stairs Repeater"), names(hub(hub, "/api/repeaters", "repeaterData")));
        until(() -> text(details, R.id.repeaterNameLabel).equals("Stairs Repeater"));
        assertEquals("Stairs Repeater", text(details, R.id.repeaterNameLabel));

        details.findViewById(R.id.requestIdentifyButton).performClick();
        MaterialDialog identifying = dialog();
        assertEquals(details.getString(R.string.identifying_repeater), content(identifying));
        until(() -> !identifying.isShowing());
        assertFalse(identifying.isShowing());
        // The latest dialog is still the identifying one, so identify finished without opening an
        // error dialog.
        assertSame("no error shown", identifying, dialog());

        details.findViewById(R.id.deleteButton).performClick();
        confirm();
        until(details::isFinishing);
        assertTrue(details.isFinishing());
        // Deleting removed only the second repeater from the hub; the first keeps its name.
        assertEquals(Collections.singletonList("Hallway Repeater"), names(hub(hub, "/api/repeaters", "repeaterData")));
        until(() -> rows(repeaters, R.id.list).size() == 1);
        assertEquals(Collections.singletonList("Hallway Repeater"), rows(repeaters, R.id.list));
    }

    @Test
    public void sceneControllerAddNameScenesUpdateForget() throws Exception {
        String hub = "127.0.12.2";
        Activity controllers = open(accessories(hub), R.id.btn_scene_controllers);
        until(() -> rows(controllers, R.id.recycler_view).size() == 1);
        assertEquals(Collections.singletonList("Pebble Remote"), rows(controllers, R.id.recycler_view));

        // add: the hub finds the waiting controller (busy while it listens), the app names it
        Activity intro = open(controllers, R.id.fab);
        // Cast so the screen's search state can be read.
        AddDiscoverSceneControllerActivity discover = (AddDiscoverSceneControllerActivity) open(intro, R.id.next_button);
        // Waits first for the hub to store the new controller, then for the success screen's next
        // button to appear.
        until(() -> names(hub(hub, "/api/scenecontrollers", "sceneControllerData")).size() == 2);
        until(() -> discover.findViewById(R.id.v2_next_button_text).getVisibility() == View.VISIBLE);
        assertEquals(AddDiscoverSceneControllerActivity.SEARCH_STATE_SUCCESS, discover.getSearchState());
        assertEquals(View.VISIBLE, discover.findViewById(R.id.v2_discover_success_view).getVisibility());
        assertEquals(Arrays.asList("Pebble Remote", "Scene Controller 2"),
                names(hub(hub, "/api/scenecontrollers", "sceneControllerData")));

        Activity details = open(discover, R.id.v2_next_button);
        // AppRunner.until takes an assertion rather than a condition, unlike the local until.
        AppRunner.until(() -> assertEquals("Scene Controller 2", text(details, R.id.controller_name_label)));
        details.findViewById(R.id.controller_name_layout).performClick();
        answer("Den Remote");
        until(() -> text(details, R.id.controller_name_label).equals("Den Remote"));
        assertEquals(Arrays.asList("Pebble Remote", "Den Remote"),
                names(hub(hub, "/api/scenecontrollers", "sceneControllerData")));
        // Reads the id of the new controller, second on the hub, to query its members.
        int id = hub(hub, "/api/scenecontrollers", "sceneControllerData").get(1).getAsJsonObject().get("id").getAsInt();

        // a scene on each of two buttons
        Activity select = open(details, R.id.select_scenes_button);
        until(() -> rows(select, R.id.v2_favorite_scenes_list).size() > 2);
        List<String> scenes = rows(select, R.id.v2_favorite_scenes_list);
        for (String scene : new String[]{"Morning", "Good Night"}) {
            for (int i = 0; i < scenes.size(); i++) {
                // Row text is split on " | " so a scene matches a whole part, not a substring. For
                // example, "Morning | Living Room" matches Morning, and every matching row is
                // tapped.
                if (Arrays.asList(scenes.get(i).split(" \\| ")).contains(scene)) {
                    tapRow(select, R.id.v2_favorite_scenes_list, i);
                    AppRunner.nextStarted(select, 500);
                }
            }
        }
        // Members are read for this controller only, through the query parameter.
        String members = "/api/scenecontrollermembers?scenecontrollerid=" + id;
        until(() -> hub(hub, members, "sceneControllerMemberData").size() == 2);
        JsonArray held = hub(hub, members, "sceneControllerMemberData");
        assertEquals(2, held.size());
        select.finish();
        until(() -> rows(details, R.id.recycler_view).size() == 2);
        // The details list shows each member as scene and room, in the order the scenes were
        // chosen.
        assertEquals(Arrays.asList("Morning | Living Room", "Good Night | Bedroom"), rows(details, R.id.recycler_view));

        Activity update = open(details, R.id.update_button);
        assertEquals(update.getString(R.string.accessories_update_scene_controller_instructions),
                text(update, R.id.update_instructions));
        Activity forget = open(details, R.id.forget_button);
        assertEquals(forget.getString(R.string.accessories_forget_scene_controller_instructions),
                text(forget, R.id.forget_instructions));
        // Deleting the accessory must clear the controller and its members from the hub; both are
        // checked below.
        details.findViewById(R.id.delete_accessory).performClick();
        until(details::isFinishing);
        AppRunner.until(() -> assertEquals(Collections.singletonList("Pebble Remote"),
                names(hub(hub, "/api/scenecontrollers", "sceneControllerData"))));
        AppRunner.until(() -> assertEquals(0, hub(hub, members, "sceneControllerMemberData").size()));

        // with none left, the empty state's button adds one
        until(() -> rows(controllers, R.id.recycler_view).size() == 1);
        tapRow(controllers, R.id.recycler_view, 0);
        Activity pebble = next(controllers);
        pebble.findViewById(R.id.delete_accessory).performClick();
        until(() -> rows(controllers, R.id.recycler_view).isEmpty());
        assertEquals(View.VISIBLE, controllers.findViewById(R.id.empty_view).getVisibility());
        // With no controllers the floating button is hidden, so the empty view's own button is the
        // only way to add one.
        assertEquals(View.GONE, controllers.findViewById(R.id.fab).getVisibility());
        assertEquals(AddSceneControllerActivity.class, open(controllers, R.id.add_scene_controller_button).getClass());
    }

    @Test
    public void sceneControllerKeepsItsSingleHeartOnTheSecondButton() throws Exception {
        String hub = "127.0.12.4";
        Activity controllers = open(accessories(hub), R.id.btn_scene_controllers);
        until(() -> rows(controllers, R.id.recycler_view).size() == 1);
        String members = "/api/scenecontrollermembers";
        JsonArray onHub = hub(hub, members, "sceneControllerMemberData");
        // Reads the second member's id and the controller that the first member belongs to.
        int second = onHub.get(1).getAsJsonObject().get("id").getAsInt();
        int controller = onHub.get(0).getAsJsonObject().get("sceneControllerId").getAsInt();
        // the list's own fetch of the members has reached the app's cache before the hub changes
        until(() -> HubManager.getInstance().getSelectedHub().getSqlCache().getSceneControllerMembers(controller).size() == onHub.size());
        // Changes the hub directly, behind the app, so the second member holds 1 heart while the
        // app's cache still has the old value.
        StandIns.send("PUT", "http://" + hub + members + "/" + second, "{\"sceneControllerMember\":{\"heartCount\":1}}");

        tapRow(controllers, R.id.recycler_view, 0);
        next(controllers);
        List<Integer> hearts = new ArrayList<>();
        // The list is rebuilt on each poll so the final check sees only the last read.
        until(() -> {
            hearts.clear();
            for (JsonElement member : hub(hub, members, "sceneControllerMemberData")) {
                hearts.add(member.getAsJsonObject().get("heartCount").getAsInt());
            }
            return hearts.contains(2);
        });
        // In hub order the members end with 2, 1 and 0 hearts, so the second member's 1 set on the
        // hub survived opening the details.
        assertEquals(Arrays.asList(2, 1, 0), hearts);
    }

    @Test
    public void smartPowerSupplyDetailsDeviceInfoStaticIpDelete() throws Exception {
        String hub = "127.0.12.3";
        Activity accessories = accessories(hub);
        // The accessories screen shows the power supply card only after it has heard from the hub,
        // so the test waits before tapping.
        until(() -> accessories.findViewById(R.id.sps_card).getVisibility() == View.VISIBLE);
        Activity list = open(accessories, R.id.btn_sps);
        until(() -> rows(list, R.id.recycler_view).size() == 1);
        assertEquals(Collections.singletonList("Kitchen Power"), rows(list, R.id.recycler_view));

        tapRow(list, R.id.recycler_view, 0);
        Activity details = next(list);
        until(() -> rows(details, R.id.SHADE_RECYCLER).size() == 1);
        assertEquals("Kitchen Power", text(details, R.id.SPS_ITEM_NAME_LABEL));
        assertEquals("online", View.GONE, details.findViewById(R.id.SPS_LOST_CONNECTION_CONTAINER).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.SPS_FLASH_BTN_CONTAINER).getVisibility());
        details.findViewById(R.id.SHADES_HEADER_ROOT).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.RECYCLER_CONTAINER).getVisibility());
        assertTrue(rows(details, R.id.SHADE_RECYCLER).get(0).startsWith("Kitchen Roller"));

        // Keeps the latest dialog so that, after the flash tap, an unchanged value shows no error
        // dialog appeared.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.SPS_FLASH_BTN).performClick();
        AppRunner.nextStarted(details, 500);
        assertSame("identify shows no error", before, ShadowDialog.getLatestDialog());

        details.findViewById(R.id.SPS_RENAME).performClick();
        answer("Pantry Power");
        until(() -> text(details, R.id.SPS_ITEM_NAME_LABEL).equals("Pantry Power"));
        assertEquals(Collections.singletonList("Pantry Power"),
                names(hub(hub, "/api/smartpowersupplies", "smartPowerSupplyData")));

        Activity info = open(details, R.id.SPS_DEVICE_INFO);
        AppRunner.until(() -> {
            assertEquals("1.2.3", text(info, R.id.sps_firmware_value));
            assertEquals("127.0.12.3", text(info, R.id.sps_ip_value));
            // Only the end of the serial number is compared.
            assertTrue(text(info, R.id.sps_serial_number_value).endsWith("5B500001"));
            assertEquals(info.getString(R.string.disabled), text(info, R.id.static_ip_enabled_value));
        });

        // static IP: an address off the network and a malformed mask are refused, a valid mask is kept
        Activity staticIp = open(info, R.id.static_ip_row);
        // The address field starts with the supply's current address on the hub.
        until(() -> text(staticIp, R.id.value).equals("127.0.12.3"));
        staticIp.findViewById(R.id.static_switch).performClick();
        // Confirms the dialog that switching to a static IP opens.
        confirm();
        staticIp.findViewById(R.id.static_data_ip_address_container).performClick();
        answer("10.0.0.5");
        until(() -> content(dialog()).equals(staticIp.getString(R.string.ip_address_invalid)));
        assertEquals(staticIp.getString(R.string.ip_address_invalid), content(dialog()));
        confirm();
        AppRunner.nextStarted(staticIp, 100);
        staticIp.findViewById(R.id.static_data_mask_container).performClick();
        // A mask of three parts fails the format check, as the validate assertions below also
        // show.
        answer("255.255.0");
        until(() -> content(dialog()).equals(staticIp.getString(R.string.error_mask_invalid)));
        assertEquals(staticIp.getString(R.string.error_mask_invalid), content(dialog()));
        confirm();
        AppRunner.nextStarted(staticIp, 100);
        staticIp.findViewById(R.id.static_data_mask_container).performClick();
        answer("255.255.0.0");
        until(() -> text(staticIp, R.id.mask_value).equals("255.255.0.0"));
        // Changing the mask leaves the address as it was.
        assertEquals("127.0.12.3", text(staticIp, R.id.value));
        shadowOf(staticIp).clickMenuItem(R.id.menu_done);
        until(() -> dialog().getTitleView().getText().toString()
                .equals(staticIp.getString(R.string.sps_static_ip_updated_dialog_title)));
        JsonObject sps = hub(hub, "/api/smartpowersupplies", "smartPowerSupplyData").get(0).getAsJsonObject();
        // After done, the hub stores static on, the address and the new mask.
        assertTrue(sps.get("staticIp").getAsBoolean());
        assertEquals("127.0.12.3", sps.get("ip").getAsString());
        assertEquals("255.255.0.0", sps.get("mask").getAsString());
        confirm();
        assertTrue(staticIp.isFinishing());
        // The screen closes with RESULT_STATIC_IP_UPDATED for whoever started it.
        assertEquals(SmartPowerSupplyStaticIpActivity.RESULT_STATIC_IP_UPDATED, shadowOf(staticIp).getResultCode());

        details.findViewById(R.id.SPS_DELETE).performClick();
        confirm();
        until(details::isFinishing);
        assertTrue(details.isFinishing());
        assertEquals(0, hub(hub, "/api/smartpowersupplies", "smartPowerSupplyData").size());
        until(list::isFinishing);
        // Deleting the only supply closes the list screen too.
        assertTrue("the list closes with no supply left", list.isFinishing());
    }

    @Test
    public void subnetAndAddressValidation() throws Exception {
        assertTrue(SubnetValidator.isValidSubnetIPAddress("192.168.1.20", "192.168.1.1", "255.255.255.0"));
        assertFalse(SubnetValidator.isValidSubnetIPAddress("192.168.2.20", "192.168.1.1", "255.255.255.0"));
        // The gateway's own address is refused even though it lies inside the network.
        assertFalse("the gateway's own address", SubnetValidator.isValidSubnetIPAddress("192.168.1.1", "192.168.1.1", "255.255.255.0"));
        assertTrue(SubnetValidator.isValidSubnetIPAddress("10.1.2.3", "10.1.200.1", "255.255.0.0"));
        assertFalse(SubnetValidator.isValidSubnetIPAddress("10.2.2.3", "10.1.200.1", "255.255.0.0"));
        assertTrue("a zero mask holds every address", SubnetValidator.isValidSubnetIPAddress("10.0.0.5", "192.168.1.1", "0.0.0.0"));
        // Worked number: 192*16777216 + 168*65536 + 1*256 + 1 = 3232235777.
        assertEquals(3232235777L, SubnetValidator.getInetLong((Inet4Address) Inet4Address.getByName("192.168.1.1")));

        SmartPowerSupplyStaticIpViewModel.Companion rules = SmartPowerSupplyStaticIpViewModel.Companion;
        // validate accepts only exactly four dot-separated numbers from 0 to 255, with no letters
        // or spaces; each false case below breaks one of these rules.
        assertTrue(rules.validate("255.255.255.0"));
        assertTrue(rules.validate("0.0.0.0"));
        assertFalse(rules.validate("255.255.0"));
        assertFalse(rules.validate("192.168.1.256"));
        assertFalse(rules.validate("192.168.1.1.1"));
        assertFalse(rules.validate("a.b.c.d"));
        assertFalse(rules.validate(" 10.0.0.1"));
    }

    @Test
    public void repeaterBlinkNeedsItsMinimumFirmwarePartByPart() {
        ChipFirmware firmware = new ChipFirmware();
        Repeater repeater = new Repeater();
        repeater.setFirmware(firmware);
        firmware.setRevision(2);
        firmware.setBuild(95);
        // Comparing part by part: revision 2 is below the revision needed, so a build of 95 does
        // not count.
        assertFalse("2.0.95 is older than 2.0.2749", HardwareVersionExtensionsKt.hasBlinkCommandFeature(repeater));
        firmware.setRevision(10);
        firmware.setBuild(0);
        // A higher revision is enough on its own, even with build 0.
        assertTrue(HardwareVersionExtensionsKt.hasBlinkCommandFeature(repeater));
    }

    @Test
    public void sceneControllerMembersMapToTheirScenesAndGroups() {
        // A Room with id 1 matches the scene's room id set below.
        Room living = new Room(1, "Living Room", 0);
        Scene morning = new Scene();
        morning.setId(5);
        morning.encodeNameAndSet("Morning");
        morning.setRoomId(1);
        SceneCollection wakeUp = new SceneCollection();
        // The group shares id 5 with the scene, so the adapters must tell scenes and groups apart
        // by type as well as id.
        wakeUp.setId(5);
        wakeUp.encodeNameAndSet("Wake Up");

        // The arguments are id, scene id and group id; -1 marks the side the member is not on.
        SceneControllerMember onScene = member(11, 5, -1);
        SceneControllerMember onGroup = member(12, -1, 5);
        // No scene has id 9, so this member's row stays blank.
        SceneControllerMember onMissingScene = member(13, 9, -1);

        // rows: a scene with its room, a scene group as multi-room, a missing scene left blank
        SceneControllerMembersAdapter rowsAdapter = new SceneControllerMembersAdapter(null);
        rowsAdapter.setAllRooms(Collections.singletonList(living));
        rowsAdapter.setAllSceneItems(Arrays.<SceneItem>asList(wakeUp, morning));
        rowsAdapter.setControllerMembers(Arrays.asList(onScene, onGroup, onMissingScene));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(rowsAdapter);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(list);
        // Rows come out in member order, not in scene-item order. A group shows the multi-room
        // text where a scene shows its room.
        assertEquals(Arrays.asList("Morning | Living Room",
                "Wake Up | " + RuntimeEnvironment.getApplication().getString(R.string.multiroom_scene), ""),
                AppRunner.rowTexts(list));

        // choosing scenes: each item finds the member on it, a scene and a group of the same id apart
        SceneControllerSelectScenesAdapter select = new SceneControllerSelectScenesAdapter(null);
        select.setSelectedMembers(Arrays.asList(onGroup, onScene));
        assertSame(onScene, select.memberForSceneItem(morning));
        assertSame(onGroup, select.memberForSceneItem(wakeUp));
        Scene other = new Scene();
        other.setId(7);
        // An item with no member on it gives null.
        assertNull(select.memberForSceneItem(other));

        // what the hub is sent for a new member: the scene or the group, never both
        Gson gson = new Gson();
        // Gson writes only the side in use; the checks below find no key at all for the other
        // side.
        JsonObject sentScene = gson.toJsonTree(new SceneControllerMember.PostSceneControllerMember(onScene))
                .getAsJsonObject().getAsJsonObject("sceneControllerMember");
        assertEquals(5, sentScene.get("sceneId").getAsInt());
        assertFalse(sentScene.has("sceneCollectionId"));
        JsonObject sentGroup = gson.toJsonTree(new SceneControllerMember.PostSceneControllerMember(onGroup))
                .getAsJsonObject().getAsJsonObject("sceneControllerMember");
        assertEquals(5, sentGroup.get("sceneCollectionId").getAsInt());
        assertFalse(sentGroup.has("sceneId"));
        // Every member built by member() sits on controller 40.
        assertEquals(40, sentGroup.get("sceneControllerId").getAsInt());
    }

    /**
     * Builds a member on controller 40 with the given scene or group; -1 leaves the other side
     * unset.
     */
    private static SceneControllerMember member(int id, int sceneId, int sceneCollectionId) {
        SceneControllerMember member = new SceneControllerMember();
        member.setId(id);
        member.setSceneControllerId(40);
        member.setSceneId(sceneId);
        member.setSceneCollectionId(sceneCollectionId);
        return member;
    }
}
