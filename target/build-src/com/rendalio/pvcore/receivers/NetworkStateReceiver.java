package com.rendalio.pvcore.receivers;

import android.arch.lifecycle.MutableLiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.rendalio.pvcore.util.WifiNetworkConnectionUtil;

import timber.log.Timber;

public class NetworkStateReceiver extends BroadcastReceiver {

    private static NetworkStateReceiver ourInstance = new NetworkStateReceiver();
    private MutableLiveData<String> currentWifiSSID = new MutableLiveData<>();

    public static NetworkStateReceiver getInstance() {
        return ourInstance;
    }

    private NetworkStateReceiver() {
    }

    public MutableLiveData<String> getCurrentWifiSSID() {
        return currentWifiSSID;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            updateCurrentSSIDWithContext(context, info);
        }
    }

    public void updateCurrentSSIDWithContext(Context context, NetworkInfo info) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            String connectedSSID = null;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                    connectedSSID = WifiNetworkConnectionUtil.getCleanSSID(wifiInfo.getSSID());
                }
            } else if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                connectedSSID = WifiNetworkConnectionUtil.getCleanSSID(wifiInfo.getSSID());
            }

            String currentValue = currentWifiSSID.getValue();
            if ((currentValue == null && connectedSSID != null)
                    || (currentValue != null && !currentValue.equals(connectedSSID))) {
                currentWifiSSID.setValue(connectedSSID);
                Timber.d("SSID Changed To %s", connectedSSID);
            }
        }
    }
}
