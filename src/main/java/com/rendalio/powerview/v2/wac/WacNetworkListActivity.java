/*
 * Lists nearby Wi-Fi networks at or below 2500 MHz (the 2.4 GHz band), lets the user pick one,
 * sends its credentials to the selected hub and then opens WacFinishActivity. onCreate fills the
 * adapter from the last cached scan, and each onResume subscribes to live scans that go through
 * filterScanResults and replace the adapter's list. A secured network first opens
 * NetworkPasswordDialog, whose connect callback joins the open-network path in
 * passCredentialsToHub. The State object holds the adapter in an observable field that the layout
 * binds to.
 */
package com.rendalio.powerview.v2.wac;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.github.pwittchen.reactivewifi.ReactiveWifi;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.wac.WacApi;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.WifiNetworkConnectionUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.wac.adapter.BindableRecyclerAdapter;
import com.rendalio.powerview.v2.wac.adapter.NetworkAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.functions.Func1;

import timber.log.Timber;

public class WacNetworkListActivity extends StatefulNavActivity
implements BindableRecyclerAdapter.ItemClickedListener<ScanResult>, NetworkPasswordDialog.OnClickListener
{
    /**
     * The scan subscriber reads the adapter from this field, so onCreate must set it before
     * onResume subscribes, which the activity lifecycle order guarantees.
     */
    private State state = new State();
    /**
     * Upper bound in MHz for scan results that are kept: 2437 MHz (channel 6) passes, while 5180
     * MHz is dropped.
     */
    public static final int COMPAT_FREQUENCY = 2500;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewDataBinding vdb = setChildContentBinding(R.layout.activity_setup_wac_networklist);
        vdb.setVariable(15, state);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Seeding from the cached scan fills the list at once instead of waiting for the first
        // live scan.
        NetworkAdapter networkAdapter = new NetworkAdapter(
                getCurrentNetworkName(wifiManager),
                filterScanResults(wifiManager.getScanResults()),
                this);

        state.adapter.set(networkAdapter);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Nullable
    private String getCurrentNetworkName(WifiManager manager)
    {
        if(!manager.isWifiEnabled())
            return null;
        else {
            WifiInfo connectionInfo = manager.getConnectionInfo();
            if (connectionInfo != null)
                return connectionInfo.getSSID();
        }
        return null;
    }

    @Override
    public boolean requiresRefresh() {
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new scan subscription is started on every resume, and each list it emits replaces the
        // adapter contents.
        fetchWifiNetworks();
    }

    private void fetchWifiNetworks()
    {

        // Filtering happens in map ahead of composeThreads, so onNext only ever receives networks
        // that passed filterScanResults.
        addSubscription(ReactiveWifi.observeWifiAccessPoints(getApplicationContext())
                .map(new Func1<List<ScanResult>, List<ScanResult>>()
                {
                    @Override
                    public List<ScanResult> call(List<ScanResult> scanResults)
                    {
                        return filterScanResults(scanResults);
                    }
                })
                .compose(RxUtil.<List<ScanResult>>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<List<ScanResult>>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        // Errors are only logged, and the list keeps whatever it showed last.
                        Timber.e(e, "Something went wrong when watching Wifi APs");
                    }

                    @Override
                    public void onNext(List<ScanResult> scanResults)
                    {
                        // update diffs against the current rows, so only the networks that
                        // appeared or disappeared are redrawn.
                        state.adapter.get().update(scanResults);
                    }
                })
        );
    }

    @Override
    public void onItemClicked(final ScanResult result)
    {
        // Secured networks ask for a password whose minimum length depends on the network's
        // security type; open networks skip the dialog and send a null password.
        if(WifiNetworkConnectionUtil.hasSecurity(result))
        {
            //Here, we determine the min length of the password
            int minSecurityLength = WifiNetworkConnectionUtil.getMinSecurityLength(result);
            NetworkPasswordDialog dialog = NetworkPasswordDialog
                    .newInstance(minSecurityLength, result);
            dialog.setOnClickListener(this);
            dialog.show(getSupportFragmentManager(), NetworkPasswordDialog.TAG);
        }
        else {
           passCredentialsToHub(result, null);
        }
    }

    @Override
    public void onConnectClicked(final ScanResult result, String password)
    {
        // The dialog's connect button ends up on the same path as an open network.
        passCredentialsToHub(result, password);
    }

    public void passCredentialsToHub(final ScanResult scanResult, final String password)
    {
        // Uses the WAC API of the selected hub's active provider, so selectedHub must already be
        // set by the parent activity.
        WacApi wacApi = selectedHub.getActiveProvider().getWacApi();

        // The saving dialog stays up until the request ends: success dismisses it, and failure
        // replaces it with an error dialog.
        LifeCycleDialogs.showSavingDialog(this);

        addSubscription(wacApi.setConfig(scanResult.SSID, password)
                .compose(RxUtil.<ResponseBody>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<ResponseBody>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        LifeCycleDialogs.showErrorDialog(e, WacNetworkListActivity.this);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody)
                    {
                        // Moves on only after the hub accepts the configuration, so a failed
                        // request leaves the user on this list to try again.
                        LifeCycleDialogs.dismissDialog(WacNetworkListActivity.this);
                        nextStep(scanResult, password);
                    }
                })
        );
    }

    public void nextStep(ScanResult result, String password)
    {
        // The chosen network and password (null for open networks) go to the finish screen under
        // its rejoin extras.
        Intent intent = new Intent(this, WacFinishActivity.class);
        intent.putExtra(WacFinishActivity.EXTRA_REJOIN_NETWORK, result);
        intent.putExtra(WacFinishActivity.EXTRA_REJOIN_PASS, password);
        startActivity(intent);
    }

    @NonNull
    private List<ScanResult> filterScanResults(List<ScanResult> results)
    {
        // Keeps a result only if its frequency is at most COMPAT_FREQUENCY, its SSID is non-empty
        // and it is not a hub access point. For example, a hidden network reporting "" at 2412 MHz
        // is dropped, and so is any 5 GHz entry.
        List<ScanResult> filteredResults = new ArrayList<>();
        for(ScanResult r : results)
        {
            if(r.frequency <= COMPAT_FREQUENCY && !r.SSID.isEmpty()
                    && !WifiNetworkConnectionUtil.isScanResultHubAP(r))
                filteredResults.add(r);
        }
        return filteredResults;
    }

    /**
     * Observable holder that the layout binds to; setting adapter pushes the new adapter into the
     * bound view.
     */
    public class State extends BaseObservable
    {
        public final ObservableField<NetworkAdapter> adapter = new ObservableField<>();
    }

}
