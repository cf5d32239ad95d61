/*
 * Screen that shows the selected hub, its secondary hubs, and other hubs to switch to. Each resume
 * creates a fresh DiscoveryComponent and subscribes to a live query of secondary hubs and to
 * HubManager's hub list. It also requests secondary hubs from a local V2 hub, starts discovery
 * that restarts whenever it stops, and scans Wi-Fi for hub access points; discovery and the scan
 * both add channels to HubManager. onPause stops discovery and discards the component, which ends
 * the restart loop. refreshView redraws the header and secondary section and runs again whenever
 * secondary hubs change or the expand flag toggles.
 */
package com.rendalio.powerview.v2.hubinfo;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.models.SecondaryHub;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubChannel;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.data.hub.WifiHubChannel;
import com.rendalio.powerview.util.HubNavigationUtil;
import com.rendalio.powerview.util.LocationUtil;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.WifiNetworkConnectionUtil;
import com.rendalio.powerview.v2.account.PowerViewAccountActivity;
import com.rendalio.powerview.v2.common.DiscoveryComponent;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.common.recycler.HubComparator;
import com.rendalio.powerview.v2.common.recycler.HubListAdapter;
import com.rendalio.powerview.v2.setup.ConnectHubActivity;

import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class HubListActivity extends StatefulNavActivity
        implements HubListAdapter.ItemClickListener,
        SecondaryHubAdapter.SecondaryHubAdapterListener {
    /**
     * Passed as the cold-start argument to each HubNavigationUtil call in this class.
     */
    public static final boolean COLD_START_ACTIVITIES = true;

    private HubListAdapter adapter;

    @BindView(R.id.current_hub_image) ImageView currentHubImage;
    @BindView(R.id.current_hub_name) TextView currentHubName;
    @BindView(R.id.current_hub_type) TextView currentHubType;
    @BindView(R.id.current_hub_info) ImageView currentHubInfoImage;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.secondary_container) View secondaryContainer;
    @BindView(R.id.secondary_link) ImageView secondaryLink;
    @BindView(R.id.secondary_count_label) TextView secondaryCount;
    @BindView(R.id.secondary_caret) ImageView secondaryCaret;
    @BindView(R.id.secondary_recycler) RecyclerView secondaryRecycler;

    /**
     * Saved and restored through the Icepick injector, so the expanded state survives activity
     * recreation.
     */
    @State boolean secondaryHubsExpanded = false;

    private SecondaryHubAdapter secondaryHubAdapter;

    /**
     * Non-null only between onResume and onPause; the discovery listener reads it to decide
     * whether to restart.
     */
    private DiscoveryComponent discoveryComponent;

    HubManager hubManager = HubManager.getInstance();
    HDAccountManager accountManager = HDAccountManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_hub_list);
        ButterKnife.bind(this);
        // Starts empty and is filled by the hub-list subscription in setFetchListeners.
        adapter = new HubListAdapter(new ArrayList<Hub>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        secondaryHubAdapter = new SecondaryHubAdapter(this);
        secondaryRecycler.setAdapter(secondaryHubAdapter);
        // The secondary list's size can change with its contents, so fixed sizing is turned off,
        // unlike the main list.
        secondaryRecycler.setHasFixedSize(false);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.account_link) {
            startActivity(new Intent(this, PowerViewAccountActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.connect_to_hub, menu);
        return true;
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        boolean rtn = super.onPrepareOptionsMenu(menu);
        MenuItem accountLink = menu.findItem(R.id.account_link);
        if (accountLink != null) {
            // The title reflects whether login credentials are stored: none means "sign in",
            // otherwise "account".
            if (accountManager.getLoginCredentials() == null) {
                accountLink.setTitle(R.string.sign_in);
            } else {
                accountLink.setTitle(R.string.account);
            }
            // The link is disabled only for a local hub that is not enabled; a non-local hub
            // always leaves it enabled.
            accountLink.setEnabled(!selectedHub.isLocal() || selectedHub.isEnabled());
        }
        return rtn;
    }

    @Override protected void onResume() {
        super.onResume();
        // A new component is created on each resume because onPause discards the old one;
        // refreshData needs this field set, so it must run after this line.
        discoveryComponent = new DiscoveryComponent();
        HubNavigationUtil.reconnectDialog(this, COLD_START_ACTIVITIES);
        setFetchListeners();
        refreshData();
        refreshView();
    }

    @Override protected void onPause() {
        super.onPause();
        if (discoveryComponent != null) {
            discoveryComponent.stopDiscovery();
            discoveryComponent = null;
        }
    }

    void setFetchListeners() {
        // The live query emits on each change to cached secondary hubs and is observed on the main
        // thread, because the callback updates views.
        addSubscription(this.selectedHub.getSqlCache().liveQuerySecondaryHubs().
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SecondaryHub>>() {
            @Override
            public void call(List<SecondaryHub> secondaryHubs) {
                secondaryHubAdapter.setSecondaryHubs(secondaryHubs);
                refreshView();
            }
        }));
        addSubscription(hubManager.watchHubs().map(
                new Func1<List<Hub>, List<Hub>>() {
                    @Override
                    public List<Hub> call(List<Hub> hubs) {
                        // Sorts a copy, so the list emitted by watchHubs is not reordered.
                        List<Hub> sorted = new ArrayList<>(hubs);
                        Collections.sort(sorted, new HubComparator());
                        return sorted;
                    }
                })
                .subscribe(new RxUtil.OnNextObserver<List<Hub>>() {
                    @Override public void onNext(List<Hub> hubs) {
                        List<Hub> others = new ArrayList<>();
                        for (Hub h : hubs) {
                            // Filter out demo hub and the currently selected hub
                            if (!h.isDemo() && !h.getSerialNumber()
                                    .equals(hubManager.getSelectedHub().getSerialNumber())) {
                                others.add(h);
                            }
                        }
                        // Filtering keeps the HubComparator order, so the adapter receives the
                        // other hubs already sorted.
                        adapter.update(others);
                    }
                }));
    }

    void refreshData() {
        // Only local V2 hubs are asked for secondary hubs; the response is ignored and every error
        // is swallowed.
        if (selectedHub.isLocal() && selectedHub.isV2()) {
            addSubscription(selectedHub.getActiveApi().getAllSecondaryHubs()
                    .compose(RxUtil.<List<SecondaryHub>>composeThreads())
                    .subscribe(new RxUtil.SwallowAll<List<SecondaryHub>>()));

        }
        DiscoveryComponent.DiscoveryConfig config =
                new DiscoveryComponent.DiscoveryConfigBuilder(this)
                        .setListener(new DiscoveryComponent.DiscoveryListener() {
                            @Override
                            public void onChannelFound(HubChannel channel) {
                            }

                            @Override
                            public void onChannelConnected(HubChannel channel) {
                                hubManager.addHubChannel(channel);
                            }

                            @Override
                            public void onDiscoveryStopped() {
                                // Restarts discovery with a new config and the same listener, so
                                // discovery runs continuously while resumed; after onPause the
                                // field is null and the loop stops.
                                if (discoveryComponent != null) {
                                    DiscoveryComponent.DiscoveryConfig config =
                                            new DiscoveryComponent.DiscoveryConfigBuilder(
                                                    HubListActivity.this)
                                                    .setListener(this)
                                                    .build();
                                    discoveryComponent.startDiscovery(config);
                                }
                            }
                        })
                        .build();

        discoveryComponent.startDiscovery(config);

        beginWifiScan();
    }

    void refreshView() {
        String hubName;
        // TextUtils.isEmpty also treats null as empty; a null or "" decoded name shows the "new
        // hub" string instead.
        if (!TextUtils.isEmpty(selectedHub.getUserData().getHubDecodedName())) {
            hubName = selectedHub.getUserData().getHubDecodedName();
        } else {
            hubName = getString(R.string.new_hub);
        }
        currentHubName.setText(hubName);
        // Any hub that is not V1 is shown with the generation-2 label and image.
        if (selectedHub.isV1()) {
            currentHubType.setText(R.string.hub_gen_1);
            currentHubImage.setImageResource(R.drawable.device_hub_gen_1);
        } else {
            currentHubType.setText(R.string.hub_gen_2);
            currentHubImage.setImageResource(R.drawable.device_hub_gen_2);
        }
        // The info icon appears only for local or remote hubs, the cases OnClickCurrentHub routes
        // to a details screen.
        if (selectedHub.isLocal() || selectedHub.isRemote()) {
            currentHubInfoImage.setVisibility(View.VISIBLE);
        } else {
            currentHubInfoImage.setVisibility(View.GONE);
        }
        // The secondary section needs both a local hub and at least one secondary hub; otherwise
        // it is hidden.
        if (selectedHub.isLocal() && secondaryHubAdapter.getItemCount() > 0) {
            secondaryContainer.setVisibility(View.VISIBLE);
            String label = getString(R.string.single_secondary_hub);
            // Example: a count of 1 uses the singular label, while a count of 3 formats the plural
            // string with 3.
            if (secondaryHubAdapter.getItemCount() > 1) {
                label = String.format(
                        getString(R.string.multiple_secondary_hubs),
                        secondaryHubAdapter.getItemCount());
            }
            secondaryCount.setText(label);
            // One secondary hub with status 0 is enough to switch the link icon to offline; the
            // list is non-empty here because the count check passed.
            boolean isOnline = true;
            for (SecondaryHub hub : secondaryHubAdapter.getSecondaryHubs()) {
                // A status of 0 marks a secondary hub as offline
                if (hub.getStatus() == 0) {
                    isOnline = false;
                }
            }
            if (isOnline) {
                secondaryLink.setImageResource(R.drawable.device_linked_device);
            } else {
                secondaryLink.setImageResource(R.drawable.device_linked_device_offline);
            }

            // A disabled hub dims the section to 60% opacity, and OnClickSecondaryHub ignores taps
            // in that state.
            if (selectedHub.isEnabled()) {
                secondaryContainer.setAlpha(1.0f);
            } else {
                secondaryContainer.setAlpha(0.6f);
            }
        } else {
            secondaryContainer.setVisibility(View.GONE);
        }

        // The recycler's visibility depends only on the flag, so it is set even when the container
        // above is hidden.
        if (secondaryHubsExpanded) {
            secondaryRecycler.setVisibility(View.VISIBLE);
            secondaryCaret.setImageResource(R.drawable.ic_collapse);
        } else {
            secondaryRecycler.setVisibility(View.GONE);
            secondaryCaret.setImageResource(R.drawable.ic_expand);
        }

        // The account link's title and enabled state depend on the hub and the credentials, so the
        // menu is rebuilt through onPrepareOptionsMenu.
        invalidateOptionsMenu();
    }

    @OnClick(R.id.current_hub_info)
    void OnClickCurrentHub() {
        // A local hub opens HubDetailsActivity; every other hub opens HubDetailsInfoActivity.
        if (selectedHub.isLocal()) {
            startActivity(new Intent(this, HubDetailsActivity.class));
        } else {
            startActivity(new Intent(this, HubDetailsInfoActivity.class));
        }
    }

    @OnClick(R.id.gen_2_troubleshooting)
    void OnClickTroubleshooting() {
        startActivity(new Intent(this, ConnectHubActivity.class));
    }

    @OnClick(R.id.secondary_container)
    void OnClickSecondaryHub() {
        if (selectedHub.isEnabled()) {
            // Toggles only while the hub is enabled, matching the dimmed, inert section drawn by
            // refreshView.
            secondaryHubsExpanded = !secondaryHubsExpanded;
            refreshView();
        }
    }

    private void beginWifiScan() {
        // Without a location permission, no scan runs and no error is reported.
        if (LocationUtil.hasALocationPermission(this)) {
            addSubscription(WifiNetworkConnectionUtil.watchForHubAPs(getApplicationContext())
                    .compose(RxUtil.<ScanResult>composeThreads())
                    .subscribe(new Subscriber<ScanResult>() {
                        // Completion and errors are ignored; an error ends the scan subscription
                        // silently.
                        @Override public void onCompleted() {

                        }

                        @Override public void onError(Throwable e) {

                        }

                        @Override public void onNext(ScanResult scanResult) {
                            Timber.d("New AP scanResult: " + scanResult.SSID);
                            // Each access point found becomes a WifiHubChannel handed to
                            // HubManager, the same sink used for channels connected through
                            // discovery.
                            WifiHubChannel channel = WifiHubChannel.create(scanResult);
                            hubManager.addHubChannel(channel);
                        }
                    }));
        }
    }

    @Override public void connectToHub(Hub hub) {
        HubNavigationUtil.connectToHub(this, hub, COLD_START_ACTIVITIES);
    }

    @Override public void onSecondaryHubSelected(SecondaryHub hub) {
        // Secondary hub details open only when the selected hub is local; the hub's ID is passed
        // as the "hubId" extra.
        if (selectedHub.isLocal()) {
            Intent intent = new Intent(this, SecondaryHubDetails.class);
            intent.putExtra("hubId", hub.getId());
            startActivity(intent);
        }
    }
    
    @Override public void blinkHubLights(Hub hub) {
    }
}
