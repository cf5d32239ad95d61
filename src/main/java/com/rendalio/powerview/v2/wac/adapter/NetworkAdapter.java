package com.rendalio.powerview.v2.wac.adapter;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.util.DiffUtil;

import com.rendalio.powerview.R;

import java.util.List;

public class NetworkAdapter
        extends BindableRecyclerAdapter<ScanResult>
{
    private String currentNetwork;
    private final ItemClickedListener<ScanResult> listener;

    public NetworkAdapter(String currentNetwork, List<ScanResult> scanResults,
                          final ItemClickedListener<ScanResult> listener)
    {
        super(scanResults, R.layout.v2_recycler_item_network);

        this.currentNetwork = currentNetwork;

        this.listener = listener;
    }

    public void setCurrentNetwork(String currentNetwork)
    {
        if(!currentNetwork.equals(this.currentNetwork))
        {
            this.currentNetwork = currentNetwork;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void dataBind(ViewHolder holder, ScanResult item)
    {
        holder.binding.setVariable(18,
                NetworkViewModel.create(currentNetwork, item, listener));
    }

    @Override
    protected DiffUtil.Callback getDiffCallback(
            final List<ScanResult> currentObjects,
            final List<ScanResult> updateObjects)
    {
        return new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return currentObjects.size();
            }

            @Override
            public int getNewListSize() {
                return updateObjects.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                ScanResult c = currentObjects.get(oldItemPosition);
                ScanResult u = updateObjects.get(newItemPosition);
                return c.BSSID.equals(u.BSSID);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                ScanResult c = currentObjects.get(oldItemPosition);
                ScanResult u = updateObjects.get(newItemPosition);
                int cLevel = getLevel(c);
                int uLevel = getLevel(u);
                return cLevel == uLevel;
            }
        };
    }

    private static int getLevel(ScanResult result)
    {
        return WifiManager.calculateSignalLevel(result.level, 4);
    }

    public static class NetworkViewModel extends BaseObservable
    {
        public final ObservableInt level = new ObservableInt();
        public final ObservableBoolean currentNetwork = new ObservableBoolean();
        public final ObservableField<String> ssid = new ObservableField<>();

        private ScanResult scanResult;
        private ItemClickedListener<ScanResult> listener;

        public NetworkViewModel(ScanResult scanResult, final ItemClickedListener<ScanResult> listener)
        {
            this.scanResult = scanResult;
            this.listener = listener;
        }

        public static NetworkViewModel create(
                String currentNetwork,
                ScanResult scanResult,
                final ItemClickedListener<ScanResult> listener)
        {
            NetworkViewModel networkViewModel = new NetworkViewModel(scanResult, listener);
            networkViewModel.level.set(getLevel(scanResult));
            networkViewModel.ssid.set(scanResult.SSID);
            networkViewModel.currentNetwork.set(currentNetwork != null
                    && scanResult.SSID.equals(currentNetwork.replace("\"", "")));

            return networkViewModel;
        }

        public void onNetworkSelected()
        {
            listener.onItemClicked(scanResult);
        }
    }

}
