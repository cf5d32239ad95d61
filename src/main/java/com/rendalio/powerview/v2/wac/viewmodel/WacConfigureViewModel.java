/*
 * Drives the hub's network setup as a numbered, data-bound sequence of steps. It sends the chosen
 * network's name and password to the hub over its setup API, then joins the phone to that network,
 * watches for the connection and reports through CompletionCallback. Each step is an Rx
 * subscription added to the shared CompositeSubscription; on success it records its number in
 * lastCompletedStep and starts the next step. Any failure calls setError, which marks the step
 * after the last completed one as errored, and retry maps that number back to the method that runs
 * it.
 */
package com.rendalio.powerview.v2.wac.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.github.pwittchen.reactivewifi.ReactiveWifi;
import com.rendalio.powerview.data.api.models.wac.HubInfo;
import com.rendalio.powerview.data.discovery.HubChannelDiscoveryService;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubChannel;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.WifiNetworkConnectionUtil;
import com.rendalio.powerview.v2.setup.ConnectHubActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class WacConfigureViewModel extends BaseObservable implements Parcelable {

    private Context context;
    private CompositeSubscription compositeSubscription;
    private Hub selectedHub;
    private ScanResult targetNetwork;
    private final String password;
    /**
     * Starts at 1 because the hub's access point is already joined when this object is built.
     */
    private int lastCompletedStep = 1;
    private CompletionCallback callback;
    private boolean isErrored;
    /**
     * Set to lastCompletedStep + 1 whenever an error is raised, so it names the failed step; retry
     * reads it to pick what to run again.
     */
    private int erroredStep;

    /**
     * Every field the steps read is assigned before updateAP runs, because that call starts the
     * first subscription at once.
     */
    public WacConfigureViewModel(Context context, Hub selectedHub, CompositeSubscription compositeSubscription, ScanResult targetNetwork, String password, CompletionCallback callback) {
        this.context = context;
        this.selectedHub = selectedHub;
        this.compositeSubscription = compositeSubscription;
        this.targetNetwork = targetNetwork;
        this.password = password;
        this.callback = callback;

        // the hub AP is already connected, so start by sending the network config
        updateAP();
    }

    @Bindable
    public int getLastCompletedStep() {
        return lastCompletedStep;
    }

    public void setLastCompletedStep(int newGetLastCompletedStep) {
        lastCompletedStep = newGetLastCompletedStep;
        // Data-binding listeners are notified only through this call, so changing the field
        // directly would leave bound views showing the old step.
        notifyPropertyChanged(10);
    }

    @Bindable
    public boolean isErrored() {
        return isErrored;
    }

    public void setErrored(boolean errored) {
        isErrored = errored;
        notifyPropertyChanged(6);
    }

    @Bindable
    public int getErroredStep() {
        return erroredStep;
    }

    public void setErroredStep(int errroredStep) {
        this.erroredStep = errroredStep;
        notifyPropertyChanged(7);
    }

    /**
     * Worked mapping: when updateAP fails, lastCompletedStep is 1, so erroredStep is 2 and case 1
     * runs updateAP again. A failed reconnectWithNetwork leaves step 2, which gives erroredStep 3
     * and case 2. An erroredStep outside 1 to 4 matches no case and runs nothing.
     */
    public void retry() {
        // get the last step that failed and retry it
        int erroredStep = getErroredStep();

        // reset the error state before retry
        setError(false);

        // the errored step counts from 1, the step after the last one completed
        switch (erroredStep - 1) {
            case 0:
                connectToHubAP();
                break;
            case 1:
                updateAP();
                break;
            case 2:
                reconnectWithNetwork();
                break;
            case 3:
                startHubSearch();
                break;
        }
    }

    public void troubleshooting() {
        // kick out to WAC setup UI
        Intent intent = new Intent(context, ConnectHubActivity.class);
        context.startActivity(intent);
    }

    /**
     * Clearing the error leaves erroredStep unchanged. Only raising it recomputes the step as one
     * past the last completed step, e.g. 3 after step 2 finished.
     */
    private void setError(boolean isError) {
        setErrored(isError);
        if (isError) {
            setErroredStep(getLastCompletedStep() + 1);
        }
    }

    /**
     * The watcher subscribes before the connect request is sent, so the connection event cannot
     * arrive unobserved. limit(1) ends the stream at the first event matching the hub's serial
     * number, which triggers onCompleted. If no such event arrives within 30 seconds, the timeout
     * errors into setError.
     */
    private void connectToHubAP() {
        // watch for network updates and look for the hub AP network as connected
        compositeSubscription.add(
                ReactiveWifi.observeWifiAccessPointChanges(context.getApplicationContext())
                        .compose(RxUtil.<WifiInfo>composeThreads())
                        .filter(WifiNetworkConnectionUtil.filterCompletedConnection(selectedHub.getSerialNumber()))
                        .limit(1)
                        .timeout(30, TimeUnit.SECONDS)
                        .subscribe(new Subscriber<WifiInfo>() {

                            @Override
                            public void onCompleted() {
                                // move onto the next step
                                setLastCompletedStep(1);
                                updateAP();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e, "No updates for AP connection");
                                setError(true);
                            }

                            @Override
                            public void onNext(WifiInfo networkInfo) {
                            }
                        })
        );

        // kick off a request to connect to the hub AP
        WifiNetworkConnectionUtil.connectToNetwork(context, selectedHub.getActiveChannel().getHubInfo().wifiScanResult, null);
    }

    /**
     * getInfo is resubscribed through RxUtil.RetryDelay on failure, and the setConfig request is
     * built only after getInfo emits; defer delays creating it until flatMap subscribes. The
     * 30-second timeout covers setConfig alone.
     */
    private void updateAP() {
        compositeSubscription.add(
                selectedHub.getActiveProvider().getWacApi()
                        .getInfo()
                        .retryWhen(new RxUtil.RetryDelay(15, 1000))
                        .flatMap(new Func1<HubInfo, Observable<ResponseBody>>() {
                            @Override
                            public Observable<ResponseBody> call(HubInfo hubInfo) {
                                return Observable.defer(new Func0<Observable<ResponseBody>>() {
                                    @Override
                                    public Observable<ResponseBody> call() {
                                        return selectedHub.getActiveProvider()
                                                .getWacApi()
                                                .setConfig(targetNetwork.SSID, password)
                                                .timeout(30, TimeUnit.SECONDS);
                                    }
                                });
                            }
                        })
                        .compose(RxUtil.<ResponseBody>composeThreads())
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {
                                // move onto the next step
                                setLastCompletedStep(2);
                                // Step 2 is recorded first, so if joining the network then fails,
                                // erroredStep becomes 3 and retry calls reconnectWithNetwork.
                                reconnectWithNetwork();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e, "Unable to connect/update WAC hub");
                                setError(true);
                            }

                            @Override
                            public void onNext(ResponseBody networkInfo) {

                            }
                        })
        );
    }

    /**
     * There is no limit here, so the subscriber unsubscribes itself in onNext on the first event
     * for the target SSID. That also cancels the 30-second timeout, which otherwise errors.
     */
    private void reconnectWithNetwork() {
        // watch for network updates
        compositeSubscription.add(
                ReactiveWifi.observeWifiAccessPointChanges(context.getApplicationContext())
                        .compose(RxUtil.<WifiInfo>composeThreads())
                        .filter(WifiNetworkConnectionUtil.filterCompletedConnection(targetNetwork.SSID))
                        .timeout(30, TimeUnit.SECONDS)
                        .subscribe(new Subscriber<WifiInfo>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e, "Step 3 - No updates for network connection");
                                setError(true);
                            }

                            @Override
                            public void onNext(WifiInfo networkInfo) {
                                unsubscribe();
                                // move onto the next step
                                setLastCompletedStep(3);
                                // Passes null because this path produces no Hub object.
                                callback.onComplete(null);
                            }
                        })
        );

        // kick off a request to connect to the target SSID network
        WifiNetworkConnectionUtil.connectToNetwork(context, targetNetwork, password);
    }

    /**
     * Searches the network for the hub, passing 60000 as the discovery service's last argument. A
     * channel counts only when its user data carries a non-empty MAC address that isFormerAP
     * matches to the selected hub's serial. A match stops discovery, stores and selects the hub,
     * records step 4 and hands the hub to the callback.
     */
    private void startHubSearch() {
        final HubManager hubManager = HubManager.getInstance();
        final HubChannelDiscoveryService discoveryService = new HubChannelDiscoveryService(context);
        discoveryService.startChannelDiscovery(new HubChannelDiscoveryService.ChannelDiscoveryListener() {
            @Override
            public void onDiscoveryStarted() {
                Timber.d("onChannelDiscoveryStarted");
            }

            @Override
            public void onDiscoveryStopped() {
                Timber.d("onChannelDiscoveryStopped");
                setError(true);
            }

            @Override
            public void onChannelFound(HubChannel hubChannel) {
                Timber.d("onChannelFound %s", hubChannel.getBaseURL());
            }

            @Override
            public void onChannelConnected(HubChannel hubChannel) {
                Timber.d("onChannelConnected %s %s", hubChannel.getBaseURL(), hubChannel.getSerialNumber());

                // Channels without hub info or user data can't be compared, so they are skipped
                // and discovery keeps running.
                if (hubChannel.getHubInfo() == null || hubChannel.getHubInfo().getUserData() == null) {
                    return;
                }

                String userDataMacAddress = hubChannel.getHubInfo().getUserData().getMacAddress();

                if (TextUtils.isEmpty(userDataMacAddress)) {
                    return;
                }

                // double check to see if this is the pre-update MAC address for the former AP
                if (WacConfigureViewModel.this.isFormerAP(selectedHub.getSerialNumber(), userDataMacAddress)) {
                    // stop discovery altogether so we don't waste cycles
                    discoveryService.stopChannelDiscovery();

                    // we found it! store it as before and then fire the callback
                    Hub addedHub = hubManager.addHubChannel(hubChannel);
                    hubManager.setSelectedHub(addedHub);

                    setLastCompletedStep(4);
                    callback.onComplete(addedHub);
                }
            }
        }, 60000);
    }

    /**
     * Example: serial "ABC-334455" gives "334455". The MAC "00:11:22:33:44:55" splits into six
     * parts, the loop joins parts 3 to 5 as "33:44:55", and removing the colons yields "334455", a
     * match. The comparison is case-sensitive. With no dash the whole serial is used, since
     * indexOf returns -1. A MAC with four or fewer parts leaves macHex only its last parts, or
     * empty.
     */
    private boolean isFormerAP(String soloSerialNumber, String megaMacAddress) {
        // serial suffix after the first dash
        String serialHex = soloSerialNumber.substring(soloSerialNumber.indexOf("-") + 1, soloSerialNumber.length());

        // need to remove the first three octets and colons from the mac address
        String[] macArray = megaMacAddress.split(":");
        String macHex = "";

        for (int i = 3; i < macArray.length; i++) {
            if (i > 3) {
                macHex += ":";
            }
            macHex += macArray[i];
        }

        return macHex.replace(":", "").equals(serialHex);
    }

    /**
     * Reads fields in the order writeToParcel writes them. Context, hub, subscription and callback
     * are not carried, so they are null in an instance built here.
     */
    protected WacConfigureViewModel(Parcel in) {
        targetNetwork = in.readParcelable(ScanResult.class.getClassLoader());
        password = in.readString();
        lastCompletedStep = in.readInt();
        erroredStep = in.readInt();
        isErrored = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(targetNetwork, flags);
        dest.writeString(password);
        dest.writeInt(lastCompletedStep);
        dest.writeInt(erroredStep);
        dest.writeByte((byte) (isErrored ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WacConfigureViewModel> CREATOR = new Creator<WacConfigureViewModel>() {
        @Override
        public WacConfigureViewModel createFromParcel(Parcel in) {
            return new WacConfigureViewModel(in);
        }

        @Override
        public WacConfigureViewModel[] newArray(int size) {
            return new WacConfigureViewModel[size];
        }
    };

    /**
     * Receives the found Hub after a hub search, or null when the flow ends after joining the
     * target network.
     */
    public interface CompletionCallback {
        void onComplete(Hub hub);
    }
}
