/*
 * Finds hubs on the local network by running three timed scans at once: two NetBIOS name lookups
 * and a DNS-SD (Bonjour) search through NsdManager. Each address found becomes a HubChannel, is
 * deduplicated by base URL in channelsFound, and is reported to the listener. The channel is then
 * probed with fetchUserData, and a successful probe reports it as connected. Each scan clears its
 * own running flag when it ends, and onDiscoveryStopped is sent only when all three flags are
 * false. stopChannelDiscovery cancels the scans and probes and drops the listener.
 */
package com.rendalio.powerview.data.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.data.hub.HubChannel;
import com.rendalio.powerview.util.RxUtil;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import jcifs.netbios.Name;
import jcifs.netbios.NameServiceClient;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class HubChannelDiscoveryService {

    /**
     * DNS-SD service type passed to NsdManager.discoverServices.
     */
    private static final String HUB_BONJOUR_SERVICE = "_powerview._tcp.";
    private static final String HUB_NETBIOS_NAME_1 = "PDBU-Hub3.0";
    private static final String HUB_NETBIOS_NAME_2 = "PowerView-Hub";
    /**
     * Null before the first start and after stopChannelDiscovery; every callback path checks it
     * before use, except onDiscoveryStarted.
     */
    @Nullable
    private ChannelDiscoveryListener discoveryListener;
    private NsdManager.DiscoveryListener nsdDiscoveryListener;
    private NsdManager nsdManager;
    /**
     * The three running flags are read together by notifyStoppedDiscovery to detect that every
     * scan has ended.
     */
    private boolean isNetBios1Running = false;
    private boolean isNetBios2Running = false;
    private boolean isBonjourRunning = false;
    /**
     * Reset at each start; used only to drop channels whose base URL was already seen in this run.
     */
    private List<HubChannel> channelsFound = new ArrayList<>();
    /**
     * Collects the fetchUserData probe subscriptions so that starting or stopping discovery
     * cancels all outstanding probes at once.
     */
    private CompositeSubscription channelConnectSubscription = new CompositeSubscription();
    private Subscription netBios1Subscription;
    private Subscription netBios2Subscription;
    /**
     * Created with new Handler(), so it binds to the looper of the thread that started discovery,
     * and the timeout runs there.
     */
    private Handler bonjourTimeoutHandler;
    /**
     * Services found while a resolve is in flight wait here in arrival order, so only one
     * resolveService call runs at a time; isResolving marks that slot and is read and written only
     * while holding this list's lock.
     */
    private final List<NsdServiceInfo> pendingResolves = new ArrayList<>();
    private boolean isResolving = false;

    /**
     * Fixed addresses used only on an emulator; if a URL fails to build, the channels added before
     * it are still returned.
     */
    private static List<HubChannel> getEmulatedChannels() {
        List<HubChannel> channels = new ArrayList<>();
        try {
            channels.add(new HubChannel(new URL("http", "192.168.0.33", ""), HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.NETBIOS));
            channels.add(new HubChannel(new URL("http", "192.168.0.12", 80, ""), HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.BONJOUR));
            channels.add(new HubChannel(new URL("http", "192.168.0.29", 80, ""), HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.BONJOUR));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return channels;
    }

    public HubChannelDiscoveryService(Context context) {
        // The NsdManager is taken from the application context, not the passed one.
        nsdManager = (NsdManager) context.getApplicationContext().getSystemService(Context.NSD_SERVICE);
    }

    /**
     * Order matters here. All three scans are stopped without notifying, so the previous listener
     * gets no onDiscoveryStopped. Results and probes are then reset, and the new listener is set
     * and told discovery started before any scan can report a channel. newDiscoveryListener must
     * be non-null, because onDiscoveryStarted is called on it directly.
     */
    public void startChannelDiscovery(ChannelDiscoveryListener newDiscoveryListener, int scanTimeoutMillis) {

        stopNetBios1Discovery(false);
        stopNetBios2Discovery(false);
        stopBonjourDiscovery(false);

        channelsFound.clear();
        // An unsubscribed CompositeSubscription unsubscribes anything added to it later right
        // away, so a fresh one is needed for this run's probes.
        channelConnectSubscription.unsubscribe();
        channelConnectSubscription = new CompositeSubscription();
        discoveryListener = newDiscoveryListener;
        discoveryListener.onDiscoveryStarted();

        startNetBios1Discovery(scanTimeoutMillis);
        startNetBios2Discovery(scanTimeoutMillis);
        startBonjourDiscovery(scanTimeoutMillis);

        // The emulator is detected from Build.HARDWARE. Its fixed channels go through
        // addNewChannel, so they get the same dedup, callback and probe as real ones.
        boolean isEmulator = (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu"));
        if (isEmulator) {
            List<HubChannel> channelList = getEmulatedChannels();
            for (HubChannel channel : channelList) {
                addNewChannel(channel);
            }
        }
    }

    public void stopChannelDiscovery() {
        if (channelConnectSubscription != null && !channelConnectSubscription.isUnsubscribed()) {
            channelConnectSubscription.unsubscribe();
        }

        stopNetBios1Discovery(false);
        stopNetBios2Discovery(false);
        stopBonjourDiscovery(false);

        if (discoveryListener != null) {
            discoveryListener = null; // prevent further callbacks
        }
    }

    /**
     * Dedup compares getBaseURL() with equals. For example, if NetBios2 and Bonjour both report
     * the same base URL, only the first is reported and probed, and the second is dropped
     * silently.
     */
    private void addNewChannel(HubChannel channel) {
        boolean exists = false;
        for (HubChannel testChannel : channelsFound) {
            if (channel.getBaseURL().equals(testChannel.getBaseURL())) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            channelsFound.add(channel);
            if (discoveryListener != null) {
                discoveryListener.onChannelFound(channel);
            }
            // The probe starts only after onChannelFound, so a listener always sees a channel as
            // found before it can see it as connected.
            connectLocalChannel(channel);
        }
    }

    private void startNetBios1Discovery(int scanTimeoutMillis) {
        Timber.d("NetBios1 startDiscovery");

        isNetBios1Running = true;
        // fromCallable performs one blocking name lookup. take with a time limit completes the
        // stream when scanTimeoutMillis passes, so a lookup that has not returned by then ends
        // with no items.
        netBios1Subscription = Observable.fromCallable(
                new Callable<List<String>>() {
                    @Override
                    public List<String> call() throws Exception {
                        NameServiceClient nameService = new NameServiceClient();
                        return nameService.getAllByName(new Name(HUB_NETBIOS_NAME_1, 0x20, null), null);
                    }
                }
        )
                .take(scanTimeoutMillis, TimeUnit.MILLISECONDS)
                .compose(RxUtil.<List<String>>composeThreads())
                .subscribe(
                        new Subscriber<List<String>>() {
                            // Completion and error both go through stop with notify=true, so a
                            // failed lookup still counts as a finished scan.
                            @Override
                            public void onCompleted() {
                                Timber.d("NetBios1 onCompleted");
                                stopNetBios1Discovery(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.d("NetBios1 onError");
                                stopNetBios1Discovery(true);
                            }

                            @Override
                            public void onNext(List<String> ipAddresses) {
                                Timber.d("NetBios1 onNext %s", ipAddresses.toString());
                                for (String ipAddress : ipAddresses) {
                                    try {
                                        // NetBios1 builds URLs with no explicit port, while
                                        // NetBios2 sets port 80.
                                        URL newUrl = new URL("http", ipAddress, "");
                                        HubChannel newChannel = new HubChannel(newUrl, HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.NETBIOS);
                                        addNewChannel(newChannel);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    /**
     * Used both for cancelling and as the natural end of the scan; unsubscribing an already
     * terminated subscriber has no further effect, so calling it from onCompleted is harmless.
     */
    private void stopNetBios1Discovery(boolean notifyWhenStopped) {
        if (netBios1Subscription != null && !netBios1Subscription.isUnsubscribed()) {
            netBios1Subscription.unsubscribe();
        }
        isNetBios1Running = false;
        if (notifyWhenStopped) {
            notifyStoppedDiscovery();
        }
    }

    private void startNetBios2Discovery(int scanTimeoutMillis) {
        Timber.d("NetBios2 startDiscovery");

        isNetBios2Running = true;
        // Same flow as the first NetBIOS scan, but queries the second name and its own
        // subscription and flag.
        netBios2Subscription = Observable.fromCallable(
                new Callable<List<String>>() {
                    @Override
                    public List<String> call() throws Exception {
                        NameServiceClient nameService = new NameServiceClient();
                        return nameService.getAllByName(new Name(HUB_NETBIOS_NAME_2, 0x20, null), null);
                    }
                }
        )
                .take(scanTimeoutMillis, TimeUnit.MILLISECONDS)
                .compose(RxUtil.<List<String>>composeThreads())
                .subscribe(
                        new Subscriber<List<String>>() {
                            @Override
                            public void onCompleted() {
                                Timber.d("NetBios2 onCompleted");
                                stopNetBios2Discovery(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.d("NetBios2 onError");
                                stopNetBios2Discovery(true);
                            }

                            @Override
                            public void onNext(List<String> ipAddresses) {
                                Timber.d("NetBios2 onNext %s", ipAddresses.toString());
                                for (String ipAddress : ipAddresses) {
                                    try {
                                        URL newUrl = new URL("http", ipAddress, 80, "");
                                        HubChannel newChannel = new HubChannel(newUrl, HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.NETBIOS);
                                        addNewChannel(newChannel);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    private void stopNetBios2Discovery(boolean notifyWhenStopped) {
        if (netBios2Subscription != null && !netBios2Subscription.isUnsubscribed()) {
            netBios2Subscription.unsubscribe();
        }
        isNetBios2Running = false;
        if (notifyWhenStopped) {
            notifyStoppedDiscovery();
        }
    }

    private void startBonjourDiscovery(int scanTimeoutMillis) {
        // A new listener is made per run and kept in a field, because stopServiceDiscovery must
        // receive the same instance that was passed to discoverServices.
        nsdDiscoveryListener = new NsdManager.DiscoveryListener() {
            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Timber.d("Bonjour onStartDiscoveryFailed " + serviceType);
                // The flag is cleared first, so stopBonjourDiscovery skips stopServiceDiscovery
                // and only cancels the timeout and notifies.
                isBonjourRunning = false;
                stopBonjourDiscovery(true);
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Timber.d("Bonjour onStopDiscoveryFailed " + serviceType);
                isBonjourRunning = false;
                stopBonjourDiscovery(true);
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {
                Timber.d("Bonjour onDiscoveryStarted " + serviceType);
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Timber.d("Bonjour onDiscoveryStopped " + serviceType);
            }

            @Override
            public void onServiceFound(final NsdServiceInfo serviceInfo) {
                Timber.d("Bonjour Service Found %s", serviceInfo.toString());
                // Checks and claims the single resolve slot under the lock. If another resolve is
                // active, this service is queued and handled later by resolveNextService.
                synchronized (pendingResolves) {
                    if (isResolving) {
                        pendingResolves.add(serviceInfo);
                        return;
                    }
                    isResolving = true;
                }
                nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                    @Override
                    public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                        Timber.d("Bonjour Resolve Failed %s", serviceInfo.toString());
                        // A failed resolve still frees the slot and moves on, so one bad service
                        // does not stall the queue.
                        resolveNextService();
                    }

                    @Override
                    public void onServiceResolved(NsdServiceInfo serviceInfo) {
                        Timber.d("Bonjour Resolve Succeeded %s", serviceInfo.toString());
                        InetAddress host = serviceInfo.getHost();
                        try {
                            // The URL uses the resolved host address and the advertised port, not
                            // a fixed port.
                            URL newUrl = new URL("http", host.getHostAddress(), serviceInfo.getPort(), "");
                            final HubChannel newChannel = new HubChannel(newUrl, HubChannel.ChannelType.LOCAL, HubChannel.DiscoverType.BONJOUR);
                            // addNewChannel is posted to the main looper instead of running on the
                            // resolve callback's thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    addNewChannel(newChannel);
                                }
                            });
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not the URL could be built, so the queue always
                        // advances.
                        resolveNextService();
                    }
                });
            }

            // Frees the slot, then re-enters onServiceFound with the oldest queued service, which
            // claims the slot again. For example, if A, B and C are found quickly, A resolves
            // while B and C queue; finishing A starts B, finishing B starts C, and finishing C
            // leaves the queue empty with isResolving false.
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
            public void onServiceLost(NsdServiceInfo serviceInfo) {
                Timber.d("Bonjour Service Lost %s", serviceInfo.toString());
            }
        };

        nsdManager.discoverServices(HUB_BONJOUR_SERVICE, NsdManager.PROTOCOL_DNS_SD, nsdDiscoveryListener);
        // The flag is set only after discoverServices is called, and a start failure clears it
        // again.
        isBonjourRunning = true;

        bonjourTimeoutHandler = new Handler();
        // After scanTimeoutMillis the Bonjour scan is stopped and counted as finished, like a
        // NetBIOS completion.
        bonjourTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopBonjourDiscovery(true);
            }
        }, scanTimeoutMillis);
    }

    /**
     * Removes every pending timeout callback. stopServiceDiscovery is called only while the flag
     * is set, so the same listener is not stopped twice.
     */
    private void stopBonjourDiscovery(boolean notifyWhenStopped) {
        if (bonjourTimeoutHandler != null) {
            bonjourTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (isBonjourRunning) {
            nsdManager.stopServiceDiscovery(nsdDiscoveryListener);
            isBonjourRunning = false;
        }
        if (notifyWhenStopped) {
            notifyStoppedDiscovery();
        }
    }

    /**
     * Reports only when the last scan ends. For example, if NetBios1 finishes while Bonjour still
     * runs, nothing is sent; when Bonjour's timeout later stops it with all flags false,
     * onDiscoveryStopped fires.
     */
    private void notifyStoppedDiscovery() {
        if (!isBonjourRunning && !isNetBios1Running && !isNetBios2Running
                && discoveryListener != null) {
            discoveryListener.onDiscoveryStopped();
        }
    }

    // confirm that the local IP addresses discovered are actually Hunter Douglas hubs
    private void connectLocalChannel(final HubChannel channel) {
        // Failed fetches are retried according to RxUtil.RetryDelay, and a final error is only
        // logged, so an unreachable address is never reported as connected.
        Subscription subscription = channel.fetchUserData()
                .retryWhen(new RxUtil.RetryDelay(10, 1000))
                .compose(RxUtil.<UserData>composeThreads())
                .subscribe(new Subscriber<UserData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("connectLocalChannel onError %s", e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(UserData userData) {
                        // Only a non-null UserData counts as a confirmed hub, and the listener may
                        // already have been cleared by stopChannelDiscovery.
                        if (userData != null) {
                            if (discoveryListener != null) {
                                discoveryListener.onChannelConnected(channel);
                            }
                        }
                    }
                });
        // Registered so that the next start or stop cancels this probe if it is still running.
        channelConnectSubscription.add(subscription);
    }

    /**
     * onChannelFound fires once per new base URL in a run, and onChannelConnected fires after a
     * successful probe. Probes can still finish after onDiscoveryStopped, until stop or a new
     * start cancels them.
     */
    public interface ChannelDiscoveryListener {
        void onDiscoveryStarted();

        void onChannelFound(HubChannel channel);

        void onChannelConnected(HubChannel channel);

        void onDiscoveryStopped();
    }
}
