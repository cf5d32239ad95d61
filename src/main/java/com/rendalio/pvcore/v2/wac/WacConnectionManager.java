/*
 * Connects the app process to the selected hub's own Wi-Fi network on Android 10 and later, and
 * reports the outcome to one registered listener. autoConnectToHubNetwork() requests a Wi-Fi
 * network whose SSID is the hub's serial number and, once it is available, binds the whole process
 * to it; releaseHubNetwork() drops the request and the binding. The single shared instance holds
 * the current NetworkCallback between these calls, and each result is delivered on the main
 * thread.
 */
package com.rendalio.pvcore.v2.wac;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;

import timber.log.Timber;

public class WacConnectionManager {

    private static WacConnectionManager ourInstance = new WacConnectionManager();

    public static WacConnectionManager getInstance() {
        return ourInstance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectionSpecifierCallback callback;
    private ConnectivityManager.NetworkCallback networkCallback;

    private WacConnectionManager() {
    }

    /**
     * Replaces any earlier listener; only the last one set receives results.
     */
    public void setConnectionSpecifierCallbacks(ConnectionSpecifierCallback callback) {
        this.callback = callback;
    }

    public void autoConnectToHubNetwork() {
        Hub hub = HubManager.getInstance().getSelectedHub();
        // Below Q or with no selected hub there is nothing to request, and failure is reported at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || hub == null) {
            notifyResult(false);
            return;
        }

        final ConnectivityManager connectivityManager = (ConnectivityManager) PowerViewApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unregistering the previous callback keeps at most one hub request outstanding.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }

        WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                .setSsid(hub.getSerialNumber())
                .build();
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build();

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Timber.d("Hub network available %s", network);
                // Binding the process routes the app's later sockets through the hub network
                // instead of the default one until releaseHubNetwork() clears it.
                connectivityManager.bindProcessToNetwork(network);
                notifyResult(true);
            }

            @Override
            public void onUnavailable() {
                Timber.d("Hub network unavailable");
                // Dropping the field makes later calls skip unregistering this callback.
                networkCallback = null;
                notifyResult(false);
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }

    public void releaseHubNetwork() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) PowerViewApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        // Passing null returns the process to the default network; this runs even when no request
        // was active.
        connectivityManager.bindProcessToNetwork(null);
    }

    private void notifyResult(final boolean success) {
        // Posting to the main looper delivers results on the UI thread whatever thread the network
        // callback ran on; callback is read when the post runs, so a listener cleared in between
        // receives nothing.
        mainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        });
    }

    public interface ConnectionSpecifierCallback {
        void onFailure();

        void onSuccess();
    }
}
