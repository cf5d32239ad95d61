/*
 * Turns Wi-Fi scan broadcasts into a list of networks grouped by SSID and publishes it through
 * LiveData. Each broadcast rebuilds the groups from the current scan. It then uses them to add
 * newly seen hub access points to HubManager and to drop hubs still waiting for wireless setup
 * that no longer appear. Last, it merges in the previous scan's results before publishing. Because
 * of that merge, a network seen in only one of the last two scans still shows in the list, but hub
 * add and remove decisions use the current scan alone.
 */
package com.rendalio.pvcore.receivers;

import android.annotation.SuppressLint;
import android.arch.lifecycle.MutableLiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.data.hub.WifiHubChannel;
import com.rendalio.pvcore.util.LocationUtil;
import com.rendalio.pvcore.util.WifiNetworkConnectionUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkListReceiver extends BroadcastReceiver {

    private static NetworkListReceiver ourInstance = new NetworkListReceiver();

    public static NetworkListReceiver getInstance() {
        return ourInstance;
    }

    /**
     * Results of the previous broadcast, merged into the next published list; null until the first
     * broadcast that finds a WifiManager.
     */
    private List<ScanResult> lastScanResults;

    private List<ScanResultGroup> scanResultGroups = new ArrayList<>();
    private MutableLiveData<List<ScanResultGroup>> liveScanResultGroups = new MutableLiveData<>();

    public MutableLiveData<List<ScanResultGroup>> getLiveScanResultGroups() {
        return liveScanResultGroups;
    }

    /**
     * Without a WifiManager, the previous groups are published again unchanged.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // A new list is built, so the list handed to LiveData earlier is not changed.
            scanResultGroups = new ArrayList<>();

            List<ScanResult> scanResults = new ArrayList<>();
            // Without a location permission, no scan results are read and the scan counts as
            // empty, which also empties lastScanResults for the next broadcast.
            if (LocationUtil.hasALocationPermission(context)) {
                scanResults = wifiManager.getScanResults();
            }

            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    addToScanResultGroups(scanResult);
                }
            }
            // Runs before the previous scan is merged, so hubs are matched against the current
            // results only.
            addRemoveVisibleHubs();

            if (lastScanResults != null) {
                for (ScanResult scanResult : lastScanResults) {
                    addToScanResultGroups(scanResult);
                }
            }
            lastScanResults = scanResults;
        }

        liveScanResultGroups.setValue(scanResultGroups);
    }

    /**
     * Groups are keyed by SSID using equals; a result whose SSID has no group starts a new one, so
     * each SSID ends up with exactly one group.
     */
    private void addToScanResultGroups(ScanResult scanResult) {
        boolean foundGroup = false;

        for (ScanResultGroup scanResultGroup : scanResultGroups) {
            if (scanResultGroup.SSID.equals(scanResult.SSID)) {
                scanResultGroup.addScanResult(scanResult);
                foundGroup = true;
            }
        }

        if (!foundGroup) {
            ScanResultGroup newGroup = new ScanResultGroup();
            newGroup.SSID = scanResult.SSID;
            newGroup.addScanResult(scanResult);
            scanResultGroups.add(newGroup);
        }
    }

    private void addRemoveVisibleHubs() {
        HubManager hubManager = HubManager.getInstance();

        for (ScanResultGroup scanResultGroup : scanResultGroups) {
            // An SSID that matches the hub access point pattern and is not yet a known hub is
            // added as a Wi-Fi channel built from the group's first result, which is the one added
            // most recently.
            if (WifiNetworkConnectionUtil.doesSSIDMatchHubAP(scanResultGroup.SSID)) {
                Hub existingHub = hubManager.getHub(scanResultGroup.SSID);
                if (existingHub == null) {
                    WifiHubChannel wifiHubChannel = WifiHubChannel.create(scanResultGroup.scanResultList.get(0));
                    hubManager.addHubChannel(wifiHubChannel);
                }
            }
        }

        // A hub in CONFIGURE_WIRELESS setup is removed when its serial number matches no SSID in
        // the current scan; hubs in other states are kept.
        for (Hub hub : hubManager.getHubs()) {
            if (hub.getSetupStatus() == Hub.SetupStatus.CONFIGURE_WIRELESS) {
                boolean exists = false;
                for (ScanResultGroup scanResultGroup : scanResultGroups) {
                    if (hub.getSerialNumber().equals(scanResultGroup.SSID)) {
                        exists = true;
                        continue;
                    }
                }
                if (!exists) {
                    hubManager.removeHub(hub);
                }
            }
        }

    }

    /**
     * All results that share one SSID, with one entry per BSSID, plus the strongest signal level
     * seen.
     */
    public static class ScanResultGroup {
        public String SSID = null;
        public List<ScanResult> scanResultList = new ArrayList<>();

        //Min is 0, Max is 3
        public int maxStrength = 0;

        //Adds the new result to scanResultList
        void addScanResult(ScanResult newScanResult) {
            // Rebuilds the list with the new result first, followed by each existing result whose
            // BSSID differs, so a repeated BSSID replaces its older entry. maxStrength is only
            // ever raised, from levels that calculateSignalLevel maps into 0 to 3.
            List<ScanResult> newScanResultList = new ArrayList<>();
            newScanResultList.add(newScanResult);
            int newSignalStrength = WifiManager.calculateSignalLevel(newScanResult.level, 4);
            if (newSignalStrength > maxStrength) {
                maxStrength = newSignalStrength;
            }
            for (ScanResult scanResult : scanResultList) {
                if (!scanResult.BSSID.equals(newScanResult.BSSID)) {
                    newScanResultList.add(scanResult);

                    int signalStrength = WifiManager.calculateSignalLevel(scanResult.level, 4);

                    if (signalStrength > maxStrength) {
                        maxStrength = signalStrength;
                    }
                }
            }
            scanResultList = new ArrayList<>(newScanResultList);
        }

        /**
         * Returns the first result in list order, and so the most recent first, whose frequency in
         * MHz is at or below the limit. For example, a limit of 5000 picks a 2437 result over a
         * 5180 one. Returns null when none qualifies.
         */
        public ScanResult getResultBelowFrequency(int lowerLimit) {
            for (ScanResult scanResult : scanResultList) {
                if (scanResult.frequency <= lowerLimit) {
                    return scanResult;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return "ScanResultGroup {" +
                    "SSID='" + SSID + '\'' +
                    ", size=" + scanResultList.size() +
                    '}';
        }
    }
}
