/*
 * Creates a channel for a hub found in a Wi-Fi scan that still needs wireless setup. The address
 * comes from a system property, falling back to a fixed setup host and port. The user data is
 * built from the scan's SSID, which serves as both ID and serial number, and carries a default hub
 * name.
 */
package com.rendalio.pvcore.data.hub;

import android.net.wifi.ScanResult;

import com.rendalio.pvcore.data.api.models.UserData;

import java.net.MalformedURLException;
import java.net.URL;

public class WifiHubChannel extends HubChannel {

    private static final String WAC_IP = "192.168.50.1";
    private static final int WAC_PORT = 9987;
    /** System property that points this channel elsewhere than WAC_IP: "host" or "host:port" (port WAC_PORT if none). */
    public static final String SERVER_SETTING = "powerview.wac.server";

    public static WifiHubChannel create(ScanResult scanResult) {
        URL url;
        // A value such as "host:8080" gives that port, while "host" alone uses WAC_PORT; any part
        // after a second colon is ignored.
        String[] server = System.getProperty(SERVER_SETTING, WAC_IP).split(":");
        try {
            url = new URL("http", server[0], server.length > 1 ? Integer.parseInt(server[1]) : WAC_PORT, "");
        } catch (MalformedURLException e) {
            throw new RuntimeException("Malformed URL: " + server[0], e);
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
