/*
 * Final stage of setup: it waits until the phone is back on a regular Wi-Fi network and shows
 * progress as a step number. It reads an optional network and password from its intent, asks
 * WifiNetworkConnectionUtil to join that network on the first resume, then polls the current SSID
 * once a second for up to 30 seconds. Steps run -1 (not started), 0 (waiting), 1 (timed out) and 2
 * (rejoined); setStep() mirrors each into Values so the bound layout follows. Handlers lets the
 * layout retry, finish into discovery or open troubleshooting help.
 */
package com.rendalio.pvcore.v2.wac;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.WindowManager;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.receivers.NetworkStateReceiver;
import com.rendalio.pvcore.util.CountryUtil;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.util.WifiNetworkConnectionUtil;
import com.rendalio.pvcore.v2.common.SimpleNavActivity;
import com.rendalio.pvcore.v2.startup.DiscoverActivity;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class WacCompletingActivity extends SimpleNavActivity
{
    public static final String EXTRA_REJOIN_NETWORK = "rejoinnetwork";
    public static final String EXTRA_REJOIN_PASS = "rejoinpass";

    private Values values = new Values();
    ScanResult rejoinNetwork;
    String rejoinPass;
    /**
     * -1 marks that no rejoin attempt has started; onResume relies on it to connect only once.
     */
    int rejoinStep = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewDataBinding vdb = setChildContentBinding(R.layout.activity_wac_finish);
        vdb.setVariable(17, values);
        vdb.setVariable(8, new Handlers());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rejoinNetwork = getIntent().getParcelableExtra(EXTRA_REJOIN_NETWORK);
        rejoinPass = getIntent().getStringExtra(EXTRA_REJOIN_PASS);

        // Pushes the initial -1 into Values so the layout starts in the not-started state.
        setStep(rejoinStep);
    }

    private void setStep(int step)
    {
        rejoinStep = step;
        // Field and observable are always set together, so code and layout agree on the step.
        values.rejoinStep.set(step);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //start the next step
        if(rejoinStep == -1) {
            setStep(0);
            if (rejoinNetwork != null)
                WifiNetworkConnectionUtil.connectToNetwork(this, rejoinNetwork, rejoinPass);
        }

        // Every resume starts a fresh watch with its own 30-second limit.
        listenForNetworkChanges();
    }

    private void listenForNetworkChanges()
    {

        addDisposable(Observable.interval(1L, TimeUnit.SECONDS)
                .filter(tick -> isRejoined(NetworkStateReceiver.getInstance().getCurrentWifiSSID().getValue()))
                .timeout(30L, TimeUnit.SECONDS)
                .take(1)
                .compose(RxUtil.<Long>composeObservableThreads())
                .subscribeWith(new RxUtil.OnResultObserver<Long>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        Timber.e(e, "Step 3 - No updates for network connection");
                        setStep(1);
                    }

                    @Override
                    public void onNext(Long tick)
                    {
                        setStep(2);
                    }
                })
        );
    }


    private boolean isRejoined(String ssid)
    {
        if (ssid == null || ssid.isEmpty())
            return false;
        // When a specific network was requested, only an exact SSID match counts.
        if (rejoinNetwork != null)
            return ssid.equals(rejoinNetwork.SSID);
        // Otherwise any non-empty SSID that is not a hub access point counts as rejoined.
        return !WifiNetworkConnectionUtil.doesSSIDMatchHubAP(ssid);
    }

    public class Handlers {
        public void onRetry() {
            Timber.d("onRetry");
            // Retry returns to the waiting step before reconnecting and starting a new 30-second
            // watch.
            setStep(0);
            if (rejoinNetwork != null)
                WifiNetworkConnectionUtil.connectToNetwork(WacCompletingActivity.this, rejoinNetwork, rejoinPass);
            listenForNetworkChanges();
        }

        public void onFinish() {
            Timber.d("onFinish");
            // Known hubs are cleared so discovery starts empty, and the new-task flags drop this
            // activity and the rest of the back stack.
            HubManager.getInstance().clearHubs();
            Intent intent = new Intent(WacCompletingActivity.this, DiscoverActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        public void onTroubleshooting()
        {
            // Without support links the button does nothing.
            if(CountryUtil.supportLinksAvailable())
            {
                String url = CountryUtil.getTroubleshootingURL();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    public class Values extends BaseObservable
    {
        /**
         * The ObservableField notifies the layout itself, so Values needs no notifyPropertyChanged
         * calls.
         */
        public final ObservableField<Integer> rejoinStep = new ObservableField<>();
        public Values() {

        }
    }

}
