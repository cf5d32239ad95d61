package com.rendalio.powerview;

import static com.rendalio.powerview.AppRunner.dialog;
import static com.rendalio.powerview.AppRunner.until;
import static com.rendalio.powerview.StandIns.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendalio.pvcore.data.api.account.HDAccountManager;
import com.rendalio.pvcore.data.api.backup.v1.BackupDBHelperV1;
import com.rendalio.pvcore.data.api.backup.v1.BackupDataSourceV1;
import com.rendalio.pvcore.data.api.models.HubBackupV1;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.hubinfo.HubListActivity;
import com.rendalio.pvcore.v2.hubinfo.backup.BackupTextUtils;
import com.rendalio.pvcore.v2.hubinfo.backup.v1.HubBackupDetailsActivityV1;
import com.rendalio.pvcore.v2.hubinfo.backup.v1.HubBackupsActivityV1;
import com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupDetailsActivityV2Local;
import com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupDetailsActivityV2Remote;
import com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2;
import com.rendalio.pvcore.v2.startup.ChooseHubActivity;
import com.rendalio.pvcore.v2.startup.ChooseSetupDialog;
import com.rendalio.standin.StandInHub;
import com.rendalio.standin.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Hub backups from the hub's info screen: first and second generation hubs, on the phone and in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class BackupsTest {

    private static final String EMAIL = "ann@example.com";

    @Rule
    public final StandIns standIns = new StandIns();

    @Before
    public void setUp() {
        // HubManager is a process-wide singleton, so hubs added by an earlier test would otherwise
        // still be known here.
        HubManager.getInstance().clearHubs();
        AppRunner.acceptOnboarding();
    }

    /** The screen an activity has just started, once it has loaded. */
    private static Activity next(Activity from) {
        // Starts whatever intent the old screen launched within the limit; nextStarted is then
        // called on the new screen with a shorter limit and its result dropped.
        Activity next = AppRunner.start(AppRunner.nextStarted(from, 2000));
        AppRunner.nextStarted(next, 300);
        return next;
    }

    /** Drawer → Hubs → this hub → Hub info → Backups. */
    private static Activity openBackups(PrimaryActivity primary) {
        // The hub list is not started through AppRunner.start but built by hand from the intent
        // this drawer action started, which keeps its controller at hand for the pause below.
        primary.navigationView.getMenu().performIdentifierAction(R.id.nav_hub, 0);
        ActivityController<HubListActivity> list =
                Robolectric.buildActivity(HubListActivity.class, AppRunner.nextStarted(primary, 500)).setup();
        AppRunner.nextStarted(list.get(), 1000);
        list.get().findViewById(R.id.current_hub).performClick();
        Activity details = next(list.get());
        // Pauses the list once details is up, as the list would be when it goes behind another
        // screen.
        list.pause();
        details.findViewById(R.id.hub_info_row).performClick();
        Activity info = next(details);
        info.findViewById(R.id.hub_backups).performClick();
        // Runs the work the click posted on the main looper before next looks for the started
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        return next(info);
    }

    /** The backup list's rows that show a hub's name. */
    private static List<String> rows(Activity backups, int listId, String hubName) {
        List<String> rows = new ArrayList<>();
        for (String row : AppRunner.rowTexts(backups.findViewById(listId))) {
            // Backup names have the form "hub - date", as the naming test checks, so the prefix
            // "Loft - " matches only Loft's backups.
            if (row.startsWith(hubName + " - ")) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Opens the list's row that shows a hub's name. */
    @SuppressWarnings("unchecked")
    private static Activity open(Activity backups, int listId, String hubName) {
        RecyclerView list = backups.findViewById(listId);
        List<String> texts = AppRunner.rowTexts(list);
        int row = 0;
        // With no matching row the index runs past the end of texts and get throws, which fails
        // the test.
        while (!texts.get(row).startsWith(hubName + " - ")) {
            row++;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rather than look up a laid-out child, the test creates and binds its own holder for that
        // row, so the click reaches whatever listener binding sets on the item view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        holder.itemView.performClick();
        return next(backups);
    }

    /** The details screen's buttons, in order: email, restore, delete. */
    private static View button(Activity details, int index) {
        // Buttons are gathered depth first in view order; the tests rely on index 1 being restore
        // and index 2 being delete on every details screen.
        List<View> buttons = new ArrayList<>();
        collectButtons(details.findViewById(android.R.id.content), buttons);
        return buttons.get(index);
    }

    private static void collectButtons(View view, List<View> buttons) {
        // Only leaf buttons are collected; any other view group is searched child by child.
        if (view instanceof android.widget.Button) {
            buttons.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    private static boolean showing(int contentId, String arg) {
        // True only when the latest dialog is a showing MaterialDialog whose content text equals
        // the resource formatted with arg, for example restore_backup_message filled in with the
        // backup's name.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog && dialog().isShowing()
                && dialog().getContentView() != null && RuntimeEnvironment.getApplication()
                .getString(contentId, arg).contentEquals(dialog().getContentView().getText());
    }

    /** Confirms the dialog on show, once it asks what contentId says. */
    private static void confirm(Activity activity, int contentId, String arg) {
        until(activity, () -> showing(contentId, arg));
        // Presses the positive action of the dialog that showing matched.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject room(String address, String name) throws IOException {
        // Returns the first room whose stored name encodes the given name, or null when none does.
        for (JsonElement e : StandIns.get(address, "/api/rooms").getAsJsonObject().getAsJsonArray("roomData")) {
            if (b64(name).equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Renames the stand-in's first room behind the app's back; its name before. */
    private static String renameFirstRoom(String address, String name) throws IOException {
        // Takes the first room from the current list, keeps its decoded name, and sends the whole
        // room object back under "room" with only the name replaced; a status other than 200 fails
        // the test.
        JsonObject room = StandIns.get(address, "/api/rooms").getAsJsonObject().getAsJsonArray("roomData")
                .get(0).getAsJsonObject();
        String before = new String(Base64.getDecoder().decode(room.get("name").getAsString()), StandardCharsets.UTF_8);
        room.addProperty("name", b64(name));
        JsonObject body = new JsonObject();
        body.add("room", room);
        assertEquals(200, send("PUT", "http://" + address + "/api/rooms/" + room.get("id").getAsInt(), body.toString()));
        return before;
    }

    @Test
    public void secondGenerationHubIsBackedUpOnThePhoneRestoredAndTheBackupDeleted() throws Exception {
        standIns.start("127.0.14.1", "--name", "Loft");
        Activity backups = openBackups(AppRunner.launchToMain());
        assertEquals(HubBackupsActivityV2.class, backups.getClass());

        // The floating button makes a backup on the phone.
        backups.findViewById(R.id.fab).performClick();
        until(backups, () -> rows(backups, R.id.recycler_view, "Loft").size() == 1);
        String row = rows(backups, R.id.recycler_view, "Loft").get(0);
        // A row reads "name | subtext"; the bar is escaped because split takes a regex, and the
        // name part is what the dialogs quote.
        String name = row.split(" \\| ")[0];
        // The one-argument subtext is the local, manual one, as the naming test checks.
        assertTrue(row, row.endsWith(BackupTextUtils.getBackupSubtext(backups)));

        Activity details = open(backups, R.id.recycler_view, "Loft");
        assertEquals(HubBackupDetailsActivityV2Local.class, details.getClass());
        // The rename comes after the backup, so finding the old name after restoring shows the
        // restore worked.
        String room = renameFirstRoom("127.0.14.1", "Changed");
        button(details, 1).performClick();
        confirm(details, R.string.restore_backup_message, name);
        until(details, () -> showing(R.string.success_hub_restored, name));
        assertNotNull(room(("127.0.14.1"), room));

        // Closing the success dialog lets the delete warning become the latest dialog that showing
        // inspects.
        dialog().dismiss();
        button(details, 2).performClick();
        confirm(details, R.string.delete_backup_warning_message, name);
        // Deleting closes the details screen, and the list below it then drops the row.
        until(details, details::isFinishing);
        until(backups, () -> rows(backups, R.id.recycler_view, "Loft").isEmpty());
    }

    @Test
    public void firstGenerationHubIsBackedUpInBlobsEmailedRestoredAndTheBackupDeleted() throws Exception {
        // With this firmware flag the app opens the first-generation backup screen, as the next
        // assert checks.
        standIns.start("127.0.14.2", "--name", "Cellar", "--firmware", "1.1.860");
        Activity backups = openBackups(AppRunner.launchToMain());
        assertEquals(HubBackupsActivityV1.class, backups.getClass());

        // The first-generation list makes a backup from a different button.
        backups.findViewById(R.id.fabEdit).performClick();
        until(backups, () -> rows(backups, R.id.backupsList, "Cellar").size() == 1);
        String name = rows(backups, R.id.backupsList, "Cellar").get(0).split(" \\| ")[0];
        Activity details = open(backups, R.id.backupsList, "Cellar");
        assertEquals(HubBackupDetailsActivityV1.class, details.getClass());

        button(details, 0).performClick();
        // The email button starts a chooser that wraps the ACTION_SEND intent, so the mail intent
        // is read from its extra.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(name, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        File file = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The attached file must hold the blob data field, so the mail carries the backup's
        // contents and not just its name.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("base64EncodedData"));

        String room = renameFirstRoom("127.0.14.2", "Changed");
        button(details, 1).performClick();
        confirm(details, R.string.restore_backup_message, name);
        until(details, () -> showing(R.string.success_hub_restored, name));
        assertNotNull(room("127.0.14.2", room));

        dialog().dismiss();
        button(details, 2).performClick();
        confirm(details, R.string.delete_backup_warning_message, name);
        until(details, details::isFinishing);
        // The finished details screen's list is not checked; a fresh first-generation list is
        // started, which reads its rows again.
        Activity again = AppRunner.start(new Intent(details, HubBackupsActivityV1.class));
        until(again, () -> rows(again, R.id.backupsList, "Cellar").isEmpty());
    }

    @Test
    public void registeredHubIsBackedUpInTheCloudRestoredFromItAndTheBackupDeleted() throws Exception {
        // The cloud is given an account as email:password; signIn with the same pair returns the
        // key stored below.
        StandInCloud cloud = standIns.startCloud("127.0.14.3", "--account", EMAIL + ":secret");
        standIns.start("127.0.14.4", "--name", "Annex", "--cloud", cloud.url());
        PVAccountCredentialStore.PVAccountCredentials credentials = new PVAccountCredentialStore.PVAccountCredentials();
        credentials.setUserEmail(EMAIL);
        credentials.setPvKey(cloud.signIn(EMAIL, "secret"));
        // Credentials go both to the store and to the account manager, so the app sees a signed-in
        // account.
        new PVAccountCredentialStore(RuntimeEnvironment.getApplication()).putCredentials(credentials);
        HDAccountManager.getInstance().setLoginCredentials(credentials);
        // Registers the hub with the cloud using the same key, so its backup is made in the cloud.
        assertEquals(200, send("POST", "http://127.0.14.4/api/register", "{\"pvKey\":\"" + credentials.getPvKey() + "\"}"));

        Activity backups = openBackups(AppRunner.launchToMain());
        backups.findViewById(R.id.fab).performClick();
        until(backups, () -> rows(backups, R.id.recycler_view, "Annex").size() == 1);
        String row = rows(backups, R.id.recycler_view, "Annex").get(0);
        // The subtext shows the backup lives in the cloud and was made by hand.
        assertTrue(row, row.endsWith(BackupTextUtils.getBackupSubtext(backups,
                BackupTextUtils.LOCATION_REMOTE, BackupTextUtils.TYPE_MANUAL)));
        String name = row.split(" \\| ")[0];

        Activity details = open(backups, R.id.recycler_view, "Annex");
        assertEquals(HubBackupDetailsActivityV2Remote.class, details.getClass());
        String room = renameFirstRoom("127.0.14.4", "Changed");
        button(details, 1).performClick();
        confirm(details, R.string.restore_backup_message, name);
        until(details, () -> showing(R.string.success_hub_restored, name));
        assertNotNull(room("127.0.14.4", room));

        dialog().dismiss();
        button(details, 2).performClick();
        confirm(details, R.string.delete_backup_warning_message, name);
        until(details, details::isFinishing);
        // Asks the cloud directly, so an empty list shows the backup was removed there and not
        // only from the screen.
        assertEquals(0, HDAccountManager.getInstance().getApi().getBackups().blockingGet().size());
    }

    @Test
    public void newHubIsSetUpFromABackupOfAnother() throws Exception {
        // Explicit serials keep the old and new hubs apart.
        StandInHub porch = standIns.start("127.0.14.5", "--name", "Porch", "--serial", "0000000000001405");
        Activity old = openBackups(AppRunner.launchToMain());
        old.findViewById(R.id.fab).performClick();
        until(old, () -> rows(old, R.id.recycler_view, "Porch").size() == 1);
        String name = rows(old, R.id.recycler_view, "Porch").get(0).split(" \\| ")[0];
        // Snapshot of the old hub's rooms, compared with the new hub's rooms after the restore.
        JsonElement rooms = StandIns.get("127.0.14.5", "/api/rooms");
        // the old hub is gone; the phone keeps its backup
        porch.stop();
        // Forgetting the hub makes the next launch go to hub choice.
        HubManager.getInstance().clearHubs();

        // A fresh hub with nothing set up; the last screen of the launch is the hub chooser.
        standIns.start("127.0.14.6", "--fresh", "--serial", "0000000000001406");
        List<Activity> screens = AppRunner.launch(8000);
        ChooseHubActivity choose = (ChooseHubActivity) screens.get(screens.size() - 1);
        // Clicks the first listed hub once it appears.
        AppRunner.until(() -> ((RecyclerView) choose.findViewById(R.id.recycler_view)).getChildAt(0)).performClick();
        AppRunner.nextStarted(choose, 200);
        ChooseSetupDialog setup = AppRunner.until(() -> (ChooseSetupDialog) choose.getSupportFragmentManager()
                .findFragmentByTag(ChooseSetupDialog.TAG));
        ((MaterialDialog) setup.getDialog()).getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity backups = next(choose);
        assertEquals(HubBackupsActivityV2.class, backups.getClass());
        // The old hub's backup is offered while setting up the new one.
        until(backups, () -> rows(backups, R.id.recycler_view, "Porch").size() == 1);

        Activity details = open(backups, R.id.recycler_view, "Porch");
        button(details, 1).performClick();
        confirm(details, R.string.restore_backup_message, name);
        until(details, () -> showing(R.string.success_hub_restored, name));
        // Equal JSON shows the new hub got exactly the old hub's rooms.
        assertEquals(rooms, StandIns.get("127.0.14.6", "/api/rooms"));
    }

    @Test
    public void backupNamesJoinHubAndLocalDateAndSubtextsTellWhereAndHow() {
        // Zone and locale are saved, fixed for the name check and put back in finally, so other
        // tests keep the defaults.
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
            Locale.setDefault(Locale.US);
            Date date = new Date(1_700_000_000_000L);
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            // The name is the hub's name, " - ", then a medium date and short time in the default
            // zone and locale.
            assertEquals("Loft - " + format.format(date), BackupTextUtils.getBackupName("Loft", date));
            // This instant falls on a different calendar day in UTC than in this zone, so finding
            // the day shows the local zone is used.
            assertTrue(BackupTextUtils.getBackupName("Loft", date).contains("Nov 15, 2023"));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
        android.content.Context context = RuntimeEnvironment.getApplication();
        String local = context.getString(R.string.local);
        String remote = context.getString(R.string.remote);
        String manual = context.getString(R.string.backup_manual_backup);
        String auto = context.getString(R.string.backup_automatic_backup);
        // With no location or type given the subtext is local and manual.
        assertEquals(local + " - " + manual, BackupTextUtils.getBackupSubtext(context));
        assertEquals(Arrays.asList(remote + " - " + auto, remote + " - " + manual),
                Arrays.asList(BackupTextUtils.getBackupSubtext(context, BackupTextUtils.LOCATION_REMOTE, BackupTextUtils.TYPE_AUTO),
                        BackupTextUtils.getBackupSubtext(context, BackupTextUtils.LOCATION_REMOTE, BackupTextUtils.TYPE_MANUAL)));
    }

    /**
     * Each blob's data encodes its own start address, so starts can check that data and address
     * stayed together.
     */
    private static HubBackupV1.BlobGroup group(int... startAddresses) {
        List<HubBackupV1.Blob> blobs = new ArrayList<>();
        for (int start : startAddresses) {
            HubBackupV1.Blob blob = new HubBackupV1.Blob();
            blob.setStartAddress(start);
            blob.setBase64EncodedData(b64("at " + start));
            blobs.add(blob);
        }
        HubBackupV1.BlobGroup group = new HubBackupV1.BlobGroup();
        group.setBlobs(blobs);
        return group;
    }

    private static List<List<Integer>> starts(HubBackupV1 backup) {
        List<List<Integer>> groups = new ArrayList<>();
        for (HubBackupV1.BlobGroup group : backup.getBlobGroups()) {
            List<Integer> starts = new ArrayList<>();
            for (HubBackupV1.Blob blob : group.getBlobs()) {
                // Fails when a blob's data no longer matches its address.
                assertEquals(b64("at " + blob.getStartAddress()), blob.getBase64EncodedData());
                starts.add(blob.getStartAddress());
            }
            groups.add(starts);
        }
        return groups;
    }

    @Test
    public void firstGenerationBlobsStayInTheirBackupsGroupsInAddressOrder() {
        BackupDataSourceV1 source = new BackupDataSourceV1(
                new BackupDBHelperV1(RuntimeEnvironment.getApplication()).getWritableDatabase());
        HubBackupV1 first = new HubBackupV1();
        // The first backup's first group is out of address order and a second group follows it.
        first.setBlobGroups(new ArrayList<>(Arrays.asList(group(512, 0, 256), group(768))));
        HubBackupV1 second = new HubBackupV1();
        second.setBlobGroups(new ArrayList<>(Arrays.asList(group(0))));
        assertTrue(source.putHubBackup(first));
        assertTrue(source.putHubBackup(second));

        List<HubBackupV1> stored = source.getAllHubBackups().blockingFirst();
        // The backup put last comes first, blobs within a group come back sorted by address (512,
        // 0, 256 becomes 0, 256, 512), and groups keep their order.
        assertEquals(Arrays.asList(Arrays.asList(0), Arrays.asList(0, 256, 512), Arrays.asList(768)),
                Arrays.asList(starts(stored.get(0)).get(0), starts(stored.get(1)).get(0), starts(stored.get(1)).get(1)));
        // Deleting the first backup put leaves one, and fetching the other by id gives only its
        // own blob.
        source.deleteBackup(stored.get(1)).blockingAwait();
        assertEquals(1, source.getAllHubBackups().blockingFirst().size());
        assertEquals(Arrays.asList(Arrays.asList(0)), starts(source.getHubBackUp(stored.get(0).getId())));
    }
}
