package com.rendalio.pvcore.data.hub;

import android.net.wifi.ScanResult;

import com.rendalio.pvcore.data.api.models.UserData;

import java.net.MalformedURLException;
import java.net.URL;

public class WifiHubChannel extends HubChannel {

    private static final String WAC_IP = "192.168.50.1";
    private static final int WAC_PORT = 9987;

    public static WifiHubChannel create(ScanResult scanResult) {
        URL url;
        try {
            url = new URL("http", WAC_IP, WAC_PORT, "");
        } catch (MalformedURLException e) {
            throw new RuntimeException("Malformed URL: " + WAC_IP, e);
        }

        UserData userData = new UserData();
        userData.set_id(scanResult.SSID);
        userData.setSerialNumber(scanResult.SSID);
        userData.encodeNameAndSetHubName("New Hub");

        return new WifiHubChannel(url, userData);
    }

    public WifiHubChannel(URL baseURL, UserData userData) {
        super(baseURL, ChannelType.WIFI, DiscoverType.WIFI, userData);
    }
}
