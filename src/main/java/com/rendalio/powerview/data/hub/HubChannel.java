/*
 * Represents one way of reaching a hub: its base URL, how it was found, its channel type, and a
 * HubInfo holding the hub's latest user data. The three-argument constructor builds a Retrofit
 * service so that fetchUserData can query the hub. The four-argument form, used by the demo and
 * Wi-Fi channels, seeds HubInfo with ready user data and builds no service. fetchUserData writes
 * each result into HubInfo, which republishes it to watchers. The serial number and channel status
 * are derived from whatever HubInfo holds at the time.
 */
package com.rendalio.powerview.data.hub;

import com.google.gson.Gson;
import com.rendalio.powerview.data.api.RendaLioService;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.util.SimpleLogInterceptor;

import java.io.IOException;
import java.net.URL;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public class HubChannel {
    /**
     * HTTP 423 Locked; a hub answering with it still sends its user data in the error body.
     */
    public static final int LOCKED_STATUS = 423;

    //The network location of the hub
    private URL baseURL;

    //A classification of the current discovery service that found the hub
    private DiscoverType discoverType;

    //A classification of what kind of channel defines how data is exchanged with the node
    private ChannelType channelType;

    /**
     * Created in both constructors and never replaced, so callers can keep the reference while
     * fetchUserData updates its contents.
     */
    private HubInfo hubInfo;

    /**
     * Both this and service stay null when the four-argument constructor is used.
     */
    private Retrofit retrofit;

    private RendaLioService service;

    public HubChannel(URL baseURL, ChannelType channelType, DiscoverType discoverType) {
        this.baseURL = baseURL;
        this.channelType = channelType;
        this.discoverType = discoverType;
        this.hubInfo = new HubInfo();
        buildServiceForUserData();
    }

    public HubChannel(URL baseURL, ChannelType channelType, DiscoverType discoverType, UserData userData) {
        this.baseURL = baseURL;
        this.channelType = channelType;
        this.discoverType = discoverType;
        this.hubInfo = new HubInfo();
        this.hubInfo.setUserData(userData);
    }

    private void buildServiceForUserData() {
        //Adding logging
        SimpleLogInterceptor logInterceptor = new SimpleLogInterceptor();
        logInterceptor.setLevel(SimpleLogInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseURL.toString())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        service = retrofit.create(RendaLioService.class);
    }

    /**
     * Fetches and returns user data from the node.
     * If the node is locked then the user data is read from the error body and marked as locked.
     *
     * @return Observable<UserData>
     */
    public Observable<UserData> fetchUserData() {

        return service.getRawUserData()
                .map(new Func1<Response<UserData.GetUserData>, UserData>() {
                    @Override
                    public UserData call(Response<UserData.GetUserData> response) {
                        UserData data = null;
                        // Retrofit returns a null body for any non-2xx response, which is how a
                        // locked hub falls through to the 423 branch.
                        UserData.GetUserData getData = response.body();

                        //SUCCESS: Hub is alive and well
                        if (getData != null) {
                            data = getData.getUserData();
                            data.setLocked(false);     //We can assume they aren't really locked
                        }
                        //SUCCESS: Hub is alive and locked
                        else if (LOCKED_STATUS == response.code()) {
                            Timber.e("Locked hub...");

                            Gson gson = new Gson();
                            try {
                                // If reading the error body throws, the exception is logged and
                                // data stays null.
                                String errorString = response.errorBody().string();
                                data = gson.fromJson(errorString, UserData.GetUserData.class).getUserData();
                                data.setLocked(true);
                            } catch (IOException e) {
                                Timber.e(e, "Unable to parse errorBody");
                            }

                        }

                        // Any other outcome, such as a 500 or an unreadable 423 body, leaves data
                        // null, so HubInfo's user data is cleared and watchers receive null.
                        hubInfo.setUserData(data);
                        return hubInfo.getUserData();
                    }
                });
    }

    public URL getBaseURL() {
        return baseURL;
    }

    /**
     * Changing the URL does not rebuild retrofit or service, which keep the URL given at
     * construction.
     */
    public void setBaseURL(URL baseURL) {
        this.baseURL = baseURL;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public DiscoverType getDiscoverType() {
        return discoverType;
    }

    public void setDiscoverType(DiscoverType discoverType) {
        this.discoverType = discoverType;
    }

    public HubInfo getHubInfo() {
        return hubInfo;
    }

    /**
     * Returns null until user data is present, either seeded by the four-argument constructor or
     * set by a successful or locked fetch.
     */
    public String getSerialNumber() {
        if (this.hubInfo.getUserData() != null) {
            return this.hubInfo.getUserData().getSerialNumber();
        }

        return null;
    }

    /**
     * Get the channel status
     *
     * @return Channel's status
     */
    public ChannelStatus getChannelStatus() {
        // Example: a WifiHubChannel has its SSID as its serial from creation, so it reports
        // CONNECTED before any request, while a three-argument channel has only a URL before its
        // first fetch and reports INITIALIZED.
        if (getSerialNumber() != null) {
            return ChannelStatus.CONNECTED;
        } else if (baseURL != null) {
            return ChannelStatus.INITIALIZED;
        } else {
            return ChannelStatus.UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return "HubChannel{" +
                "baseURL=" + baseURL +
                ", channelType=" + channelType +
                ", discoverType=" + discoverType +
                ", hubInfo=" + hubInfo +
                ", service=" + service +
                '}';
    }


    /**
     * Listed from least to most known about the channel; getChannelStatus shows how each one is
     * chosen.
     */
    public enum ChannelStatus {
        UNKNOWN,
        INITIALIZED,
        CONNECTED
    }

    /**
     * Types of discovery used to find a hub.
     */
    public enum DiscoverType {
        NETBIOS,
        BONJOUR,
        ACCOUNT,
        WIFI,
        DEMO
    }

    /**
     * Enum describing the different communication channel types
     */
    public enum ChannelType {
        LOCAL,
        REMOTE,
        WIFI,
        DEMO
    }

}
