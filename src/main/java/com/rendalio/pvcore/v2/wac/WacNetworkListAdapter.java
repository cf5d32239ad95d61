/*
 * Feeds a RecyclerView with scanned Wi-Fi networks, one row per ScanResultGroup, and reports a
 * tapped row to a listener. setScanResultGroups filters a scan and hands the remaining groups to
 * update. getDiffCallback decides two things: a row is the same network when the SSID matches, and
 * it needs redrawing only when the signal bucket changes. dataBind builds a new NetworkViewModel
 * for each bound row. The model carries the level, the SSID and whether the row is the current
 * network, so a change through setCurrentNetwork shows up by rebinding all rows.
 */
package com.rendalio.pvcore.v2.wac;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.util.DiffUtil;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.receivers.NetworkListReceiver.ScanResultGroup;
import com.rendalio.pvcore.receivers.NetworkStateReceiver;
import com.rendalio.pvcore.util.WifiNetworkConnectionUtil;
import com.rendalio.pvcore.v2.wac.adapter.BindableRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WacNetworkListAdapter
        extends BindableRecyclerAdapter<ScanResultGroup>
{
    private String currentNetwork;
    private final WacNetworkListAdapterListener listener;

    public WacNetworkListAdapter(final WacNetworkListAdapterListener listener)
    {
        super(new ArrayList<ScanResultGroup>(), R.layout.v2_recycler_item_network);

        // Starts from the SSID the network state receiver holds at construction; it may be null,
        // and create treats null as no current network.
        this.currentNetwork = NetworkStateReceiver.getInstance().getCurrentWifiSSID().getValue();

        this.listener = listener;
    }

    public void setCurrentNetwork(String currentNetwork)
    {
        // The argument must not be null, since equals is called on it. An unchanged SSID skips
        // rebinding; a new one rebinds every row so each model recomputes its currentNetwork flag.
        if(!currentNetwork.equals(this.currentNetwork))
        {
            this.currentNetwork = currentNetwork;
            notifyDataSetChanged();
        }
    }

    public void setScanResultGroups(List<ScanResultGroup> scanResultGroups)
    {
        List<ScanResultGroup> filteredGroups = new ArrayList<>();
        for (ScanResultGroup group : scanResultGroups) {
            // A group is kept only if it has a result below COMPAT_FREQUENCY, a non-empty SSID and
            // does not match the hub's access point. Every kept group therefore has a result that
            // getLevel can read in dataBind and in the diff callback. For example, a group seen
            // only above COMPAT_FREQUENCY is dropped.
            if (getCompatResult(group) != null && !group.SSID.isEmpty()
                    && !WifiNetworkConnectionUtil.doesSSIDMatchHubAP(group.SSID))
                filteredGroups.add(group);
        }
        update(filteredGroups);
    }

    @Override
    protected void dataBind(ViewHolder holder, ScanResultGroup item)
    {
        // A fresh view model on every bind means no row keeps a currentNetwork flag from an
        // earlier value.
        holder.binding.setVariable(18,
                NetworkViewModel.create(currentNetwork, item, listener));
    }

    @Override
    protected DiffUtil.Callback getDiffCallback(
            final List<ScanResultGroup> currentObjects,
            final List<ScanResultGroup> updateObjects)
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
                ScanResultGroup c = currentObjects.get(oldItemPosition);
                ScanResultGroup u = updateObjects.get(newItemPosition);
                // Matching by SSID alone lets a network keep its row across scans even when its
                // grouped results change.
                return c.SSID.equals(u.SSID);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                ScanResultGroup c = currentObjects.get(oldItemPosition);
                ScanResultGroup u = updateObjects.get(newItemPosition);
                // Only the four-step bar level is compared, so a raw signal change that stays
                // within one bar does not redraw the row.
                int cLevel = getLevel(getCompatResult(c));
                int uLevel = getLevel(getCompatResult(u));
                return cLevel == uLevel;
            }
        };
    }

    private static ScanResult getCompatResult(ScanResultGroup group)
    {
        // Returns the group's result below the compatibility frequency; the null check in
        // setScanResultGroups shows it can be null.
        return group.getResultBelowFrequency(WacNetworkListActivity.COMPAT_FREQUENCY);
    }

    private static int getLevel(ScanResult result)
    {
        // calculateSignalLevel maps the RSSI in dBm onto 4 levels, 0 to 3, which is what the row
        // shows.
        return WifiManager.calculateSignalLevel(result.level, 4);
    }

    /**
     * Observable fields read by the row layout. The group and listener are kept so a tap can be
     * reported with the original group.
     */
    public static class NetworkViewModel extends BaseObservable
    {
        public final ObservableInt level = new ObservableInt();
        public final ObservableBoolean currentNetwork = new ObservableBoolean();
        public final ObservableField<String> ssid = new ObservableField<>();

        private ScanResultGroup scanResultGroup;
        private WacNetworkListAdapterListener listener;

        public NetworkViewModel(ScanResultGroup scanResultGroup, final WacNetworkListAdapterListener listener)
        {
            this.scanResultGroup = scanResultGroup;
            this.listener = listener;
        }

        public static NetworkViewModel create(
                String currentNetwork,
                ScanResultGroup scanResultGroup,
                final WacNetworkListAdapterListener listener)
        {
            NetworkViewModel networkViewModel = new NetworkViewModel(scanResultGroup, listener);
            networkViewModel.level.set(getLevel(getCompatResult(scanResultGroup)));
            networkViewModel.ssid.set(scanResultGroup.SSID);
            // Quotes are stripped from the current SSID before comparing, so a value of "Home"
            // wrapped in double quotes matches a group whose SSID is Home. A null current network
            // marks no row.
            networkViewModel.currentNetwork.set(currentNetwork != null
                    && scanResultGroup.SSID.equals(currentNetwork.replace("\"", "")));

            return networkViewModel;
        }

        public void onNetworkSelected()
        {
            // Passes the stored group, not the view model, so the listener gets the scan data
            // directly.
            listener.onNetworkSelected(scanResultGroup);
        }
    }

    public interface WacNetworkListAdapterListener
    {
        void onNetworkSelected(ScanResultGroup group);
    }

}
