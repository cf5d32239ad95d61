/*
 * Remembers, in a SharedPreferences file, the serial of the last hub connected: under the device
 * name given, beside those of other device names, and under a fixed key.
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
