/*
 * Singleton that hands out hub-discovery observables and tracks the ones that currently have a
 * subscriber. Each discoverHubs call wraps a one-item source. Subscribing adds that source to
 * activeListeners and calls startDiscovery, and termination removes it again.
 */
package com.rendalio.powerview.data.discovery;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;

public class DiscoveryManager {

    private static DiscoveryManager ourInstance = new DiscoveryManager();
    /**
     * Holds the source observables themselves, not subscriptions; one entry is added per
     * subscription.
     */
    private List<Observable> activeListeners;

    public static DiscoveryManager getInstance() {
        return ourInstance;
    }

    private DiscoveryManager() {
        activeListeners = new ArrayList<>();
    }

    public Observable<Void> discoverHubs() {
        // just(null) emits a single null item and then completes, so each subscriber sees one
        // onNext and then onCompleted, which fires the doOnTerminate removal.
        final Observable listener = Observable.just(null);
        Observable hooked = listener.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                activeListeners.add(listener);
                startDiscovery();
            }
        });

        // doOnTerminate runs on both completion and error, but not on unsubscribe before
        // termination, so an early unsubscribe leaves the entry in the list.
        hooked = hooked.doOnTerminate(new Action0() {
            @Override
            public void call() {
                activeListeners.remove(listener);
            }
        });

        return hooked;
    }

    private void startDiscovery() {
    }

    private void refreshWacHubs() {
    }

    private void refreshBonjourHubs() {
    }

    private void refreshNetBios1Hubs() {
    }

    private void refreshNetBios2Hubs() {
    }

    private void refreshRemoteHubs() {
    }

}
