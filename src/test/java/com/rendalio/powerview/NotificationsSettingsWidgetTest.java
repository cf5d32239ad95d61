package com.rendalio.powerview;

import static com.rendalio.powerview.AppRunner.until;
import static com.rendalio.powerview.StandIns.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendalio.pvcore.data.api.account.HDAccountManager;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.api.models.SmartPowerSupply;
import com.rendalio.pvcore.data.api.models.UserData;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubChannel;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore;
import com.rendalio.pvcore.data.prefs.PreferencesManager;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.dashboard.DashboardSelectScenesActivity;
import com.rendalio.pvcore.v2.notifications.NoInternetHubActivity;
import com.rendalio.pvcore.v2.notifications.NotificationsActivity;
import com.rendalio.pvcore.v2.notifications.NotificationsAdapter;
import com.rendalio.pvcore.v2.notifications.UpdateHubActivity;
import com.rendalio.pvcore.v2.notifications.UpdateHubInstructionsActivity;
import com.rendalio.pvcore.v2.shades.ShadeDetailsActivity;
import com.rendalio.pvcore.v2.startup.LandingPageActivity;
import com.rendalio.pvcore.v2.widget.GridViewWidgetService;
import com.rendalio.pvcore.v2.widget.SceneWidget;
import com.rendalio.pvcore.v2.widget.WidgetManager;
import com.rendalio.pvcore.v2.widget.WidgetUtilsKt;
import com.rendalio.standin.StandInHub;
import com.rendalio.standin.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Notifications and the hub update, settings (analytics, advanced) and the home-screen scene widget, against a
 * stand-in hub (127.0.18.1) and the stand-in cloud (127.0.18.2).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsWidgetTest {

    private static final String HUB = "127.0.18.1";
    private static final String CLOUD = "127.0.18.2";
    private static final String EMAIL = "me@example.com";
    /**
     * XML namespace of the android: attributes, needed to read initialLayout and configure from
     * the widget provider XML.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @Rule
    public final StandIns standIns = new StandIns();

    @Before
    public void setUp() {
        // HubManager is a process-wide singleton, so hubs left from an earlier test would
        // otherwise still be listed on this test's screens.
        HubManager.getInstance().clearHubs();
        AppRunner.acceptOnboarding();
    }

    /** Opens a drawer item of the main screen; the screen it starts. */
    private static Activity drawer(PrimaryActivity primary, int item) {
        // performIdentifierAction returns false when the menu has no item with that id, so the
        // assert fails here and not later at a missing screen.
        assertTrue(primary.navigationView.getMenu().performIdentifierAction(item, 0));
        return AppRunner.start(AppRunner.nextStarted(primary, 500));
    }

    /** Taps a view and starts the screen it opens. */
    private static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Click handlers may post their work to the main looper; idling it first lets the screen
        // start before nextStarted looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return AppRunner.start(AppRunner.nextStarted(activity, 2000));
    }

    /** Taps row i of a list, as a finger on it would. */
    @SuppressWarnings("unchecked")
    private static void tapRow(RecyclerView list, int i) {
        // Builds and binds a holder of its own, instead of looking for one already attached, so a
        // row is tapped even when it has not been laid out on screen; binding is what sets the
        // row's click listener.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        holder.itemView.performClick();
    }

    /** The id of the stand-in hub's item of a kind ("shades", "scenes") that has a name. */
    private static int idOf(String kind, String data, String name) throws IOException {
        // GET /api/<kind> returns an object whose array under the data key ("shadeData",
        // "sceneData", ...) holds the items.
        for (JsonElement e : StandIns.get(HUB, "/api/" + kind).getAsJsonObject().getAsJsonArray(data)) {
            JsonObject o = e.getAsJsonObject();
            // The hub stores names as Base64 of UTF-8 text, so each name is decoded before it is
            // compared.
            if (name.equals(new String(Base64.getDecoder().decode(o.get("name").getAsString()), StandardCharsets.UTF_8))) {
                return o.get("id").getAsInt();
            }
        }
        // An AssertionError, not a returned sentinel, so a wrong name fails the test here with the
        // name in the message.
        throw new AssertionError("no " + name + " on the stand-in");
    }

    /** Signs this phone in to the stand-in cloud's account. */
    private static String signIn(StandInCloud cloud) {
        PVAccountCredentialStore.PVAccountCredentials credentials = new PVAccountCredentialStore.PVAccountCredentials();
        credentials.setUserEmail(EMAIL);
        credentials.setPvKey(cloud.signIn(EMAIL, "pw"));
        // The credentials are written to the persistent store and also given to HDAccountManager,
        // so both stored and in-memory sign-in are present before the app launches.
        new PVAccountCredentialStore(RuntimeEnvironment.getApplication()).putCredentials(credentials);
        HDAccountManager.getInstance().setLoginCredentials(credentials);
        // The pvKey is returned so the widget test can register the hub with the same key.
        return credentials.getPvKey();
    }

    @Test
    public void notificationsListTheHubsShadesUpdateAndConnectionAndOpenEachScreen() throws Exception {
        // Old firmware and --offline give the hub both an update row and a no-internet connection
        // row.
        standIns.start(HUB, "--firmware", "2.0.700", "--offline");
        int bay = idOf("shades", "shadeData", "Bay Window");
        // roomId -1 takes Bay Window out of its room before launch, so the first load already
        // lists it as unassigned.
        assertEquals(200, send("PUT", "http://" + HUB + "/api/shades/" + bay, "{\"shade\":{\"roomId\":-1}}"));
        PrimaryActivity primary = AppRunner.launchToMain();

        Activity notifications = drawer(primary, R.id.nav_notifications);
        RecyclerView list = notifications.findViewById(R.id.recyclerView);
        // Eight rows are four headers, each followed by one item: connection, update, unassigned
        // shade and low battery.
        until(notifications, () -> list.getAdapter().getItemCount() == 8);
        assertEquals(Arrays.asList("Connection", "Stand-in Hub | No internet", "Updates available", "Stand-in Hub",
                "Unassigned shades", "Bay Window | Unassigned", "Battery level", "Bedroom Right | Bedroom"),
                AppRunner.rowTexts(list));
        assertEquals(View.GONE, notifications.findViewById(R.id.emptyView).getVisibility());

        List<String> opened = new ArrayList<>();
        // Rows 1, 3, 5 and 7 are the items under the four headers; the even rows are the headers
        // themselves.
        for (int row : new int[]{1, 3, 5, 7}) {
            tapRow(list, row);
            Intent next = shadowOf(notifications).getNextStartedActivity();
            opened.add(AppRunner.start(next).getClass().getSimpleName());
            // Row 5 is Bay Window, so the shade screen must be opened with that shade's id.
            if (row == 5) {
                assertEquals(bay, next.getIntExtra(ShadeDetailsActivity.EXTRA_SHADE_ID, 0));
            }
        }
        assertEquals(Arrays.asList(NoInternetHubActivity.class.getSimpleName(), UpdateHubActivity.class.getSimpleName(),
                ShadeDetailsActivity.class.getSimpleName(), ShadeDetailsActivity.class.getSimpleName()), opened);
    }

    @Test
    public void aShadeLeavingItsRoomShowsWhileTheListIsOpen() throws Exception {
        standIns.start(HUB);
        PrimaryActivity primary = AppRunner.launchToMain();
        Activity notifications = drawer(primary, R.id.nav_notifications);
        RecyclerView list = notifications.findViewById(R.id.recyclerView);
        // Waits for the first load, seen by the battery row, so the room change below lands while
        // the list is showing.
        until(notifications, () -> AppRunner.rowTexts(list).contains("Bedroom Right | Bedroom"));

        int bay = idOf("shades", "shadeData", "Bay Window");
        assertEquals(200, send("PUT", "http://" + HUB + "/api/shades/" + bay, "{\"shade\":{\"roomId\":-1}}"));
        // the shades are fetched again, as another screen does, while the list stays open
        HubManager.getInstance().getSelectedHub().getActiveApi().getAllShades().blockingSubscribe();
        // The list is never reopened: the new unassigned row has to come from the shade fetch
        // above reaching the open screen.
        until(notifications, () -> AppRunner.rowTexts(list).contains("Bay Window | Unassigned"));
    }

    @Test
    public void theUpdateScreensFollowTheHubsFirmwareUpdateUntilItIsDone() throws Exception {
        // a hub on build 900, current by its own build; the release repository (the stand-in cloud) names a newer one
        standIns.startCloud(CLOUD, "--latest", "2.0.1056");
        // The hub is on build 900 and the cloud's latest is 1056, so the app has a newer release
        // to offer.
        StandInHub hub = standIns.start(HUB, "--firmware", "2.0.900", "--latest", "2.0.1056", "--update-seconds", "3");
        PrimaryActivity primary = AppRunner.launchToMain();
        String prompt = primary.getString(R.string.hub_update_available);
        // The update prompt has to appear on the main screen before the notifications are opened.
        until(primary, () -> updatePromptShown(prompt));
        Activity notifications = drawer(primary, R.id.nav_notifications);
        RecyclerView list = notifications.findViewById(R.id.recyclerView);
        until(notifications, () -> AppRunner.rowTexts(list).contains("Updates available"));
        // The +1 picks the item row under the "Updates available" header, which is the row that
        // opens the update screen.
        tapRow(list, AppRunner.rowTexts(list).indexOf("Updates available") + 1);
        Activity update = AppRunner.start(shadowOf(notifications).getNextStartedActivity());

        Activity instructions = click(update, R.id.instructions_button);
        assertEquals(UpdateHubInstructionsActivity.class, instructions.getClass());
        // Before the power cycle the instructions screen shows no error.
        assertEquals(View.GONE, instructions.findViewById(R.id.error_box).getVisibility());

        // the user unplugs the hub and plugs it back in, as the instructions say: the hub installs the release
        hub.powerCycle();
        String updating = instructions.getString(R.string.updating_hub);
        until(instructions, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && updating.contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText()));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(423, send("GET", "http://" + HUB + "/api/userdata", null));

        // fwversion is polled until it answers 200; a refused connection while the hub restarts
        // counts as not ready instead of failing the test.
        until(instructions, () -> {
            try {
                return send("GET", "http://" + HUB + "/api/fwversion", null) == 200;
            } catch (IOException e) {
                return false;
            }
        });
        // Build 1056 shows that the release named by the cloud was installed.
        assertEquals(1056, StandIns.get(HUB, "/api/fwversion").getAsJsonObject().getAsJsonObject("firmware")
                .getAsJsonObject("mainProcessor").get("build").getAsInt());
        // Confirming the finished-update dialog sends the user to the landing page.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LandingPageActivity.class.getName(),
                shadowOf(instructions).getNextStartedActivity().getComponent().getClassName());

        // on the release now, which is not newer than the hub: no prompt and no update row
        ShadowDialog.reset();
        primary = AppRunner.launchToMain();
        // Waits until the latest online firmware has been fetched; without this the missing update
        // row could only mean the comparison had not run yet.
        until(primary, () -> HubManager.getInstance().getSelectedHub().getHubInfo().latestOnlineFirmware != null);
        Activity after = drawer(primary, R.id.nav_notifications);
        RecyclerView rows = after.findViewById(R.id.recyclerView);
        // The battery row shows that the list has loaded, so its lack of an update row is a real
        // result.
        until(after, () -> AppRunner.rowTexts(rows).contains("Battery level"));
        assertFalse(AppRunner.rowTexts(rows).contains("Updates available"));
        assertFalse(updatePromptShown(prompt));
    }

    /**
     * Looks through every dialog shown, not only the latest, because other dialogs can open after
     * the prompt; a match must be a MaterialDialog that is still showing with exactly that title.
     */
    private static boolean updatePromptShown(String title) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog && d.isShowing()
                && title.contentEquals(((MaterialDialog) d).getTitleView().getText()));
    }

    @Test
    public void analyticsOptInAndOutIsSavedAndSentWithTheAccount() throws Exception {
        StandInCloud cloud = standIns.startCloud(CLOUD, "--account", EMAIL + ":pw");
        standIns.start(HUB, "--cloud", cloud.url());
        // Signed in before launch, so the settings screen loads the account's profile from the
        // cloud.
        signIn(cloud);
        Activity settings = drawer(AppRunner.launchToMain(), R.id.nav_settings);

        Activity analytics = click(settings, R.id.settings_analytics_row);
        CompoundButton app = analytics.findViewById(R.id.hub_analytics_switch);
        CompoundButton account = analytics.findViewById(R.id.account_analytics_switch);
        // The hub analytics card appears only once loading is done, so the switches are read after
        // that.
        AppRunner.until(() -> assertEquals(View.VISIBLE, analytics.findViewById(R.id.hub_analytics_card).getVisibility()));
        assertFalse(app.isChecked());
        // The account switch starts on because the cloud account allows analytics.
        AppRunner.until(() -> assertTrue(account.isChecked()));

        // The app switch writes the preference at once, so it is read right after each click with
        // no waiting.
        app.performClick();
        assertTrue(PreferencesManager.getInstance().getAnalyticsAllowed().get());
        app.performClick();
        assertFalse(PreferencesManager.getInstance().getAnalyticsAllowed().get());

        account.performClick();
        // The account switch's change has to reach the cloud account's userData.allowAnalytics.
        until(analytics, () -> !cloud.account(EMAIL).getAsJsonObject("userData").get("allowAnalytics").getAsBoolean());
        // Gives the screen's remaining work time to run before the cached profile is checked.
        AppRunner.nextStarted(analytics, 200);
        // The cached profile in HDAccountManager must follow the cloud, not keep the old value.
        AppRunner.until(() -> assertFalse(HDAccountManager.getInstance().getUserProfile().getUserData().isAllowAnalytics()));
        account.performClick();
        until(analytics, () -> cloud.account(EMAIL).getAsJsonObject("userData").get("allowAnalytics").getAsBoolean());
    }

    @Test
    public void advancedSettingsShowTheHubsFirmwareRepositories() throws Exception {
        standIns.start(HUB);
        Activity settings = drawer(AppRunner.launchToMain(), R.id.nav_settings);

        Activity advanced = click(settings, R.id.settings_advanced_row);
        TextView hubRepo = advanced.findViewById(R.id.hubRepoLabel);
        TextView shadeRepo = advanced.findViewById(R.id.shadeRepoLabel);
        CompoundButton candidates = advanced.findViewById(R.id.otaSwitch);
        // The repository labels stay empty until the hub answers, so the test waits for the hub
        // label to fill.
        until(advanced, () -> hubRepo.getText().length() > 0);
        assertEquals("hub-release", hubRepo.getText().toString());
        assertEquals("shade-release", shadeRepo.getText().toString());
        // The candidate switch is on because the shade repository starts as the release-candidate
        // one.
        assertTrue(candidates.isChecked());

        candidates.performClick();
        // Switching candidates off empties the hub's shade repository; the screen shows that as
        // R.string.none.
        until(advanced, () -> advanced.getString(R.string.none).contentEquals(shadeRepo.getText()));
        assertEquals("", StandIns.get(HUB, "/api/repo/shade").getAsJsonObject().get("name").getAsString());
        candidates.performClick();
        // Switching back on sets the shade repository to the release-candidate one, both on screen
        // and on the hub.
        until(advanced, () -> "shade-release-candidate".contentEquals(shadeRepo.getText()));
        assertEquals("shade-release-candidate", StandIns.get(HUB, "/api/repo/shade").getAsJsonObject().get("name").getAsString());
    }

    /** Runs the widget's list factory as the home screen does: loading on a thread of its own. */
    private static void loadFactory(Activity activity, RemoteViewsService.RemoteViewsFactory factory) throws Exception {
        // onDataSetChanged may block on network work, so it runs on its own thread while until
        // keeps the activity's looper turning for any callbacks it waits on.
        Future<?> load = Executors.newSingleThreadExecutor().submit(factory::onDataSetChanged);
        until(activity, load::isDone);
        // get rethrows any exception the factory threw, so a failed load fails the test.
        load.get();
    }

    @Test
    public void widgetShowsTheHubsFavouriteScenesAndRunsThemThroughTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInCloud cloud = standIns.startCloud(CLOUD, "--account", EMAIL + ":pw");
        standIns.start(HUB, "--cloud", cloud.url());
        // Registers the hub with the cloud under this account's key, so the cloud can run scenes
        // on the hub by its serial number.
        assertEquals(200, send("POST", "http://" + HUB + "/api/register", "{\"pvKey\":\"" + signIn(cloud) + "\"}"));
        PrimaryActivity primary = AppRunner.launchToMain();
        // The cloud files remote actions under this serial number.
        String serial = HubManager.getInstance().getSelectedHub().getSerialNumber();

        // favourite scenes, chosen for the dashboard
        Activity favourites = AppRunner.start(new Intent(app, DashboardSelectScenesActivity.class));
        RecyclerView scenes = favourites.findViewById(R.id.rv);
        until(favourites, () -> scenes.getAdapter().getItemCount() > 0);
        // Tapping a row chooses that scene as a favourite; the rows are read again on each pass
        // because a tap can change their text.
        for (String name : new String[]{"Wake Up", "Good Night"}) {
            List<String> rows = AppRunner.rowTexts(scenes);
            int row = 0;
            // Row texts are joined with " | ", so the name must equal one whole part; for example
            // "Wake Up | ..." matches "Wake Up".
            while (!Arrays.asList(rows.get(row).split(" \\| ")).contains(name)) {
                row++;
            }
            tapRow(scenes, row);
        }

        // the home screen adds the widget the manifest declares and opens the configure screen its provider names
        PackageManager pm = app.getPackageManager();
        // The widget receiver's manifest meta-data gives the resource id of its appwidget-provider
        // XML.
        int xml = pm.getReceiverInfo(new ComponentName(app, SceneWidget.class), PackageManager.GET_META_DATA)
                .metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        XmlResourceParser provider = app.getResources().getXml(xml);
        // Moves the parser past the document start to the first element, the appwidget-provider
        // tag whose attributes are read next.
        while (provider.getEventType() != XmlResourceParser.START_TAG) {
            provider.next();
        }
        int layout = provider.getAttributeResourceValue(ANDROID, "initialLayout", 0);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(app, provider.getAttributeValue(ANDROID, "configure")));
        // Fails if the configure activity the provider names is not declared in the manifest.
        assertNotNull(pm.resolveActivity(configure, 0));
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Makes getViewFor build views from the widget's latest update, so the grid below shows
        // what the configuration set.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        int widget = shadowOf(widgets).createWidget(SceneWidget.class, layout);

        // The configure screen gets the widget id, as the home screen passes it, so it knows which
        // widget to set up.
        Activity configuration = AppRunner.start(configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        RecyclerView hubs = configuration.findViewById(R.id.recyclerView);
        until(configuration, () -> hubs.getAdapter().getItemCount() == 1);
        assertEquals("Stand-in Hub", AppRunner.rowTexts(hubs).get(0).split(" \\| ")[0]);
        tapRow(hubs, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AppRunner.until(() -> assertTrue(configuration.isFinishing()));
        // RESULT_OK tells the home screen that configuration succeeded and the widget should be
        // kept.
        assertEquals(Activity.RESULT_OK, shadowOf(configuration).getResultCode());

        // the widget's grid, filled from its service as the home screen fills it
        GridView grid = shadowOf(widgets).getViewFor(widget).findViewById(R.id.scene_widget_grid);
        // The grid's adapter holds the intent the home screen would use to bind the widget's
        // RemoteViewsService.
        Intent service = ((RemoteViewsAdapter) grid.getAdapter()).getRemoteViewsServiceIntent();
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(GridViewWidgetService.class).onGetViewFactory(service);
        // onCreate has to run before the first data load, as the home screen calls them in that
        // order.
        factory.onCreate();
        loadFactory(primary, factory);
        List<View> items = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews views = factory.getViewAt(i);
            // Marks the item views as children of a collection, as the grid's own adapter would,
            // so their click responses are set up as fill-in intents.
            views.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
            View item = views.apply(app, grid);
            items.add(item);
            shown.add(((TextView) item.findViewById(R.id.scene_item_label)).getText() + " | "
                    + ((TextView) item.findViewById(R.id.scene_item_hub_name)).getText());
        }
        // The widget lists the favourites in the order they were chosen, each with its hub's name.
        assertEquals(Arrays.asList("Wake Up | Stand-in Hub", "Good Night | Stand-in Hub"), shown);

        // a tap sends the grid's template filled in with the scene's item, as the home screen does
        PendingIntent template = (PendingIntent) grid.getTag();
        // The item's tag under the internal fillInIntent id is the RemoteResponse; the first part
        // of its launch options is the fill-in intent.
        RemoteViews.RemoteResponse wakeUp = (RemoteViews.RemoteResponse) items.get(0).getTag(com.android.internal.R.id.fillInIntent);
        template.send(app, 0, wakeUp.getLaunchOptions(items.get(0)).first);
        // Status 1 on the cloud's single action for this hub marks the scene as activated.
        until(primary, () -> ShadowToast.showedToast(app.getString(R.string.activating_blank_on_remote, "Wake Up"))
                && cloud.actions(serial).size() == 1
                && cloud.actions(serial).get(0).getAsJsonObject().get("status").getAsInt() == 1);
        JsonObject action = cloud.actions(serial).get(0).getAsJsonObject();
        // Action type 2 with resourceId1 as the Wake Up scene collection's id on the hub.
        assertEquals(Arrays.asList(2, idOf("scenecollections", "sceneCollectionData", "Wake Up")),
                Arrays.asList(action.get("type").getAsInt(), action.get("resourceId1").getAsInt()));
        // Gives leftover work from the first action time to finish before the second tap.
        AppRunner.nextStarted(primary, 500);

        // a scene the hub no longer has: the cloud's answer is a failure, which the widget follows and shows
        assertEquals(200, send("DELETE", "http://" + HUB + "/api/scenes/" + idOf("scenes", "sceneData", "Good Night"), null));
        RemoteViews.RemoteResponse goodNight = (RemoteViews.RemoteResponse) items.get(1).getTag(com.android.internal.R.id.fillInIntent);
        template.send(app, 0, goodNight.getLaunchOptions(items.get(1)).first);
        String failed = app.getString(R.string.failed_activating_blank_on_remote, "Good Night");
        until(primary, () -> ShadowToast.showedToast(failed));
        action = cloud.actions(serial).get(1).getAsJsonObject();
        // Status 2 with messageId 5; widgetActionFailuresAreReadFromTheirMessageIds reads id 5 as
        // "invalid resource".
        assertEquals(Arrays.asList(2, 5), Arrays.asList(action.get("status").getAsInt(), action.get("messageId").getAsInt()));
    }

    /** Each widget's settings icon opens the configuration of that widget, not of the one updated last. */
    @Test
    public void eachWidgetsSettingsOpenItsOwnConfiguration() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int first = shadowOf(widgets).createWidget(SceneWidget.class, R.layout.scene_widget_3_columns);
        // The second widget is created after the first, so it is the one updated last.
        shadowOf(widgets).createWidget(SceneWidget.class, R.layout.scene_widget_3_columns);
        shadowOf(widgets).getViewFor(first).findViewById(R.id.scene_widget_settings_icon).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The id must be the first widget's; -1 as default means a missing extra fails too.
        assertEquals(first, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    /** A hub of this phone as the notifications see it, from its user data. */
    private static Hub hub(String userData) throws IOException {
        // Only the user data matters to the notifications; the channel address is never contacted.
        UserData data = new Gson().fromJson(userData, UserData.class);
        return new Hub(new HubChannel(new URL("http://127.0.18.9"), HubChannel.ChannelType.LOCAL,
                HubChannel.DiscoverType.NETBIOS, data));
    }

    private static List<String> kinds(NotificationsAdapter adapter) {
        List<String> kinds = new ArrayList<>();
        // Each group turns into its notification kinds joined by commas, with "Notification"
        // dropped from the class names.
        for (List<NotificationsAdapter.Notification> group : adapter.getGroupedNotifications()) {
            StringBuilder kind = new StringBuilder();
            for (NotificationsAdapter.Notification n : group) {
                kind.append(kind.length() == 0 ? "" : ",").append(n.getClass().getSimpleName().replace("Notification", ""));
            }
            kinds.add(kind.toString());
        }
        return kinds;
    }

    @Test
    public void notificationKindsAndTheirOrder() throws Exception {
        // The listener does nothing; only grouping and counts are checked.
        NotificationsAdapter adapter = new NotificationsAdapter(new NotificationsAdapter.NotificationsAdapterListener() {
            public void onUpdateNeeded(Hub hub) { }
            public void onShadeSelected(Shade shade) { }
            public void onSmartPowerSupplySelected(SmartPowerSupply smartPowerSupply) { }
            public void onNoInternetHub(Hub hub) { }
            public void onRecentUpdatesSelected() { }
        });
        List<Shade> two = Arrays.asList(new Shade(), new Shade());
        List<Shade> one = Collections.singletonList(new Shade());
        List<SmartPowerSupply> sps = Collections.singletonList(new SmartPowerSupply());

        // every kind: the connection group first (the hub, then power supplies, then their shades), then the
        // update, what's new, unassigned shades and low batteries
        Hub offlineOutdated = hub("{\"serialNumber\":\"0000000000180001\",\"_id\":\"a\",\"rcUp\":false,"
                + "\"firmware\":{\"mainProcessor\":{\"revision\":2,\"subRevision\":0,\"build\":790}}}");
        adapter.updateNotifications(new NotificationsActivity.NotificationUiModel(
                one, two, Collections.emptyList(), sps, one, offlineOutdated, true));
        assertEquals(Arrays.asList("Connection,Connection,Connection", "UpdatesAvailable", "RecentUpdates",
                "Unassigned", "LowBattery,LowBattery"), kinds(adapter));
        // Each of the 5 groups adds a header row to its 8 notifications (3+1+1+1+2), giving 13
        // rows.
        assertEquals(5 + 8, adapter.getItemCount());

        // a hub online on current firmware (build 791, or no second-generation id) has no update or connection group
        for (String current : new String[]{
                "{\"serialNumber\":\"0000000000180002\",\"_id\":\"b\",\"rcUp\":true,"
                        + "\"firmware\":{\"mainProcessor\":{\"revision\":2,\"subRevision\":0,\"build\":791}}}",
                "{\"serialNumber\":\"0000000000180003\",\"firmware\":{\"mainProcessor\":{\"revision\":2,\"subRevision\":0,\"build\":500}}}"}) {
            // With one unassigned and one low-battery shade, and no power supplies or recent
            // updates, only those two groups remain.
            adapter.updateNotifications(new NotificationsActivity.NotificationUiModel(
                    one, one, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), hub(current), false));
            assertEquals(Arrays.asList("Unassigned", "LowBattery"), kinds(adapter));
        }

        // nothing to tell of: no groups
        adapter.updateNotifications(new NotificationsActivity.NotificationUiModel(Collections.emptyList(),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                hub("{\"serialNumber\":\"0000000000180004\",\"_id\":\"c\"}"), false));
        assertEquals(Collections.emptyList(), kinds(adapter));
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void widgetActionFailuresAreReadFromTheirMessageIds() {
        List<String> messages = new ArrayList<>();
        // Ids 2 to 5 have messages of their own; 1 and 0 both fall back to "unknown".
        for (int id : new int[]{2, 3, 4, 5, 1, 0}) {
            String message = WidgetUtilsKt.parseFailureEvent(new WidgetManager.RemoteActionStatus.FailureEvent("Morning", id));
            // Only the text after "Message = " is kept, so the check does not depend on how the
            // rest of the message is worded.
            messages.add(message.substring(message.indexOf("Message = ") + "Message = ".length()));
        }
        assertEquals(Arrays.asList("authorization failed", "timeout", "invalid type", "invalid resource", "unknown", "unknown"),
                messages);
    }
}
