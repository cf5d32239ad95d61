/*
 * Lists nearby Wi-Fi networks the hub can join and keeps the list current from access point scans.
 * It starts the configure screen with the picked network and, for secured networks, the password
 * typed into NetworkPasswordDialog. The constructor builds the NetworkAdapter from the last scan
 * and the connected SSID. A scan subscription on the shared CompositeSubscription then re-filters
 * each new list and pushes it, with the current network name, into the same adapter. A separate
 * chain disconnects from the current network, waits for the picked one to connect, then starts the
 * next screen, or marks the dialog invalid on timeout.
 */
package com.rendalio.powerview.v2.wac.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.github.pwittchen.reactivewifi.ReactiveWifi;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.WifiNetworkConnectionUtil;
import com.rendalio.powerview.v2.wac.NetworkPasswordDialog;
import com.rendalio.powerview.v2.wac.WacConfigureActivity;
import com.rendalio.powerview.v2.wac.adapter.BindableRecyclerAdapter;
import com.rendalio.powerview.v2.wac.adapter.NetworkAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class WacNetworkListViewModel extends BaseObservable implements BindableRecyclerAdapter.ItemClickedListener<ScanResult>, NetworkPasswordDialog.OnClickListener, Parcelable {

    /**
     * ScanResult frequency is in MHz; a network at 2412 passes, one at 5180 is dropped.
     */
    public static final int COMPAT_FREQUENCY = 2500;
    private Context context;
    private CompositeSubscription compositeSubscription;
    private Hub selectedHub;
    /**
     * These are held apart from the composite so onCancel can stop only the connection attempt
     * while the scan subscription keeps running.
     */
    private Subscription connectionTestSubscriber;
    private Subscription disconnectionSubscriber;
    /**
     * Set only when a secured network is picked; the connection error paths call setInvalid on it.
     */
    private NetworkPasswordDialog dialog;
    private String connectedNetwork;

    public final ObservableField<NetworkAdapter> adapter = new ObservableField<>();

    /**
     * context must be an AppCompatActivity, since it is cast to one to reach the fragment manager.
     */
    public WacNetworkListViewModel(final Context context, Hub selectedHub, CompositeSubscription compositeSubscription) {
        this.context = context;
        this.selectedHub = selectedHub;
        this.compositeSubscription = compositeSubscription;

        // attach ourselves to a possible outstanding dialog box so the callback can still fire
        final NetworkPasswordDialog dialog = (NetworkPasswordDialog) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag(NetworkPasswordDialog.TAG);
        // Rebinding a dialog that survived recreation sends its connect click to this instance.
        if (dialog != null) {
            dialog.setOnClickListener(this);
        }

        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        connectedNetwork = getCurrentNetworkName(manager);
        // The first list comes from the last scan the WifiManager holds, so it shows before the
        // scan stream emits.
        adapter.set(new NetworkAdapter(connectedNetwork, filterScanResults(manager.getScanResults()), this));

        // subscribe to AP changes to refresh the list
        compositeSubscription.add(ReactiveWifi.observeWifiAccessPoints(context.getApplicationContext())
                .map(new Func1<List<ScanResult>, List<ScanResult>>() {
                    @Override
                    public List<ScanResult> call(List<ScanResult> scanResults) {
                        return filterScanResults(scanResults);
                    }
                })
                .compose(RxUtil.<List<ScanResult>>composeThreads())
                .subscribe(new Subscriber<List<ScanResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Something went wrong when watching Wifi APs");
                    }

                    // The connected network can change between scans, so it is read again for each
                    // list and set on the adapter before the update.
                    @Override
                    public void onNext(List<ScanResult> scanResults) {
                        // refresh the currently connected network name
                        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        connectedNetwork = getCurrentNetworkName(manager);

                        // update the list with the filtered results
                        Timber.d("Update scan results");
                        adapter.get().setCurrentNetwork(connectedNetwork);
                        adapter.get().update(scanResults);
                    }
                })
        );
    }

    /**
     * Keeps, in input order, results at or below COMPAT_FREQUENCY with a non-empty SSID that
     * isScanResultHubAP does not flag. Example: from "Home" at 2437, "Home5G" at 5745 and an empty
     * SSID at 2412, only "Home" remains.
     */
    @NonNull
    private List<ScanResult> filterScanResults(List<ScanResult> results) {
        // iterate through full list and only return ones without hub AP names
        List<ScanResult> filteredResults = new ArrayList<>();

        // filter out ones that are broadcasting on frequencies that aren't compatible w/ the hub
        for (ScanResult item : results) {
            if (item.frequency > COMPAT_FREQUENCY) {
                continue;
            }

            if (item.SSID.isEmpty() || WifiNetworkConnectionUtil.isScanResultHubAP(item)) {
                continue;
            }

            filteredResults.add(item);
        }

        return filteredResults;
    }

    /**
     * Returns null when Wi-Fi is off or the manager gives no connection info.
     */
    @Nullable
    private String getCurrentNetworkName(WifiManager manager) {
        String currentNetwork = null;

        if (manager.isWifiEnabled()) {
            WifiInfo wifiInfo = manager.getConnectionInfo();

            if (wifiInfo != null) {
                currentNetwork = wifiInfo.getSSID();
            }
        }

        return currentNetwork;
    }

    /**
     * The dialog's minimum password length comes from getMinSecurityLength for the picked network.
     */
    @Override
    public void onItemClicked(ScanResult item) {
        // prompt users if security present (capabilities)
        if (WifiNetworkConnectionUtil.hasSecurity(item)) {
            // prompt user for password
            dialog = NetworkPasswordDialog.newInstance(WifiNetworkConnectionUtil.getMinSecurityLength(item), item);
            dialog.setOnClickListener(this);
            dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), NetworkPasswordDialog.TAG);
        } else {
            // move to step 2 of onboarding
            WacConfigureActivity.start(context, item, null);
        }
    }

    /**
     * The password is passed on as typed; no connection test runs on this path.
     */
    @Override
    public void onConnectClicked(ScanResult item, String password) {
        // let's move to step 2 of onboarding
        WacConfigureActivity.start(context, item, password);
    }

    /**
     * Each watcher is null until its chain has started, hence the checks. The scan subscription is
     * left running.
     */
    public void onCancel() {

        if (connectionTestSubscriber != null && !connectionTestSubscriber.isUnsubscribed()) {
            connectionTestSubscriber.unsubscribe();
        }

        // cancel ongoing disconnection watch subscriber
        if (disconnectionSubscriber != null && !disconnectionSubscriber.isUnsubscribed()) {
            disconnectionSubscriber.unsubscribe();
        }
    }

    /**
     * Only the connected network name is saved, and the Parcel constructor reads back just that
     * string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(connectedNetwork);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subscribes before the disconnect request so the DISCONNECTED state isn't missed. take(1)
     * completes on the first one and moves on to testAndConnectToNextNetwork. With none within 5
     * seconds, the timeout errors and the dialog is marked invalid.
     */
    private void startConnection(final ScanResult item, final String password) {

        disconnectionSubscriber = ReactiveWifi.observeSupplicantState(context.getApplicationContext())
                .filter(new Func1<SupplicantState, Boolean>() {
                    @Override
                    public Boolean call(SupplicantState state) {
                        return state == SupplicantState.DISCONNECTED;
                    }
                })
                .take(1)
                .timeout(5, TimeUnit.SECONDS)
                .subscribe(new Subscriber<SupplicantState>() {
                    @Override
                    public void onCompleted() {
                        testAndConnectToNextNetwork(item, password);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // may need to choose a different course of action here
                        Timber.e(e, "Unable to disconnect from current network");
                        dialog.setInvalid();
                    }

                    @Override
                    public void onNext(SupplicantState supplicantState) {

                    }
                });
        compositeSubscription.add(disconnectionSubscriber);

        // disconnect from current network
        WifiNetworkConnectionUtil.disconnectFromCurrentNetwork(context);
    }

    /**
     * The timeout sits before take, so it errors when no completed connection to the picked SSID
     * arrives within 30 seconds. The connect request is sent only after the watcher subscribes. On
     * completion the dialog, if any, is dismissed before the configure screen starts.
     */
    private void testAndConnectToNextNetwork(final ScanResult item, final String password) {
        connectionTestSubscriber = ReactiveWifi.observeWifiAccessPointChanges(context.getApplicationContext())
                .filter(WifiNetworkConnectionUtil.filterCompletedConnection(item.SSID))
                .timeout(30, TimeUnit.SECONDS)
                .take(1) // auto-complete once we get event for connectivity
                .compose(RxUtil.<WifiInfo>composeThreads())
                .subscribe(new Subscriber<WifiInfo>() {
                    @Override
                    public void onCompleted() {
                        // let's move to step 2 of onboarding
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        WacConfigureActivity.start(context, item, password);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Unable to connect with provided credentials");
                        dialog.setInvalid();
                    }

                    @Override
                    public void onNext(WifiInfo networkInfo) {

                    }
                });
        compositeSubscription.add(connectionTestSubscriber);

        // force the provided AP credentials
        WifiNetworkConnectionUtil.connectToNetwork(context, item, password);
    }

    protected WacNetworkListViewModel(Parcel in) {
        connectedNetwork = in.readString();
    }

    public static final Parcelable.Creator<WacNetworkListViewModel> CREATOR = new Parcelable.Creator<WacNetworkListViewModel>() {
        @Override
        public WacNetworkListViewModel createFromParcel(Parcel in) {
            return new WacNetworkListViewModel(in);
        }

        @Override
        public WacNetworkListViewModel[] newArray(int size) {
            return new WacNetworkListViewModel[size];
        }
    };
}
