/*
 * Builds one Retrofit client for a hub's base URL at construction and hands out API wrappers over
 * it. Each wrapper is created on its first request and then cached in a field. The general API
 * depends on the channel type: a local service, a remote service given the logged-in account's
 * credentials, or a demo implementation that gets no Retrofit service. Backup v1, backup v2 and
 * WAC wrappers share the same client, and the backup wrappers are each paired with their global
 * data source.
 */
package com.rendalio.powerview.data.hub;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.RendaLioRemoteApi;
import com.rendalio.powerview.data.api.RendaLioRemoteService;
import com.rendalio.powerview.data.api.RendaLioService;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.backup.v1.BackupApiV1;
import com.rendalio.powerview.data.api.backup.v1.BackupDataSourceV1;
import com.rendalio.powerview.data.api.backup.v1.BackupServiceV1;
import com.rendalio.powerview.data.api.backup.v2.BackupApiV2;
import com.rendalio.powerview.data.api.backup.v2.BackupDataSourceV2;
import com.rendalio.powerview.data.api.backup.v2.BackupServiceV2;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.demo.RendaLioDemoApi;
import com.rendalio.powerview.data.api.wac.WacApi;
import com.rendalio.powerview.data.api.wac.WacService;
import com.rendalio.powerview.data.prefs.PVAccountCredentialStore;
import com.rendalio.powerview.util.SimpleLogInterceptor;
import com.rendalio.powerview.util.UserAgentInterceptor;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HubApiProvider {

    private URL baseUrl;
    private Retrofit retrofit;
    private HDCache sqlCache;
    private HubInfo hubInfo;
    private HubChannel.ChannelType channelType;

    private WacApi wacApi;
    private RendaLioApi generalApi;
    private BackupApiV1 backupApiV1;
    private BackupApiV2 backupApiV2;

    public HubApiProvider(URL baseURL, HDCache sqlCache, HubInfo hubInfo, HubChannel.ChannelType channelType) {
        this.baseUrl = baseURL;
        this.sqlCache = sqlCache;
        this.hubInfo = hubInfo;
        this.channelType = channelType;
        // The Retrofit instance must exist before any getter runs, since every getter except the
        // demo branch calls retrofit.create.
        generateRestAdapter();
    }

    private void generateRestAdapter() {
        //Adding logging
        SimpleLogInterceptor logInterceptor = new SimpleLogInterceptor();
        // The logger is added to the client but set to level NONE, so it records nothing until the
        // level is raised.
        logInterceptor.setLevel(SimpleLogInterceptor.Level.NONE);

        //Adding user agent
        String userAgent = PowerViewApplication.getUserAgentString();
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(userAgent);

        // OkHttp runs interceptors in the order added, so the logger sees each request after the
        // user-agent interceptor has handled it; reads wait up to 60 seconds before failing.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(logInterceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        String url = baseUrl.toString();
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }



    /**
     * Caches the first non-null result. For a WIFI or null channel type no branch matches, so it
     * returns null, nothing is cached, and the next call runs the checks again.
     */
    public RendaLioApi getGeneralApi() {
        if (generalApi != null) {
            return generalApi;
        }

        if (channelType == HubChannel.ChannelType.LOCAL) {
            RendaLioService service = retrofit.create(RendaLioService.class);
            generalApi = new RendaLioApi(service, sqlCache, hubInfo);
        } else if (channelType == HubChannel.ChannelType.REMOTE) {
            RendaLioRemoteService service = retrofit.create(RendaLioRemoteService.class);

            RendaLioRemoteApi remoteApi = new RendaLioRemoteApi(service, sqlCache, hubInfo);
            // Credentials are looked up only when the remote API is first built, and later calls
            // return the cached instance without looking again; a null lookup simply skips
            // setCredentials.
            PVAccountCredentialStore.PVAccountCredentials credentials =
                    HDAccountManager.getInstance().getLoginCredentials();

            if (credentials != null) {
                remoteApi.setCredentials(credentials);
            }

            generalApi = remoteApi;

        } else if (channelType == HubChannel.ChannelType.DEMO) {
            generalApi = new RendaLioDemoApi(sqlCache, hubInfo);
        }

        return generalApi;
    }

    /**
     * Built on the first call and reused after that; the v1 and v2 wrappers can exist side by
     * side, each on its own service interface over the same client.
     */
    public BackupApiV1 getBackupApiV1() {
        if (backupApiV1 == null) {
            BackupServiceV1 service = retrofit.create(BackupServiceV1.class);
            backupApiV1 = new BackupApiV1(service, BackupDataSourceV1.getGlobalInstance());
        }

        return backupApiV1;
    }

    public BackupApiV2 getBackupApiV2() {
        if (backupApiV2 == null) {
            BackupServiceV2 service = retrofit.create(BackupServiceV2.class);
            backupApiV2 = new BackupApiV2(service, BackupDataSourceV2.getGlobalInstance());
        }

        return backupApiV2;
    }

    public WacApi getWacApi() {
        if (wacApi == null) {
            //Build an Api to contact the WAC Server
            WacService service = retrofit.create(WacService.class);
            wacApi = new WacApi(service);
        }

        return wacApi;
    }
}
