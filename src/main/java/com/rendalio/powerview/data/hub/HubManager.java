package com.rendalio.powerview.data.hub;

import android.support.annotation.Nullable;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.data.prefs.PreferencesManager;
import com.rendalio.powerview.receivers.NetworkStateReceiver;
import com.rendalio.powerview.util.RxUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscription;
import rx.subjects.ReplaySubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * This class is responsible for managing all the hubs the user has access to.  It provides an
 * abstraction of HubChannels and other related objects.
 *
 */
public class HubManager {

    private static HubManager ourInstance = new HubManager(new CompositeSubscription());
    private CompositeSubscription compositeSubscription;
    private List<Hub> hubs = new CopyOnWriteArrayList<>();
    private Hub selectedHub;
    private static ReplaySubject<List<Hub>> subject = ReplaySubject.create(1);

    public static HubManager getInstance() {
        return ourInstance;
    }

    private HubManager(CompositeSubscription compositeSubscription) {
        this.compositeSubscription = compositeSubscription;
    }

    public Observable<List<Hub>> watchHubs() {
        return subject;
    }

    /**
     * Adds the HubChannel to the list of available hubs.  The logic in this method handles the
     * assignment of the channel to an existing hub if the hub already exists, or creates a
     * new hub instance to hold the channel.
     *
     * @param channel the channel to add
     * @return the hub holding the channel
     */
    public Hub addHubChannel(HubChannel channel) {
        //See if we can find a hub to add this channel to
        for (Hub hub : hubs) {
            if (hub.getSerialNumber().equals(channel.getSerialNumber())) {
                hub.addChannel(channel);
                return hub;
            }
        }

        //Otherwise, create a new hub
        Hub hub = new Hub(channel);
        Subscription subscription = hub.watchUserData().subscribe(new RxUtil.OnNextObserver<UserData>() {
            @Override
            public void onNext(UserData userData) {
                //These updates will notify of child changes as well (i.e. hub userdata changing) as
                //well as addition and deletion of hubs
                hubsUpdated();
            }
        });
        compositeSubscription.add(subscription);
        hub.addhubManagerSubscription(subscription);
        hubs.add(hub);
        hubsUpdated();
        return hub;
    }

    public List<Hub> getHubs() {
        return hubs;
    }

    @Nullable
    public Hub getSelectedHub() {
        return selectedHub;
    }

    /**
     * Sets the selected hub.  The hub's serial is stored in preferences as the last connected
     * hub for the active SSID.
     *
     * @param hub the hub to select
     */
    public void setSelectedHub(Hub hub) {
        selectedHub = hub;

        if (hub != null) {
            String ssid = NetworkStateReceiver.getActiveSSID(PowerViewApplication.getAppContext());

            PreferencesManager.getInstance().getLastViewedHubStore()
                    .putLastConnectedSerial(ssid, hub.getSerialNumber());
        }
    }

    /**
     * Returns a hub with the specified serial
     *
     * @param serial the serial number to look up
     * @return the matching hub, or null if none is found
     */
    @Nullable
    public Hub getHub(String serial) {
        for (Hub hub : hubs) {
            if (hub.getSerialNumber().equals(serial)) {
                return hub;
            }
        }
        Timber.d("Hub with serial %s not found", serial);
        return null;
    }

    public void removeHub(Hub hub) {
        hubs.remove(hub);
        compositeSubscription.remove(hub.getHubManagerSubscription());
        hub.addhubManagerSubscription(null); //to prevent memory leaks
        hubsUpdated();
    }

    /**
     * Send any registered observables the new list of hubs
     */
    private void hubsUpdated() {
        subject.onNext(hubs);
    }

    public void clearHubs() {
        hubs.clear();
        compositeSubscription.clear();
        hubsUpdated();
    }
}
