/*
 * Finds hubs on the local network by running three searches at once: two NetBIOS name lookups for
 * fixed hub names, and a DNS-SD browse through NsdManager. On an emulator, a fixed address list is
 * added as well. Every address found goes through addNewChannel, which drops repeats, reports the
 * channel, and starts fetching user data from it; onChannelConnected follows when data arrives.
 * Each search clears its running flag when it ends and calls notifyStoppedDiscovery, which reports
 * onDiscoveryStopped only once no search is still running. startChannelDiscovery resets all state
 * first, so it can be called again, while stopChannelDiscovery cancels everything and drops the
 * listener without notifying it.
 */
package com.rendalio.pvcore.data.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.rendalio.pvcore.data.api.models.UserData;
import com.rendalio.pvcore.data.hub.HubChannel;
import com.rendalio.pvcore.util.RxUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jcifs.netbios.Name;
import jcifs.netbios.NameServiceClient;

import timber.log.Timber;

public class HubChannelDiscoveryService
{
    /**
     * DNS-SD service type browsed by startBonjourDiscovery.
     */
    private static final String HUB_BONJOUR_SERVICE = "_powerview._tcp.";
    /**
     * The two NetBIOS names queried by the two NetBIOS searches, one name each.
     */
    private static final String HUB_NETBIOS_NAME_1 = "PDBU-Hub3.0";
    private static final String HUB_NETBIOS_NAME_2 = "PowerView-Hub";

    private NsdManager nsdManager;
    private NsdManager.DiscoveryListener nsdDiscoveryListener;

    /**
     * Checked together by notifyStoppedDiscovery; each flag is cleared by its own stop method
     * before that check runs.
     */
    private boolean isNetBios1Running = false;
    private boolean isNetBios2Running = false;
    private boolean isBonjourRunning = false;
    private ChannelDiscoveryListener discoveryListener;
    private CompositeDisposable netBios1Disposable, netBios2Disposable;

    /**
     * Channels reported in the current run, used by addNewChannel to drop repeats; cleared at each
     * start.
     */
    private List<HubChannel> channelsFound = new ArrayList<>();
    /**
     * DNS-SD resolve results and the browse timeout are posted here, so they run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable bonjourTimeoutRunnable;
    /**
     * Services are resolved one at a time: those found while a resolve is in progress wait in this
     * queue. The queue and isResolving are both read and written only under this list's lock.
     */
    private final List<NsdServiceInfo> pendingResolves = new ArrayList<>();
    private boolean isResolving = false;
    /**
     * Holds the user-data fetches started by connectLocalChannel. It is replaced at each start
     * because a disposed CompositeDisposable immediately disposes anything added to it later.
     */
    private CompositeDisposable channelConnectDisposable = new CompositeDisposable();

    public HubChannelDiscoveryService(Context ctx) {
        nsdManager = (NsdManager) ctx.getApplicationContext().getSystemService(Context.NSD_SERVICE);
    }

    public interface ChannelDiscoveryListener
    {
        void onDiscoveryStarted();

        void onChannelFound(HubChannel channel);

        void onChannelConnected(HubChannel channel);

        void onDiscoveryStopped();
    }

    //region Emulator channel support.
    private static List<HubChannel> getEmulatedChannels() {
        List<HubChannel> list = new ArrayList<>();
        try {
            // Known hub addresses
            list.add(new HubChannel(new URL("http", "192.168.0.13", ""), HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.NETBIOS));
            list.add(new HubChannel(new URL("http", "192.168.0.12", 80, ""), HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.BONJOUR));
            list.add(new HubChannel(new URL("http", "192.168.0.29", 80, ""), HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.BONJOUR));
            list.add(new HubChannel(new URL("http", "192.168.131.95", 80, ""), HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.BONJOUR));
            list.add(new HubChannel(new URL("http", "192.168.130.203", 80, ""), HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.BONJOUR));
            list.add(new HubChannel(new URL("http", "192.168.0.55", 80, ""), HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.BONJOUR));
            list.add(new HubChannel(new URL("http", "192.168.0.22", 80, ""), HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.BONJOUR));

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return list;
    }
    //endregion

    //region Start all PowerView discovery methods Bonjour and Netbios
    public void startChannelDiscovery(ChannelDiscoveryListener listener, int ms) {
        // Ends any earlier run without notifying, so the previous listener gets no
        // onDiscoveryStopped for a restart.
        stopNetBios1Discovery(false);
        stopNetBios2Discovery(false);
        stopBonjourDiscovery(false);

        channelsFound.clear();
        // Cancels user-data fetches left from the previous run, then swaps in a fresh container
        // the new run can add to.
        channelConnectDisposable.dispose();
        channelConnectDisposable = new CompositeDisposable();

        discoveryListener = listener;
        // The listener must be non-null here; it is told discovery started before any search
        // begins.
        discoveryListener.onDiscoveryStarted();

        netBios1Disposable = new CompositeDisposable();
        startNetBios1Discovery(ms);

        netBios2Disposable = new CompositeDisposable();
        startNetBios2Discovery(ms);

        startBonjourDiscovery(ms);

        // Add emulator channels if this is an emulator
        boolean isEmulator = Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
        if (isEmulator) {
            for (HubChannel channel : getEmulatedChannels()) {
                addNewChannel(channel);
            }
        }
    }

    public void stopChannelDiscovery() {
        if (channelConnectDisposable != null && !channelConnectDisposable.isDisposed()) {
            channelConnectDisposable.dispose();
        }

        stopNetBios1Discovery(false);
        stopNetBios2Discovery(false);
        stopBonjourDiscovery(false);

        if (discoveryListener != null) {
            discoveryListener = null;
        }
    }

    /**
     * Drops a channel whose base URL equals one already found in this run, so a hub reached by
     * several searches is reported and connected only once.
     */
    private void addNewChannel(HubChannel channel) {
        // Disallow duplicate hubs
        for (HubChannel c : channelsFound) {
            if (channel.getBaseURL().equals(c.getBaseURL())) {
                return;
            }
        }
        channelsFound.add(channel);
        if (discoveryListener != null) {
            discoveryListener.onChannelFound(channel);
        }
        // Each newly accepted channel immediately starts a user-data fetch.
        connectLocalChannel(channel);
    }
    //endregion

    //region Netbios Discovery 1
    private void startNetBios1Discovery(int timeoutMs) {
        Timber.d("NetBios1 startDiscovery");
        isNetBios1Running = true;
        netBios1Disposable = new CompositeDisposable();
        // The NetBIOS query runs inside the Flowable, with suffix 32 as given, and returns every
        // address registered under the first hub name. take ends the stream once timeoutMs has
        // passed.
        netBios1Disposable.add(Flowable.fromCallable(() -> {
            Name name = new Name(HUB_NETBIOS_NAME_1, 32, null);
            NameServiceClient client = new NameServiceClient();
            return client.getAllByName(name, null);
        })
                .take(timeoutMs, TimeUnit.MILLISECONDS)
                .compose(RxUtil.composeFlowableThreads())
                .subscribe(addresses -> {
                    Timber.d("NetBios1 onNext %s", addresses.toString());
                    for (String address : addresses) {
                        try {
                            // No port is given here, so the URL uses the default port, unlike the
                            // second NetBIOS search, which uses 80.
                            URL url = new URL("http", address, "");
                            addNewChannel(new HubChannel(url, HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.NETBIOS));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }, (error) -> {
                    Timber.d("NetBios1 onError\n%s", error.toString());
                    // Error and completion both end this search and give notifyStoppedDiscovery a
                    // chance to report the overall stop.
                    stopNetBios1Discovery(true);
                }, () -> {
                    Timber.d("NetBios1 onCompleted");
                    stopNetBios1Discovery(true);
                }));
    }

    private void stopNetBios1Discovery(boolean isNotify) {
        // The flag is cleared before notifying, so notifyStoppedDiscovery already sees this search
        // as finished.
        isNetBios1Running = false;
        if (netBios1Disposable != null) {
            netBios1Disposable.dispose();
        }
        if (isNotify) {
            notifyStoppedDiscovery();
        }
    }
    //endregion

    //region Netbios Discovery 2
    private void startNetBios2Discovery(int timeoutMs) {
        Timber.d("NetBios2 startDiscovery");
        isNetBios2Running = true;
        netBios2Disposable = new CompositeDisposable();
        netBios2Disposable.add(Flowable.fromCallable(() -> {
            Name name = new Name(HUB_NETBIOS_NAME_2, 32, null);
            NameServiceClient client = new NameServiceClient();
            return client.getAllByName(name, null);
        })
                .take(timeoutMs, TimeUnit.MILLISECONDS)
                .compose(RxUtil.composeFlowableThreads())
                .subscribe(addresses -> {
                    Timber.d("NetBios2 onNext %s", addresses.toString());
                    for (String address : addresses) {
                        try {
                            URL url = new URL("http", address, 80, "");
                            addNewChannel(new HubChannel(url, HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.NETBIOS));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }, (error) -> {
                    Timber.d("NetBios2 onError\n%s", error.toString());
                    stopNetBios2Discovery(true);
                }, () -> {
                    Timber.d("NetBios2 onCompleted");
                    stopNetBios2Discovery(true);
                }));
    }

    private void stopNetBios2Discovery(boolean isNotify) {
        isNetBios2Running = false;
        if (netBios2Disposable != null) {
            netBios2Disposable.dispose();
        }
        if (isNotify) {
            notifyStoppedDiscovery();
        }
    }
    //endregion

    //region Bonjour discovery
    private void startBonjourDiscovery(int timeoutMs) {
        nsdDiscoveryListener = new NsdManager.DiscoveryListener()
        {
            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Timber.d("Bonjour onStartDiscoveryFailed %s", serviceType);
                // The flag is cleared first, so stopBonjourDiscovery skips stopServiceDiscovery
                // and goes straight to notifying.
                isBonjourRunning = false;
                stopBonjourDiscovery(true);
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Timber.d("Bonjour onStopDiscoveryFailed %s", serviceType);
                isBonjourRunning = false;
                stopBonjourDiscovery(true);
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {
                Timber.d("Bonjour onDiscoveryStarted %s", serviceType);
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Timber.d("Bonjour onDiscoveryStopped %s", serviceType);
            }

            @Override
            public void onServiceFound(NsdServiceInfo nsdServiceInfo) {
                Timber.d("Bonjour Service Found %s", nsdServiceInfo.toString());
                synchronized (pendingResolves) {
                    if (isResolving) {
                        pendingResolves.add(nsdServiceInfo);
                        return;
                    }
                    isResolving = true;
                }
                nsdManager.resolveService(nsdServiceInfo, new NsdManager.ResolveListener() {

                    @Override
                    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                        Timber.d("Bonjour Resolve Failed %s", serviceInfo.toString());
                        // A failed resolve still advances the queue; otherwise later services
                        // would wait forever.
                        resolveNextService();
                    }

                    @Override
                    public void onServiceResolved(NsdServiceInfo serviceInfo) {
                        Timber.d("Bonjour Resolve Succeeded %s", serviceInfo.toString());
                        InetAddress inetAddress = serviceInfo.getHost();
                        try {
                            URL url = new URL("http", inetAddress.getHostAddress(), serviceInfo.getPort(), "");
                            HubChannel channel = new HubChannel(url, HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.BONJOUR);
                            // Posting to the main handler keeps channelsFound and the listener
                            // calls on the main thread, away from the resolve callback's thread.
                            mainHandler.post(() -> addNewChannel(channel));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        // Runs after both a good URL and a malformed one, so the queue keeps
                        // moving.
                        resolveNextService();
                    }
                });
            }

            // Clears isResolving and, if services are waiting, takes the oldest and feeds it back
            // through onServiceFound, which sets the flag again. With an empty queue, the next
            // service found starts resolving right away.
            private void resolveNextService() {
                NsdServiceInfo next;
                synchronized (pendingResolves) {
                    isResolving = false;
                    if (pendingResolves.isEmpty()) {
                        return;
                    }
                    next = pendingResolves.remove(0);
                }
                onServiceFound(next);
            }

            @Override
            public void onServiceLost(NsdServiceInfo nsdServiceInfo) {
                Timber.d("Bonjour Service Lost %s", nsdServiceInfo.toString());
            }
        };

        nsdManager.discoverServices(HUB_BONJOUR_SERVICE, NsdManager.PROTOCOL_DNS_SD, nsdDiscoveryListener);
        // The flag is set after discoverServices is called; a start failure reported through the
        // listener clears it again.
        isBonjourRunning = true;
        // Stop after timeout.
        if (bonjourTimeoutRunnable != null) {
            mainHandler.removeCallbacks(bonjourTimeoutRunnable);
        }
        bonjourTimeoutRunnable = () -> {
            stopBonjourDiscovery(true);
        };
        // When the timeout fires, it ends the browse and may report the overall stop.
        mainHandler.postDelayed(bonjourTimeoutRunnable, timeoutMs);
    }

    private void stopBonjourDiscovery(boolean isNotify) {
        // stopServiceDiscovery is called only while a browse is active, so a second stop path,
        // such as the timeout firing after a manual stop, only notifies.
        if (isBonjourRunning) {
            nsdManager.stopServiceDiscovery(nsdDiscoveryListener);
            isBonjourRunning = false;
        }
        if (isNotify) {
            notifyStoppedDiscovery();
        }
    }
    //endregion

    private void notifyStoppedDiscovery() {
        // Reports the stop only when all three searches have finished. For example, if both
        // NetBIOS searches complete while the DNS-SD browse is still running, nothing is sent
        // until its timeout calls this again.
        if (!isBonjourRunning && !isNetBios1Running && !isNetBios2Running) {
            if (discoveryListener != null) {
                discoveryListener.onDiscoveryStopped();
            }
        }
    }

    private void connectLocalChannel(HubChannel channel) {
        // Fetches user data, retrying through RetryDelayFlowable with the arguments 10 and 1000.
        // The subscription is added to channelConnectDisposable, so a restart or stop cancels it.
        channelConnectDisposable.add(channel.fetchUserData()
                .retryWhen(new RxUtil.RetryDelayFlowable(10, 1000))
                .compose(RxUtil.composeFlowableThreads())
                .subscribeWith(new RxUtil.OnResultSubscriber<UserData>() {
                    @Override
                    public void onNext(UserData data) {
                        // Only non-null data counts as connected, and only while a listener is
                        // still set.
                        if (data != null) {
                            if (discoveryListener != null) {
                                discoveryListener.onChannelConnected(channel);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are only logged; the channel stays in channelsFound but is never
                        // reported as connected.
                        Timber.d("connectLocalChannel onError %s", throwable.getLocalizedMessage());
                    }
                }));
    }
}
