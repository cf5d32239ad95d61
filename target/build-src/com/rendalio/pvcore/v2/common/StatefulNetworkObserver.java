package com.rendalio.pvcore.v2.common;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.os.Handler;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.receivers.NetworkStateReceiver;
import com.rendalio.pvcore.v2.startup.ChooseHubActivity;

public class StatefulNetworkObserver implements LifecycleObserver {
    private NetworkStateReceiver stateReceiver = NetworkStateReceiver.getInstance();
    private String ssidWhenCreated;
    private boolean networkHasChanged = false;
    private Handler timeoutHandler = new Handler();
    private Runnable timeoutRunnable = null;
    private final RxActivity lifecycleOwner;
    private final StatefulNetworkObserverListener listener;

    public StatefulNetworkObserver(RxActivity activity, StatefulNetworkObserverListener listener) {
        this.lifecycleOwner = activity;
        this.listener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Hub selectedHub = HubManager.getInstance().getSelectedHub();
        if (selectedHub != null && selectedHub.isLocal() && listener.forceHubDiscoveryWhenNetworkChanges()) {
            startListeningForNetworkChanges();
        }
    }

    private void startListeningForNetworkChanges() {
        ssidWhenCreated = stateReceiver.getCurrentWifiSSID().getValue();
        stateReceiver.getCurrentWifiSSID().observe(lifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(String ssidNow) {
                if (ssidWhenCreated == null && ssidNow == null) {
                    networkHasChanged = false;
                } else if (ssidWhenCreated != null && ssidWhenCreated.equals(ssidNow)) {
                    networkHasChanged = false;
                } else {
                    networkHasChanged = true;
                    setTimeout();
                }
            }
        });
    }

    private void cancelTimeout() {
        if (timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    private void setTimeout() {
        cancelTimeout();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (networkHasChanged) {
                    promptInterruption();
                }
            }
        };

        timeoutHandler.postDelayed(timeoutRunnable, 3000);
    }

    private void promptInterruption() {
        if (lifecycleOwner != null) {
            LifeCycleDialogs.showMaterialDialog(new MaterialDialog.Builder(lifecycleOwner)
                    .content(R.string.hub_connection_interrupted)
                    .cancelable(false)
                    .positiveText(android.R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            gotoChooseHubs();
                        }
                    })
                    .build(), lifecycleOwner);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPaused() {
        cancelTimeout();
    }

    private void gotoChooseHubs() {
        HubManager.getInstance().clearHubs();

        Intent intent = new Intent(lifecycleOwner, ChooseHubActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        lifecycleOwner.startActivity(intent);
    }

    public interface StatefulNetworkObserverListener {
        boolean forceHubDiscoveryWhenNetworkChanges();
    }

}
