/*
 * Remembers, in a SharedPreferences file, the serial of the last hub connected: once under the
 * device name given and once under a fixed key. Every put clears the file first, so the file holds
 * at most those two entries.
 */
package com.rendalio.powerview.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import timber.log.Timber;

public class LastViewedHubStore {
    private static String PREFS_NAME = "LastViewedHubStore";
    private static String LAST_CONNECTED_HUB = "last_powerview_hub_connected_cant_collide_with_possible_ssid_name";

    SharedPreferences settings;

    public LastViewedHubStore(Context context) {
        if (context != null) {
            settings = context.getSharedPreferences(PREFS_NAME, 0);
        }
    }

    public void putLastConnectedSerial(String deviceName, String serial) {
        if (deviceName == null || serial == null) {
            return;
        }

        if (deviceName.isEmpty() || serial.isEmpty()) {
            return;
        }

        SharedPreferences.Editor editor = settings.edit();
        // Clearing drops earlier device mappings: after put("A","1") then put("B","2"), the lookup
        // for "A" returns null while the fixed key holds "2".
        editor.clear();
        editor.putString(deviceName, serial);
        editor.putString(LAST_CONNECTED_HUB, serial);

        // commit writes synchronously before returning, so a read right after sees the new values.
        editor.commit();
    }

    public String getLastConnectedSerialForNetwork(String deviceName) {
        if (deviceName == null) {
            return null;
        }

        Timber.d("Get last serial for %s", deviceName);
        return settings.getString(deviceName, null);
    }

    public String getLastConnectedSerial() {
        return settings.getString(LAST_CONNECTED_HUB, null);
    }
}
