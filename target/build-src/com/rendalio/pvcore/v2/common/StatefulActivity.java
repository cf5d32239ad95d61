package com.rendalio.pvcore.v2.common;

import android.os.Bundle;

import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;

import timber.log.Timber;

public class StatefulActivity extends RxActivity implements StatefulNetworkObserver.StatefulNetworkObserverListener {

    protected Hub selectedHub;

    public StatefulActivity() {
        super();
        getLifecycle().addObserver(new StatefulNetworkObserver(this, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedHub = getSelectedHub();

        if (selectedHub == null && shouldRestartWhenHubNull()) {
            Timber.d("RESUMING DEAD APP, KILL ME");
            restartApp();
            finish();
            Runtime.getRuntime().exit(0);
        }
    }

    public Hub getSelectedHub() {
        return HubManager.getInstance().getSelectedHub();
    }

    @Override
    public boolean forceHubDiscoveryWhenNetworkChanges() {
        return true;
    }

    public boolean shouldRestartWhenHubNull() {
        return true;
    }
}
