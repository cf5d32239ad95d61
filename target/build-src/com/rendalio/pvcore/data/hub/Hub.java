package com.rendalio.pvcore.data.hub;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.cache.HDTemporaryCache;
import com.rendalio.pvcore.data.api.cache.SQLCacheHelper;
import com.rendalio.pvcore.data.api.models.ChipFirmware;
import com.rendalio.pvcore.data.api.models.UserData;
import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Hub {

    public enum SetupStatus {
        UNKNOWN,
        NEEDS_NAME,
        NEEDS_NETWORK,
        CONFIGURE_WIRELESS,
        COMPLETED
    }

    public enum HubVersion {
        UNKNOWN,
        V1,
        V2
    }

    private String serialNumber;

    private HubChannel localChannel;
    private HubChannel remoteChannel;
    private HubChannel demoChannel;
    private HubChannel wifiChannel;

    private HubApiProvider activeProvider;
    private HubChannel activeChannel;

    private boolean analyticsSent;

    private HDCache sqlCache;
    private HDTemporaryCache temporaryCache;

    private Disposable hubManagerDisposable;

    public void addhubManagerDisposable(Disposable disposable) {
        this.hubManagerDisposable = disposable;
    }

    public Disposable getHubManagerDisposable() {
        return hubManagerDisposable;
    }

    public HDCache getSqlCache() {
        return sqlCache;
    }

    public Hub(HubChannel channel) {
        this.serialNumber = channel.getSerialNumber();
        initSQLCache();
        addChannel(channel);
    }

    public Hub() {
    }

    private void initSQLCache() {
        String dbName = serialNumber + "_v2";
        SQLCacheHelper dbHelper = new SQLCacheHelper(PowerViewApplication.getAppContext(), dbName);
        SqlBrite sqlBrite = new SqlBrite.Builder().build();

        BriteDatabase db = sqlBrite.wrapDatabaseHelper(dbHelper, Schedulers.io());
        sqlCache = new HDCache(db);
        temporaryCache = new HDTemporaryCache();
    }

    public void addChannel(HubChannel channel) {
        if (channel.getChannelType() == HubChannel.ChannelType.LOCAL) {
            if (localChannel == null) {
                localChannel = channel;
            } else if (channel.getBaseURL().equals(localChannel.getBaseURL())) {
                //Preserve Existing UserData
                localChannel.getHubInfo().setUserData(channel.getHubInfo().getUserData());
            } else {
                localChannel = channel;
            }

            //Remove previous WAC channel
            wifiChannel = null;
        } else if (channel.getChannelType() == HubChannel.ChannelType.REMOTE) {
            if (remoteChannel == null) {
                remoteChannel = channel;
            } else {
                //Preserve Existing UserData
                remoteChannel.getHubInfo().setUserData(channel.getHubInfo().getUserData());
            }

            //Remove previous WAC channel
            wifiChannel = null;
        } else if (channel.getChannelType() == HubChannel.ChannelType.WIFI) {
            if (wifiChannel == null) {
                wifiChannel = channel;
            }
        } else if (channel.getChannelType() == HubChannel.ChannelType.DEMO) {
            demoChannel = channel;
        }

        bindActiveApi();
    }

    private void bindActiveApi() {
        if (localChannel != null) {
            activeProvider = new HubApiProvider(localChannel.getBaseURL(), sqlCache, localChannel.getHubInfo(), localChannel.getChannelType());
            activeChannel = localChannel;
        } else if (remoteChannel != null) {
            activeProvider = new HubApiProvider(remoteChannel.getBaseURL(), sqlCache, remoteChannel.getHubInfo(), remoteChannel.getChannelType());
            activeChannel = remoteChannel;
        } else if (wifiChannel != null) {
            activeProvider = new HubApiProvider(wifiChannel.getBaseURL(), null, wifiChannel.getHubInfo(), HubChannel.ChannelType.WIFI);
            activeChannel = wifiChannel;
        } else if (demoChannel != null) {
            activeProvider = new HubApiProvider(demoChannel.getBaseURL(), sqlCache, demoChannel.getHubInfo(), demoChannel.getChannelType());
            activeChannel = demoChannel;
        } else {
            activeProvider = null;
            activeChannel = null;
        }
    }

    public void removeChannel(HubChannel.ChannelType channelType) {
        if (channelType == HubChannel.ChannelType.LOCAL) {
            localChannel = null;
        } else if (channelType == HubChannel.ChannelType.REMOTE) {
            remoteChannel = null;
        } else if (channelType == HubChannel.ChannelType.WIFI) {
            wifiChannel = null;
        } else if (channelType == HubChannel.ChannelType.DEMO) {
            demoChannel = null;
        }

        bindActiveApi();
    }

    public HubApiProvider getActiveProvider() {
        return activeProvider;
    }

    public HDTemporaryCache getTemporaryCache() {
        return temporaryCache;
    }

    public HubChannel getActiveChannel() {
        return activeChannel;
    }

    public UserData getUserData() {
        return getHubInfo().getUserData();
    }

    public Observable<UserData> watchUserData() {
        return getHubInfo().watchUserData();
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public RendaLioApi getActiveApi() {
        return activeProvider.getGeneralApi();
    }

    public HubInfo getHubInfo() {
        return activeChannel.getHubInfo();
    }

    public HubVersion getVersion() {
        if (getActiveChannel().getChannelType() == HubChannel.ChannelType.DEMO || getActiveChannel().getChannelType() == HubChannel.ChannelType.WIFI) {
            return HubVersion.V2;
        } else if (getHubInfo() == null) {
            return HubVersion.UNKNOWN;
        } else {
            UserData userData = getHubInfo().getUserData();
            if (userData == null || userData.getFirmware() == null) {
                return HubVersion.V1;
            }
            // Otherwise the main processor revision tells us what hub version it is.
            ChipFirmware mainProcessor = userData.getFirmware().getMainProcessor();
            if (mainProcessor != null) {
                if (mainProcessor.getRevision() >= 2) {
                    return HubVersion.V2;
                } else {
                    return HubVersion.V1;
                }
            }
        }

        return HubVersion.UNKNOWN;
    }

    public SetupStatus getSetupStatus() {
        if (getActiveChannel().getChannelType() == HubChannel.ChannelType.REMOTE || getActiveChannel().getChannelType() == HubChannel.ChannelType.DEMO) {
            return SetupStatus.COMPLETED;
        } else if (getActiveChannel().getChannelType() == HubChannel.ChannelType.LOCAL) {
            UserData userData = getUserData();
            if (userData.getHubName() == null) {
                return SetupStatus.NEEDS_NAME;
            } else {
                String rfId = userData.getRfID().trim();
                if (rfId.equals("0x1111") || rfId.equals("0xFFFF")) {
                    return SetupStatus.NEEDS_NETWORK;
                } else {
                    return SetupStatus.COMPLETED;
                }
            }
        } else if (getActiveChannel().getChannelType() == HubChannel.ChannelType.WIFI) {
            return SetupStatus.CONFIGURE_WIRELESS;
        }
        return SetupStatus.UNKNOWN;
    }

    public boolean isLocal() {
        return getActiveChannel().getChannelType() == HubChannel.ChannelType.LOCAL;
    }

    public boolean isDemo() {
        return getActiveChannel().getChannelType() == HubChannel.ChannelType.DEMO;
    }

    public boolean isRemote() {
        return getActiveChannel().getChannelType() == HubChannel.ChannelType.REMOTE;
    }

    public boolean isEnabled() {
        return getHubInfo().getUserData().isEditingEnabled();
    }

    public boolean isV1() {
        return getVersion() == HubVersion.V1;
    }

    public boolean isV2() {
        return getVersion() == HubVersion.V2;
    }

    public boolean is816Compatible() {
        if (getUserData().getFirmware() != null) {
            ChipFirmware mainProcessor = getUserData().getFirmware().getMainProcessor();
            if (mainProcessor != null) {
                if (mainProcessor.getRevision() > 2) {
                    return true;
                } else if (mainProcessor.getRevision() == 2 && mainProcessor.getBuild() >= 816) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasLocalChannel() {
        return localChannel != null;
    }

    public boolean isRegistered() {
        if (isRemote()) return true;

        if (getHubInfo() == null || getHubInfo().account == null) return false;
        return getHubInfo().account.getHubRegistrationEmail() != null;
    }

    public boolean isAnalyticsSent() {
        return analyticsSent;
    }

    public void setAnalyticsSent(boolean analyticsSent) {
        this.analyticsSent = analyticsSent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Hub)) return false;

        Hub hub = (Hub) o;

        return serialNumber != null ? serialNumber.equals(hub.serialNumber) : hub.serialNumber == null;
    }

    @Override
    public int hashCode() {
        return serialNumber != null ? serialNumber.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Hub{" +
                "serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
