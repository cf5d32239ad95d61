/*
 * Turns wifi and connectivity broadcasts into connection-state events on one static
 * PublishSubject, which every receiver instance and every watchNetwork subscriber share. onReceive
 * reads the last saved state from the default SharedPreferences and routes the broadcast by its
 * action. Each handler then picks a new state and passes it to postEvent, which emits it only when
 * it differs from the saved one. The handler saves the state only after it is emitted, so the
 * stored value matches the last emitted event. Wifi broadcasts also keep the last seen SSID in
 * preferences, which updateAfterLocationGranted can refresh and the static getters read back.
 */
package com.rendalio.powerview.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.annotation.IntDef;

import com.rendalio.powerview.util.WifiNetworkConnectionUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Observable;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * Differentiates between the home WIFI connection and other WIFI connections
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public static final String NETWORK_KEY = "pref_network_type";
    public static final String SSID_KEY = "pref_SSID";
    public static final int CONNECTION_WIFI_CHANGED = 0;
    public static final int CONNECTION_TYPE_LOCAL = 1;
    public static final int CONNECTION_TYPE_REMOTE = 2;
    public static final int CONNECTION_NO_CONNECTION = 3;
    /**
     * Static and created once, so it lives as long as the process. PublishSubject replays nothing,
     * so a subscriber sees only the events posted after it subscribes.
     */
    static PublishSubject<Integer> networkSubject = PublishSubject.create();

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CONNECTION_WIFI_CHANGED, CONNECTION_TYPE_LOCAL, CONNECTION_TYPE_REMOTE, CONNECTION_NO_CONNECTION})
    public @interface NetworkEvent {
    }

    /**
     * Maps a state constant to its constant name for logging, and any other number to "Invalid
     * state". The switch unboxes the argument, so null throws NullPointerException.
     */
    public static String getStateString(Integer type) {
        String returnValue;
        switch (type) {
            case CONNECTION_WIFI_CHANGED:
                returnValue = "CONNECTION_WIFI_CHANGED";
                break;
            case CONNECTION_TYPE_LOCAL:
                returnValue = "CONNECTION_TYPE_LOCAL";
                break;
            case CONNECTION_TYPE_REMOTE:
                returnValue = "CONNECTION_TYPE_REMOTE";
                break;
            case CONNECTION_NO_CONNECTION:
                returnValue = "CONNECTION_NO_CONNECTION";
                break;
            default:
                returnValue = "Invalid state";
                break;
        }
        return returnValue;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing saved, the default is CONNECTION_WIFI_CHANGED, so the first wifi-change
        // event compares equal to it and is not emitted.
        @NetworkEvent int connectivity = preferences.getInt(NETWORK_KEY, CONNECTION_WIFI_CHANGED);

        // Actions other than these two are ignored. A switch on a string needs a non-null action.
        switch (intent.getAction()){
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                handleWifiChange(context, intent, preferences, connectivity);
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                handleNetworkTypeChange(intent, preferences, connectivity);
                break;
        }

    }

    /**
     * Picks one of three states from the broadcast extras. The no-connectivity flag wins first,
     * then a type that WifiNetworkConnectionUtil classes as local. Anything else becomes remote,
     * including the -1 used when the type extra is missing.
     */
    private void handleNetworkTypeChange(Intent intent, SharedPreferences preferences, @NetworkEvent int connectivity) {
        int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);

        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            Timber.d("Network connection lost");
            // The state is saved only after a successful post. For example, with REMOTE saved, a
            // lost connection posts NO_CONNECTION and saves it, and a second loss broadcast then
            // compares equal and does nothing.
            if(postEvent(CONNECTION_NO_CONNECTION, connectivity)) {
                preferences.edit().putInt(NETWORK_KEY, CONNECTION_NO_CONNECTION).apply();
            }
        } else if (WifiNetworkConnectionUtil.isLocalConnection(networkType)) {
            Timber.d("Network was changed to wifi");
            if(postEvent(CONNECTION_TYPE_LOCAL, connectivity)) {
                preferences.edit().putInt(NETWORK_KEY, CONNECTION_TYPE_LOCAL).apply();
            }
        } else {
            Timber.d("Network changed to cell");
            if(postEvent(CONNECTION_TYPE_REMOTE, connectivity)) {
                preferences.edit().putInt(NETWORK_KEY, CONNECTION_TYPE_REMOTE).apply();
            }
        }
    }

    /**
     * Acts only on a connected wifi network with a WifiManager available. The SSID is compared
     * with the stored one, so reconnecting to the same network posts nothing.
     */
    private void handleWifiChange(Context context, Intent intent, SharedPreferences preferences, @NetworkEvent int connectivity) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (networkInfo.isConnected() && wifiManager != null) {
            // Got a new connection to a network
            String ssid = wifiManager.getConnectionInfo().getSSID();

            Timber.d("SSID CHANGED %s", ssid);
            // With an empty-string default, the first SSID seen always counts as a change.
            String previousSSID = preferences.getString(SSID_KEY, "");
            if(!previousSSID.equals(ssid)) {
                // The SSID is saved even when postEvent then declines to emit because the saved
                // state is already CONNECTION_WIFI_CHANGED.
                preferences.edit().putString(SSID_KEY, ssid).apply();
                Timber.d("Network was changed to %s", ssid);
                if(postEvent(CONNECTION_WIFI_CHANGED, connectivity)) {
                    preferences.edit().putInt(NETWORK_KEY, CONNECTION_WIFI_CHANGED).apply();
                }
            }
        }
    }

    /**
     * The first parameter is the new state and the second is the saved state. Returns whether an
     * event was emitted, so the caller knows to save the new state.
     */
    private boolean postEvent(int currentConnectivity, int previousConnectivity) {
        // only toggle connection if current != saved
        if(currentConnectivity != previousConnectivity) {
            networkSubject.onNext(currentConnectivity);
            return true;
        }
        return false;
    }

    /*
     * Gets the Subject so it can subscribe to it but should not try to
     * trigger onNext.
     */
    public static Observable<Integer> watchNetwork() {
        return networkSubject;
    }

    /*
     * Gets the SSID and stores the value, useful if this is the first time
     * since location service was not available.
     */
    public static void updateAfterLocationGranted(Context context) {
        // Writes the current SSID without posting an event or changing the saved connection state,
        // so the next wifi broadcast compares against this value.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
            String ssid = wifiManager.getConnectionInfo().getSSID();
            Timber.d("SSID UPDATED %s", ssid);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SSID_KEY, ssid).apply();
        }
    }

    public static String getActiveSSID(Context context) {
        // Returns the last stored SSID, or an empty string if none has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SSID_KEY, "");
    }

    @NetworkEvent
    public static int getActiveNetworkEvent(Context context) {
        // Uses the same default as onReceive, so callers see CONNECTION_WIFI_CHANGED until another
        // state has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(NETWORK_KEY, CONNECTION_WIFI_CHANGED);
    }


}
