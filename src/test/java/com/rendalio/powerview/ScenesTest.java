/*
 * Drives the app's scene screens end to end under Robolectric and checks scene and scene-group
 * rules in isolation. The job tests start a hub through the StandIns rule, then tap through real
 * activities and read the hub's JSON back over its API to confirm each change. The rule tests
 * build models and view holders by hand. Tests stay in step with the app only by alternating a UI
 * action with settle() and polling through AppRunner.until. Screens are chained by hand: next()
 * starts what an activity launched, and returnTo() hands a finished screen's result back to its
 * parent.
 */
package com.rendalio.powerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendalio.pvcore.data.api.cache.HDCacheLiveQuerySceneItemsWithLinksClosure;
import com.rendalio.pvcore.data.api.models.HDColor;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneCollectionMember;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.common.recycler.ItemTouchHelperAdapter;
import com.rendalio.pvcore.v2.common.shadecontrols.BaseControllerFragment;
import com.rendalio.pvcore.v2.common.viewholders.SceneSelectionViewHolder;
import com.rendalio.pvcore.v2.dashboard.DashboardFragment;
import com.rendalio.pvcore.v2.scenes.EditableSceneCollectionViewHolder;
import com.rendalio.pvcore.v2.scenes.EditableSceneViewHolder;
import com.rendalio.pvcore.v2.scenes.ScenesAdapter;
import com.rendalio.pvcore.v2.scenes.ScenesFragment;
import com.rendalio.pvcore.v2.startup.LandingPageActivity;
import com.rendalio.pvcore.views.shades.BaseShadeView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** Scenes, scene groups, the scene wizard and the dashboard favourites, against stand-in hubs and the demo. */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

    /**
     * JUnit rule holding the hubs each test starts with StandIns.start; the static StandIns.get
     * helpers below read those same hubs by their host string.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Runs before every test: HubManager is a singleton, so its hubs are cleared to keep one
     * test's hub from leaking into the next.
     */
    @Before
    public void setUp() {
        HubManager.getInstance().clearHubs();
        // Onboarding is accepted up front so AppRunner.launchToMain lands on PrimaryActivity
        // rather than the first-run screens.
        AppRunner.acceptOnboarding();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void scenesAndSceneGroupsActivateFromTheScenesTab() throws Exception {
        String hub = "127.0.10.1";
        standIns.start(hub, "--name", "Scenes Hub");
        // Each job test uses its own host string, so the hubs it reads and writes are distinct
        // from those of the other tests.
        RecyclerView list = scenesTab(AppRunner.launchToMain());

        // row() returns a freshly bound copy of the row, so this click runs the listener bound at
        // that position, not one on a view attached to the list.
        row(list, "Good Night").findViewById(R.id.click_area).performClick();
        settle();
        // Polled rather than asserted once, because the app reaches the hub off the main thread
        // and the shade's positions change only after the request lands.
        AppRunner.until(() -> assertEquals(position(1, 0), shade(hub, "Bedroom Left").get("positions")));
        AppRunner.until(() -> assertEquals(position(1, 0), shade(hub, "Bedroom Right").get("positions")));

        // the group "Wake Up" runs "Morning" and "Kitchen Open"
        row(list, "Wake Up").findViewById(R.id.click_area).performClick();
        settle();
        // Both position kinds are checked together, so the group's result is compared against the
        // whole positions object of the one shade.
        AppRunner.until(() -> assertEquals(position(1, 65535, 2, 65535), shade(hub, "Bay Window").get("positions")));
    }

    @Test
    public void favouritesShowOnTheDashboardInTheAppsOrderAndActivateThere() throws Exception {
        String hub = "127.0.10.2";
        standIns.start(hub, "--name", "Scenes Hub");
        PrimaryActivity primary = AppRunner.launchToMain();

        // Scene favourites are picked in the order Kitchen Open, Privacy, Wake Up; the dashboard
        // assertion below expects a different order, showing the dashboard sorts them itself
        // rather than keeping tap order.
        Activity scenes = fab(primary, R.string.favorite_scenes);
        RecyclerView choices = scenes.findViewById(R.id.rv);
        for (String name : new String[]{"Kitchen Open", "Privacy", "Wake Up"}) {
            row(choices, name).performClick();
        }
        // Each chooser is finished by hand, so the dashboard must read the favourites back from
        // the app's own store.
        scenes.finish();
        Activity shades = fab(primary, R.string.favorite_shades);
        choices = shades.findViewById(R.id.recycler_view);
        row(choices, "Patio Door").performClick();
        row(choices, "Kitchen Roller").performClick();
        shades.finish();
        Activity automations = fab(primary, R.string.favorite_automations);
        row(automations.findViewById(R.id.rv), "Good Night").performClick();
        automations.finish();

        RecyclerView dashboard = AppRunner.list(primary, DashboardFragment.class, R.id.recyclerView);
        // The dashboard is read with names(), so each entry is the first " | " piece of a row:
        // section titles and item names together in one flat list.
        settle();
        // groups first, then scenes in room order; shades by name; automations by time
        AppRunner.until(() -> assertEquals(Arrays.asList("Favourite scenes", "Wake Up", "Privacy", "Kitchen Open",
                "Favourite shades", "Kitchen Roller", "Patio Door", "Favourite automations", "Good Night"),
                names(dashboard)));

        row(dashboard, "Wake Up").findViewById(R.id.click_area).performClick();
        settle();
        AppRunner.until(() -> assertEquals(position(1, 65535, 2, 65535), shade(hub, "Bay Window").get("positions")));
        // Activating Privacy after Wake Up must overwrite the Bay Window's positions, so the two
        // asserted values differ.
        row(dashboard, "Privacy").findViewById(R.id.click_area).performClick();
        settle();
        AppRunner.until(() -> assertEquals(position(1, 0, 2, 30000), shade(hub, "Bay Window").get("positions")));
    }

    @Test
    public void theWizardMakesASceneOfTwoRoomsWithShadesAndARepeaterColour() throws Exception {
        String hub = "127.0.10.3";
        standIns.start(hub, "--name", "Scenes Hub");
        PrimaryActivity primary = AppRunner.launchToMain();
        RecyclerView list = scenesTab(primary);

        // With label 0 fab() only opens the menu's own button and returns null; the screen that
        // button starts is taken by next(primary) on the following line.
        fab(primary, 0);
        Activity rooms = next(primary);
        RecyclerView roomList = rooms.findViewById(R.id.flatscene_select_rooms_recycler);
        for (String name : new String[]{"Living Room", "Kitchen", "Repeaters"}) {
            row(roomList, name).performClick();
        }
        rooms.findViewById(R.id.flatscene_select_rooms_next).performClick();
        Activity name = next(rooms);
        // The menu is rebuilt on each call to menuEnabled, so this reads the enabled state for the
        // current text, first empty and then after setText.
        assertFalse("no name, no next step", menuEnabled(name, R.id.menu_next));
        ((EditText) name.findViewById(R.id.sceneName)).setText("Evening");
        assertTrue(menuEnabled(name, R.id.menu_next));
        shadowOf(name).clickMenuItem(R.id.menu_next);

        Activity accessories = next(name);
        // Negative dy drags upwards by 100 pixels; the value returned is whatever the hub's shade
        // then holds, which later must equal the saved member's positions.
        JsonElement bay = positionShade(hub, accessories, "Top Down/Bottom Up", "Bay Window", -100);
        JsonElement roller = positionShade(hub, accessories, "Bottom Up", "Kitchen Roller", 80);
        choose(accessories, "Repeaters", "Hallway Repeater");
        Activity repeater = next(accessories);
        repeater.findViewById(R.id.blue_button).performClick();
        shadowOf(repeater).clickMenuItem(R.id.menu_done);
        // Leaving the accessory step finishes it; the results are then passed back down the chain,
        // accessories into the name step and the name step into the rooms step, before the rooms
        // step starts the edit screen.
        shadowOf(accessories).clickMenuItem(R.id.menu_next);
        returnTo(name, accessories);
        returnTo(rooms, name);

        Activity edit = next(rooms);
        AppRunner.until(() -> assertEquals("Evening",
                ((TextView) edit.findViewById(R.id.flatscene_edit_name)).getText().toString()));
        // Members were chosen as Bay Window, Kitchen Roller, Hallway Repeater, yet the text lists
        // them as Bay Window, Hallway Repeater, Kitchen Roller, so the edit screen orders them
        // itself.
        AppRunner.until(() -> assertEquals("Bay Window\nHallway Repeater\nKitchen Roller",
                ((TextView) edit.findViewById(R.id.flatscene_edit_members)).getText().toString()));
        edit.findViewById(R.id.flatscene_edit_save).performClick();
        settle();
        // isFinishing turns true only once the save has gone through, so the hub reads below see
        // the new scene.
        AppRunner.until(() -> assertTrue(edit.isFinishing()));

        // a scene of several rooms goes to the hub's default room
        JsonObject evening = AppRunner.until(() -> named(hub, "/api/scenes", "sceneData", "Evening"));
        // The scene's roomId is looked up among the hub's rooms and that room's type field must be
        // 2.
        assertEquals(2, byId(hub, "/api/rooms", "roomData", evening.get("roomId").getAsInt()).get("type").getAsInt());
        AppRunner.until(() -> assertEquals(3, members(hub, evening.get("id").getAsInt()).size()));
        List<JsonObject> members = members(hub, evening.get("id").getAsInt());
        assertEquals(bay, member(members, "shadeId", shade(hub, "Bay Window")).get("positions"));
        assertEquals(roller, member(members, "shadeId", shade(hub, "Kitchen Roller")).get("positions"));
        JsonObject light = member(members, "repeaterId", named(hub, "/api/repeaters", "repeaterData", "Hallway Repeater"));
        // The repeater member's colour must match the blue button's colour field for field,
        // compared as parsed JSON so key order does not matter.
        assertEquals(JsonParser.parseString("{\"red\":0,\"green\":0,\"blue\":255,\"brightness\":100}"), light.get("color"));

        settle();
        AppRunner.until(() -> {
            List<String> rows = AppRunner.rowTexts(list);
            // The row right after the scenes header must be the new scene, with " | " joining the
            // texts its row shows.
            int header = rows.indexOf(primary.getString(R.string.scenes_tab));
            assertEquals("Evening | 3 rooms", rows.get(header + 1));
        });
    }

    @Test
    public void aSceneIsRenamedRepositionedReorderedAndDeleted() throws Exception {
        String hub = "127.0.10.4";
        standIns.start(hub, "--name", "Scenes Hub");
        PrimaryActivity primary = AppRunner.launchToMain();
        RecyclerView list = scenesTab(primary);
        // Ids and positions are read from the hub before any edit, so later reads can show what
        // changed and what stayed the same.
        int morning = named(hub, "/api/scenes", "sceneData", "Morning").get("id").getAsInt();
        JsonElement patio = member(members(hub, morning), "shadeId", shade(hub, "Patio Door")).get("positions");

        row(list, "Morning").findViewById(R.id.edit_button).performClick();
        Activity edit = next(primary);
        edit.findViewById(R.id.flatscene_edit_name_button).performClick();
        Activity name = next(edit);
        ((EditText) name.findViewById(R.id.sceneName)).setText("Sunrise");
        shadowOf(name).clickMenuItem(R.id.menu_next);
        Activity accessories = next(name);
        JsonElement bay = positionShade(hub, accessories, "Top Down/Bottom Up", "Bay Window", -100);
        // Only the Bay Window is repositioned; Patio Door is left alone and checked below to keep
        // the positions it had before.
        shadowOf(accessories).clickMenuItem(R.id.menu_next);
        returnTo(name, accessories);
        returnTo(edit, name);
        // settle() runs before the save so the results passed back by returnTo reach the edit
        // screen first.
        settle();
        edit.findViewById(R.id.flatscene_edit_save).performClick();
        settle();

        // Hub names are Base64, so the stored name is decoded before it is compared with the new
        // name.
        AppRunner.until(() -> assertEquals("Sunrise", decode(byId(hub, "/api/scenes", "sceneData", morning).get("name"))));
        List<JsonObject> members = members(hub, morning);
        AppRunner.until(() -> assertEquals(bay,
                member(members(hub, morning), "shadeId", shade(hub, "Bay Window")).get("positions")));
        assertEquals(patio, member(members, "shadeId", shade(hub, "Patio Door")).get("positions"));
        settle();
        AppRunner.until(() -> assertTrue(AppRunner.rowTexts(list).contains("Sunrise")));

        // edit mode: "Privacy" is dragged above "Sunrise"
        shadowOf(primary).clickMenuItem(R.id.menu_edit);
        settle();
        int from = indexOf(list, "Privacy");
        int to = indexOf(list, "Sunrise");
        ItemTouchHelperAdapter drag = (ItemTouchHelperAdapter) list.getAdapter();
        // The adapter is driven directly with the two ItemTouchHelperAdapter calls, move then
        // drop, with the same indices; the hub must then give the renamed scene a larger order
        // than Privacy.
        drag.onItemMove(from, to);
        drag.onItemDrop(from, to);
        settle();
        AppRunner.until(() -> assertTrue(byId(hub, "/api/scenes", "sceneData", morning).get("order").getAsInt()
                > named(hub, "/api/scenes", "sceneData", "Privacy").get("order").getAsInt()));
        // The list must show Privacy directly above Sunrise once the move lands.
        AppRunner.until(() -> assertEquals(indexOf(list, "Privacy") + 1, indexOf(list, "Sunrise")));

        row(list, "Sunrise").findViewById(R.id.delete_button).performClick();
        // The delete button opens a MaterialDialog; its positive action, clicked next, is what
        // removes the scene.
        settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        // named() returns null once no scene of that name is left, and assertNull is retried until
        // the hub drops it.
        AppRunner.until(() -> assertNull(named(hub, "/api/scenes", "sceneData", "Sunrise")));
        AppRunner.until(() -> assertEquals(-1, indexOf(list, "Sunrise")));
    }

    @Test
    public void aSceneGroupIsMadeActivatedEditedAndDeleted() throws Exception {
        // scene groups are made on first-generation hubs
        String hub = "127.0.10.5";
        // The --firmware argument is passed to StandIns so this hub is started as the old hub the
        // comment above names.
        standIns.start(hub, "--name", "Old Hub", "--firmware", "1.1.860");
        PrimaryActivity primary = AppRunner.launchToMain();
        RecyclerView list = scenesTab(primary);

        Activity group = fab(primary, R.string.fab_menu_create_new_scene_group);
        Activity select = next(group);
        RecyclerView scenes = select.findViewById(R.id.recyclerView);
        row(scenes, "Good Night").performClick();
        // The next step stays off with a single scene chosen; choosing the second scene below
        // makes the group possible.
        assertFalse("one scene is no group", menuEnabled(select, R.id.menu_next));
        row(scenes, "Kitchen Open").performClick();
        shadowOf(select).clickMenuItem(R.id.menu_next);
        // The select screen's result goes to the group screen before the name is typed and the
        // group is saved.
        returnTo(group, select);
        ((EditText) group.findViewById(R.id.flatscenegroup_edit_name)).setText("Bedtime");
        group.findViewById(R.id.flatscenegroup_edit_save).performClick();
        settle();

        JsonObject bedtime = AppRunner.until(() -> named(hub, "/api/scenecollections", "sceneCollectionData", "Bedtime"));
        // Both id lists are sorted, so the group's members are compared without regard to the
        // hub's order.
        assertEquals(sceneIds(hub, "Good Night", "Kitchen Open"), groupSceneIds(hub, bedtime.get("id").getAsInt()));
        AppRunner.until(() -> assertTrue(AppRunner.rowTexts(list).contains("Bedtime | 2 scenes | "
                + primary.getString(R.string.edit))));

        // a finger on the group's name activates it
        AppRunner.touch(primary, shownText(primary, list, "Bedtime", "Bedtime"));
        settle();
        AppRunner.until(() -> assertEquals(position(1, 0), shade(hub, "Bedroom Left").get("positions")));

        row(list, "Bedtime").findViewById(R.id.edit_button).performClick();
        Activity edit = next(primary);
        ((EditText) edit.findViewById(R.id.flatscenegroup_edit_name)).setText("Lights Out");
        edit.findViewById(R.id.flatscenegroup_edit_choose_scenes).performClick();
        select = next(edit);
        scenes = select.findViewById(R.id.recyclerView);
        // Tapping an already chosen scene takes it out, so Good Night leaves the group and Privacy
        // joins, giving Kitchen Open and Privacy.
        row(scenes, "Good Night").performClick();
        row(scenes, "Privacy").performClick();
        shadowOf(select).clickMenuItem(R.id.menu_next);
        returnTo(edit, select);
        edit.findViewById(R.id.flatscenegroup_edit_save).performClick();
        settle();
        AppRunner.until(() -> assertEquals("Lights Out", decode(byId(hub, "/api/scenecollections", "sceneCollectionData",
                bedtime.get("id").getAsInt()).get("name"))));
        assertEquals(sceneIds(hub, "Kitchen Open", "Privacy"), groupSceneIds(hub, bedtime.get("id").getAsInt()));

        shadowOf(primary).clickMenuItem(R.id.menu_edit);
        settle();
        // In edit mode the delete control is found by the localized "delete" text inside the row
        // of Lights Out.
        AppRunner.touch(primary, shownText(primary, list, "Lights Out", primary.getString(R.string.delete)));
        settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        AppRunner.until(() -> assertNull(named(hub, "/api/scenecollections", "sceneCollectionData", "Lights Out")));
        AppRunner.until(() -> assertEquals(-1, indexOf(list, "Lights Out")));
    }

    @Test
    public void theTourActivatesScenesAndTakesNewFavourites() {
        // No hub is started here; the tour runs without one, so the app's actions are checked by
        // the snackbar text it shows.
        Activity landing = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), LandingPageActivity.class));
        landing.findViewById(R.id.button_take_a_tour).performClick();
        // AppRunner.nextStarted(landing, 500) takes the intent the tour button launched, and
        // AppRunner.start brings it up as the main screen.
        PrimaryActivity primary = (PrimaryActivity) AppRunner.start(AppRunner.nextStarted(landing, 500));
        RecyclerView dashboard = AppRunner.list(primary, DashboardFragment.class, R.id.recyclerView);
        settle();

        row(dashboard, "Good Night").findViewById(R.id.click_area).performClick();
        settle();
        AppRunner.until(() -> assertEquals("Activating Good Night", snackbar(primary)));

        Activity scenes = fab(primary, R.string.favorite_scenes);
        row(scenes.findViewById(R.id.rv), "Work Focus").performClick();
        scenes.finish();
        settle();
        // Only the first five dashboard rows are compared, since Work Focus must come last among
        // the favourite scenes and rows after it are not part of the check.
        AppRunner.until(() -> assertEquals(Arrays.asList("Favourite scenes", "Good Morning", "Movie Time", "Good Night", "Work Focus"),
                names(dashboard).subList(0, 5)));

        RecyclerView list = scenesTab(primary);
        row(list, "Privacy").findViewById(R.id.click_area).performClick();
        settle();
        AppRunner.until(() -> assertEquals("Activating Privacy", snackbar(primary)));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void sceneMembersAreBuiltPerShadeType() {
        // the body a member of a new scene sends, from the default position of its type's controls
        assertEquals(json("{'sceneId':7,'type':0,'shadeId':3,'positions':{'posKind1':1,'position1':32767}}"),
                shadeMemberBody(5));
        // Each call differs only in the shade type given to BaseControllerFragment.newInstance, so
        // each expected body shows the default positions of that type's controls; types 5 and 18
        // produce the same body.
        assertEquals(json("{'sceneId':7,'type':0,'shadeId':3,"
                + "'positions':{'posKind1':1,'position1':0,'posKind2':2,'position2':0}}"), shadeMemberBody(8));
        assertEquals(json("{'sceneId':7,'type':0,'shadeId':3,'positions':{'posKind1':3,'position1':32767}}"),
                shadeMemberBody(66));
        assertEquals(json("{'sceneId':7,'type':0,'shadeId':3,'positions':{'posKind1':1,'position1':32767}}"),
                shadeMemberBody(18));

        // "use current position" leaves positions out; a repeater member carries its colour
        SceneMember current = new SceneMember();
        current.setType(SceneMember.TYPE_SHADE);
        current.setSceneId(7);
        current.setShadeId(3);
        // With no positions set the serialized member has no positions key at all.
        assertEquals(json("{'sceneId':7,'type':0,'shadeId':3}"), new Gson().toJsonTree(current.toNewSceneMember(false)));
        SceneMember light = new SceneMember();
        light.setType(SceneMember.TYPE_REPEATER);
        light.setSceneId(7);
        light.setRepeaterId(4);
        // The HDColor arguments appear in the same order as the red, green, blue and brightness
        // fields expected in the JSON.
        light.setColor(new HDColor(0, 0, 255, 100));
        assertEquals(json("{'sceneId':7,'type':1,'repeaterId':4,'color':{'red':0,'green':0,'blue':255,'brightness':100}}"),
                new Gson().toJsonTree(light.toNewSceneMember(false)));
    }

    @Test
    public void scenesOfSeveralRoomsAndSceneGroupsAreLabelledWithTheirCounts() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView parent = list(context);
        Room living = room(1, "Living Room", 0, 0);
        Room several = room(9, "Default Room", 4, 2);

        // createInParent only uses the list as a parent; the holder is bound by hand, not through
        // an adapter.
        EditableSceneViewHolder tile = EditableSceneViewHolder.createInParent(parent);
        Scene evening = scene(20, "Evening", several.getId());
        evening.linkedRoomsCount = 3;
        // A count of 3 for a scene of the type-2 room gives a visible label; a scene of an
        // ordinary room hides it even with a count of 2.
        tile.setScene(evening, several);
        assertEquals(View.VISIBLE, tile.subLabel.getVisibility());
        assertEquals("3 rooms", tile.subLabel.getText().toString());
        Scene morning = scene(21, "Morning", living.getId());
        morning.linkedRoomsCount = 2;
        tile.setScene(morning, living);
        assertEquals(View.GONE, tile.subLabel.getVisibility());

        SceneSelectionViewHolder choice = SceneSelectionViewHolder.createInParent(parent);
        // The selection holder words a zero count with the multiple_rooms string instead of a
        // number, and a real count as "N rooms".
        evening.linkedRoomsCount = 0;
        choice.setScene(evening, several);
        assertEquals(context.getString(R.string.multiple_rooms), choice.subLabel.getText().toString());
        evening.linkedRoomsCount = 2;
        choice.setScene(evening, several);
        assertEquals("2 rooms", choice.subLabel.getText().toString());

        EditableSceneCollectionViewHolder group = EditableSceneCollectionViewHolder.createInParent(parent);
        SceneCollection bedtime = collection(30, "Bedtime");
        // One scene gets the one_scene string; two get the plain "2 scenes".
        bedtime.linkedScenesCount = 1;
        group.setSceneCollection(bedtime);
        assertEquals(context.getString(R.string.one_scene), group.subLabel.getText().toString());
        bedtime.linkedScenesCount = 2;
        group.setSceneCollection(bedtime);
        assertEquals("2 scenes", group.subLabel.getText().toString());
    }

    @Test
    public void aSceneGroupLosesTheColourOfAMemberTakenOut() {
        Scene night = scene(20, "Good Night", 1);
        night.setColorId(3);
        Scene kitchen = scene(21, "Kitchen Open", 2);
        kitchen.setColorId(5);
        List<Scene> scenes = Arrays.asList(night, kitchen);
        SceneCollection bedtime = collection(30, "Bedtime");
        // the live query hands on the same group objects when only the groups' members change
        List<SceneCollection> groups = Arrays.asList(bedtime);
        // The same list and group object are passed to both calls, so the second call must
        // overwrite the group's fields rather than rely on a new object.
        HDCacheLiveQuerySceneItemsWithLinksClosure.INSTANCE.apply(scenes, new ArrayList<>(), groups,
                Arrays.asList(member(30, 20), member(30, 21)), new ArrayList<>());
        // After the first call the second colour is 5, the colorId of Kitchen Open; once that
        // member is gone it falls back to -1 and the count to 1.
        assertEquals(5, bedtime.linkedSceneColor2);
        HDCacheLiveQuerySceneItemsWithLinksClosure.INSTANCE.apply(scenes, new ArrayList<>(), groups,
                Arrays.asList(member(30, 20)), new ArrayList<>());
        assertEquals(1, bedtime.linkedScenesCount);
        assertEquals(-1, bedtime.linkedSceneColor2);
    }

    @Test
    public void theScenesTabGroupsScenesByRoom() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView parent = list(context);
        // The adapter is built with null and never given a listener, which is enough to lay out
        // rows for names().
        ScenesAdapter adapter = new ScenesAdapter(null);
        parent.setAdapter(adapter);
        // Rooms are passed out of their order fields, Kitchen with 1 before Living Room with 0;
        // the expected output puts Living Room first, so the adapter sorts by that field.
        adapter.setRooms(Arrays.asList(room(2, "Kitchen", 1, 0), room(1, "Living Room", 0, 0),
                room(9, "Default Room", 4, 2)));
        List<SceneItem> items = new ArrayList<>();
        items.add(scene(20, "Kitchen Open", 2));
        items.add(scene(21, "Morning", 1));
        items.add(collection(30, "Wake Up"));
        items.add(scene(22, "Evening", 9));
        items.add(scene(23, "Privacy", 1));
        // Room 77 is not among the rooms set above, so Lost must not appear in the names.
        items.add(scene(24, "Lost", 77));
        adapter.setSceneItems(items);

        // scene groups, then scenes of several rooms, then each room's scenes in room order; a scene of no known room is left out
        assertEquals(Arrays.asList("Scene groups", "Wake Up", "Scenes", "Evening", "Living Room Scenes", "Morning",
                "Privacy", "Kitchen Scenes", "Kitchen Open"), names(parent));
    }

    // ---------------------------------------------------------------- helpers

    private static RecyclerView scenesTab(PrimaryActivity primary) {
        // Index 2 of the main pager is the scenes tab; the result of the nextStarted call after it
        // is dropped.
        primary.viewPager.setCurrentItem(2);
        AppRunner.nextStarted(primary, 500);
        return AppRunner.list(primary, ScenesFragment.class, R.id.recycler_view);
    }

    /** Lets the hub answer and the screen show it (leaving the screens started meanwhile to be taken). */
    private static void settle() {
        // Sixteen rounds of 50 ms each advance the main looper by 800 ms in all and sleep the same
        // in real time, giving background threads time to reach the hub and post back.
        for (int i = 0; i < 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the loop stops early, so an interrupted test
                // keeps its interrupted state instead of losing it.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Opens the main screen's action button; with a label, taps its item of that label and returns the screen it opens. */
    private static Activity fab(PrimaryActivity primary, int label) {
        // Only FloatingActionButton children are kept, so the last one in this list is the last
        // button, whatever other views the menu holds.
        List<FloatingActionButton> buttons = new ArrayList<>();
        for (int i = 0; i < primary.fabMenu.getChildCount(); i++) {
            if (primary.fabMenu.getChildAt(i) instanceof FloatingActionButton) {
                buttons.add((FloatingActionButton) primary.fabMenu.getChildAt(i));
            }
        }
        // the menu's own button is the last one, after the items it holds
        buttons.get(buttons.size() - 1).performClick();
        if (label == 0) {
            return null;
        }
        // The nextStarted call runs between opening the menu and tapping the item, and its result
        // is dropped.
        AppRunner.nextStarted(primary, 200);
        for (int i = 0; i < primary.fabMenu.getChildCount(); i++) {
            View child = primary.fabMenu.getChildAt(i);
            if (child instanceof FloatingActionButton
                    && primary.getString(label).equals(((FloatingActionButton) child).getLabelText())) {
                child.performClick();
                return next(primary);
            }
        }
        // An AssertionError, not null, tells a missing item apart from label 0.
        throw new AssertionError("no action " + primary.getString(label));
    }

    /** The screen the activity starts next, started and settled. */
    private static Activity next(Activity from) {
        Intent intent = AppRunner.nextStarted(from, 500);
        // Fails with the launching screen's simple name if nothing was started in time.
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        Activity next = AppRunner.start(intent);
        settle();
        return next;
    }

    /** A finished screen hands its result to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // returnTo waits for the child to finish, then hands its result code and result intent to
        // the parent through Robolectric, as the framework would on return.
        AppRunner.until(() -> assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing()));
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /**
     * Builds a fresh menu and runs both create and prepare on it, so the answer reflects the
     * screen's current state; an id the menu lacks makes findItem return null and the call fail.
     */
    private static boolean menuEnabled(Activity activity, int id) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(id).isEnabled();
    }

    /** In the wizard's accessory step: taps the type tile, then the accessory's row. */
    private static void choose(Activity accessories, String type, String accessory) {
        // The type tile is tapped and settled first, because the accessory list shows only that
        // type's accessories.
        row(accessories.findViewById(R.id.recycler_shade_type), type).performClick();
        settle();
        row(accessories.findViewById(R.id.recycler_shade_selector), accessory).performClick();
    }

    /** Drags the shade's control by dy pixels on its position screen, then Done; returns what the hub's shade holds then. */
    private static JsonElement positionShade(String hub, Activity accessories, String type, String shade, int dy)
            throws IOException {
        JsonElement before = shade(hub, shade).get("positions");
        choose(accessories, type, shade);
        Activity control = next(accessories);
        BaseShadeView view = find(control.getWindow().getDecorView(), BaseShadeView.class);
        // All three events share one down time t; the move and up come 10 and 20 ms later at x =
        // 10. For dy = -100 the finger goes from y 300 to y 200.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
        settle();
        shadowOf(control).clickMenuItem(R.id.menu_done);
        // Done must finish the control screen before the hub is read, or the old positions would
        // still be in place.
        AppRunner.until(() -> assertTrue(control.isFinishing()));
        settle();
        // the drag moves the shade on the hub
        return AppRunner.until(() -> shade(hub, shade).get("positions").equals(before) ? null
                : shade(hub, shade).get("positions"));
    }

    /**
     * Depth-first, parent before children, returning the first view of the type or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list showing the text, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, String text) {
        // Waits until the text shows up, then fails with all row texts if it never does.
        AppRunner.until(() -> assertTrue("no row " + text + " in " + AppRunner.rowTexts(list), indexOf(list, text) >= 0));
        int position = indexOf(list, text);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder of the row's view type is created and bound at that position, detached from
        // the list; with duplicate texts the first matching row is used.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text a shown row of the list shows, in the row that shows the name. */
    private static TextView shownText(Activity activity, RecyclerView list, String name, String text) {
        // AppRunner.show is called first so the list has laid-out children; only rows on screen
        // are searched, unlike row().
        AppRunner.show(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row is picked by the name it shows, then searched again for the wanted text, so
            // the same text in other rows is never picked.
            if (textView(list.getChildAt(i), name) != null) {
                TextView shown = textView(list.getChildAt(i), text);
                assertNotNull("no " + text + " in the row of " + name, shown);
                return shown;
            }
        }
        throw new AssertionError("no row " + name + " on screen");
    }

    /**
     * Any view not VISIBLE, INVISIBLE as well as GONE, is skipped together with all it holds, so
     * hidden text never counts as shown.
     */
    private static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The position of the row showing the text, or -1. */
    private static int indexOf(RecyclerView list, String text) {
        List<String> rows = AppRunner.rowTexts(list);
        for (int i = 0; i < rows.size(); i++) {
            // A row's texts are split on " | " and must match one piece exactly; "Bedtime | 2
            // scenes | Edit" gives [Bedtime, 2 scenes, Edit], so "Bedtime" matches and "Bed" does
            // not.
            if (Arrays.asList(rows.get(i).split(" \\| ")).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The first text of each row: a section header's title, an item's name. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (String row : AppRunner.rowTexts(list)) {
            // split always yields at least one element, so a row with one text gives that text.
            names.add(row.split(" \\| ")[0]);
        }
        return names;
    }

    /**
     * Null when the window holds no snackbar text view.
     */
    private static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * A LinearLayoutManager is set so the list can lay out its rows.
     */
    private static RecyclerView list(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return list;
    }

    /**
     * The Room constructor takes id, name and order; type is set apart, and the tests give 2 only
     * to the room named Default Room.
     */
    private static Room room(int id, String name, int order, int type) {
        Room room = new Room(id, name, order);
        room.setType(type);
        return room;
    }

    /**
     * The name goes through encodeNameAndSet, so it is stored encoded as the app would send it.
     */
    private static Scene scene(int id, String name, int roomId) {
        Scene scene = new Scene();
        scene.setId(id);
        scene.encodeNameAndSet(name);
        scene.setRoomId(roomId);
        return scene;
    }

    private static SceneCollection collection(int id, String name) {
        SceneCollection collection = new SceneCollection();
        collection.setId(id);
        collection.encodeNameAndSet(name);
        return collection;
    }

    /**
     * Links a scene to a group by id only, as the live query's member list takes them.
     */
    private static SceneCollectionMember member(int groupId, int sceneId) {
        SceneCollectionMember member = new SceneCollectionMember();
        member.setSceneCollectionId(groupId);
        member.setSceneId(sceneId);
        return member;
    }

    /**
     * Shade id 3 and scene id 7 stay fixed so that only the positions part of the expected body
     * changes between calls.
     */
    private static JsonElement shadeMemberBody(int shadeType) {
        SceneMember member = new SceneMember();
        member.setType(SceneMember.TYPE_SHADE);
        member.setSceneId(7);
        member.setShadeId(3);
        // getDefaultPosition is taken from the control fragment for the shade type, so the body
        // follows the type's controls.
        member.setPositions(BaseControllerFragment.newInstance(shadeType, null, true).getDefaultPosition());
        return new Gson().toJsonTree(member.toNewSceneMember(false));
    }

    /**
     * Single quotes turn into double quotes so the JSON text in tests needs no escaping; a literal
     * apostrophe inside a value would be changed too.
     */
    private static JsonElement json(String text) {
        return JsonParser.parseString(text.replace('\'', '"'));
    }

    /**
     * Builds the positions object the hub reports, for one kind/position pair.
     */
    private static JsonElement position(int kind1, int position1) {
        return json("{'posKind1':" + kind1 + ",'position1':" + position1 + "}");
    }

    /**
     * The two-pair form, with the keys in the order the app's bodies use.
     */
    private static JsonElement position(int kind1, int position1, int kind2, int position2) {
        return json("{'posKind1':" + kind1 + ",'position1':" + position1
                + ",'posKind2':" + kind2 + ",'position2':" + position2 + "}");
    }

    /**
     * Hub names are read as Base64 and decoded as UTF-8; text that is not Base64 makes the decoder
     * throw IllegalArgumentException.
     */
    private static String decode(JsonElement name) {
        return new String(Base64.getDecoder().decode(name.getAsString()), StandardCharsets.UTF_8);
    }

    /** The item of a stand-in's list with that name, or null. */
    private static JsonObject named(String hub, String path, String data, String name) throws IOException {
        // Items with no name field are skipped, and the first name match wins.
        for (JsonElement item : StandIns.get(hub, path).getAsJsonObject().getAsJsonArray(data)) {
            if (item.getAsJsonObject().has("name") && name.equals(decode(item.getAsJsonObject().get("name")))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Unlike named(), a missing id fails the test rather than returning null.
     */
    private static JsonObject byId(String hub, String path, String data, int id) throws IOException {
        for (JsonElement item : StandIns.get(hub, path).getAsJsonObject().getAsJsonArray(data)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + path + " " + id);
    }

    /**
     * Fails with the shade's name, so a missing shade shows which one.
     */
    private static JsonObject shade(String hub, String name) throws IOException {
        JsonObject shade = named(hub, "/api/shades", "shadeData", name);
        assertNotNull(name, shade);
        return shade;
    }

    /**
     * The scene id goes in the query string, so only that scene's members are read.
     */
    private static List<JsonObject> members(String hub, int sceneId) throws IOException {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement m : StandIns.get(hub, "/api/scenemembers?sceneId=" + sceneId).getAsJsonObject()
                .getAsJsonArray("sceneMemberData")) {
            members.add(m.getAsJsonObject());
        }
        return members;
    }

    /**
     * Members without the field are passed over, so one call finds a shade member by shadeId and
     * another a repeater member by repeaterId in the same list.
     */
    private static JsonObject member(List<JsonObject> members, String field, JsonObject target) {
        for (JsonObject m : members) {
            if (m.has(field) && m.get(field).getAsInt() == target.get("id").getAsInt()) {
                return m;
            }
        }
        throw new AssertionError("no member with " + field + " " + target.get("id") + " in " + members);
    }

    /**
     * Assumes every name exists on the hub; sorting by natural order makes the list comparable
     * with groupSceneIds.
     */
    private static List<Integer> sceneIds(String hub, String... names) throws IOException {
        List<Integer> ids = new ArrayList<>();
        for (String name : names) {
            ids.add(named(hub, "/api/scenes", "sceneData", name).get("id").getAsInt());
        }
        ids.sort(null);
        return ids;
    }

    /**
     * Reads the group's links from the hub and sorts their scene ids the same way, so equality
     * ignores the hub's order.
     */
    private static List<Integer> groupSceneIds(String hub, int groupId) throws IOException {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement m : StandIns.get(hub, "/api/scenecollectionmembers?sceneCollectionId=" + groupId)
                .getAsJsonObject().getAsJsonArray("sceneCollectionMemberData")) {
            ids.add(m.getAsJsonObject().get("sceneId").getAsInt());
        }
        ids.sort(null);
        return ids;
    }
}
