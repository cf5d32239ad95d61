/*
 * Recognises and joins Wi-Fi access points, mainly hub APs whose SSID is "Hub-" followed by three
 * hex byte pairs. watchForHubAPs turns each ReactiveWifi scan list into single results. On the way
 * it prunes HubManager hubs that are still in wireless setup but have stopped broadcasting, and it
 * passes on only hub APs the manager does not hold yet. connectToNetwork builds a
 * WifiConfiguration from getSecurity's reading of the scan capabilities, adds it and switches to
 * it. filterCompletedConnection gives a predicate for waiting until that join completes.
 */
package com.rendalio.powerview.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;
import android.util.Log;

import com.github.pwittchen.reactivewifi.ReactiveWifi;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

/**
 * Utilities for connecting to Wifi networks
 */
public class WifiNetworkConnectionUtil {
    // special network security types encoded in the ScanResult capabilities field
    private static final int SECURITY_NONE = 0;
    private static final int SECURITY_WEP = 1;
    private static final int SECURITY_PSK = 2;
    private static final int SECURITY_EAP = 3;

    /**
     * Matches "Hub-1A:2B:3C" or "Hub-1a-2b-3c". Each separator is checked on its own, so
     * "Hub-1A:2B-3C" matches too, while a fourth pair or a missing prefix fails.
     */
    private static final String HUB_AP_SSID_REGEX = "^(Hub-)([0-9A-Fa-f]{2}[:-]){2}([0-9A-Fa-f]{2})$";
    private static final Pattern REGEX_PATTERN = Pattern.compile(HUB_AP_SSID_REGEX);

    public static boolean disconnectFromCurrentNetwork(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.disconnect();
    }

    public static boolean isScanResultHubAP(ScanResult scanResult) {
        return REGEX_PATTERN.matcher(scanResult.SSID).matches();
    }

    /**
     * Same test as isScanResultHubAP for a bare SSID. A quoted SSID, as WifiInfo reports it, must
     * go through getCleanSSID first, because the quotes break the anchored match.
     */
    public static boolean doesSSIDMatchHubAP(String ssid) {
        return REGEX_PATTERN.matcher(ssid).matches();
    }

    /**
     * Remove the quotes from a SSID if they have them
     */
    public static String getCleanSSID(String ssid) {
        // Strips one surrounding pair only, e.g. "\"Home\"" becomes "Home". A quote on just one
        // side leaves the string unchanged.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Every scan emission first prunes stale setup hubs and is then flattened into single
     * ScanResults. The filter keeps an AP only if its SSID fits the hub pattern and HubManager has
     * no hub under that SSID, so hubs already known are not reported again.
     */
    @RequiresPermission(allOf = {
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.CHANGE_WIFI_STATE",
        "android.permission.ACCESS_WIFI_STATE"})
    public static Observable<ScanResult> watchForHubAPs(Context context) {
        final HubManager hubManager = HubManager.getInstance();
        return ReactiveWifi
            .observeWifiAccessPoints(context.getApplicationContext())
            .flatMap(new Func1<List<ScanResult>, Observable<ScanResult>>() {
                @Override
                public Observable<ScanResult> call(List<ScanResult> scanResults) {
                    // remove any hubs that are no longer seen as APs
                    removeStaleHubs(hubManager, scanResults);

                    return Observable.from(scanResults);
                }
            })
            .filter(new Func1<ScanResult, Boolean>() {
                @Override
                public Boolean call(ScanResult scanResult) {
                    return isScanResultHubAP(scanResult) &&
                        hubManager.getHub(scanResult.SSID) == null;
                }
            });
    }

    /**
     * WifiInfo reports SSIDs in quotes, so targetAp is passed bare and quoted here. A networkId of
     * -1 means no configured network. Only the COMPLETED supplicant state passes, so states such
     * as ASSOCIATING are rejected.
     */
    public static Func1<WifiInfo, Boolean> filterCompletedConnection(final String targetAp) {
        return new Func1<WifiInfo, Boolean>() {
            @Override
            public Boolean call(WifiInfo wifiInfo) {
                return wifiInfo.getSSID().equals("\"" + targetAp + "\"") &&
                    wifiInfo.getNetworkId() != -1 &&
                    wifiInfo.getSupplicantState() == SupplicantState.COMPLETED;
            }
        };
    }

    /**
     * The SSID is quoted, as WifiConfiguration expects, and the BSSID pins the config to this AP.
     * The configured list is read back afterwards because the stored entry's networkId is what
     * enableNetwork needs. If that list is null, the call ends without connecting.
     */
    public static void connectToNetwork(Context context, ScanResult scanResult, @Nullable String pw) {
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = "\"" + scanResult.SSID + "\"";
        conf.BSSID = scanResult.BSSID;
        addSecurityToConfig(scanResult, conf, pw);

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.addNetwork(conf);

        List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        // Walks the configs in list order. On the first SSID match it enables that one with
        // disableOthers true, reconnects and stops. On Lollipop and later each config met before
        // the match is disabled: with [A, B, target, C], A and B are disabled and C is untouched.
        for (WifiConfiguration config : configs) {
            if (config.SSID != null && config.SSID.equals(conf.SSID)) {
                wifi.disconnect();
                wifi.enableNetwork(config.networkId, true);
                wifi.reconnect();
                break;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // disable networks listed before the target one
                wifi.disableNetwork(config.networkId);
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SECURITY_NONE, SECURITY_WEP, SECURITY_PSK, SECURITY_EAP})
    public @interface SECURITY_TYPE {
    }

    /**
     * All allowed-* bit sets are cleared first so no leftover bits mix with the new mode. A null
     * or empty pw leaves the WEP or PSK key unset.
     */
    private static void addSecurityToConfig(ScanResult scanResult, WifiConfiguration conf,
                                            String pw) {
        final int security = getSecurity(scanResult);

        //reset config for usage
        conf.allowedAuthAlgorithms.clear();
        conf.allowedGroupCiphers.clear();
        conf.allowedKeyManagement.clear();
        conf.allowedPairwiseCiphers.clear();
        conf.allowedProtocols.clear();

        switch (security) {
            case SECURITY_NONE:
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;

            case SECURITY_WEP:
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

                if (!TextUtils.isEmpty(pw)) {
                    int length = pw.length();

                    // WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
                    if ((length == 10 || length == 26 || length == 58) &&
                        pw.matches("[0-9A-Fa-f]*")) {
                        // Keys of 10, 26 or 58 hex digits are stored unquoted as raw hex. Any
                        // other text, e.g. the five characters "abcde", is quoted so it is read as
                        // an ASCII key.
                        conf.wepKeys[0] = pw;
                    } else {
                        conf.wepKeys[0] = '"' + pw + '"';
                    }
                }
                break;

            case SECURITY_PSK:
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

                if (!TextUtils.isEmpty(pw)) {
                    if (pw.matches("[0-9A-Fa-f]{64}")) {
                        // Exactly 64 hex digits are taken as a raw PSK. Anything else, such as
                        // "password1", is quoted and treated as a passphrase.
                        conf.preSharedKey = pw;
                    } else {
                        conf.preSharedKey = '"' + pw + '"';
                    }
                }
                break;

            case SECURITY_EAP:
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                // Sets only key management and an empty enterprise config; pw is not applied.
                conf.enterpriseConfig = new WifiEnterpriseConfig();

                // TODO: enterprise network setup not supported for now
                break;

            default:
                // getSecurity returns only the four codes above. This branch would log and leave
                // no key management bit set.
                Log.e(WifiNetworkConnectionUtil.class.getSimpleName(),
                    "Invalid security type: " + security);
                break;
        }
    }

    /**
     * The checks run in the order WEP, PSK, EAP, and the first hit wins. "[WPA2-PSK-CCMP][ESS]"
     * gives PSK, and a string naming both PSK and EAP also gives PSK. If none of them appears, the
     * result is SECURITY_NONE.
     */
    private static int getSecurity(ScanResult result) {
        if (result.capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (result.capabilities.contains("PSK")) {
            return SECURITY_PSK;
        } else if (result.capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }

        return SECURITY_NONE;
    }

    public static boolean hasSecurity(ScanResult scanResult) {
        return getSecurity(scanResult) != SECURITY_NONE;
    }

    /**
     * Return the minimum character length that needs to be entered for the password of this network
     */
    public static int getMinSecurityLength(ScanResult result) {
        // For example, a "[WPA2-PSK-CCMP]" scan returns 8, a "[WEP]" scan returns 5 and an open
        // "[ESS]" scan returns 0.
        switch (getSecurity(result)) {
            case SECURITY_PSK:
            case SECURITY_EAP:
                return 8;

            case SECURITY_WEP:
                return 5;

            case SECURITY_NONE:
            default:
                return 0;
        }
    }

    /**
     * Removes only hubs still in CONFIGURE_WIRELESS whose serial number is absent from this scan's
     * SSIDs. Hubs past that stage are kept whatever the scan shows.
     */
    private static void removeStaleHubs(HubManager hubManager, List<ScanResult> scanResults) {
        List<Hub> userHubs = hubManager.getHubs();
        for (Hub hub: userHubs) {
            if (hub.getSetupStatus() ==  Hub.SetupStatus.CONFIGURE_WIRELESS &&
                !hubAPStillActive(hub, scanResults)) {
                hubManager.removeHub(hub);
            }
        }
    }

    /**
     * Compares the serial number exactly, case-sensitively, against each raw SSID. An empty scan
     * list returns false.
     */
    private static boolean hubAPStillActive(Hub hub, List<ScanResult> scanResults) {
        for (ScanResult scanResult: scanResults) {
            if (hub.getSerialNumber().equals(scanResult.SSID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes a ConnectivityManager network type. Only TYPE_WIFI and TYPE_ETHERNET count as local;
     * mobile and all other types give false.
     */
    public static boolean isLocalConnection(int type) {
        return (type == ConnectivityManager.TYPE_WIFI ||
            type == ConnectivityManager.TYPE_ETHERNET);
    }
}
