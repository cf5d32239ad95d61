package com.rendalio.pvcore.data.hub;

import com.rendalio.pvcore.data.api.demo.DemoModel;
import com.rendalio.pvcore.data.api.models.UserData;

import java.net.MalformedURLException;
import java.net.URL;

public class DemoHubChannel extends HubChannel {

    public DemoModel demoModel;

    public static DemoHubChannel create() {
        URL url;
        try {
            url = new URL("http", "127.0.0.1", "");
        } catch (MalformedURLException e) {
            throw new RuntimeException("Malformed URL:", e);
        }

        DemoModel demoModel = DemoModel.createInstance();

        DemoHubChannel channel = new DemoHubChannel(url, ChannelType.DEMO, DiscoverType.DEMO, demoModel.userData);
        channel.demoModel = demoModel;
        return channel;
    }

    public DemoHubChannel(URL baseURL, ChannelType channelType, DiscoverType discoverType, UserData userData) {
        super(baseURL, channelType, discoverType, userData);
    }
}
