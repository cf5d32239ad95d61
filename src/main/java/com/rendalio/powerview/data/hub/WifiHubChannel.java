/*
 * Creates a channel for a hub seen in a Wi-Fi scan, aimed at a fixed local address and port, with
 * placeholder user data built from the scan's SSID.
 */
package com.rendalio.powerview.data.hub;

import android.net.wifi.ScanResult;

import com.rendalio.powerview.data.api.models.UserData;

import java.net.MalformedURLException;
import java.net.URL;

public class WifiHubChannel extends HubChannel {

    private static final String WAC_IP = "192.168.50.1";
    private static final int WAC_PORT = 9987;

    public static WifiHubChannel create(ScanResult scanResult) {
        URL localUrl;

        try {
            localUrl = new URL("http", WAC_IP, WAC_PORT, "");
        } catch (MalformedURLException e) {
            throw new RuntimeException("Malformed URL: " + WAC_IP, e);
        }

        //Create a space holder layer of user data
        UserData userData = new UserData();
        // The SSID serves as both id and serial, so HubManager.addHubChannel groups channels for
        // the same network under one hub and getChannelStatus reports CONNECTED at once.
        userData.set_id(scanResult.SSID);
        userData.setSerialNumber(scanResult.SSID);
        userData.encodeNameAndSetHubName("New Hub");

        WifiHubChannel channel = new WifiHubChannel(localUrl, userData);
        channel.getHubInfo().wifiScanResult = scanResult;
        return channel;
    }

    public WifiHubChannel(URL baseURL, UserData userData) {
        super(baseURL, ChannelType.WIFI, DiscoverType.WIFI, userData);
    }
}
