/*
 * Checks the rules behind hub discovery: the lowest main-processor firmware the app accepts, and
 * the result DiscoverService picks when a search times out, given the hubs HubManager holds and
 * the serial last connected. localHub puts hubs into the shared HubManager and timeoutOption sets
 * that serial before asking for the result. Each test starts from an empty HubManager. Two smaller
 * checks cover the per-network store of last-viewed hubs and the app brand chosen from the phone's
 * network country.
 */
package com.rendalio.powerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rendalio.pvcore.data.api.models.ChipFirmware;
import com.rendalio.pvcore.data.api.models.HubFirmware;
import com.rendalio.pvcore.data.api.models.UserData;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubChannel;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.data.prefs.LastViewedHubStore;
import com.rendalio.pvcore.util.CountryUtil;
import com.rendalio.pvcore.v2.startup.DiscoverService;
import com.rendalio.pvcore.v2.startup.FirmwareOutOfDateActivity;
import com.rendalio.pvcore.v2.startup.HubSearchResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URL;

/** The rules hub discovery rests on: which firmware is supported, and what a discovery ends in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryRulesTest {

    @Before
    public void setUp() {
        // HubManager is one instance shared by every test, so hubs that localHub adds here would
        // otherwise change the timeout result of later tests.
        HubManager.getInstance().clearHubs();
    }

    /**
     * Only the main processor is set, as revision.subRevision.build, which is all the support
     * check below is given.
     */
    private static HubFirmware firmware(int revision, int subRevision, int build) {
        ChipFirmware chip = new ChipFirmware();
        chip.setRevision(revision);
        chip.setSubRevision(subRevision);
        chip.setBuild(build);
        HubFirmware firmware = new HubFirmware();
        firmware.setMainProcessor(chip);
        return firmware;
    }

    private static boolean supported(HubFirmware firmware) {
        // Reached through the Kotlin companion object, so the check needs no activity instance.
        return FirmwareOutOfDateActivity.Companion.isFirmwareSupported(firmware);
    }

    @Test
    public void firmwareFromOnePointOnePointSixEightSevenIsSupported() {
        // 1.1.687 is the lowest version that passes and 1.1.686 just misses. 1.0.999 fails despite
        // its larger build, so revision and sub-revision are compared before the build. A
        // HubFirmware with no main processor counts as unsupported.
        assertTrue(supported(firmware(1, 1, 687)));
        assertFalse(supported(firmware(1, 1, 686)));
        assertFalse(supported(firmware(1, 0, 999)));
        assertTrue(supported(firmware(2, 0, 0)));
        assertFalse(supported(new HubFirmware()));
    }

    /** A hub on this network, set up, as discovery adds it. */
    private static Hub localHub(String serial, String ip, boolean locked) throws Exception {
        UserData userData = new UserData();
        userData.setSerialNumber(serial);
        userData.encodeNameAndSetHubName("Hub " + serial);
        userData.setRfID("0x1234");
        userData.set_id(serial);
        userData.setFirmware(firmware(2, 0, 1056));
        // The locked flag is what aLockedHubIsOfferedNotConnected turns on to change the outcome.
        userData.setLocked(locked);
        // addHubChannel returns the Hub HubManager now holds, so tests can compare the chosen hub
        // to it by identity.
        return HubManager.getInstance().addHubChannel(new HubChannel(new URL("http", ip, ""),
                HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.NETBIOS, userData));
    }

    private static HubSearchResult timeoutOption(String lastConnectedSerial) throws Exception {
        // The last connected serial is a private field of the DiscoverService singleton and keeps
        // its value across tests, so every caller sets it explicitly, null included.
        Field last = DiscoverService.class.getDeclaredField("lastConnectedHubSerial");
        last.setAccessible(true);
        last.set(DiscoverService.INSTANCE, lastConnectedSerial);
        // The $powerview suffix is how Kotlin names an internal member for Java callers in the
        // same module.
        return DiscoverService.INSTANCE.selectTimeoutOption$powerview();
    }

    @Test
    public void withoutHubsDiscoveryEndsUndecided() throws Exception {
        // With no hubs and no last serial there is nothing to choose, so the result is the Unknown
        // singleton.
        assertSame(HubSearchResult.Unknown.INSTANCE, timeoutOption(null));
    }

    @Test
    public void theLastConnectedHubIsChosenAsSuch() throws Exception {
        Hub last = localHub("A0000002", "127.0.0.32", false);

        HubSearchResult result = timeoutOption("A0000002");

        // A local, unlocked hub whose serial matches the last connected one is returned as that
        // kind of result, carrying the very instance HubManager holds.
        assertTrue(result instanceof HubSearchResult.FoundLastConnectedHub);
        assertSame(last, ((HubSearchResult.FoundLastConnectedHub) result).getHub());
    }

    @Test
    public void anotherLocalHubIsChosenWhenTheLastOneIsAbsent() throws Exception {
        Hub hub = localHub("A0000003", "127.0.0.33", false);

        HubSearchResult result = timeoutOption("B9999999");

        // The last serial matches no hub, so the only local hub is offered instead; the cast fails
        // the test if any other kind of result comes back.
        assertEquals(hub, ((HubSearchResult.FoundLocalHub) result).getHub());
    }

    @Test
    public void aLockedHubIsOfferedNotConnected() throws Exception {
        localHub("A0000004", "127.0.0.34", true);

        // Being last connected is not enough when the hub is locked: the result is FoundRemoteHubs
        // and no hub is picked.
        assertSame(HubSearchResult.FoundRemoteHubs.INSTANCE, timeoutOption("A0000004"));
    }

    @Test
    public void eachNetworkKeepsTheHubLastViewedOnIt() {
        LastViewedHubStore store = new LastViewedHubStore(RuntimeEnvironment.getApplication());
        // Serials are stored per network name, so writing the second network leaves the first
        // one's entry intact.
        store.putLastConnectedSerial("Home", "A0000005");
        store.putLastConnectedSerial("Office", "A0000006");

        assertEquals("A0000005", store.getLastConnectedSerialForNetwork("Home"));
        assertEquals("A0000006", store.getLastConnectedSerialForNetwork("Office"));
    }

    @Test
    public void aPhoneInFinlandGetsTheLuxaflexBrand() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The brand is expected to follow the network country code set here on the shadowed
        // telephony service.
        shadowOf(telephony).setNetworkCountryIso("fi");

        assertEquals(CountryUtil.AppBrand.LUXAFLEX, CountryUtil.getAppBrand());
    }
}
