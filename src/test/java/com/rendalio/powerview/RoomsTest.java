package com.rendalio.powerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.util.HDIcons;
import com.rendalio.pvcore.util.ModelUtil;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.common.shadecontrols.BaseControllerFragment;
import com.rendalio.pvcore.v2.common.shadecontrols.BottomUpShadeControls;
import com.rendalio.pvcore.v2.common.shadecontrols.BottomUpShadeVane90Controls;
import com.rendalio.pvcore.v2.common.shadecontrols.BottomUpShutter180Controls;
import com.rendalio.pvcore.v2.common.shadecontrols.SplitStackShadeVane180Controls;
import com.rendalio.pvcore.v2.common.shadecontrols.TopDownBottomUpShadeControls;
import com.rendalio.pvcore.v2.common.shadecontrols.TopDownShadeControls;
import com.rendalio.pvcore.v2.common.themepicker.ThemeColorPickerFragment;
import com.rendalio.pvcore.v2.common.themepicker.ThemeIconPickerFragment;
import com.rendalio.pvcore.v2.common.themepicker.ThemePickerActivity;
import com.rendalio.pvcore.v2.rooms.RoomAddShadesActivity;
import com.rendalio.pvcore.v2.rooms.RoomDeleteActivity;
import com.rendalio.pvcore.v2.rooms.RoomShadeActivity;
import com.rendalio.pvcore.v2.rooms.RoomShadeControlActivity;
import com.rendalio.pvcore.v2.rooms.RoomsAdapter;
import com.rendalio.pvcore.v2.rooms.RoomsFragment;
import com.rendalio.pvcore.v2.shades.ShadeDetailsActivity;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.TopDownBottomUpView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** Rooms and shade control on a stand-in hub, from the launcher through the Rooms tab. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Main screen of the latest launch; launchToRoomsTab replaces it, and the list, add-button and
     * menu helpers read it.
     */
    private PrimaryActivity primary;

    @Before
    public void setUp() {
        // HubManager is shared across tests, so hubs from an earlier test would otherwise show up
        // on this launch.
        HubManager.getInstance().clearHubs();
        AppRunner.acceptOnboarding();
    }

    /** Launcher → discovery → main screen on a stand-in at the address → Rooms tab. */
    private void openRoomsTab(String address) throws IOException {
        standIns.start(address);
        launchToRoomsTab();
    }

    private void launchToRoomsTab() {
        primary = AppRunner.launchToMain();
        // Page 1 of the main pager is the Rooms tab; nextStarted afterwards gives its load time to
        // run.
        primary.viewPager.setCurrentItem(1);
        AppRunner.nextStarted(primary, 500);
    }

    private RecyclerView roomsList() {
        // The rooms list lives inside RoomsFragment, so it is found through that fragment and not
        // directly in the activity.
        return AppRunner.list(primary, RoomsFragment.class, R.id.recycler_view);
    }

    /** The first row of a list that shows the text, bound as the list binds it, once the list has loaded it. */
    private static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        // Throws while no row matches, so the wait goes on until the list has loaded the row.
        return AppRunner.until(() -> {
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            List<String> rows = AppRunner.rowTexts(list);
            for (int i = 0; i < rows.size(); i++) {
                // Rows are split on " | " and need an exact part; "Living Room | 2 Shades" matches
                // "Living Room" but not "Room".
                if (Arrays.asList(rows.get(i).split(" \\| ")).contains(text)) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    bind(adapter, holder, i);
                    return holder;
                }
            }
            throw new AssertionError("no row " + text + " in " + rows);
        });
    }

    /**
     * A raw adapter lets a holder of whatever view type be bound to its position.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        adapter.bindViewHolder(holder, position);
    }

    /** Taps a view and starts the screen it opens. */
    private static Activity tapToOpen(Activity from, View view) {
        view.performClick();
        Intent next = AppRunner.nextStarted(from, 500);
        // The message names the screen the tap came from, so a tap that opened nothing is easy to
        // trace.
        assertTrue("nothing opened from " + from.getClass().getSimpleName(), next != null);
        return AppRunner.start(next);
    }

    /** Taps the main screen's add button and starts the screen it opens. */
    private Intent tapAddButton() {
        // Clicks every FloatingActionButton in the fab menu, whichever child index it has, and
        // then collects whatever screen was started.
        for (int i = 0; i < primary.fabMenu.getChildCount(); i++) {
            if (primary.fabMenu.getChildAt(i) instanceof com.github.clans.fab.FloatingActionButton) {
                primary.fabMenu.getChildAt(i).performClick();
            }
        }
        return AppRunner.nextStarted(primary, 500);
    }

    /** A screen started for a result has finished: its result goes back to the screen that started it. */
    private static void returnResult(Activity parent, Intent started, Activity child) {
        // Robolectric does not pass a finished child's result back by itself, so it is handed to
        // the parent here and the looper is idled so the parent's result handling runs.
        AppRunner.until(() -> assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing()));
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** In the theme picker: taps the icon at a place in the icon list, then the colour at a place in the colours. */
    private static void pickTheme(Activity picker, int iconPosition, int colourPosition) {
        ViewPager pager = picker.findViewById(R.id.pager_container);
        // A negative position skips that page, so a caller can pick only a colour (-1 for the
        // icon) or only an icon.
        for (Fragment page : ((FragmentActivity) picker).getSupportFragmentManager().getFragments()) {
            RecyclerView list = page.getView().findViewById(R.id.recycler_view);
            if (page instanceof ThemeIconPickerFragment && iconPosition >= 0) {
                // The pager is moved to the page before its row is tapped, as a user would swipe
                // to it first.
                pager.setCurrentItem(0);
                list.findViewHolderForAdapterPosition(iconPosition).itemView.performClick();
            } else if (page instanceof ThemeColorPickerFragment && colourPosition >= 0) {
                pager.setCurrentItem(1);
                list.findViewHolderForAdapterPosition(colourPosition).itemView.performClick();
            }
        }
        // Back returns the picked icon and colour as the picker's result.
        picker.onBackPressed();
    }

    private static String decode(JsonElement name) {
        // The hub stores names as Base64 of UTF-8 text.
        return new String(Base64.getDecoder().decode(name.getAsString()), StandardCharsets.UTF_8);
    }

    /** The stand-in's rooms by name, in their order. */
    private static List<String> hubRoomNames(String address) throws IOException {
        List<JsonObject> rooms = new ArrayList<>();
        StandIns.get(address, "/api/rooms").getAsJsonObject().getAsJsonArray("roomData")
                .forEach(e -> rooms.add(e.getAsJsonObject()));
        // Sorted by the hub's order field, since the API can return rooms in any order.
        rooms.sort((a, b) -> a.get("order").getAsInt() - b.get("order").getAsInt());
        List<String> names = new ArrayList<>();
        rooms.forEach(r -> names.add(decode(r.get("name"))));
        return names;
    }

    private static JsonObject hubItem(String address, String module, String name) throws IOException {
        // Drops the module's trailing "s" and adds "Data": "rooms" becomes "roomData" and
        // "repeaters" becomes "repeaterData".
        String data = module.substring(0, module.length() - 1) + "Data";
        for (JsonElement e : StandIns.get(address, "/api/" + module).getAsJsonObject().getAsJsonArray(data)) {
            if (decode(e.getAsJsonObject().get("name")).equals(name)) {
                return e.getAsJsonObject();
            }
        }
        // Null lets callers inside until keep waiting for an item that is not on the hub yet.
        return null;
    }

    /** A shade's first position on the stand-in, as "kind:percent of the range". */
    private static String hubPosition(String address, String shade, int range) throws IOException {
        JsonObject positions = hubItem(address, "shades", shade).getAsJsonObject("positions");
        // The range is the position's full scale; 32767 of 65535 gives 49.999, rounded to 50, so
        // "1:50".
        return positions.get("posKind1").getAsInt() + ":"
                + Math.round(positions.get("position1").getAsInt() * 100f / range);
    }

    @Test
    public void createsARoomWithColourAndIconThatGoesOnToAddingShadesAndRefusesATakenName() throws Exception {
        String hub = "127.0.8.1";
        openRoomsTab(hub);

        Intent toEdit = tapAddButton();
        Activity edit = AppRunner.start(toEdit);
        ((EditText) edit.findViewById(R.id.room_name)).setText("Study");
        edit.findViewById(R.id.icon_image_view).performClick();
        Intent toPicker = AppRunner.nextStarted(edit, 200);
        Activity picker = AppRunner.start(toPicker);
        // The checks below expect icon list position 2 to save sceneIconIdsCategory1[1] and colour
        // position 9 to save colour id 9.
        pickTheme(picker, 2, 9);
        // The picker's result has to reach the edit screen before saving, or the room would be
        // saved without the picked theme.
        returnResult(edit, toPicker, picker);
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // Gives the save request time to reach the hub before the edit screen's result is passed
        // on.
        AppRunner.nextStarted(edit, 1000);
        returnResult(primary, toEdit, edit);

        // hubItem returns null until the hub has the room, so this waits for the save to land.
        JsonObject study = AppRunner.until(() -> hubItem(hub, "rooms", "Study"));
        assertEquals(HDIcons.sceneIconIdsCategory1[1], study.get("iconId").getAsInt());
        assertEquals(HDTheme.getColorIds()[9], study.get("colorId").getAsInt());
        AppRunner.until(() -> assertTrue(AppRunner.rowTexts(roomsList()).contains("Study | 0 Shades")));
        // the new room's screen opens and goes on to adding shades
        Activity roomScreen = AppRunner.start(AppRunner.nextStarted(primary, 2000));
        assertEquals(RoomShadeActivity.class, roomScreen.getClass());
        assertEquals("Study", roomScreen.getTitle().toString());
        Intent next = AppRunner.nextStarted(roomScreen, 2000);
        assertEquals(RoomAddShadesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(study.get("id").getAsInt(), next.getIntExtra(RoomAddShadesActivity.EXTRA_ROOM_ID, -1));

        // a name another room has (in any case) is refused
        Activity again = AppRunner.start(tapAddButton());
        ((EditText) again.findViewById(R.id.room_name)).setText("kitchen");
        shadowOf(again).clickMenuItem(R.id.menu_save);
        AppRunner.nextStarted(again, 300);
        AppRunner.until(() -> assertEquals(again.getString(R.string.duplicate_name_error),
                latestDialog().getContentView().getText().toString()));
        // The edit screen stays open for a new name after the refusal.
        assertFalse(again.isFinishing());
        // Study comes last among the hub's rooms, and no second Kitchen was added.
        assertEquals(Arrays.asList("Living Room", "Bedroom", "Kitchen", "Repeaters", "Default Room", "Study"), hubRoomNames(hub));
    }

    @Test
    public void renamesAndRecoloursARoomAndReordersRoomsInAnOrderThatHoldsAfterARestart() throws Exception {
        String hub = "127.0.8.2";
        openRoomsTab(hub);

        Activity roomScreen = tapToOpen(primary, row(roomsList(), "Bedroom").itemView.findViewById(R.id.click_area));
        shadowOf(roomScreen).clickMenuItem(R.id.menu_edit);
        Intent toEdit = AppRunner.nextStarted(roomScreen, 200);
        Activity edit = AppRunner.start(toEdit);
        ((EditText) edit.findViewById(R.id.room_name)).setText("Guest Room");
        edit.findViewById(R.id.icon_image_view).performClick();
        Intent toPicker = AppRunner.nextStarted(edit, 200);
        Activity picker = AppRunner.start(toPicker);
        // -1 leaves the icon as it was; only colour 12 is picked.
        pickTheme(picker, -1, 12);
        returnResult(edit, toPicker, picker);
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        AppRunner.nextStarted(edit, 1000);
        returnResult(roomScreen, toEdit, edit);
        AppRunner.until(() -> assertEquals(HDTheme.getColorIds()[12],
                hubItem(hub, "rooms", "Guest Room").get("colorId").getAsInt()));
        // Closing the room screen brings the main screen back to the front for the menu below.
        roomScreen.finish();

        // edit mode; Kitchen dragged above Guest Room and dropped
        shadowOf(primary).clickMenuItem(R.id.menu_edit);
        AppRunner.nextStarted(primary, 200);
        RoomsAdapter rooms = (RoomsAdapter) roomsList().getAdapter();
        // Kitchen is at list position 2, below Living Room (0) and Guest Room (1); moving then
        // dropping it at 1 is what a finished drag does, and the drop sends the new order to the
        // hub.
        rooms.onItemMove(2, 1);
        rooms.onItemDrop(2, 1);
        AppRunner.nextStarted(primary, 1000);
        AppRunner.until(() -> assertEquals(Arrays.asList("Living Room", "Kitchen", "Guest Room", "Repeaters", "Default Room"),
                hubRoomNames(hub)));

        // A fresh launch reads the order from the hub, so the list shows the order has been saved.
        launchToRoomsTab();
        // Default Room is not shown in the list, and the Repeaters row has no shade count.
        AppRunner.until(() -> assertEquals(Arrays.asList("Living Room | 2 Shades", "Kitchen | 2 Shades", "Guest Room | 2 Shades",
                "Repeaters"), AppRunner.rowTexts(roomsList())));
    }

    @Test
    public void aColourPickedBeforeTheScreenTurnsIsTheOneReturned() throws Exception {
        openRoomsTab("127.0.8.7");
        // Opens the picker directly, starting from colour index 0 and icon index 0, so index 9
        // below is a real change.
        ActivityController<ThemePickerActivity> picker = Robolectric.buildActivity(ThemePickerActivity.class,
                ThemePickerActivity.startIntent(primary, HDTheme.getColorIds()[0], HDIcons.sceneIconIdsCategory1[0])).setup();
        ((ViewPager) picker.get().findViewById(R.id.pager_container)).setCurrentItem(1);
        for (Fragment page : picker.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof ThemeColorPickerFragment) {
                RecyclerView colours = page.getView().findViewById(R.id.recycler_view);
                colours.findViewHolderForAdapterPosition(9).itemView.performClick();
            }
        }
        // Recreating the activity stands in for the screen turning; the picked colour must survive
        // that and be the one returned.
        picker.recreate();
        picker.get().onBackPressed();
        assertEquals(HDTheme.getColorIds()[9],
                shadowOf(picker.get()).getResultIntent().getIntExtra(ThemePickerActivity.EXTRA_COLOR_ID, -1));
    }

    @Test
    public void deletesAnEmptyRoomAndARoomWhoseShadesMoveToAnotherRoomFirst() throws Exception {
        String hub = "127.0.8.3";
        openRoomsTab(hub);
        Intent toEdit = tapAddButton();
        Activity edit = AppRunner.start(toEdit);
        ((EditText) edit.findViewById(R.id.room_name)).setText("Spare Room");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        AppRunner.nextStarted(edit, 1000);
        returnResult(primary, toEdit, edit);
        // Drains the intent of the new room's screen so the next nextStarted does not pick it up.
        AppRunner.nextStarted(primary, 2000); // the new room's screen, left unopened

        // an empty room goes at once, by a finger on its edit screen's Delete
        Activity roomScreen = tapToOpen(primary, row(roomsList(), "Spare Room").itemView.findViewById(R.id.click_area));
        shadowOf(roomScreen).clickMenuItem(R.id.menu_edit);
        Activity spare = AppRunner.start(AppRunner.nextStarted(roomScreen, 2000));
        TextView deleteButton = spare.findViewById(R.id.delete_button);
        assertEquals(spare.getString(R.string.delete), deleteButton.getText().toString());
        AppRunner.touch(spare, deleteButton);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppRunner.nextStarted(spare, 1000);
        // After deleting, the edit screen finishes itself.
        assertTrue(spare.isFinishing());
        AppRunner.until(() -> assertEquals(Arrays.asList("Living Room", "Bedroom", "Kitchen", "Repeaters", "Default Room"),
                hubRoomNames(hub)));
        roomScreen.finish();
        // Edit mode shows a delete button on each room row.
        shadowOf(primary).clickMenuItem(R.id.menu_edit);
        AppRunner.nextStarted(primary, 200);

        // a room with shades: its shades go to another room first
        row(roomsList(), "Kitchen").itemView.findViewById(R.id.delete_button).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Kitchen has shades, so confirming opens RoomDeleteActivity rather than deleting at once.
        Activity delete = AppRunner.start(AppRunner.nextStarted(primary, 200));
        assertEquals(RoomDeleteActivity.class, delete.getClass());
        // Moves all the room's shades together to one room picked on the next screen.
        delete.findViewById(R.id.all_shades_button).performClick();
        Intent toSelect = AppRunner.nextStarted(delete, 200);
        Activity select = AppRunner.start(toSelect);
        row(select.findViewById(R.id.recyclerview), "Living Room").itemView.performClick();
        shadowOf(select).clickMenuItem(R.id.menu_save);
        returnResult(delete, toSelect, select);
        // Done deletes the room once its shades have been moved.
        shadowOf(delete).clickMenuItem(R.id.menu_done);
        AppRunner.nextStarted(delete, 1000);

        AppRunner.until(() -> assertTrue(delete.isFinishing()));
        AppRunner.until(() -> assertEquals(Arrays.asList("Living Room", "Bedroom", "Repeaters", "Default Room"),
                hubRoomNames(hub)));
        int livingRoom = hubItem(hub, "rooms", "Living Room").get("id").getAsInt();
        // Both Kitchen shades must now belong to Living Room.
        assertEquals(livingRoom, hubItem(hub, "shades", "Kitchen Roller").get("roomId").getAsInt());
        assertEquals(livingRoom, hubItem(hub, "shades", "Kitchen Shutter").get("roomId").getAsInt());
        // Living Room had 2 shades and got Kitchen's 2, giving 4; rows in edit mode start with
        // "Delete", and Repeaters has no delete button.
        AppRunner.until(() -> assertEquals(Arrays.asList("Delete | Living Room | 4 Shades", "Delete | Bedroom | 2 Shades",
                "Repeaters"), AppRunner.rowTexts(roomsList())));
    }

    @Test
    public void addsTwoShadesToARoom() throws Exception {
        String hub = "127.0.8.4";
        openRoomsTab(hub);

        Activity roomScreen = tapToOpen(primary, row(roomsList(), "Bedroom").itemView.findViewById(R.id.click_area));
        Activity add = tapToOpen(roomScreen, roomScreen.findViewById(R.id.add_shades_button));
        RecyclerView shades = add.findViewById(R.id.recycler_view);
        row(shades, "Bay Window").itemView.performClick();
        row(shades, "Kitchen Roller").itemView.performClick();
        // Leaving the add screen with back saves the chosen shades to the room.
        add.onBackPressed();
        AppRunner.nextStarted(add, 1000);

        AppRunner.until(() -> assertTrue(add.isFinishing()));
        int bedroom = hubItem(hub, "rooms", "Bedroom").get("id").getAsInt();
        AppRunner.until(() -> assertEquals(bedroom, hubItem(hub, "shades", "Bay Window").get("roomId").getAsInt()));
        AppRunner.until(() -> assertEquals(bedroom, hubItem(hub, "shades", "Kitchen Roller").get("roomId").getAsInt()));
        // Each of the two moved shades leaves a room with 1, and Bedroom goes from 2 to 4.
        AppRunner.until(() -> assertEquals(Arrays.asList("Living Room | 1 Shades", "Bedroom | 4 Shades", "Kitchen | 1 Shades",
                "Repeaters"), AppRunner.rowTexts(roomsList())));
    }

    /** Rooms tab → room → shade type → shade (or all shades of the type) → the control screen, refreshed. */
    private Activity openControls(String room, String type, String shade) {
        Activity roomScreen = tapToOpen(primary, row(roomsList(), room).itemView.findViewById(R.id.click_area));
        // Choosing a type fills the shade selector below it; a null shade picks all shades of that
        // type instead.
        row(roomScreen.findViewById(R.id.recycler_shade_type), type).itemView.performClick();
        View tap = shade == null ? roomScreen.findViewById(R.id.all_shades_button)
                : row(roomScreen.findViewById(R.id.recycler_shade_selector), shade).itemView;
        Activity controls = tapToOpen(roomScreen, tap);
        AppRunner.nextStarted(controls, 500);
        // The control screen opens with a refresh dialog; the wait holds the test until it is gone
        // so the control starts from the hub's position.
        AppRunner.until(() -> assertFalse("refreshing", latestDialog() != null && latestDialog().isShowing()));
        // The room screen is finished so the next openControls starts again from the main screen.
        roomScreen.finish();
        return controls;
    }

    private static BaseControllerFragment controller(Activity controls) {
        Fragment screen = ((FragmentActivity) controls).getSupportFragmentManager()
                .findFragmentById(R.id.shade_controls_fragment);
        // The control fragment is nested inside the screen's fragment and must be looked up
        // through its child manager.
        return (BaseControllerFragment) screen.getChildFragmentManager().findFragmentById(R.id.shade_controls);
    }

    /** The user lets go of a control, which sends where it stands. */
    private static void release(Activity controls, BaseShadeView control) {
        long now = SystemClock.uptimeMillis();
        // Lifting a finger is what makes a control send its position; the coordinates only need to
        // fall inside the view.
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRunner.nextStarted(controls, 500);
        // Finishing the controls returns to the main screen for the next openControls.
        controls.finish();
    }

    @Test
    public void movesAShadeToHalfWithEachControlTypeAndARoomsShadesAsAGroup() throws Exception {
        String hub = "127.0.8.5";
        openRoomsTab(hub);

        Activity controls = openControls("Kitchen", "Bottom Up", "Kitchen Roller");
        assertEquals(BottomUpShadeControls.class, controller(controls).getClass());
        ((BaseShadeView) controls.findViewById(R.id.slider)).half();
        release(controls, controls.findViewById(R.id.slider));
        // Kind 1 is the shade's main position; half of 65535 is 50 percent.
        AppRunner.until(() -> assertEquals("1:50", hubPosition(hub, "Kitchen Roller", 65535)));

        controls = openControls("Living Room", "Top Down/Bottom Up", "Bay Window");
        assertEquals(TopDownBottomUpShadeControls.class, controller(controls).getClass());
        TopDownBottomUpView topDownBottomUp = controls.findViewById(R.id.slider);
        ShadePosition half = new ShadePosition();
        // 32767 is half of 65535, and KIND_SECONDARY sets the top rail's kind for the second
        // position.
        half.setPosition1(32767);
        half.setPosKind2(ShadePosition.KIND_SECONDARY);
        topDownBottomUp.setPosition(half);
        release(controls, topDownBottomUp);
        AppRunner.until(() -> assertEquals("1:50", hubPosition(hub, "Bay Window", 65535)));
        JsonObject bay = hubItem(hub, "shades", "Bay Window").getAsJsonObject("positions");
        assertEquals(2, bay.get("posKind2").getAsInt());
        // The hub keeps the second position as kind 2 at 0, the top rail fully up.
        assertEquals(0, bay.get("position2").getAsInt());

        controls = openControls("Kitchen", "Tilting Louvers", "Kitchen Shutter");
        assertEquals(BottomUpShutter180Controls.class, controller(controls).getClass());
        ((BaseShadeView) controls.findViewById(R.id.vanes)).half();
        release(controls, controls.findViewById(R.id.vanes));
        // Kind 3 is the vane position; for this 180° shutter the vanes use the full 65535 range.
        AppRunner.until(() -> assertEquals("3:50", hubPosition(hub, "Kitchen Shutter", 65535)));

        controls = openControls("Living Room", "Split Stack", "Patio Door");
        assertEquals(SplitStackShadeVane180Controls.class, controller(controls).getClass());
        ((BaseShadeView) controls.findViewById(R.id.split_slider)).half();
        release(controls, controls.findViewById(R.id.split_slider));
        AppRunner.until(() -> assertEquals("1:50", hubPosition(hub, "Patio Door", 65535)));

        // all shades of a type in a room move as a group: the shade to half, then its vanes to half
        controls = openControls("Bedroom", "Bottom Up", null);
        assertEquals(BottomUpShadeVane90Controls.class, controller(controls).getClass());
        assertEquals(primary.getString(R.string.all_shades), controls.getTitle().toString());
        ((BaseShadeView) controls.findViewById(R.id.slider)).half();
        release(controls, controls.findViewById(R.id.slider));
        // One release moves every bottom-up shade in Bedroom, so both shades land at half.
        AppRunner.until(() -> assertEquals("1:50", hubPosition(hub, "Bedroom Left", 65535)));
        AppRunner.until(() -> assertEquals("1:50", hubPosition(hub, "Bedroom Right", 65535)));
        controls = openControls("Bedroom", "Bottom Up", null);
        ((BaseShadeView) controls.findViewById(R.id.vanes)).half();
        release(controls, controls.findViewById(R.id.vanes));
        // These 90° vanes span half the range, so "3:50" is 16383 of 32767.
        AppRunner.until(() -> assertEquals("3:50", hubPosition(hub, "Bedroom Left", 32767)));
        AppRunner.until(() -> assertEquals("3:50", hubPosition(hub, "Bedroom Right", 32767)));
    }

    @Test
    public void aShadesControlsOpenItsSettings() throws Exception {
        openRoomsTab("127.0.8.7");
        Activity controls = openControls("Kitchen", "Bottom Up", "Kitchen Roller");
        // The menu is built and prepared through the activity's own callbacks, so visibility
        // reflects onPrepareOptionsMenu.
        Menu menu = new MenuBuilder(controls);
        controls.onCreateOptionsMenu(menu);
        controls.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_settings).isVisible());
        controls.onOptionsItemSelected(menu.findItem(R.id.menu_settings));
        Activity settings = AppRunner.start(AppRunner.nextStarted(controls, 500));
        assertEquals(ShadeDetailsActivity.class, settings.getClass());
    }

    @Test
    public void setsARepeatersLightColourAndBrightness() throws Exception {
        String hub = "127.0.8.6";
        openRoomsTab(hub);

        Activity repeaters = tapToOpen(primary, row(roomsList(), "Repeaters").itemView.findViewById(R.id.click_area));
        // Gives the repeaters screen time to load its list before a row is looked for.
        AppRunner.nextStarted(repeaters, 300);
        Activity light = tapToOpen(repeaters, row(repeaters.findViewById(R.id.repeater_list), "Hallway Repeater").itemView);
        assertEquals("Hallway Repeater", light.getTitle().toString());
        light.findViewById(R.id.blue_button).performClick();
        AppRunner.nextStarted(light, 800);
        AppRunner.until(() -> assertEquals(255,
                hubItem(hub, "repeaters", "Hallway Repeater").getAsJsonObject("color").get("blue").getAsInt()));
        SeekBar brightness = light.findViewById(R.id.brightness_bar);
        // The listener's start and stop calls wrap the progress change, as a drag on the bar
        // would.
        shadowOf(brightness).getOnSeekBarChangeListener().onStartTrackingTouch(brightness);
        brightness.setProgress(75);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        AppRunner.nextStarted(light, 800);

        AppRunner.until(() -> {
            JsonObject colour = hubItem(hub, "repeaters", "Hallway Repeater").getAsJsonObject("color");
            // Red and green stay 0 after choosing blue, and the brightness holds the bar's 75.
            assertEquals(Arrays.asList(0, 0, 255, 75), Arrays.asList(colour.get("red").getAsInt(),
                    colour.get("green").getAsInt(), colour.get("blue").getAsInt(), colour.get("brightness").getAsInt()));
        });
    }

    /** A 90° vane set to its top position reports that position back. */
    @Test
    public void vanesSetToTheirTopPositionReportIt() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The layout is inflated into a plain activity, so the control is tested with no hub or
        // controller fragment.
        View controls = LayoutInflater.from(host).inflate(R.layout.fragment_control_bottom_up_90_vane, null);
        host.setContentView(controls);
        // Gives the layout a pass so the control has a size before it is moved.
        AppRunner.nextStarted(host, 100);
        BaseShadeView vanes = controls.findViewById(R.id.vanes);
        ShadePosition top = new ShadePosition();
        top.setPosKind1(3);
        // 32767 is the top of the 90° vane range, the same value open sends in
        // positionsConvertFromPercentOpen.
        top.setPosition1(32767);
        assertEquals("3:32767", sent(vanes, () -> vanes.setPosition(top)));
    }

    /** The controls a shade type gets; a type with no control of its own gets the bottom-up control with vanes. */
    @Test
    public void eachShadeTypeGetsItsControl() {
        // Shade types 5, 7, 8, 16, 18 and 66 each map to their own control class.
        assertEquals(BottomUpShadeControls.class, BaseControllerFragment.newInstance(5, null, true).getClass());
        assertEquals(TopDownShadeControls.class, BaseControllerFragment.newInstance(7, null, true).getClass());
        assertEquals(TopDownBottomUpShadeControls.class, BaseControllerFragment.newInstance(8, null, true).getClass());
        assertEquals(SplitStackShadeVane180Controls.class, BaseControllerFragment.newInstance(16, null, true).getClass());
        assertEquals(BottomUpShadeVane90Controls.class, BaseControllerFragment.newInstance(18, null, true).getClass());
        assertEquals(BottomUpShutter180Controls.class, BaseControllerFragment.newInstance(66, null, true).getClass());
        BaseControllerFragment unknown = BaseControllerFragment.newInstance(13, null, true);
        assertEquals(BottomUpShadeVane90Controls.class, unknown.getClass());
        // The fallback control still keeps the type it was asked for in its arguments.
        assertEquals(13, unknown.getArguments().getInt(BaseControllerFragment.SHADE_TYPE));
    }

    /** What a control sends for where it stands. */
    private static String sent(BaseShadeView control, Runnable move) {
        // A one-slot array lets the listener lambda record the position it last received.
        ShadePosition[] sent = new ShadePosition[1];
        control.setOnShadePositionChangedListener(position -> sent[0] = position);
        // The control is enabled first, since a disabled control might not act on the touch.
        control.setEnabled(true);
        move.run();
        long now = SystemClock.uptimeMillis();
        // Lifting a finger makes the control report; if nothing was reported sent[0] stays null
        // and the call below fails.
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        return sent[0].getPosKind1() + ":" + sent[0].getPosition1();
    }

    @Test
    public void positionsConvertFromPercentOpen() {
        // the hub's range, whatever the kind: 0 closed to 65535 open
        assertEquals(0, ShadePosition.getPositionForPercentOpen(0f, ShadePosition.KIND_PRIMARY));
        assertEquals(32767, ShadePosition.getPositionForPercentOpen(0.5f, ShadePosition.KIND_PRIMARY));
        assertEquals(65535, ShadePosition.getPositionForPercentOpen(1f, ShadePosition.KIND_VANE));

        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View vaneControls = LayoutInflater.from(host).inflate(R.layout.fragment_control_bottom_up_90_vane, null);
        View shutterControls = LayoutInflater.from(host).inflate(R.layout.fragment_control_bottom_up_180_shutter, null);
        android.widget.LinearLayout both = new android.widget.LinearLayout(host);
        // Zero width with weight 1 gives each layout half the row, so both sets of controls are
        // laid out with a size.
        both.addView(vaneControls, new android.widget.LinearLayout.LayoutParams(0, -1, 1));
        both.addView(shutterControls, new android.widget.LinearLayout.LayoutParams(0, -1, 1));
        host.setContentView(both);
        AppRunner.nextStarted(host, 100);

        BaseShadeView slider = vaneControls.findViewById(R.id.slider);
        assertEquals("1:65535", sent(slider, slider::open));
        // Half of 65535 is sent as 32767, rounded down.
        assertEquals("1:32767", sent(slider, slider::half));
        assertEquals("1:0", sent(slider, slider::close));
        // vanes that turn 90° span half the range; vanes that turn 180° span all of it and snap to the middle
        BaseShadeView vanes90 = vaneControls.findViewById(R.id.vanes);
        assertEquals("3:32767", sent(vanes90, vanes90::open));
        // 90° vanes end at 32767, so half is 16383.
        assertEquals("3:16383", sent(vanes90, vanes90::half));
        BaseShadeView vanes180 = shutterControls.findViewById(R.id.vanes);
        assertEquals("3:65535", sent(vanes180, vanes180::open));
        // 0.48 is near the middle, and 180° vanes snap there, so 32767 is sent.
        assertEquals("3:32767", sent(vanes180, () -> vanes180.moveShade(0.48f)));
        assertEquals("3:0", sent(vanes180, vanes180::close));
    }

    @Test
    public void roomsSortUnassignedFirstThenByTypeThenByOrder() {
        Room office = new Room(4, "Office", 1);
        Room kitchen = new Room(2, "Kitchen", 0);
        Room repeaters = new Room(5, "Repeaters", 0);
        // Types 1 and 2 put these rooms after the type-0 rooms, type 1 before type 2.
        repeaters.setType(1);
        Room defaultRoom = new Room(7, "Default", 0);
        defaultRoom.setType(2);
        List<Room> rooms = new ArrayList<>(Arrays.asList(defaultRoom, repeaters, office, Room.UNASSIGNED_ROOM, kitchen));
        ModelUtil.sortRoomsByDefaultOrder(rooms);
        // UNASSIGNED_ROOM comes first even though it was fourth in the input.
        assertEquals(Arrays.asList(Room.UNASSIGNED_ROOM, kitchen, office, repeaters, defaultRoom), rooms);
    }
}
