/*
 * Joins the device to a Wi-Fi network picked from a scan: it builds a WifiConfiguration with the
 * SSID in quotes and fills its security fields from the scan's capabilities string and the
 * passkey. It then either switches to a saved network with the same SSID or adds the new
 * configuration. It can also ask ConnectivityManager for a Wi-Fi network that need not reach the
 * internet and bind the whole process to it. Other helpers test SSIDs against a Hub access point
 * pattern, strip quotes, report a scan's security type and minimum passkey length, and sort
 * connection types into local or not.
 */
package com.rendalio.pvcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class WifiNetworkConnectionUtil {

    /**
     * Matches "Hub-" then three pairs of hex digits joined by ':' or '-', in either case; e.g.
     * "Hub-1A:2b-3C" matches, while "Hub-1A2B3C" and "Hub-1A:2B:3C:4D" do not.
     */
    private static final String HUB_AP_SSID_REGEX = "^(Hub-)([0-9A-Fa-f]{2}[:-]){2}([0-9A-Fa-f]{2})$";
    /**
     * Compiled once; each call below makes its own Matcher from it.
     */
    private static final Pattern REGEX_PATTERN = Pattern.compile(HUB_AP_SSID_REGEX);


    public static boolean disconnectFromCurrentNetwork(Context appContext) {
        // The lookup goes through the application context, so passing an Activity does not tie the
        // WifiManager to it.
        WifiManager wifiManager = (WifiManager) appContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.disconnect();
    }


    public static boolean isScanResultHubAP(ScanResult scanResult) {
        // matches() needs the whole SSID to fit the pattern, so any extra prefix or suffix fails.
        return REGEX_PATTERN.matcher(scanResult.SSID).matches();
    }

    public static boolean doesSSIDMatchHubAP(String ssid) {
        return REGEX_PATTERN.matcher(ssid).matches();
    }




    /**
     * Removes one pair of surrounding double quotes, the form Android uses for ASCII SSIDs; e.g.
     * "\"Home\"" becomes "Home", while "Home" or "\"Home" comes back unchanged.
     */
    public static String getCleanSSID(String rawSSID) {
        String newSSID = rawSSID;
        if (rawSSID.startsWith("\"") && rawSSID.endsWith("\"")) {
            newSSID = rawSSID.substring(1, rawSSID.length() - 1);
        }
        return newSSID;
    }

    /**
     * Same as the four-argument form, with no process binding.
     */
    public static void connectToNetwork(Context context, ScanResult scanResult, String passkey) {
        connectToNetwork(context, scanResult, passkey, false);
    }

    public static void connectToNetwork(Context context, ScanResult scanResult, String passkey, boolean bindToNetwork) {
        WifiConfiguration config = new WifiConfiguration();

        // WifiConfiguration expects an ASCII SSID wrapped in double quotes; this quoted form is
        // also what saved networks are compared against below.
        config.SSID = "\"" + scanResult.SSID + "\"";
        // The BSSID ties the new configuration to the scanned access point; it only takes effect
        // if this config is added.
        config.BSSID = scanResult.BSSID;

        // The passkey reaches only this new config; if a saved network matches below, that
        // network's stored settings are used and this config is not added.
        addSecurityToConfig(scanResult, config, passkey);

        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        // If a network with this SSID is already configured, force it to connect;
        // other configured networks are disabled along the way
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        // getConfiguredNetworks can return null, for example while Wi-Fi is off; an empty list
        // sends control straight to adding a new network.
        if (configuredNetworks == null) {
            configuredNetworks = Collections.emptyList();
        }
        boolean found = false;
        for (WifiConfiguration wifiConfiguration : configuredNetworks) {
            // The match uses the SSID alone, so a saved network with the same name wins whatever
            // its BSSID or security.
            if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals(config.SSID)) {
                wifiManager.disconnect();
                // true disables every other saved network, so the system tries only this one;
                // reconnect then starts the association.
                wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                wifiManager.reconnect();


                if (bindToNetwork) {
                    bindToNetwork(context, scanResult);
                }

                found = true;
                // The loop stops at the match, so saved networks listed after it are left enabled;
                // only the ones before it were disabled.
                break;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, each non-matching saved network seen before the match is
                // disabled so it is not picked automatically.
                wifiManager.disableNetwork(wifiConfiguration.networkId);
            }
        }

        if (!found) {
            // addNetwork returns -1 on failure; in that case nothing else happens and the caller
            // is not told.
            int netId = wifiManager.addNetwork(config);
            if (netId != -1) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(netId, true);
                wifiManager.reconnect();

                if (bindToNetwork) {
                    bindToNetwork(context, scanResult);
                }
            }
        }
    }


    /**
     * Asks for any Wi-Fi network and binds the process to it when it becomes available, so sockets
     * the app opens go over it; below Lollipop this does nothing.
     */
    private static void bindToNetwork(Context context, ScanResult scanResult) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Timber.d("bindToNetwork() called with: context = [" + context + "], scanResult = [" + scanResult + "]");
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // A default request includes the internet capability; removing it lets a Wi-Fi network
            // with no internet access satisfy the request.
            builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {
                    Timber.d("onAvailable() called with: network = [" + network + "]");

                    // Marshmallow and later use the instance method and older versions the static
                    // one; binding to null first clears any earlier binding before the new one is
                    // set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(null);
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(null);
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    // The callback is removed only once the network reports connected; otherwise
                    // it stays registered and a later onAvailable binds again.
                    if (connectivityManager.getNetworkInfo(network).isConnected()) {
                        Timber.d("onAvailable. Connected, unregistering callback");
                        connectivityManager.unregisterNetworkCallback(this);
                    } else {
                        Timber.d("onAvailable. Not connected yet, keeping callback registered");
                    }

                }
            });
        }

    }


    /**
     * All five bit sets are cleared first so that only the flags of the one scheme chosen below
     * are set.
     */
    private static void addSecurityToConfig(ScanResult scanResult,
                                            WifiConfiguration config,
                                            String passkey) {
        int security = getSecurity(scanResult);

        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();

        switch (security) {
            case SECURITY_NONE:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;

            case SECURITY_WEP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

                // A null or empty passkey leaves the WEP key unset.
                if (!TextUtils.isEmpty(passkey)) {
                    int length = passkey.length();
                    // 10, 26 or 58 hex digits are taken as a raw WEP key and stored unquoted, e.g.
                    // "0123456789"; anything else is an ASCII key and gets quotes, e.g. "abcde"
                    // becomes "\"abcde\"".
                    if ((length == 10 || length == 26 || length == 58) &&
                            passkey.matches("[0-9A-Fa-f]*")) {
                        config.wepKeys[0] = passkey;
                    } else {
                        config.wepKeys[0] = '"' + passkey + '"';
                    }
                }
                break;

            case SECURITY_PSK:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                if (!TextUtils.isEmpty(passkey)) {
                    // Exactly 64 hex digits are stored raw as the key; any other text is a
                    // passphrase stored in quotes, e.g. "secret123" becomes "\"secret123\"".
                    if (passkey.matches("[0-9A-Fa-f]{64}")) {
                        config.preSharedKey = passkey;
                    } else {
                        config.preSharedKey = '"' + passkey + '"';
                    }
                }
                break;

            case SECURITY_EAP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                // For EAP only an empty enterprise config is attached; the passkey is not used
                // here.
                config.enterpriseConfig = new WifiEnterpriseConfig();
                break;

            default:
                // getSecurity only returns the four constants, so this branch is reached only if
                // the constants and that method drift apart.
                Timber.tag(WifiNetworkConnectionUtil.class.getSimpleName())
                        .e("Invalid security type: %s", security);
                break;
        }
    }

    /**
     * Checks run in the order WEP, PSK, EAP and the first hit wins: "[WPA2-PSK-CCMP][ESS]" gives
     * PSK, text holding both PSK and EAP gives PSK, and "[ESS]" gives NONE.
     */
    @SECURITY_TYPE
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

    public static boolean hasSecurity(ScanResult result) {
        @SECURITY_TYPE
        int security = getSecurity(result);
        return security != SECURITY_NONE;
    }

    /**
     * Minimum passkey length for the scan's security: 5 for WEP, 8 for PSK and EAP, 0 for open
     * networks.
     */
    public static int getMinSecurityLength(ScanResult result) {
        @SECURITY_TYPE
        int security = getSecurity(result);
        switch (security) {
            case SECURITY_WEP:
                return 5;
            case SECURITY_PSK:
            case SECURITY_EAP:
                return 8;
            case SECURITY_NONE:
                return 0;
        }

        // A switch on an int has no exhaustive check, so the compiler needs this return; the four
        // constants never reach it.
        return 0;
    }

    /**
     * Removes each hub still at CONFIGURE_WIRELESS whose serial number equals no scanned SSID; an
     * empty scan list removes every such hub.
     */
    private static void removeStaleHubs(HubManager hubManager, List<ScanResult> scanResults) {
        for (Hub hub : hubManager.getHubs()) {
            if (hub.getSetupStatus() == Hub.SetupStatus.CONFIGURE_WIRELESS &&
                !hubAPStillActive(hub, scanResults)) {
                hubManager.removeHub(hub);
            }
        }
    }

    private static boolean hubAPStillActive(Hub hub, List<ScanResult> scanResults) {
        for (ScanResult scanResult : scanResults) {
            // Plain case-sensitive equality between serial number and SSID, with no quote
            // stripping or pattern match.
            if (hub.getSerialNumber().equals(scanResult.SSID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * true only for the Wi-Fi and Ethernet type constants; mobile and every other type give false.
     */
    public static boolean isLocalConnection(int connectionType) {
        return connectionType == ConnectivityManager.TYPE_WIFI || connectionType == ConnectivityManager.TYPE_ETHERNET;
    }


    /**
     * SOURCE retention keeps this annotation for lint checks only; it does not limit the int
     * values at runtime.
     */
    @IntDef({SECURITY_NONE, SECURITY_WEP, SECURITY_PSK, SECURITY_EAP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SECURITY_TYPE {}
    private static final int SECURITY_NONE = 0;
    private static final int SECURITY_WEP = 1;
    private static final int SECURITY_PSK = 2;
    private static final int SECURITY_EAP = 3;
}
