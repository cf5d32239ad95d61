/*
 * Looks for hub channels on the local network and through the user's account, passes what it finds
 * to a listener, and separately chooses which screen to open from the hubs the hub manager holds.
 * startDiscovery takes a config from DiscoveryConfigBuilder, cancels any earlier remote request
 * and starts both searches. Both searches report to the same listener. stopDiscovery ends the
 * local service and the remote request together. selectHubFromManager uses the activity stored by
 * startDiscovery to launch the next screen, so it does nothing until discovery has been started
 * once.
 */
package com.rendalio.powerview.v2.common;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.discovery.HubChannelDiscoveryService;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubChannel;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.data.prefs.PreferencesManager;
import com.rendalio.powerview.receivers.NetworkStateReceiver;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.PrimaryActivity;
import com.rendalio.powerview.v2.setup.WelcomeActivity;
import com.rendalio.powerview.v2.startup.ChooseHubActivity;
import com.rendalio.powerview.v2.startup.LandingPageActivity;
import com.rendalio.powerview.v2.startup.ValidateHubActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Use this component in an activity that needs to discover hubs. This will only discover and triage
 * what hub the user should probably connect to. It won't actually validate anything, just find
 * possible channels and select the best one/present the list of choices
 */
public class DiscoveryComponent {
    /**
     * Set by startDiscovery and used as the launching context by every navigation helper here.
     */
    private Activity activity;
    private CompositeSubscription subscriptions;
    /**
     * Replaced on each findHubChannels call, so stopDiscovery stops only the most recently started
     * service.
     */
    private HubChannelDiscoveryService discoveryService;

    public void startDiscovery(@NonNull DiscoveryConfig config) {
        activity = config.context;
        // Cancels a remote request left over from an earlier run so it cannot deliver channels
        // into this one.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

        subscriptions = new CompositeSubscription();

        // Local discovery starts first; remote discovery adds its request to the group created
        // just above.
        findHubChannels(config.listener, config.localTimeout);
        findRemoteHubChannels(config.listener, config.remoteTimeout);
    }

    /**
     * Both fields are null until discovery has started, so each is checked. The discovery-stopped
     * callback also calls this method.
     */
    public void stopDiscovery() {
        if (discoveryService != null) {
            discoveryService.stopChannelDiscovery();
        }

        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Returns true when no hub is selected, or when the selected serial is not among the manager's
     * hubs. It also returns true when the first hub with that serial differs from the selection in
     * being local. For example, if the selected hub was remote but the manager now lists the same
     * serial as local, the answer is true.
     */
    public boolean selectedHubNeedsUpdate() {
        HubManager hubManager = HubManager.getInstance();
        Hub selectedHub = hubManager.getSelectedHub();
        if (selectedHub == null) {
            return true;
        }

        List<Hub> hubs = hubManager.getHubs();
        for (Hub hub : hubs) {
            if (hub.getSerialNumber().equals(selectedHub.getSerialNumber())) {
                return !(hub.isLocal() == selectedHub.isLocal());
            }
        }

        return true;
    }

    public void selectHubFromManager() {
        if (activity == null) {
            return;
        }

        HubManager hubManager = HubManager.getInstance();

        String ssid = NetworkStateReceiver.getActiveSSID(PowerViewApplication.getAppContext());
        String lastConnectedHubSerialForNetwork = PreferencesManager.getInstance().getLastViewedHubStore()
                .getLastConnectedSerialForNetwork(ssid);
        String lastViewedHubSerial = PreferencesManager.getInstance().getLastViewedHubStore()
                .getLastConnectedSerial();
        List<Hub> hubs = hubManager.getHubs();
        List<Hub> localHubs = new ArrayList<>();
        List<Hub> remoteHubs = new ArrayList<>();
        Hub lastConnectedHub = null;
        Hub v2OnNetwork = null;
        Hub v1OnNetwork = null;
        // Only local hubs with completed setup and an unlocked user data become candidates. When
        // several v2 or v1 hubs qualify, the last one in the list wins. A hub that is both local
        // and remote goes into both lists.
        for (Hub h : hubs) {
            if (h.isLocal()) {
                localHubs.add(h);
                if (h.getSetupStatus() == Hub.SetupStatus.COMPLETED && !h.getUserData().isLocked()) {
                    if (h.getSerialNumber().equals(lastConnectedHubSerialForNetwork)) {
                        lastConnectedHub = h;
                    }
                    if (h.isV2()) {
                        v2OnNetwork = h;
                    }
                    if (h.isV1()) {
                        v1OnNetwork = h;
                    }
                }
            }

            if (h.isRemote()) {
                remoteHubs.add(h);
            }
        }

        // Priority is: the hub last connected on the current network's SSID, then a v2 hub, then a
        // v1 hub. If none of those exists but any hub is listed, the chooser opens; otherwise the
        // landing page opens.
        if (lastConnectedHub != null) {
            connectToHub(lastConnectedHub);
        } else if (v2OnNetwork != null) {
            connectToHub(v2OnNetwork);
        } else if (v1OnNetwork != null) {
            connectToHub(v1OnNetwork);
        } else if (remoteHubs.size() > 0 || localHubs.size() > 0) {
            showConnectToHubScreen();
        } else {
            showUndecidedLandingScreen();
        }
    }

    /**
     * Stores the selection before launching so the next activity finds it. A remote active channel
     * opens the primary screen in a cleared task, a completed setup opens validation, and anything
     * else opens the setup flow. The current activity finishes in every branch.
     */
    private void connectToHub(Hub connectToHub) {
        HubManager.getInstance().setSelectedHub(connectToHub);

        if (connectToHub.getActiveChannel().getChannelType() == HubChannel.ChannelType.REMOTE) {
            // remote connect
            Intent homeIntent = PrimaryActivity.createIntent(activity);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(homeIntent);
        } else if (connectToHub.getSetupStatus() == Hub.SetupStatus.COMPLETED) {
            Intent validateIntent = new Intent(activity, ValidateHubActivity.class);
            activity.startActivity(validateIntent);
        } else {
            Intent setupIntent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(setupIntent);
        }
        activity.finish();
    }

    /**
     * The current activity is not finished here, but the clear-task and new-task flags remove the
     * existing task anyway.
     */
    private void showUndecidedLandingScreen() {
        Intent landing = new Intent(activity, LandingPageActivity.class);
        landing.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(landing);
    }

    private void showConnectToHubScreen() {
        Intent chooseIntent = new Intent(activity, ChooseHubActivity.class);
        // Starts the chooser with the boolean extra "promptHubAction" set to true, in a fresh
        // task.
        chooseIntent.putExtra("promptHubAction", true);
        chooseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(chooseIntent);
    }

    /**
     * Each call makes a new discovery service bound to the stored activity. The local timeout is
     * passed to it unchanged.
     */
    private void findHubChannels(DiscoveryListener listener, int timeout) {
        HubChannelDiscoveryService previous = discoveryService;
        HubChannelDiscoveryService service = new HubChannelDiscoveryService(activity);
        discoveryService = service;
        if (previous != null) {
            previous.stopChannelDiscovery();
        }
        discoveryService.startChannelDiscovery(new HubChannelDiscoveryService.ChannelDiscoveryListener() {
            @Override
            public void onDiscoveryStarted() {
                Timber.d("DiscoveryComponent - onChannelDiscoveryStarted");
            }

            @Override
            public void onDiscoveryStopped() {
                Timber.d("DiscoveryComponent - onChannelDiscoveryStopped");
                // When the current service reports that it stopped, the whole component stops,
                // including any pending remote request, and only then is the listener told.
                if (discoveryService == service) {
                    stopDiscovery();
                }
                listener.onDiscoveryStopped();
            }

            @Override
            public void onChannelFound(HubChannel channel) {
                Timber.d("DiscoveryComponent - onChannelFound %s", channel);
                listener.onChannelFound(channel);
            }

            @Override
            public void onChannelConnected(HubChannel channel) {
                Timber.d("DiscoveryComponent - onChannelConnected %s %s", channel.getBaseURL(), channel.getSerialNumber());
                listener.onChannelConnected(channel);
            }
        }, timeout);
    }

    /**
     * Skipped entirely when the account status is UNKNOWN, so then only local results reach the
     * listener. The timeout is in milliseconds. A timeout or any other error is swallowed, so the
     * listener simply receives nothing from this side. The subscription lives in the shared group,
     * so stopDiscovery cancels it.
     */
    private void findRemoteHubChannels(DiscoveryListener listener, long timeout) {
        HDAccountManager accountManager = HDAccountManager.getInstance();
        if (accountManager.getAccountStatus() != HDAccountManager.AccountStatus.UNKNOWN) {
            subscriptions.add(accountManager.discoverAccountHubChannels()
                    .timeout(timeout, TimeUnit.MILLISECONDS)
                    .compose(RxUtil.composeThreads())
                    .subscribe(new Observer<List<HubChannel>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // ignore
                        }

                        @Override
                        public void onNext(List<HubChannel> hubChannels) {
                            // Remote channels are reported straight as connected and never through
                            // onChannelFound.
                            for (HubChannel channel : hubChannels) {
                                listener.onChannelConnected(channel);
                            }
                        }
                    }));
        }
    }

    /**
     * Callbacks for discovery results. A channel found locally arrives at onChannelFound and may
     * later arrive at onChannelConnected, while remote channels arrive only at onChannelConnected.
     */
    public interface DiscoveryListener {
        void onDiscoveryStopped();
        void onChannelFound(HubChannel channel);
        void onChannelConnected(HubChannel channel);
    }

    /**
     * An immutable bundle of settings that can only be created through the builder, which checks
     * the required values.
     */
    public static class DiscoveryConfig {
        private final Activity context;
        private final DiscoveryListener listener;
        private final int remoteTimeout;
        private final int localTimeout;

        private DiscoveryConfig(Activity context, DiscoveryListener listener, int remoteTimeout, int localTimeout) {
            this.context = context;
            this.listener = listener;
            this.remoteTimeout = remoteTimeout;
            this.localTimeout = localTimeout;
        }
    }

    public static class DiscoveryConfigBuilder {
        /**
         * 30 * 60 = 1800, which findRemoteHubChannels treats as milliseconds, giving 1.8 seconds
         * by default.
         */
        private int remoteTimeout = 30 * 60;
        /**
         * 5 * 1000 = 5000, passed unchanged to the local discovery service.
         */
        private int localTimeout = 5 * 1000;
        private DiscoveryListener listener = null;
        private Activity context = null;

        public DiscoveryConfigBuilder(@NonNull Activity context) {
            this.context = context;
        }

        public DiscoveryConfigBuilder setRemoteTimeout(int remoteTimeout) {
            this.remoteTimeout = remoteTimeout;
            return this;
        }

        public DiscoveryConfigBuilder setLocalTimeout(int localTimeout) {
            this.localTimeout = localTimeout;
            return this;
        }

        public DiscoveryConfigBuilder setListener(DiscoveryListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The context is checked first, so when both values are missing the message names the
         * context.
         */
        public DiscoveryConfig build() {
            if (context == null || listener == null) {
                throw new IllegalArgumentException(context == null ? "A context must be provided" : "A listener must be provided");
            } else {
                return new DiscoveryConfig(context, listener, remoteTimeout, localTimeout);
            }
        }
    }

}
