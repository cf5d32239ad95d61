package com.rendalio.pvcore.data.hub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.RendaLioRemoteApi;
import com.rendalio.pvcore.data.api.RendaLioRemoteService;
import com.rendalio.pvcore.data.api.RendaLioService;
import com.rendalio.pvcore.data.api.account.HDAccountManager;
import com.rendalio.pvcore.data.api.backup.v1.BackupApiV1;
import com.rendalio.pvcore.data.api.backup.v1.BackupDataSourceV1;
import com.rendalio.pvcore.data.api.backup.v1.BackupServiceV1;
import com.rendalio.pvcore.data.api.backup.v2.BackupApiV2;
import com.rendalio.pvcore.data.api.backup.v2.BackupDataSourceV2;
import com.rendalio.pvcore.data.api.backup.v2.BackupServiceV2;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.demo.RendaLioDemoApi;
import com.rendalio.pvcore.data.api.wac.WacApi;
import com.rendalio.pvcore.data.api.wac.WacService;
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore;
import com.rendalio.pvcore.data.util.HDExclusionStrategy;
import com.rendalio.pvcore.data.util.HDGSONTypeAdapters;
import com.rendalio.pvcore.util.SimpleLogInterceptor;
import com.rendalio.pvcore.util.UserAgentInterceptor;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HubApiProvider {

    private URL baseUrl;
    private Retrofit retrofit;
    private RendaLioApi generalApi;
    private BackupApiV1 backupApiV1;
    private BackupApiV2 backupApiV2;
    private WacApi wacApi;
    private HubChannel.ChannelType channelType;
    private HubInfo hubInfo;
    private HDCache sqlCache;

    public HubApiProvider(URL baseUrl, HDCache sqlCache, HubInfo hubInfo, HubChannel.ChannelType channelType) {
        this.baseUrl = baseUrl;
        this.sqlCache = sqlCache;
        this.hubInfo = hubInfo;
        this.channelType = channelType;
        generateRestAdapter();
    }

    private void generateRestAdapter() {
        SimpleLogInterceptor logInterceptor = new SimpleLogInterceptor();
        logInterceptor.setLevel(SimpleLogInterceptor.Level.NONE);

        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(PowerViewApplication.getUserAgentString());

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(logInterceptor)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();

        String baseUrlString = baseUrl.toString();

        HDExclusionStrategy hdExclusionStrategy = new HDExclusionStrategy();

        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(hdExclusionStrategy)
                .registerTypeAdapterFactory(HDGSONTypeAdapters.UNRELIABLE_INTEGER_FACTORY)
                .create();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrlString)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient).build();
    }

    public RendaLioApi getGeneralApi() {
        if (generalApi == null) {
            if (channelType == HubChannel.ChannelType.LOCAL) {

                RendaLioService hdService = retrofit.create(RendaLioService.class);
                generalApi = new RendaLioApi(hdService, sqlCache, hubInfo);
            } else if (channelType == HubChannel.ChannelType.REMOTE) {

                RendaLioRemoteService rendaLioRemoteService = retrofit.create(RendaLioRemoteService.class);
                RendaLioRemoteApi remoteDouglasApi = new RendaLioRemoteApi(rendaLioRemoteService, sqlCache, hubInfo);

                PVAccountCredentialStore.PVAccountCredentials credentials = HDAccountManager.getInstance().getLoginCredentials();
                if (credentials != null) {
                    remoteDouglasApi.setCredentials(credentials);
                }

                generalApi = remoteDouglasApi;
            } else if (channelType == HubChannel.ChannelType.DEMO) {
                generalApi = new RendaLioDemoApi(sqlCache, hubInfo);
            }

        }
        return generalApi;
    }

    public BackupApiV1 getBackupApiV1() {
        if (backupApiV1 == null) {
            BackupServiceV1 backupService = retrofit.create(BackupServiceV1.class);
            backupApiV1 = new BackupApiV1(backupService, BackupDataSourceV1.Companion.getGlobalInstance());
        }
        return backupApiV1;
    }

    public BackupApiV2 getBackupApiV2() {
        if (backupApiV2 == null) {
            BackupServiceV2 backupService = retrofit.create(BackupServiceV2.class);
            backupApiV2 = new BackupApiV2(backupService, BackupDataSourceV2.getGlobalInstance());
        }
        return backupApiV2;
    }

    public WacApi getWacApi() {
        if (wacApi == null) {
            WacService wacService = retrofit.create(WacService.class);
            wacApi = new WacApi(wacService);
        }
        return wacApi;
    }
}
