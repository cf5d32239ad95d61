/*
 * Walks the flows that set hubs up against hub servers StandIns starts: naming a fresh hub and
 * pairing it with a remote until it opens on the main screen, moving a first-generation hub's home
 * to a new hub, the remote-pairing wizard's branches, and the order of the migration's parts. next
 * checks each step by the exact screen a screen starts before starting it, and open starts a step
 * by itself. discovered runs the app's local discovery so HubManager holds the hubs those directly
 * opened screens use. Results are checked both on screen and in what the hubs store, read over
 * HTTP.
 */
package com.rendalio.powerview;

import static com.rendalio.powerview.AppRunner.tap;
import static com.rendalio.powerview.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.data.wizards.SetupDataStore;
import com.rendalio.pvcore.receivers.HubLocalChannelReceiver;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.hubinfo.HubListActivity;
import com.rendalio.pvcore.v2.migration.MigrationCompleteActivity;
import com.rendalio.pvcore.v2.migration.MigrationProcessActivity;
import com.rendalio.pvcore.v2.migration.MigrationSelectHubsActivity;
import com.rendalio.pvcore.v2.setup.ConnectHubActivity;
import com.rendalio.pvcore.v2.setup.ConnectPhoneActivity;
import com.rendalio.pvcore.v2.setup.FinishActivity;
import com.rendalio.pvcore.v2.setup.NameHubActivity;
import com.rendalio.pvcore.v2.setup.PairDevices;
import com.rendalio.pvcore.v2.setup.RemoteChoose;
import com.rendalio.pvcore.v2.setup.RemoteCount;
import com.rendalio.pvcore.v2.setup.RemoteHubPairDiscover;
import com.rendalio.pvcore.v2.setup.RemoteHubPairFailure;
import com.rendalio.pvcore.v2.setup.RemoteHubPairStart;
import com.rendalio.pvcore.v2.setup.RemoteHubPairSuccess;
import com.rendalio.pvcore.v2.setup.RemotePair;
import com.rendalio.pvcore.v2.setup.RemoteSource;
import com.rendalio.pvcore.v2.setup.RemoteTarget;
import com.rendalio.pvcore.v2.setup.WelcomeActivity;
import com.rendalio.pvcore.v2.startup.ChooseHubActivity;
import com.rendalio.pvcore.v2.startup.ChooseSetupDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** New hub setup, remote pairing and moving a first-generation hub's home, against stand-in hubs. */
@RunWith(RobolectricTestRunner.class)
public class HubSetupTest {

    /**
     * NEW_HUB and NEW_HUB_2 are always started with --fresh, OLD_HUB as a first-generation hub on
     * older firmware.
     */
    private static final String NEW_HUB = "127.0.15.1";
    private static final String OLD_HUB = "127.0.15.2";
    private static final String NEW_HUB_2 = "127.0.15.3";

    @Rule
    public final StandIns standIns = new StandIns();

    @Before
    public void setUp() {
        HubManager.getInstance().clearHubs();
        // With onboarding accepted, a launch goes straight to choosing or opening a hub.
        AppRunner.acceptOnboarding();
    }

    /** The screen the current one starts within settleMillis, started; fails if another or none. */
    private static <T extends Activity> T next(Activity current, Class<T> expected, long settleMillis) {
        Intent intent = AppRunner.nextStarted(current, settleMillis);
        // A null intent means no screen started within settleMillis; the message names the screen
        // that stalled.
        assertTrue(current.getClass().getSimpleName() + " started nothing", intent != null);
        // Compared by class name before starting, so a wrong step fails with both names shown
        // instead of a cast error.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(AppRunner.start(intent));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Skips the steps that would normally lead here, so one wizard step can be tested alone.
        return screen.cast(AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), screen)));
    }

    private static void pick(FragmentActivity activity, int option) {
        // Retried until the setup choice dialog is attached under its tag; the row at option is
        // then tapped: 0 starts a new setup, 1 moves a home.
        ChooseSetupDialog dialog = AppRunner.until(() -> (ChooseSetupDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ChooseSetupDialog.TAG));
        ((MaterialDialog) dialog.getDialog()).getRecyclerView()
                .findViewHolderForAdapterPosition(option).itemView.performClick();
    }

    private static String decoded(JsonObject o, String field) {
        // Returns null when the field is absent, so callers can tell a name never set from one set
        // to empty.
        return o.has(field) ? new String(Base64.getDecoder().decode(o.get(field).getAsString()), StandardCharsets.UTF_8) : null;
    }

    private static JsonObject userData(String address) throws IOException {
        return StandIns.get(address, "/api/userdata").getAsJsonObject().getAsJsonObject("userData");
    }

    /** The hubs local discovery finds, as the app's receiver adds them. */
    private static Hub discovered(String serial) {
        // Discovery runs only for this lookup and is stopped before returning; the hub may still
        // be missing, giving null.
        HubLocalChannelReceiver.getInstance().startDiscoveringLocalChannels();
        for (int i = 0; i < 100 && HubManager.getInstance().getHub(serial) == null; i++) {
            // Each round advances the main looper by 100 ms of virtual time and sleeps 50 ms of
            // real time, so answers from network threads can arrive; 100 rounds cap the wait at
            // about 5 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
        HubLocalChannelReceiver.getInstance().stopDiscoveringLocalChannels();
        return HubManager.getInstance().getHub(serial);
    }

    @Test
    public void newHubIsNamedPairedWithARemoteAndOpensOnTheMainScreen() throws Exception {
        standIns.start(NEW_HUB, "--fresh");
        List<Activity> screens = AppRunner.launch(8000);
        // The last screen launch started is the hub chooser, since the only hub is fresh.
        ChooseHubActivity choose = (ChooseHubActivity) screens.get(screens.size() - 1);

        RecyclerView hubs = choose.findViewById(R.id.recycler_view);
        // until returns the first row once it exists, and that row is tapped.
        AppRunner.until(() -> hubs.getChildAt(0)).performClick();
        AppRunner.nextStarted(choose, 200);
        pick(choose, 0);
        WelcomeActivity welcome = next(choose, WelcomeActivity.class, 500);
        tap(welcome, R.id.button_continue);
        NameHubActivity name = next(welcome, NameHubActivity.class, 500);
        AppRunner.nextStarted(name, 500);
        AppRunner.until(() -> assertEquals(View.VISIBLE, name.findViewById(R.id.hub_name_container).getVisibility()));

        // with no name the step does not go on
        shadowOf(name).clickMenuItem(R.id.menu_next);
        // Without a name, Next starts no screen within a second and shows an error dialog instead.
        assertNull(AppRunner.nextStarted(name, 1000));
        AppRunner.until(() -> assertEquals(name.getString(R.string.error),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        // Nothing reached the hub, which still has no hubName field.
        assertFalse(userData(NEW_HUB).has("hubName"));

        tap(name, R.id.hub_name_container);
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("Attic ");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        // The trailing space typed is trimmed before the name is shown.
        AppRunner.until(() -> assertEquals("Attic", text(name, R.id.hub_name_edit_field)));
        shadowOf(name).clickMenuItem(R.id.menu_next);

        // Up to 8 s, as the name is sent to the hub before the pairing screen opens.
        PairDevices pair = next(name, PairDevices.class, 8000);
        tap(pair, R.id.btnHaveRemotes);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        RemoteCount count = next(pair, RemoteCount.class, 500);
        tap(count, R.id.button_continue);
        RemoteHubPairStart start = next(count, RemoteHubPairStart.class, 500);
        shadowOf(start).clickMenuItem(R.id.menu_next);
        // the hub listens for the remote, joins its network and reports ready
        RemoteHubPairDiscover discover = next(start, RemoteHubPairDiscover.class, 500);
        // Pairing waits on the hub, hence the 15 s allowance.
        RemoteHubPairSuccess paired = next(discover, RemoteHubPairSuccess.class, 15000);
        tap(paired, R.id.button_continue);
        FinishActivity finish = next(paired, FinishActivity.class, 500);
        shadowOf(finish).clickMenuItem(R.id.menu_done);
        PrimaryActivity primary = next(finish, PrimaryActivity.class, 500);
        AppRunner.nextStarted(primary, 500);

        AppRunner.until(() -> assertEquals("Attic", primary.getSupportActionBar().getTitle().toString()));
        AppRunner.until(() -> assertEquals("Attic", decoded(userData(NEW_HUB), "hubName")));
        JsonObject hub = userData(NEW_HUB);
        // Pairing is expected to leave the hub with an rfID other than 0xFFFF.
        assertNotEquals("0xFFFF", hub.get("rfID").getAsString());
    }

    @Test
    public void firstGenerationHomeMovesToTheNewHub() throws Exception {
        standIns.start(OLD_HUB, "--firmware", "1.1.860", "--name", "Old Hub", "--serial", "00000000000F1502");
        standIns.start(NEW_HUB_2, "--fresh", "--serial", "00000000000F1503");
        // Registering the old hub gives it an account, which the migration is then asked to
        // deregister.
        post(OLD_HUB, "/api/register", "{\"pvKey\":\"key\"}");
        PrimaryActivity primary = AppRunner.launchToMain();
        AppRunner.until(() -> assertEquals("Old Hub", primary.getSupportActionBar().getTitle().toString()));

        primary.navigationView.getMenu().performIdentifierAction(R.id.nav_hub, 0);
        HubListActivity hubList = next(primary, HubListActivity.class, 500);
        AppRunner.nextStarted(hubList, 500);
        // The fresh hub is tapped to open the setup choice, where option 1 moves a home to it.
        AppRunner.until(() -> ((RecyclerView) hubList.findViewById(R.id.recycler_view)).getChildAt(0)).performClick();
        AppRunner.nextStarted(hubList, 200);
        pick(hubList, 1);
        MigrationSelectHubsActivity select = next(hubList, MigrationSelectHubsActivity.class, 500);
        // Only the old hub is offered as a source, labelled as one to be deregistered.
        AppRunner.until(() -> assertEquals(Arrays.asList("Old Hub | " + select.getString(R.string.migration_deregister)),
                AppRunner.rowTexts(select.findViewById(R.id.recycler_view))));

        tap(select, R.id.migrate_button);
        MigrationProcessActivity process = next(select, MigrationProcessActivity.class, 500);
        MigrationCompleteActivity complete = next(process, MigrationCompleteActivity.class, 15000);
        // Reaching the complete screen closes the process screen, so Back cannot return to a
        // half-done migration.
        assertTrue("the process screen closes once the migration is complete", process.isFinishing());
        AppRunner.nextStarted(complete, 500);

        for (String module : new String[]{"/api/rooms", "/api/shades", "/api/scenes"}) {
            // The loop variable is effectively final per pass, so each retried lambda checks its
            // own module.
            AppRunner.until(() -> assertEquals(module, ids(OLD_HUB, module), ids(NEW_HUB_2, module)));
        }
        // Without this, two empty shade lists would compare equal and the check above would prove
        // nothing.
        assertTrue(ids(NEW_HUB_2, "/api/shades").size() > 0);
        // Deregistering removes the account's email from the old hub's registration.
        AppRunner.until(() -> assertFalse("the old hub leaves the account",
                StandIns.get(OLD_HUB, "/api/register").getAsJsonObject().has("emailAddress")));
        // the new hub has its home but no name yet: continuing names it
        tap(complete, R.id.bottom_button);
        // The home has moved but the new hub still has no name, so continuing leads into naming
        // it.
        next(complete, WelcomeActivity.class, 500);
    }

    @Test
    public void wizardStepsFollowTheRemotesCountedAndKeepTheirData() throws Exception {
        standIns.start(NEW_HUB, "--fresh");
        // open() skips the steps that pick a hub, so the fresh hub local discovery finds is
        // selected here.
        HubManager.getInstance().setSelectedHub(discovered("5A0C1F3B2E4D6071"));

        // troubleshooting: plug the hub in, then the phone's network
        ConnectHubActivity connect = open(ConnectHubActivity.class);
        tap(connect, R.id.button_continue);
        next(connect, ConnectPhoneActivity.class, 200);

        // no remote: the hub makes its own network
        PairDevices pair = open(PairDevices.class);
        tap(pair, R.id.btnNoRemote);
        RemoteHubPairSuccess created = next(pair, RemoteHubPairSuccess.class, 8000);
        // Choosing no remote records zero remotes and has the hub make its own network.
        assertEquals(0, SetupDataStore.getInstance().getNumRemotes());
        // The success screen's text is the first child of the continue button's parent.
        assertEquals(created.getString(R.string.setup_network_created),
                ((TextView) ((LinearLayout) created.findViewById(R.id.button_continue).getParent()).getChildAt(0)).getText().toString());
        // The new network changes the hub's rfID away from 0xFFFF.
        AppRunner.until(() -> assertNotEquals("0xFFFF", userData(NEW_HUB).get("rfID").getAsString()));

        // several remotes: counted, then target, source and pairing before the hub pairs
        tap(pair, R.id.btnHaveRemotes);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        RemoteCount count = next(pair, RemoteCount.class, 500);
        // Counting starts at one remote; plus, plus, minus then leaves two, and the store follows
        // each tap.
        assertEquals(1, SetupDataStore.getInstance().getNumRemotes());
        tap(count, R.id.plus_button);
        tap(count, R.id.plus_button);
        tap(count, R.id.minus_button);
        assertEquals("2", text(count, R.id.remote_count_text));
        assertEquals(2, SetupDataStore.getInstance().getNumRemotes());
        tap(count, R.id.button_continue);
        Activity step = next(count, RemoteChoose.class, 200);
        // With more than one remote the path runs choose, target, source, pair, then the hub
        // pairing start, each started by continue.
        for (Class<? extends Activity> following : List.of(RemoteTarget.class, RemoteSource.class, RemotePair.class,
                RemoteHubPairStart.class)) {
            tap(step, R.id.button_continue);
            step = next(step, following, 200);
        }
        // Having come through the source step, the instructions tell the user to keep that source
        // remote ready.
        assertTrue(text(step, R.id.instructions).startsWith(step.getString(R.string.make_sure_source_remote_is_still)));
        shadowOf(step).clickMenuItem(R.id.menu_next);
        RemoteHubPairDiscover discover = next(step, RemoteHubPairDiscover.class, 200);
        // The discover screen shows the source label on this path.
        assertEquals(View.VISIBLE, discover.findViewById(R.id.sourceLabel).getVisibility());

        // remotes already paired: straight to pairing the hub with one of them
        tap(pair, R.id.btnHavePairedRemotes);
        RemoteHubPairStart paired = next(pair, RemoteHubPairStart.class, 200);
        // Remotes already paired skip the counting steps, and the instructions ask for any one of
        // them.
        assertEquals(paired.getString(R.string.select_any_one_of_paired_remotes), text(paired, R.id.instructions));

        // a failed pairing goes back to its start
        RemoteHubPairFailure failure = open(RemoteHubPairFailure.class);
        tap(failure, R.id.button_retry);
        // Retrying after a failure returns to the start of hub pairing.
        next(failure, RemoteHubPairStart.class, 200);
    }

    @Test
    public void migrationMovesEachPartInOrder() throws Exception {
        standIns.start(OLD_HUB, "--firmware", "1.1.860", "--name", "Old Hub", "--serial", "00000000000F1502");
        standIns.start(NEW_HUB_2, "--fresh", "--serial", "00000000000F1503");
        discovered("00000000000F1502");
        // Both hubs must be in HubManager, as the process screen receives only their serials.
        discovered("00000000000F1503");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MigrationProcessActivity.class)
                .putExtra(MigrationSelectHubsActivity.EXTRA_MIGRATE_FROM_HUB, "00000000000F1502")
                .putExtra(MigrationSelectHubsActivity.EXTRA_MIGRATE_TO_HUB, "00000000000F1503")
                .putExtra(MigrationSelectHubsActivity.EXTRA_DEREGISTER, false);
        Activity process = AppRunner.start(intent);
        // The whole migration must finish within 15 s.
        next(process, MigrationCompleteActivity.class, 15000);

        // The parts appear as text rows in the order the process runs them.
        LinearLayout parts = process.findViewById(R.id.root_table);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < parts.getChildCount(); i++) {
            shown.add(((TextView) parts.getChildAt(i)).getText().toString());
        }
        List<String> expected = new ArrayList<>();
        // The eleven parts in the order expected, from user data to scene controller members.
        for (int id : new int[]{R.string.migration_user_data, R.string.migration_room_data,
                R.string.migration_shade_data, R.string.migration_scene_data, R.string.migration_scene_member_data,
                R.string.migration_multi_room_scene_data, R.string.migration_multi_room_scene_member_data,
                R.string.migration_automations, R.string.migration_integration_data,
                R.string.migration_scene_controller_data, R.string.migration_scene_controller_member_data}) {
            expected.add(process.getString(id));
        }
        assertEquals(expected, shown);
        // These modules are copied late in the order, so matching ids show the migration ran to
        // its end.
        for (String module : new String[]{"/api/scenecollectionmembers", "/api/scheduledevents",
                "/api/scenecontrollermembers"}) {
            AppRunner.until(() -> assertEquals(module, ids(OLD_HUB, module), ids(NEW_HUB_2, module)));
        }
    }

    private static List<Integer> ids(String address, String module) throws IOException {
        JsonObject answer = StandIns.get(address, module).getAsJsonObject();
        List<Integer> ids = new ArrayList<>();
        // Collects ids from every array whose key ends with Data, in the order the hub lists them,
        // so the comparison also checks order.
        for (String key : answer.keySet()) {
            if (key.endsWith("Data")) {
                answer.getAsJsonArray(key).forEach(item -> ids.add(item.getAsJsonObject().get("id").getAsInt()));
            }
        }
        return ids;
    }

    private static void post(String address, String path, String body) throws IOException {
        // Plain POST with a raw body and no headers set, as the registration call needs only the
        // key.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test before the connection is closed.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
