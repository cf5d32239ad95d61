/*
 * Builds a demo channel aimed at the loopback address whose user data comes from a newly created
 * DemoModel rather than from the network.
 */
package com.rendalio.powerview.data.hub;

import com.rendalio.powerview.data.api.demo.DemoModel;
import com.rendalio.powerview.data.api.models.UserData;

import java.net.MalformedURLException;
import java.net.URL;

public class DemoHubChannel extends HubChannel {

    public DemoModel demoModel;

    public static DemoHubChannel create() {
        URL loopBackUrl;

        try {
            // With an empty file part and no port given, the URL uses the protocol's default port.
            loopBackUrl = new URL("http", "127.0.0.1", "");
        } catch (MalformedURLException e) {
            throw new RuntimeException("Malformed URL:", e);
        }

        DemoModel model = DemoModel.createInstance();
        DemoHubChannel channel = new DemoHubChannel(
                loopBackUrl,
                ChannelType.DEMO,
                DiscoverType.DEMO,
                model.userData);

        // Assigned afterwards because the constructor receives only the model's user data.
        channel.demoModel = model;

        return channel;
    }


    public DemoHubChannel(URL baseURL, ChannelType channelType, DiscoverType discoverType, UserData userData) {
        super(baseURL, channelType, discoverType, userData);
    }


}
