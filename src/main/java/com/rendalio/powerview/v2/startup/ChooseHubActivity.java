/*
 * Lists the nearby, non-demo hubs and lets the user pick one to connect to, and also shows the
 * sign-in state on the options menu. Each start creates a DiscoveryComponent, and refreshData
 * (called from onResume) runs it. Its listener restarts discovery each time it stops, until onStop
 * stops the component and nulls it. Channels from discovery and from Wi-Fi access-point scans go
 * to HubManager, whose hub stream is filtered, sorted and pushed into the list adapter. Tapping a
 * hub goes through connectToHub, which may first show a remote-connection or firmware-update
 * dialog.
 */
package com.rendalio.powerview.v2.startup;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubChannel;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.data.hub.WifiHubChannel;
import com.rendalio.powerview.data.prefs.PVAccountCredentialStore;
import com.rendalio.powerview.util.HubNavigationUtil;
import com.rendalio.powerview.util.LocationUtil;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.WifiNetworkConnectionUtil;
import com.rendalio.powerview.v2.account.NativeSignInActivity;
import com.rendalio.powerview.v2.account.PowerViewAccountActivity;
import com.rendalio.powerview.v2.common.DiscoveryComponent;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.SimpleNavActivity;
import com.rendalio.powerview.v2.common.recycler.HubComparator;
import com.rendalio.powerview.v2.common.recycler.HubListAdapter;
import com.rendalio.powerview.v2.notifications.UpdateHubActivity;
import com.rendalio.powerview.v2.setup.ConnectHubActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Serves as the list adapter's item click listener, so taps on hub rows arrive in connectToHub and
 * blinkHubLights.
 */
public class ChooseHubActivity extends SimpleNavActivity implements HubListAdapter.ItemClickListener {

    private static final boolean COLD_START_ACTIVITIES = false;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.location_error_box) View locationError;
    @BindView(R.id.location_warning) View locationWarning;

    HubManager hubManager = HubManager.getInstance();
    HDAccountManager accountManager = HDAccountManager.getInstance();

    private DiscoveryComponent discoveryComponent;

    /**
     * Toggles account state from one entry point: with no login credentials it opens the native
     * sign-in screen, otherwise it asks the user to confirm signing out.
     */
    void OnAccountSignIn() {
        if (accountManager.getLoginCredentials() == null) {
            startActivity(new Intent(this, NativeSignInActivity.class));
        } else {
            confirmLogout();
        }
    }

    @OnClick(R.id.button_troubleshooting)
    void OnClickTroubleshooting() {
        startActivity(new Intent(this, ConnectHubActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.v2_activity_choose_hub);
        ButterKnife.bind(this);

        // The adapter starts with an empty list and is filled later by the hub subscription made
        // in onResume.
        recyclerView.setHasFixedSize(true);

        HubListAdapter adapter = new HubListAdapter(new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override protected void onStart() {
        super.onStart();
        // A fresh component on every start pairs with onStop discarding it; onResume always
        // follows onStart, so refreshData finds the field set.
        discoveryComponent = new DiscoveryComponent();
    }

    @Override protected void onStop() {
        // Nulling the field after stopping is what ends the restart loop in refreshData's
        // onDiscoveryStopped listener, which restarts only while the field is non-null.
        if(discoveryComponent != null) {
            discoveryComponent.stopDiscovery();
            discoveryComponent = null;
        }

        super.onStop();
    }

    @Override protected void onResume() {
        super.onResume();

        // Exactly one of the two location views is visible: the warning when location services are
        // on, the error when they are off. It is rechecked on each resume, so a change made in
        // settings shows up on return.
        if(LocationUtil.isLocationServicesEnabled(this)) {
            locationWarning.setVisibility(View.VISIBLE);
            locationError.setVisibility(View.GONE);
        } else {
            locationWarning.setVisibility(View.GONE);
            locationError.setVisibility(View.VISIBLE);
        }

        HubNavigationUtil.reconnectDialog(this, false);

        // Each emitted hub list is mapped to a new list without demo hubs and sorted by
        // HubComparator before reaching the adapter. For example, three hubs with one demo hub
        // reach the adapter as the other two, in comparator order.
        addSubscription(
                hubManager.watchHubs()
                        .map(new Func1<List<Hub>, List<Hub>>() {
                            @Override public List<Hub> call(List<Hub> hubs) {
                                // Sorting a separate list leaves the emitted list's order
                                // untouched.
                                List<Hub> filteredHubs = new ArrayList<>();
                                for(Hub hub : hubs) {
                                    if(!hub.isDemo()) {
                                        filteredHubs.add(hub);
                                    }
                                }

                                Collections.sort(filteredHubs, new HubComparator());
                                return filteredHubs;
                            }
                        })
                        .subscribe(new RxUtil.OnNextObserver<List<Hub>>() {
                            @Override
                            public void onNext(List<Hub> hubs) {
                                // This is the adapter installed in onCreate, so the cast holds.
                                HubListAdapter adapter = (HubListAdapter) recyclerView.getAdapter();
                                adapter.update(hubs);
                            }
                        }));
        // Starts discovery and the Wi-Fi scan after the hub subscription exists, so channels they
        // add flow into the list.
        refreshData();

        // Makes onPrepareOptionsMenu run again, so the account item's title matches the sign-in
        // state after returning from the sign-in or account screens.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the account screen for the account item, but still passes every item to the
        // superclass and returns its result.
        if(item.getItemId() == R.id.account_link) {
            startActivity(new Intent(this, PowerViewAccountActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.connect_to_hub, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the superclass's decision on showing the menu and only changes the title. findItem
        // gives null when the menu lacks the item, hence the check.
        boolean showMenu = super.onPrepareOptionsMenu(menu);

        MenuItem accountMenuItem = menu.findItem(R.id.account_link);
        if (accountMenuItem != null) {
            if (accountManager.getLoginCredentials() == null) {
                accountMenuItem.setTitle(R.string.sign_in);
            } else {
                accountMenuItem.setTitle(R.string.account);
            }

        }

        return showMenu;
    }

    void confirmLogout() {
        // Reads the credentials when the dialog is built and shows nothing if there are none. On
        // OK the login is cleared, the menu title is rebuilt, and discovery and scanning start
        // again.
        PVAccountCredentialStore.PVAccountCredentials credentials = accountManager.getLoginCredentials();
        if (credentials != null) {
            new MaterialDialog.Builder(this)
                    .title(R.string.signout)
                    .content(credentials.getUserEmail())
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            logout();
                            invalidateOptionsMenu();
                            refreshData();
                        }
                    })
                    .show();
        }
    }

    void logout() {
        // Deletes the stored credentials kept under the signed-in email, then clears the manager's
        // login credentials, which the menu and the sign-in toggle check.
        PVAccountCredentialStore.PVAccountCredentials credentials = HDAccountManager.getInstance().getLoginCredentials();

        new PVAccountCredentialStore(this).deleteCredentials(credentials.getUserEmail());
        accountManager.setLoginCredentials(null);
    }

    void refreshData() {
        // The listener adds every connected channel to HubManager and ignores channels that are
        // only found. It relies on discoveryComponent having been created in onStart.
        DiscoveryComponent.DiscoveryConfig config = new DiscoveryComponent.DiscoveryConfigBuilder(this)
                .setListener(new DiscoveryComponent.DiscoveryListener() {
                    @Override
                    public void onDiscoveryStopped() {
                        // keep discovering while the activity is started
                        if(discoveryComponent != null) {
                            // Each time discovery stops, a new round starts with a fresh config
                            // that reuses this same listener, so discovery keeps cycling while the
                            // activity is started.
                            DiscoveryComponent.DiscoveryConfig config = new DiscoveryComponent.DiscoveryConfigBuilder(ChooseHubActivity.this)
                                    .setListener(this)
                                    .build();
                            discoveryComponent.startDiscovery(config);
                        }
                    }

                    @Override
                    public void onChannelFound(HubChannel hubChannel) {
                    }

                    @Override
                    public void onChannelConnected(HubChannel hubChannel) {
                        hubManager.addHubChannel(hubChannel);
                    }
                }).build();
        discoveryComponent.startDiscovery(config);

        // The Wi-Fi access-point scan runs alongside discovery as a second source of channels.
        beginWifiScan();
    }

    private void beginWifiScan() {
        // The access-point scan starts only when a location permission is held; without one, no
        // subscription is made and only discovery finds hubs.
        if (LocationUtil.hasALocationPermission(this)) {
            addSubscription(
                    WifiNetworkConnectionUtil.watchForHubAPs(getApplicationContext())
                            .compose(RxUtil.<ScanResult>composeThreads())
                            .subscribe(new Subscriber<ScanResult>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Timber.e(e, "Hub AP scan failed");
                                }

                                @Override
                                public void onNext(ScanResult scanResult) {
                                    Timber.d("New AP scanResult: " + scanResult.SSID);
                                    // Each hub access point seen is wrapped as a WifiHubChannel
                                    // and registered with HubManager, the same path that connected
                                    // discovery channels take; scan errors are only logged.
                                    WifiHubChannel channel = WifiHubChannel.create(scanResult);
                                    hubManager.addHubChannel(channel);
                                }
                            })
            );
        }
    }

    /**
     * Checks the hub's state in order. A remote hub needs confirmation naming the hub. A local hub
     * with outdated firmware and completed setup is first offered an update, and Dismiss still
     * connects. Any other hub connects at once; e.g. a local outdated hub whose setup is not
     * COMPLETED connects without a prompt.
     */
    @Override public void connectToHub(final Hub hub) {
        if(hub.isRemote()) {
            String hubName = hub.getUserData().getHubDecodedName();
            // remote_connect_warning is used as a format string with the decoded hub name as its
            // only argument.
            String message = String.format(getString(R.string.remote_connect_warning), hubName);

            MaterialDialog connect = new MaterialDialog.Builder(this)
                    .title(R.string.remote_connect)
                    .content(message)
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            HubNavigationUtil.connectToHub(ChooseHubActivity.this, hub, false);
                        }
                    })
                    .build();
            LifeCycleDialogs.showMaterialDialog(connect, ChooseHubActivity.this);
        } else if (hub.isLocal() &&
                hub.getHubInfo().isHubOutdated() &&
                hub.getSetupStatus() == Hub.SetupStatus.COMPLETED
                ) {
            MaterialDialog connect = new MaterialDialog.Builder(this)
                    .title(R.string.hub_update_available)
                    .content(R.string.firmware_outdated_dialog)
                    .positiveText(R.string.view)
                    .negativeText(R.string.dismiss)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The update screen works on HubManager's selected hub, so the hub is
                            // set before the screen starts.
                            HubManager.getInstance().setSelectedHub(hub);
                            Intent intent = new Intent(ChooseHubActivity.this, UpdateHubActivity.class);
                            startActivity(intent);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            HubNavigationUtil.connectToHub(ChooseHubActivity.this, hub, false);
                        }
                    })
                    .build();
            LifeCycleDialogs.showMaterialDialog(connect, ChooseHubActivity.this);
        } else {
            HubNavigationUtil.connectToHub(this, hub, false);
        }
    }

    @Override public void blinkHubLights(final Hub hub) {
    }
}
