package com.rendalio.pvcore.data.hub;

import com.rendalio.pvcore.data.prefs.PreferencesManager;
import com.rendalio.pvcore.receivers.NetworkStateReceiver;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class HubManager {

    private static HubManager ourInstance = new HubManager(new CompositeDisposable());
    private static BehaviorSubject<List<Hub>> subject = BehaviorSubject.create();

    private CompositeDisposable compositeDisposable;
    private List<Hub> hubs = new CopyOnWriteArrayList<>();
    private Hub selectedHub;

    private HubManager(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    public static HubManager getInstance() {
        return ourInstance;
    }

    public Observable<List<Hub>> watchHubs() {
        return subject;
    }

    public Hub addHubChannel(HubChannel channel) {
        for (Hub hub : hubs) {
            if (hub.getSerialNumber().equals(channel.getSerialNumber())) {
                hub.addChannel(channel);
                hubsUpdated();
                return hub;
            }
        }

        Hub hub = new Hub(channel);
        Disposable disposable = hub.watchUserData()
                .subscribe(userData -> HubManager.this.hubsUpdated(),
                        throwable -> Timber.e("Failed to get user data\n%s", throwable.toString()));
        compositeDisposable.add(disposable);
        hub.addhubManagerDisposable(disposable);

        //Add hub
        hubs.add(hub);

        hubsUpdated();
        return hub;
    }

    public List<Hub> getHubs() {
        return hubs;
    }

    public Hub getSelectedHub() {
        return selectedHub;
    }

    public void setSelectedHub(Hub selectedHub) {
        this.selectedHub = selectedHub;

        if(selectedHub != null) {
            String ssid = NetworkStateReceiver.getInstance().getCurrentWifiSSID().getValue();
            PreferencesManager.getInstance().getLastViewedHubStore().putLastConnectedSerial(ssid, selectedHub.getSerialNumber());
        }
    }

    public Hub getHub(String serialNumber) {
        for (Hub hub : hubs) {
            if (hub.getSerialNumber().equals(serialNumber)) {
                return hub;
            }
        }
        Timber.d("Hub with serial %s not found", serialNumber);
        return null;
    }

    public void removeHub(Hub hub) {

        hubs.remove(hub);

        Disposable hubDisposable = hub.getHubManagerDisposable();

        if(hubDisposable != null) {
            compositeDisposable.remove(hubDisposable);
            hub.addhubManagerDisposable(null);
        }

        hubsUpdated();
    }

    private void hubsUpdated() {
        subject.onNext(hubs);
    }

    public void clearHubs() {
        hubs.clear();
        compositeDisposable.clear();
        hubsUpdated();
    }

    public void removeAllRemoteChannels() {
        final List<Hub> hubCopy = new ArrayList<>(this.hubs);

        for(Hub hub : hubCopy) {
            hub.removeChannel(HubChannel.ChannelType.REMOTE);

            if(hub.getActiveChannel() == null) {
                this.removeHub(hub);
            }
        }
    }
}
