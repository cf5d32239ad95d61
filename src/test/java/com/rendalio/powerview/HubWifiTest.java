/*
 * Drives the app under Robolectric to move a hub onto the home Wi-Fi through the hub's own access
 * point, to recover when the phone leaves that access point, and to show and forget a hub's
 * network. It also checks the scan grouping and access-point naming rules these flows rest on. The
 * phone's Wi-Fi is driven by helpers: join sets the connection and broadcasts it, and scan sets
 * the scan results. Both idle the main looper, so receivers have run before the next step. The
 * StandIns rule starts the hub on a loopback address, userData reads its state back over HTTP, and
 * next() moves between screens.
 */
package com.rendalio.powerview;

import static com.rendalio.powerview.AppRunner.dialog;
import static com.rendalio.powerview.AppRunner.tap;
import static com.rendalio.powerview.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.rendalio.pvcore.PowerViewCore;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.data.hub.WifiHubChannel;
import com.rendalio.pvcore.receivers.NetworkListReceiver;
import com.rendalio.pvcore.util.WifiNetworkConnectionUtil;
import com.rendalio.pvcore.v2.PrimaryActivity;
import com.rendalio.pvcore.v2.hubinfo.HubDetailsActivity;
import com.rendalio.pvcore.v2.hubinfo.HubListActivity;
import com.rendalio.pvcore.v2.startup.ChooseHubActivity;
import com.rendalio.pvcore.v2.startup.DiscoverActivity;
import com.rendalio.pvcore.v2.startup.ValidateHubActivity;
import com.rendalio.pvcore.v2.wac.AddWacIntroActivity;
import com.rendalio.pvcore.v2.wac.HubWacDetailsActivity;
import com.rendalio.pvcore.v2.wac.NetworkPasswordDialog;
import com.rendalio.pvcore.v2.wac.WacCompletingActivity;
import com.rendalio.pvcore.v2.wac.WacManualConnectActivity;
import com.rendalio.pvcore.v2.wac.WacNetworkListActivity;
import com.rendalio.pvcore.v2.wac.WacNetworkListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joining a hub to the home Wi-Fi through its own access point (WAC), and forgetting that network, against a
 * stand-in hub; the phone's Wi-Fi (its network, the scan results) through Robolectric's Wi-Fi shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class HubWifiTest {

    /**
     * Loopback address the StandIns hub listens on. setUp also points WifiHubChannel here on port
     * 80.
     */
    private static final String HUB = "127.0.16.1";
    private static final String HOME = "Home";

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Controllers for the screens opened through next(), keyed by their activity, so the screen
     * being left can be paused and stopped. Screens opened another way have no entry, so nothing
     * is paused for them. JUnit makes a new instance for each test, so this map starts empty in
     * every test.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Before
    public void setUp() {
        // HubManager is a process-wide instance, so hubs found in an earlier test would otherwise
        // still be listed and change what the choose-hub screen shows.
        HubManager.getInstance().clearHubs();
        AppRunner.acceptOnboarding();
        // with location permission held, the app's start registers its Wi-Fi receivers
        PowerViewCore.registerNetworkReceivers();
        // Makes the Wi-Fi hub channel reach the test hub at HUB:80. tearDown clears this property
        // so it cannot leak into other test classes.
        System.setProperty(WifiHubChannel.SERVER_SETTING, HUB + ":80");
    }

    @After
    public void tearDown() {
        System.clearProperty(WifiHubChannel.SERVER_SETTING);
    }

    /** The screen the current one starts within settleMillis, started; the current one pauses, as it would. */
    private <T extends Activity> T next(Activity current, Class<T> expected, long settleMillis) {
        // The wait, if nothing is started within settleMillis, makes the assertion below fail with
        // the name of the current screen.
        Intent intent = AppRunner.nextStarted(current, settleMillis);
        assertTrue(current.getClass().getSimpleName() + " started nothing", intent != null);
        // Checks the target by class name, so a flow that goes to the wrong screen fails here
        // rather than at a later cast.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the previous screen mirrors what Android does when a new activity
        // covers it. Its lifecycle callbacks, such as unregistering listeners, then run as they
        // would on a device.
        ActivityController<? extends Activity> left = controllers.get(current);
        if (left != null) {
            left.pause().stop();
        }
        // setup() runs create, start and resume with the intent that was actually sent, so the new
        // screen sees the extras its caller put in.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone joins a Wi-Fi network, as the system tells the app. */
    private static void join(String ssid) {
        // The SSID and the COMPLETED supplicant state are set first. Code that reads
        // getConnectionInfo while handling the broadcast below then sees the new network as fully
        // joined.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifiManager()).setConnectionInfo(info);
        // A connected network of type Wi-Fi, carried as EXTRA_NETWORK_INFO, is the form
        // NETWORK_STATE_CHANGED_ACTION uses to report a join.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        // Broadcast receivers run on the main looper. Idling it delivers the change before join
        // returns, so the caller's next step sees the new network.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ScanResult network(String ssid, String bssid, String capabilities, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.frequency = frequency;
        // Every network gets the same signal level, so nothing in the tests depends on signal
        // strength.
        result.level = -60;
        return result;
    }

    /** The networks around the phone: the hub's access point (when open), the home network on two bands, others. */
    private static List<ScanResult> networksAround(String accessPoint) {
        // The order is fixed because the grouping test expects groups in the order their networks
        // first appear.
        List<ScanResult> results = new ArrayList<>();
        if (accessPoint != null) {
            // The hub's access point is open ([ESS] only) on 2412 MHz, a 2.4 GHz channel.
            results.add(network(accessPoint, "00:26:74:00:00:01", "[ESS]", 2412));
        }
        // The home network appears twice under one SSID: once on 5180 MHz (5 GHz) and once on 2437
        // MHz (2.4 GHz). It must be grouped into one row, and its 2.4 GHz access point must be the
        // one chosen.
        results.add(network(HOME, "10:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", 5180));
        results.add(network(HOME, "10:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", 2437));
        // This network is on 5745 MHz only, so it is 5 GHz-only. The empty SSID on the next line
        // is a hidden network. The network list leaves out both of them.
        results.add(network("Cafe", "20:00:00:00:00:01", "[ESS]", 5745));
        results.add(network("", "30:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", 2462));
        return results;
    }

    /** The phone's periodic scan reports these networks. */
    private static void scan(List<ScanResult> results) {
        // The results are set before startScan, so whatever the scan reports, and whatever the
        // idle then delivers, carries this list.
        shadowOf(wifiManager()).setScanResults(results);
        wifiManager().startScan();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call is a new HTTP request to the hub. This lets it sit inside AppRunner.until polls
     * and see the hub's state change while the app works.
     */
    private static JsonObject userData() throws IOException {
        return StandIns.get(HUB, "/api/userdata").getAsJsonObject().getAsJsonObject("userData");
    }

    /** The access point a hub opens: "Hub-" and the last three bytes of its MAC address. */
    private static String accessPointOf(JsonObject userData) {
        // Upper-casing makes the name independent of how the hub writes its MAC address.
        String mac = userData.get("macAddress").getAsString().toUpperCase();
        // The last 8 characters are the final three bytes with their colons. For example,
        // "00:26:74:35:5c:5a" becomes "00:26:74:35:5C:5A", whose last 8 characters give
        // "Hub-35:5C:5A". A MAC shorter than 8 characters would throw.
        return "Hub-" + mac.substring(mac.length() - 8);
    }

    /** From the main screen on the stand-in: drawer, Hub, the current hub, its Wi-Fi row. */
    private <T extends Activity> T wifiRow(Class<T> expected) {
        PrimaryActivity primary = AppRunner.launchToMain();
        // Fires the drawer's Hub item directly, as the menu would when it is tapped.
        primary.navigationView.getMenu().performIdentifierAction(R.id.nav_hub, 0);
        HubListActivity hubList = next(primary, HubListActivity.class, 500);
        tap(hubList, R.id.current_hub);
        HubDetailsActivity details = next(hubList, HubDetailsActivity.class, 500);
        // Lets the details screen finish loading before its Wi-Fi row is tapped. Any screen it
        // starts in that time is not followed.
        AppRunner.nextStarted(details, 300);
        tap(details, R.id.wifi_container);
        // The screen reached depends on the hub. A hub with no Wi-Fi opens AddWacIntroActivity,
        // and a hub started with "--wifi" opens HubWacDetailsActivity.
        return next(details, expected, 500);
    }

    /** The hub opens its access point, the phone joins it and the app starts: the hub's list of networks. */
    private WacNetworkListActivity networkListOnTheAccessPoint(String accessPoint) throws Exception {
        // Asks the hub to reset to open its access point; the launch below depends on that.
        StandIns.get(HUB, "/api/userdata?resetWAC=true");
        join(accessPoint);
        scan(networksAround(accessPoint));
        // A full app launch waits up to 8 seconds. The last screen must be ChooseHubActivity, or
        // the cast throws.
        List<Activity> screens = AppRunner.launch(8000);
        return configureWifi((ChooseHubActivity) screens.get(screens.size() - 1));
    }

    /** The hub that waits with its access point open, tapped on the hub list: its network list. */
    private WacNetworkListActivity configureWifi(ChooseHubActivity choose) {
        // Gives discovery time to fill the hub list before its rows are read.
        AppRunner.nextStarted(choose, 300);
        RecyclerView hubs = choose.findViewById(R.id.recycler_view);
        // Exactly one row is expected: a Wi-Fi hub of generation 2 that still needs its Wi-Fi
        // configured, with the parts of the row joined by " | ". The phone on the access point
        // must therefore see only that hub.
        AppRunner.until(() -> assertEquals(Collections.singletonList(choose.getString(R.string.wifi_hub) + " | "
                        + choose.getString(R.string.hub_gen_2) + " | " + choose.getString(R.string.wifi) + " | "
                        + choose.getString(R.string.configure_wifi)),
                AppRunner.rowTexts(hubs)));
        hubs.getChildAt(0).performClick();
        WacNetworkListActivity list = next(choose, WacNetworkListActivity.class, 500);
        // Gives the list screen time to receive the latest scan before its rows are checked.
        AppRunner.nextStarted(list, 300);
        // the home network once, the hub's own, hidden and 5 GHz-only networks left out
        AppRunner.until(() -> assertEquals(Collections.singletonList(HOME),
                AppRunner.rowTexts(list.findViewById(R.id.setup_wac_networklist_recyclerview))));
        return list;
    }

    @Test
    public void wiredHubJoinsTheHomeWifi() throws Exception {
        // This hub starts with no "--wifi" option, so wifiRow leads to the add-Wi-Fi introduction.
        standIns.start(HUB);
        String accessPoint = accessPointOf(userData());
        join(HOME);
        AddWacIntroActivity intro = wifiRow(AddWacIntroActivity.class);

        tap(intro, R.id.add_wac_intro_continue);
        // Confirms the first dialog. The wait below then gives the hub request time to finish
        // before the next dialog's title is checked.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppRunner.nextStarted(intro, 1000);
        AppRunner.until(() -> assertEquals(intro.getString(R.string.add_wac_intro_started_title),
                dialog().getTitleView().getText().toString()));
        // The hub reports wireless as false while it waits on its access point, before the flow
        // goes on.
        AppRunner.until(() -> assertFalse(userData().get("wireless").getAsBoolean()));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();

        // the hub opens its own network and leaves the home one; the phone joins the hub's
        DiscoverActivity discover = next(intro, DiscoverActivity.class, 500);
        // The phone is moved to the access point and scanned before ChooseHubActivity is awaited.
        // Discovery then runs against that network and finds the hub waiting there.
        join(accessPoint);
        scan(networksAround(accessPoint));
        WacNetworkListActivity list = configureWifi(next(discover, ChooseHubActivity.class, 8000));

        ((RecyclerView) list.findViewById(R.id.setup_wac_networklist_recyclerview)).getChildAt(0).performClick();
        // The tap opens the password dialog as a fragment. Idling commits it so findFragmentByTag
        // can find it.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog password = (MaterialDialog) ((NetworkPasswordDialog) list.getSupportFragmentManager()
                .findFragmentByTag(NetworkPasswordDialog.TAG)).getDialog();
        assertEquals(HOME, password.getTitleView().getText().toString());
        password.getInputEditText().setText("1234567");
        // The Join button stays disabled until the password has 8 characters, which is the WPA
        // minimum. This line checks 7 characters, and the next check shows that 8 enable it.
        assertFalse("a WPA password of 7 characters", password.getActionButton(DialogAction.POSITIVE).isEnabled());
        password.getInputEditText().setText("12345678");
        assertTrue(password.getActionButton(DialogAction.POSITIVE).isEnabled());
        password.getActionButton(DialogAction.POSITIVE).performClick();
        WacCompletingActivity completing = next(list, WacCompletingActivity.class, 8000);
        // Polls the hub until it has stored the home SSID and reports itself wireless. This proves
        // the password screen sent the network to the hub.
        AppRunner.until(() -> assertEquals(HOME, userData().get("ssid").getAsString()));
        AppRunner.until(() -> assertTrue(userData().get("wireless").getAsBoolean()));
        AppRunner.until(() -> assertEquals(View.VISIBLE, completing.findViewById(R.id.wac_rejoining).getVisibility()));

        // the hub closes its network; the phone goes back to the home network, where the hub now is
        scan(networksAround(null));
        join(HOME);
        // Gives the completing screen time to notice the phone is back on the home network.
        AppRunner.nextStarted(completing, 2500);
        AppRunner.until(() -> assertEquals(View.GONE, completing.findViewById(R.id.wac_rejoining).getVisibility()));
        AppRunner.until(() -> assertEquals(View.VISIBLE, completing.findViewById(R.id.wac_rejoined).getVisibility()));
        tap(completing, R.id.bottom_button);
        // Continuing re-runs discovery, now on the home network, and then validation. Each gets up
        // to 8 seconds to move on.
        ValidateHubActivity validate = next(next(completing, DiscoverActivity.class, 500), ValidateHubActivity.class, 8000);
        PrimaryActivity primary = next(validate, PrimaryActivity.class, 8000);
        AppRunner.nextStarted(primary, 500);
        // The main screen's title shows the hub's name, so the app ended up connected to the same
        // hub over the home Wi-Fi.
        AppRunner.until(() -> assertEquals("Stand-in Hub", primary.getSupportActionBar().getTitle().toString()));
    }

    @Test
    public void manualScreenWaitsForThePhoneOnTheHubNetwork() throws Exception {
        standIns.start(HUB);
        String accessPoint = accessPointOf(userData());
        WacNetworkListActivity list = networkListOnTheAccessPoint(accessPoint);

        // the phone drops back to the home network; the system cannot bring the hub's network back
        join(HOME);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calls onUnavailable on every network callback the app has registered. This plays the
        // system failing to supply the requested network.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onUnavailable();
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppRunner.until(() -> assertEquals(list.getString(R.string.wifi_connection_interupted),
                dialog().getTitleView().getText().toString()));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        WacManualConnectActivity manual = next(list, WacManualConnectActivity.class, 500);
        assertEquals(manual.getString(R.string.wac_manual_connect_instructions), text(manual, R.id.instructions));
        // For 1.5 seconds the manual screen starts nothing while the phone is still on the home
        // network.
        assertNull("not on the hub's network yet", AppRunner.nextStarted(manual, 1500));

        // joined by hand in the phone's settings: the hub answers there, its network list follows
        join(accessPoint);
        // Joining the access point is enough for the manual screen to go on. The 8 seconds allow
        // it to find the hub there before it opens the list.
        WacNetworkListActivity again = next(manual, WacNetworkListActivity.class, 8000);
        AppRunner.nextStarted(again, 300);
        AppRunner.until(() -> assertEquals(Collections.singletonList(HOME),
                AppRunner.rowTexts(again.findViewById(R.id.setup_wac_networklist_recyclerview))));
    }

    @Test
    public void hubNetworkTheSystemBroughtBackIsLetGoOnceTheHubHasTheHomeWifi() throws Exception {
        standIns.start(HUB);
        String accessPoint = accessPointOf(userData());
        WacNetworkListActivity list = networkListOnTheAccessPoint(accessPoint);

        // the phone drops back to the home network; the system brings the hub's network back for the app
        join(HOME);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network with id 50, handed to every registered callback as now available.
        Network hubNetwork = ShadowNetwork.newInstance(50);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(hubNetwork);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The app binds the whole process to the network the callback supplied, so its requests to
        // the hub go over that network.
        assertEquals(hubNetwork, connectivity.getBoundNetworkForProcess());

        ((RecyclerView) list.findViewById(R.id.setup_wac_networklist_recyclerview)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog password = (MaterialDialog) ((NetworkPasswordDialog) list.getSupportFragmentManager()
                .findFragmentByTag(NetworkPasswordDialog.TAG)).getDialog();
        password.getInputEditText().setText("12345678");
        password.getActionButton(DialogAction.POSITIVE).performClick();
        // Only the switch to the completing screen and the saved SSID matter here. The rejoin that
        // follows is not driven.
        next(list, WacCompletingActivity.class, 8000);
        AppRunner.until(() -> assertEquals(HOME, userData().get("ssid").getAsString()));

        // the hub leaves its network for the home one: the app is back on the phone's own networks
        assertNull(connectivity.getBoundNetworkForProcess());
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void wifiDetailsShowTheNetworkAndForgetIt() throws Exception {
        // Started with "--wifi" and the home SSID, so the hub already reports a network and
        // wifiRow leads to the Wi-Fi details screen.
        standIns.start(HUB, "--wifi", HOME);
        join(HOME);
        HubWacDetailsActivity details = wifiRow(HubWacDetailsActivity.class);
        AppRunner.nextStarted(details, 300);
        AppRunner.until(() -> assertEquals(HOME, text(details, R.id.hub_wac_details_ssid)));

        tap(details, R.id.hub_wac_details_forget);
        // The confirmation message is built from its string resource with the SSID the screen
        // shows.
        assertEquals(details.getString(R.string.hub_wac_details_forget_message, HOME),
                dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppRunner.nextStarted(details, 1000);
        AppRunner.until(() -> assertEquals(details.getString(R.string.hub_wac_details_forgotten_title),
                dialog().getTitleView().getText().toString()));
        // Forgetting removes the ssid field from the hub's user data and clears wireless. Both are
        // polled, as the hub request finishes after the dialog.
        AppRunner.until(() -> assertFalse(userData().has("ssid")));
        AppRunner.until(() -> assertFalse(userData().get("wireless").getAsBoolean()));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // After forgetting, the app starts discovery again.
        next(details, DiscoverActivity.class, 500);
    }

    @Test
    public void scanResultsAreGroupedAndFilteredAsTheListShowsThem() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is a single shared instance, fed scans by calling onReceive directly rather
        // than through a broadcast.
        NetworkListReceiver receiver = NetworkListReceiver.getInstance();
        Intent scanned = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // An empty scan is delivered first, before the scan under test.
        shadowOf(wifiManager()).setScanResults(new ArrayList<>());
        receiver.onReceive(app, scanned);
        // "Guest" is added at 2462 MHz, on 2.4 GHz only. It is the second network that should be
        // listed beside the home one.
        List<ScanResult> first = networksAround("Hub-35:5C:5A");
        first.add(network("Guest", "40:00:00:00:00:01", "[ESS]", 2462));
        shadowOf(wifiManager()).setScanResults(first);
        receiver.onReceive(app, scanned);

        // one group a name, each holding its access points; the hub's network becomes a hub to set up
        List<NetworkListReceiver.ScanResultGroup> groups = receiver.getLiveScanResultGroups().getValue();
        List<String> names = new ArrayList<>();
        for (NetworkListReceiver.ScanResultGroup group : groups) {
            names.add(group.SSID);
        }
        // One group for each SSID, in the order of first appearance, including the hub's access
        // point and the hidden (empty) name.
        assertEquals(Arrays.asList("Hub-35:5C:5A", HOME, "Cafe", "", "Guest"), names);
        assertEquals(2, groups.get(1).scanResultList.size());
        // The home group's two access points are on 5180 and 2437 MHz. Asking for the result below
        // COMPAT_FREQUENCY returns the 2437 MHz one, "10:00:00:00:00:02".
        assertEquals("10:00:00:00:00:02", groups.get(1).getResultBelowFrequency(WacNetworkListActivity.COMPAT_FREQUENCY).BSSID);
        Hub hub = HubManager.getInstance().getHub("Hub-35:5C:5A");
        // Seeing the access point adds a hub named after its SSID to HubManager, in the state that
        // asks for its Wi-Fi to be set up.
        assertEquals(Hub.SetupStatus.CONFIGURE_WIRELESS, hub.getSetupStatus());

        // listed: networks on 2.4 GHz with a name, not a hub's
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // The click listener does nothing; only the rows the adapter builds are checked.
        WacNetworkListAdapter adapter = new WacNetworkListAdapter(group -> { });
        list.setAdapter(adapter);
        adapter.setScanResultGroups(groups);
        // Of five groups, two rows remain. The hub's access point, the 5 GHz-only "Cafe" and the
        // hidden network are all dropped.
        assertEquals(Arrays.asList(HOME, "Guest"), AppRunner.rowTexts(list));

        // a network missing from one scan stays listed from the scan before; a hub whose network closed goes
        shadowOf(wifiManager()).setScanResults(networksAround(null));
        receiver.onReceive(app, scanned);
        adapter.setScanResultGroups(receiver.getLiveScanResultGroups().getValue());
        assertEquals(Arrays.asList(HOME, "Guest"), AppRunner.rowTexts(list));
        assertNull(HubManager.getInstance().getHub("Hub-35:5C:5A"));
    }

    @Test
    public void hubAccessPointNamesFollowTheirPattern() {
        for (String name : new String[]{"Hub-35:5C:5A", "Hub-35-5c-5a", "Hub-00:26:FF"}) {
            // Accepted: "Hub-" with exactly three two-digit hex groups, separated by colons or
            // dashes, in upper or lower case.
            assertTrue(name, WifiNetworkConnectionUtil.doesSSIDMatchHubAP(name));
        }
        // Rejected: a lower-case prefix, two groups, four groups, text before "Hub-", a non-hex
        // digit, no separators, an ordinary name and the empty string.
        for (String name : new String[]{"hub-35:5C:5A", "Hub-35:5C", "Hub-35:5C:5A:01", "My Hub-35:5C:5A",
                "Hub-3G:5C:5A", "Hub-355C5A", HOME, ""}) {
            assertFalse(name, WifiNetworkConnectionUtil.doesSSIDMatchHubAP(name));
        }
        // A scan result carrying a matching SSID is recognised as a hub's access point.
        assertTrue(WifiNetworkConnectionUtil.isScanResultHubAP(network("Hub-35:5C:5A", "00:26:74:00:00:01", "[ESS]", 2412)));
    }
}
