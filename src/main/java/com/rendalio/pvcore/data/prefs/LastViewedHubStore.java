/*
 * Remembers which hub serial was last connected, both per Wi-Fi network SSID and overall, in a
 * private SharedPreferences file; putLastConnectedSerial writes both entries together and the two
 * getters read them back, returning null when nothing was stored.
 */
package com.rendalio.pvcore.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import timber.log.Timber;

public class LastViewedHubStore {

    private static String PREFS_NAME = "LastViewedHubStore";
    /**
     * Sits in the same file as the SSID keys that putLastConnectedSerial writes, so an SSID equal
     * to this string would share its entry.
     */
    private static String LAST_CONNECTED_HUB = "last_powerview_hub_connected_cant_collide_with_possible_ssid_name";



    SharedPreferences settings;

    public LastViewedHubStore(Context context) {
        if (context != null) {
            settings = context.getSharedPreferences(PREFS_NAME, 0);
        }
    }

    public void putLastConnectedSerial(String networkSsid, String serial) {
        // A null or empty SSID or serial writes nothing, so neither the per-network entry nor the
        // overall entry changes.
        if (networkSsid == null || serial == null || networkSsid.isEmpty() || serial.isEmpty()) {
            return;
        }
        Timber.d("Put %s as last connected serial on %s", serial, networkSsid);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(networkSsid, serial);
        editor.putString(LAST_CONNECTED_HUB, serial);
        editor.commit();
    }

    public String getLastConnectedSerialForNetwork(String networkSsid) {
        Timber.d("Get last serial for %s", networkSsid);
        if (networkSsid == null) {
            return null;
        }
        String serial = settings.getString(networkSsid, null);
        Timber.d("%s", serial);
        return serial;
    }

    public String getLastConnectedSerial() {
        return settings.getString(LAST_CONNECTED_HUB, null);
    }


}
