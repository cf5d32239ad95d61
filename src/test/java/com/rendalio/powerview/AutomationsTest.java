/*
 * Drives the automation screens end to end against a hub started through the StandIns rule, then
 * checks day, time-text and sort rules on ScheduledEvent, CalAutomationsListAdapter and ModelUtil
 * directly. A UI test calls openAutomations, which launches to PrimaryActivity through AppRunner
 * and turns to the Automations page. It then acts with performClick, tapMenu and turn, and builds
 * each next screen from the intent that nextStarted takes from the screen before it. Results are
 * read from the screen (rows, row, tabView) and from the hub's JSON through StandIns.get (event,
 * eventAt, times, sceneId), inside AppRunner.until polls. The primary field and the default
 * TimeZone are the state the tests share with their helpers.
 */
package com.rendalio.powerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.util.ModelUtil;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.automations.CalAutomationsEditActivity;
import com.rendalio.pvcore.v2.automations.CalAutomationsListAdapter;
import com.rendalio.pvcore.v2.automations.CalAutomationsScheduleActivity;
import com.rendalio.pvcore.v2.automations.CalAutomationsSelectSceneActivity;
import com.rendalio.pvcore.v2.automations.CalAutomationsTabFragment;
import com.rendalio.pvcore.v2.dashboard.DashboardFragment;
import com.rendalio.standin.StandInHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Automations on a stand-in hub: create, edit, switch, delete, standby, disable all; the hub's times. */
@RunWith(RobolectricTestRunner.class)
public class AutomationsTest {

    /**
     * The address standIns starts the hub at, and the one every StandIns.get here reads from.
     */
    private static final String HUB = "127.0.11.1";

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Captured when JUnit builds the test instance, before any test changes the default zone, so
     * tearDown can restore it; otherwise a zone set by one test would carry over into later tests
     * in the same JVM.
     */
    private final TimeZone phoneZone = TimeZone.getDefault();
    /**
     * Set by openAutomations or launchToMain; automationList, tabView and rows read it and fail
     * while it is null.
     */
    private PrimaryActivity primary;

    @Before
    public void setUp() {
        // HubManager is a process-wide singleton, so hubs it still holds from an earlier test
        // would otherwise carry into this one.
        HubManager.getInstance().clearHubs();
        // Without this, launchToMain could stop on an onboarding screen, and it throws when the
        // start ends anywhere but PrimaryActivity.
        AppRunner.acceptOnboarding();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(phoneZone);
    }

    /** Launcher → main screen on the stand-in; the user dismisses the Play services notice; Automations tab. */
    private StandInHub openAutomations() throws Exception {
        // The hub is started before the launch, under the name "Home".
        StandInHub hub = standIns.start(HUB, "--name", "Home");
        primary = AppRunner.launchToMain();
        // The notice may be missing or already closed, so it is cancelled only while it shows.
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            notice.cancel();
        }
        // Page 3 is the Automations tab; the 500 ms settle gives the tab's fragment time to load
        // its list.
        primary.viewPager.setCurrentItem(3);
        AppRunner.nextStarted(primary, 500);
        return hub;
    }

    /**
     * The Automations tab's list, or null while no CalAutomationsTabFragment is attached.
     */
    private RecyclerView automationList() {
        return AppRunner.list(primary, CalAutomationsTabFragment.class, R.id.automation_list_recycler);
    }

    /**
     * Like AppRunner.list, but for any view of the Automations tab; null when the tab fragment is
     * not among the fragments.
     */
    private View tabView(int id) {
        for (Fragment fragment : primary.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalAutomationsTabFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        return null;
    }

    /**
     * Each adapter item's visible texts joined by " | ", such as "7:30 AM | Morning | Weekdays",
     * taken from a freshly bound view holder, so rows need not be laid out; a null list throws
     * here, which until takes as "not yet" and retries.
     */
    private List<String> rows() {
        return AppRunner.rowTexts(automationList());
    }

    /** Lays a list out tall enough for every row and returns the row showing a text, once the list has loaded it. */
    private static View row(RecyclerView list, String text) {
        // The 6000 px height, far above the 1920 px screen AppRunner.show uses, makes the list
        // create child views for rows below the fold; the thrown AssertionError makes until retry
        // every 50 ms, up to 300 tries, then rethrow it.
        return AppRunner.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
            throw new AssertionError("no row shows " + text);
        });
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly; unlike collectTexts it
     * also looks inside hidden views.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first, parent before children, so the view itself wins when it matches; null when
     * nothing in the tree has the type.
     */
    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a toolbar menu item; false when it is not there, hidden or disabled. */
    private static boolean tapMenu(Activity activity, int id) {
        // Lets the looper run first so menu changes posted by the last click are applied; any
        // activity the screen starts in these 100 ms is taken from its queue and is gone for later
        // nextStarted calls.
        AppRunner.nextStarted(activity, 100);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // A missing item or a hidden one gives false without a tap; otherwise the answer is
        // performIdentifierAction's, which is false when the item is disabled or nothing handles
        // it.
        return toolbar.getMenu().findItem(id) != null && toolbar.getMenu().findItem(id).isVisible()
                && toolbar.getMenu().performIdentifierAction(id, 0);
    }

    /** Turns a picker's wheel to a value, as the user's swipe does (its change listener hears it). */
    private static void turn(NumberPicker picker, int value) {
        // setValueInternal is NumberPicker's private setter; true as its second argument calls the
        // value-change listener, which the public setValue does not.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /**
     * Fetches every event from the hub on each call and returns the one with this id, or null; so
     * until(() -> event(id)) waits for it to appear, and assertNull(event(id)) checks a delete.
     */
    private static JsonObject event(int id) throws Exception {
        for (JsonElement e : StandIns.get(HUB, "/api/scheduledevents").getAsJsonObject()
                .getAsJsonArray("scheduledEventData")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The hub's "times" object, from which these tests read timezone, offset, lat, lon and
     * localSunsetTimeInMinutes.
     */
    private static JsonObject times() throws Exception {
        return StandIns.get(HUB, "/api/times").getAsJsonObject().getAsJsonObject("times");
    }

    /** The stand-in's automation of a scene at a clock time. */
    private static int eventAt(int hour, int minute) throws Exception {
        // Matches only eventType 0; the first such event at hour:minute wins, and -1 means none,
        // which event(-1) turns into null so a poll keeps waiting.
        for (JsonElement e : StandIns.get(HUB, "/api/scheduledevents").getAsJsonObject()
                .getAsJsonArray("scheduledEventData")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("eventType").getAsInt() == 0 && o.get("hour").getAsInt() == hour
                    && o.get("minute").getAsInt() == minute) {
                return o.get("id").getAsInt();
            }
        }
        return -1;
    }

    /** FAB → choose a scene → Next: the schedule screen of a new automation. */
    private ActivityController<CalAutomationsScheduleActivity> newAutomation(String scene) {
        // The first FloatingActionButton found under fabMenu starts the scene picker; its intent
        // is taken from primary's queue.
        first(primary.fabMenu, FloatingActionButton.class).performClick();
        Intent selectIntent = AppRunner.nextStarted(primary, 500);
        Activity select = AppRunner.start(selectIntent);
        assertEquals(CalAutomationsSelectSceneActivity.class, select.getClass());
        AppRunner.nextStarted(select, 300);
        // With no scene chosen, Next must not act.
        assertFalse("Next waits for a scene", tapMenu(select, R.id.menu_next));
        // row lays the picker's list out and waits until some row shows the scene name.
        row(select.findViewById(R.id.recycler_view), scene).performClick();
        assertTrue(tapMenu(select, R.id.menu_next));
        Intent scheduleIntent = AppRunner.nextStarted(select, 300);
        // Built here instead of through AppRunner.start so the caller gets the controller and can
        // drive the screen's lifecycle.
        return Robolectric.buildActivity(CalAutomationsScheduleActivity.class, scheduleIntent).setup();
    }

    @Test
    public void openingTheMainScreenSendsTheHubItsTimes() throws Exception {
        standIns.start(HUB, "--name", "Home");
        // Read before the launch so lat and lon can be compared afterwards.
        JsonObject before = times();
        // the phone is in another zone than the one the hub was set up in
        String zone = before.get("timezone").getAsString().equals("Asia/Kathmandu") ? "Asia/Tokyo" : "Asia/Kathmandu";
        // Whichever of the two zones differs from the hub's current one, so a change is always
        // observable.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));

        primary = AppRunner.launchToMain();
        // no Play services here: the location call ends when the user dismisses their notice
        ShadowDialog.getLatestDialog().cancel();
        // Gives the main screen time to send what it sends once the notice is gone.
        AppRunner.nextStarted(primary, 1000);

        AppRunner.until(() -> assertEquals(zone, times().get("timezone").getAsString()));
        JsonObject after = times();
        assertEquals(zone, after.get("timezone").getAsString());
        // Offsets read "+HH:MM:SS": Tokyo is 9 h ahead and Kathmandu 5 h 45 min, neither with
        // daylight saving, so the expected strings hold all year.
        assertEquals(zone.equals("Asia/Tokyo") ? "+09:00:00" : "+05:45:00", after.get("offset").getAsString());
        // no location came, so the hub keeps its own
        assertEquals(before.get("lat").getAsDouble(), after.get("lat").getAsDouble(), 1e-4);
        assertEquals(before.get("lon").getAsDouble(), after.get("lon").getAsDouble(), 1e-4);
    }

    @Test
    public void createMorningAtHalfPastSevenOnWeekdays() throws Exception {
        openAutomations();
        ActivityController<CalAutomationsScheduleActivity> schedule = newAutomation("Morning");
        CalAutomationsScheduleActivity scheduleScreen = schedule.get();
        TimePicker time = scheduleScreen.findViewById(R.id.time_picker);
        time.setHour(7);
        time.setMinute(30);
        // Each toggle is clicked once; the check below expects Monday to Friday on and the weekend
        // off.
        for (int day : new int[]{R.id.toggle_monday, R.id.toggle_tuesday, R.id.toggle_wednesday,
                R.id.toggle_thursday, R.id.toggle_friday}) {
            scheduleScreen.findViewById(day).performClick();
        }
        assertTrue(tapMenu(scheduleScreen, R.id.menu_next));
        // Kept so receiveResult can answer this exact request.
        Intent editIntent = AppRunner.nextStarted(scheduleScreen, 300);
        Activity edit = AppRunner.start(editIntent);
        assertEquals("Morning", ((TextView) edit.findViewById(R.id.event_scene_label)).getText().toString());
        assertTrue(tapMenu(edit, R.id.menu_save));
        AppRunner.nextStarted(edit, 1000);
        // Saving finishes the edit screen once the hub has answered, so this polls for it.
        AppRunner.until(() -> assertTrue(edit.isFinishing()));
        // Robolectric does not route an activity result back by itself, so the edit screen's
        // result code is handed to the schedule screen by hand, which then finishes as well.
        shadowOf(scheduleScreen).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        assertTrue(scheduleScreen.isFinishing());
        AppRunner.nextStarted(primary, 500);

        // eventAt answers -1 until the event exists, and event(-1) is null, so until keeps
        // polling.
        JsonObject held = AppRunner.until(() -> event(eventAt(7, 30)));
        assertEquals(sceneId("Morning"), held.get("sceneId").getAsInt());
        // Sunday first: false, then Monday to Friday true, then Saturday false.
        assertEquals(Arrays.asList(false, true, true, true, true, true, false), days(held));
        AppRunner.until(() -> assertTrue(rows().contains("7:30 AM | Morning | Weekdays")));
        // a new automation is a favourite: the dashboard lists it too
        primary.viewPager.setCurrentItem(0);
        AppRunner.nextStarted(primary, 300);
        // The first argument is the failure message, so a failing check prints the dashboard's
        // rows.
        AppRunner.until(() -> assertTrue(AppRunner.rowTexts(AppRunner.list(primary, DashboardFragment.class, R.id.recyclerView))
                .toString(), AppRunner.rowTexts(AppRunner.list(primary, DashboardFragment.class, R.id.recyclerView))
                        .contains("Morning | 7:30 AM")));
        primary.viewPager.setCurrentItem(3);
        AppRunner.nextStarted(primary, 300);
        // under each of its days in the day bar, and not on the weekend
        tabView(R.id.day_filter).performClick();
        RecyclerView dayBar = (RecyclerView) tabView(R.id.day_selector_recycler);
        // getShortWeekdays is indexed from Calendar.SUNDAY = 1 and leaves index 0 empty, hence
        // names[day + 1], so day 0 is Sunday and 6 is Saturday.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int day = 0; day < 7; day++) {
            row(dayBar, names[day + 1]).performClick();
            AppRunner.nextStarted(primary, 50);
            // Only days 1 to 5, Monday to Friday, should list the automation; the day name is the
            // failure message.
            assertEquals(names[day + 1], day >= 1 && day <= 5, rows().contains("7:30 AM | Morning | Weekdays"));
        }
    }

    private static int sceneId(String name) throws Exception {
        // The hub's scene names are compared in their Base64 form of the UTF-8 bytes; -1 when no
        // scene matches.
        String encoded = Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8));
        for (JsonElement e : StandIns.get(HUB, "/api/scenes").getAsJsonObject().getAsJsonArray("sceneData")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(encoded)) {
                return e.getAsJsonObject().get("id").getAsInt();
            }
        }
        return -1;
    }

    /**
     * Seven day flags, Sunday first, the same order onDays takes them.
     */
    private static List<Boolean> days(JsonObject event) {
        List<Boolean> days = new ArrayList<>();
        for (String day : new String[]{"daySunday", "dayMonday", "dayTuesday", "dayWednesday", "dayThursday",
                "dayFriday", "daySaturday"}) {
            days.add(event.get(day).getAsBoolean());
        }
        return days;
    }

    @Test
    public void atSunsetLessFifteenMinutesTheScheduleScreenShowsTheHubsSunsetTime() throws Exception {
        openAutomations();
        CalAutomationsScheduleActivity schedule = newAutomation("Privacy").get();
        schedule.findViewById(R.id.sunset_button).performClick();
        turn(schedule.findViewById(R.id.sunset3), 0); // before sunset
        // Wheel sunset2 sets the offset's minutes: 15.
        turn(schedule.findViewById(R.id.sunset2), 15);

        // Worked example: a hub sunset of 1140 minutes (19:00) less 15 gives 1125, that is 18:45,
        // set on today's date in the phone's zone and formatted SHORT as the screen formats it.
        int sunset = times().get("localSunsetTimeInMinutes").getAsInt() - 15;
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, sunset / 60);
        expected.set(Calendar.MINUTE, sunset % 60);
        // In sunset mode only the sunset wheels show; the clock picker and the sunrise wheels stay
        // hidden.
        assertTrue(schedule.findViewById(R.id.sunset2).isShown());
        assertFalse(schedule.findViewById(R.id.time_picker).isShown());
        assertFalse(schedule.findViewById(R.id.sunrise2).isShown());
        TextView activation = schedule.findViewById(R.id.activation_time);
        assertEquals(View.VISIBLE, activation.getVisibility());
        // Polled because the text may change only after the looper has run.
        AppRunner.until(() -> assertEquals(schedule.getString(R.string.todays_activation,
                DateFormat.getTimeInstance(DateFormat.SHORT).format(expected.getTime())), activation.getText().toString()));

        schedule.findViewById(R.id.toggle_saturday).performClick();
        assertTrue(tapMenu(schedule, R.id.menu_next));
        // No result is handed back here; this test checks only what the hub holds.
        Activity edit = AppRunner.start(AppRunner.nextStarted(schedule, 300));
        assertTrue(tapMenu(edit, R.id.menu_save));
        AppRunner.nextStarted(edit, 1000);
        AppRunner.until(() -> {
            JsonObject held = null;
            for (JsonElement e : StandIns.get(HUB, "/api/scheduledevents").getAsJsonObject()
                    .getAsJsonArray("scheduledEventData")) {
                // eventType 2 with minute -15 is the automation just saved, 15 minutes before
                // sunset; if several match, the last one wins.
                if (e.getAsJsonObject().get("eventType").getAsInt() == 2 && e.getAsJsonObject().get("minute").getAsInt() == -15) {
                    held = e.getAsJsonObject();
                }
            }
            assertNotNull(held);
            assertTrue(held.get("daySaturday").getAsBoolean());
        });
    }

    @Test
    public void editTheTimeSwitchOffAndOnAndDelete() throws Exception {
        openAutomations();
        // The hub's 7:00 automation, read before the UI edits it; with none, id is -1 and the
        // event(id) polls below fail by timeout.
        int id = eventAt(7, 0);

        // edit: the row → its summary → the time → back → save
        row(automationList(), "7:00 AM").findViewById(R.id.click_area).performClick();
        Intent editIntent = AppRunner.nextStarted(primary, 300);
        // Controllers are built by hand, not through AppRunner.start, so the test can pause and
        // resume the edit screen around the schedule screen as the system does.
        ActivityController<? extends Activity> edit =
                Robolectric.buildActivity(CalAutomationsEditActivity.class, editIntent).setup();
        edit.get().findViewById(R.id.btn_time_select).performClick();
        ActivityController<CalAutomationsScheduleActivity> schedule = Robolectric.buildActivity(
                CalAutomationsScheduleActivity.class, AppRunner.nextStarted(edit.get(), 300));
        // Order matters: pause edit, set the schedule screen up, go back, destroy it, then resume
        // edit; the label is read only after that resume.
        edit.pause();
        schedule.setup();
        TimePicker time = schedule.get().findViewById(R.id.time_picker);
        time.setHour(6);
        time.setMinute(45);
        schedule.get().onBackPressed();
        schedule.pause().stop().destroy();
        edit.resume();
        // startsWith, because the label may carry more than the time.
        assertTrue(((TextView) edit.get().findViewById(R.id.event_time_label)).getText().toString().startsWith("6:45 AM"));
        assertTrue(tapMenu(edit.get(), R.id.menu_save));
        AppRunner.nextStarted(edit.get(), 1000);
        // The hour is polled first; once it has changed, the minute is checked once.
        AppRunner.until(() -> assertEquals(6, event(id).get("hour").getAsInt()));
        assertEquals(45, event(id).get("minute").getAsInt());
        AppRunner.nextStarted(primary, 500);
        AppRunner.until(() -> assertTrue(rows().toString(), rows().contains("6:45 AM | Morning | Weekdays")));

        // off and on with the row's switch
        row(automationList(), "6:45 AM").findViewById(R.id.enabled_switch).performClick();
        AppRunner.nextStarted(primary, 1000);
        AppRunner.until(() -> assertFalse(event(id).get("enabled").getAsBoolean()));
        row(automationList(), "6:45 AM").findViewById(R.id.enabled_switch).performClick();
        AppRunner.nextStarted(primary, 1000);
        AppRunner.until(() -> assertTrue(event(id).get("enabled").getAsBoolean()));

        // delete: Edit → the row's delete → confirm
        assertTrue(tapMenu(primary, R.id.menu_edit));
        row(automationList(), "6:45 AM").findViewById(R.id.delete_button).performClick();
        // The confirmation is the latest MaterialDialog; its positive button confirms the delete.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        AppRunner.nextStarted(primary, 1000);
        AppRunner.until(() -> assertNull(event(id)));
        AppRunner.until(() -> assertFalse(rows().toString(), rows().toString().contains("6:45 AM")));
    }

    @Test
    public void standbyOnAndOffThenDisableAll() throws Exception {
        openAutomations();
        assertTrue(tapMenu(primary, R.id.menu_edit));
        // Read once; the later checks look at this same view.
        CompoundButton standby = (CompoundButton) tabView(R.id.standby_switch);
        AppRunner.until(() -> assertEquals(View.VISIBLE, tabView(R.id.standby_mode_container).getVisibility()));

        // A checked switch means standby: the hub's enableScheduledEvents turns false and the tab
        // shows its disabled notice.
        standby.performClick();
        AppRunner.nextStarted(primary, 1000);
        AppRunner.until(() -> assertFalse(StandIns.get(HUB, "/api/userdata").getAsJsonObject().getAsJsonObject("userData")
                .get("enableScheduledEvents").getAsBoolean()));
        AppRunner.until(() -> assertEquals(View.VISIBLE, tabView(R.id.automations_disabled_container).getVisibility()));
        assertTrue(standby.isChecked());

        standby.performClick();
        AppRunner.nextStarted(primary, 1000);
        AppRunner.until(() -> assertTrue(StandIns.get(HUB, "/api/userdata").getAsJsonObject().getAsJsonObject("userData")
                .get("enableScheduledEvents").getAsBoolean()));
        AppRunner.until(() -> assertEquals(View.GONE, tabView(R.id.automations_disabled_container).getVisibility()));

        // The button's text flips from disable_all to enable_all once every automation on the hub
        // is off.
        TextView disableAll = (TextView) tabView(R.id.disable_all_button);
        AppRunner.until(() -> assertEquals(primary.getString(R.string.disable_all), disableAll.getText().toString()));
        disableAll.performClick();
        AppRunner.nextStarted(primary, 1000);
        AppRunner.until(() -> {
            for (JsonElement e : StandIns.get(HUB, "/api/scheduledevents").getAsJsonObject()
                    .getAsJsonArray("scheduledEventData")) {
                // The event's JSON is the failure message.
                assertFalse(e.toString(), e.getAsJsonObject().get("enabled").getAsBoolean());
            }
        });
        AppRunner.until(() -> assertEquals(primary.getString(R.string.enable_all), disableAll.getText().toString()));
    }

    @Test
    public void standbyTheHubDidNotTakeTurnsTheSwitchBack() throws Exception {
        StandInHub hub = openAutomations();
        assertTrue(tapMenu(primary, R.id.menu_edit));
        CompoundButton standby = (CompoundButton) tabView(R.id.standby_switch);
        AppRunner.until(() -> assertEquals(View.VISIBLE, tabView(R.id.standby_mode_container).getVisibility()));

        // The hub stops before the click, so the request cannot succeed and the switch is expected
        // to fall back to unchecked.
        hub.stop();
        standby.performClick();
        AppRunner.nextStarted(primary, 1000);
        AppRunner.until(() -> assertFalse(standby.isChecked()));
    }

    @Test
    public void withNoDayChosenTheScheduleScreenWillNotGoOn() throws Exception {
        openAutomations();
        CalAutomationsScheduleActivity schedule = newAutomation("Morning").get();

        // A new automation starts with no day chosen: Next refuses and starts no screen.
        assertFalse(tapMenu(schedule, R.id.menu_next));
        assertNull(AppRunner.nextStarted(schedule, 100));
        // Sunday on, then off again, leaves no day chosen once more.
        schedule.findViewById(R.id.toggle_sunday).performClick();
        schedule.findViewById(R.id.toggle_sunday).performClick();
        assertFalse(tapMenu(schedule, R.id.menu_next));
        // toggle_all chooses every day, after which Next acts.
        schedule.findViewById(R.id.toggle_all).performClick();
        assertTrue(tapMenu(schedule, R.id.menu_next));
    }

    // ---------------------------------------------------------------- rules

    private static ScheduledEvent onDays(boolean... days) {
        // Flags run Sunday first; fewer than seven arguments throw ArrayIndexOutOfBoundsException,
        // and any beyond seven are ignored.
        ScheduledEvent event = new ScheduledEvent();
        event.setDaySunday(days[0]);
        event.setDayMonday(days[1]);
        event.setDayTuesday(days[2]);
        event.setDayWednesday(days[3]);
        event.setDayThursday(days[4]);
        event.setDayFriday(days[5]);
        event.setDaySaturday(days[6]);
        return event;
    }

    /**
     * Every day is set, so events built here differ only in type, hour and minute; the minute may
     * be negative for offsets before sunrise or sunset.
     */
    private static ScheduledEvent at(int type, int hour, int minute) {
        ScheduledEvent event = onDays(true, true, true, true, true, true, true);
        event.setEventType(type);
        event.setHour(hour);
        event.setMinute(minute);
        return event;
    }

    @Test
    public void dayFlagsCountNameAndFilterTheDays() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        ScheduledEvent none = onDays(false, false, false, false, false, false, false);
        ScheduledEvent tueFri = onDays(false, false, true, false, false, true, false);
        ScheduledEvent weekdays = onDays(false, true, true, true, true, true, false);
        ScheduledEvent weekends = onDays(true, false, false, false, false, false, true);
        ScheduledEvent fourDays = onDays(false, true, false, true, false, true, true);
        ScheduledEvent everyDay = onDays(true, true, true, true, true, true, true);

        assertFalse(none.isScheduledForADay());
        assertEquals(0, none.numberOfDaysScheduled());
        // From these asserts the order values are -1 for no day, 0 for weekends, 1 for weekdays
        // and 2 for other sets of days.
        assertEquals(-1, none.getDayOrderValue());
        assertEquals("Select days", none.getRepeatedDaysString(res));
        assertTrue(tueFri.isScheduledForADay());
        assertEquals(2, tueFri.numberOfDaysScheduled());
        assertEquals(2, tueFri.getDayOrderValue());
        assertEquals("Every Tuesday, Friday", tueFri.getRepeatedDaysString(res));
        assertEquals("Weekdays", weekdays.getRepeatedDaysString(res));
        assertEquals(1, weekdays.getDayOrderValue());
        assertEquals("Weekends", weekends.getRepeatedDaysString(res));
        assertEquals(0, weekends.getDayOrderValue());
        assertEquals("Every Mon, Wed, Fri, Sat", fourDays.getRepeatedDaysString(res));
        assertEquals(7, everyDay.numberOfDaysScheduled());
        assertEquals("Every day", everyDay.getRepeatedDaysString(res));

        // the automations list under each day of the day bar (0 Sunday … 6 Saturday)
        CalAutomationsListAdapter list = new CalAutomationsListAdapter(null);
        list.setScheduledEvents(Arrays.asList(tueFri, weekdays, weekends));
        int[] perDay = new int[7];
        for (int day = 0; day < 7; day++) {
            list.setSelectedDay(day);
            perDay[day] = list.getItemCount();
        }
        // Worked example: tueFri covers Tue and Fri, weekdays Mon to Fri, weekends Sun and Sat; so
        // Sun 1, Mon 1, Tue 2, Wed 1, Thu 1, Fri 2, Sat 1.
        assertEquals("[1, 1, 2, 1, 1, 2, 1]", Arrays.toString(perDay));
        // -1 selects no day, so every event counts.
        list.setSelectedDay(-1);
        assertEquals(3, list.getItemCount());
    }

    @Test
    public void sunriseAndSunsetOffsetsReadAsBeforeAtOrAfter() {
        // For sunrise and sunset the minute holds a signed offset: -90 reads as 1hr 30min Before;
        // true puts a line break before Before or After.
        assertEquals("1hr 30min Before sunrise", at(ScheduledEvent.TYPE_SUNRISE, 0, -90).getFormattedTime(false));
        assertEquals("1hr\nAfter sunrise", at(ScheduledEvent.TYPE_SUNRISE, 0, 60).getFormattedTime(true));
        assertEquals("At sunrise", at(ScheduledEvent.TYPE_SUNRISE, 0, 0).getFormattedTime(false));
        assertEquals("15min Before sunset", at(ScheduledEvent.TYPE_SUNSET, 0, -15).getFormattedTime(false));
        // 419 minutes is 6 h 59 min.
        assertEquals("6hr 59min After sunset", at(ScheduledEvent.TYPE_SUNSET, 0, 419).getFormattedTime(false));
        assertEquals("At sunset", at(ScheduledEvent.TYPE_SUNSET, 0, 0).getFormattedTime(false));
        // Clock times of 0:00 and 12:00 read as words, not digits.
        assertEquals("Midnight", at(ScheduledEvent.TYPE_CLOCK, 0, 0).getFormattedTime(false));
        assertEquals("Noon", at(ScheduledEvent.TYPE_CLOCK, 12, 0).getFormattedTime(false));
        assertEquals("7:30 AM", at(ScheduledEvent.TYPE_CLOCK, 7, 30).getFormattedTime(false));
    }

    @Test
    public void automationsOrderSunriseThenClockThenSunsetEachByTime() {
        // Expected order: sunrise offsets ascending, then clock times ascending, then sunset
        // offsets ascending.
        List<ScheduledEvent> expected = Arrays.asList(at(ScheduledEvent.TYPE_SUNRISE, 0, -30),
                at(ScheduledEvent.TYPE_SUNRISE, 0, 0), at(ScheduledEvent.TYPE_CLOCK, 7, 30),
                at(ScheduledEvent.TYPE_CLOCK, 21, 5), at(ScheduledEvent.TYPE_SUNSET, 0, -15),
                at(ScheduledEvent.TYPE_SUNSET, 0, 15));
        // every order the hub may list them in
        for (List<ScheduledEvent> order : permutations(expected)) {
            // The sort works in place, so it runs on a copy and the original order stays intact
            // for the failure message; six events give 720 orders.
            List<ScheduledEvent> sorted = new ArrayList<>(order);
            ModelUtil.sortScheduledEventsByTime(sorted);
            assertEquals(order.toString(), expected, sorted);
        }
    }

    /**
     * Recursive: each item in turn is removed and put in front of every permutation of the rest;
     * an empty list yields one empty permutation, so n items give n! lists, and every tail is a
     * new list, so adding the head changes no other result.
     */
    private static List<List<ScheduledEvent>> permutations(List<ScheduledEvent> items) {
        List<List<ScheduledEvent>> all = new ArrayList<>();
        if (items.isEmpty()) {
            all.add(new ArrayList<>());
            return all;
        }
        for (int i = 0; i < items.size(); i++) {
            List<ScheduledEvent> rest = new ArrayList<>(items);
            ScheduledEvent head = rest.remove(i);
            for (List<ScheduledEvent> tail : permutations(rest)) {
                tail.add(0, head);
                all.add(tail);
            }
        }
        return all;
    }
}
