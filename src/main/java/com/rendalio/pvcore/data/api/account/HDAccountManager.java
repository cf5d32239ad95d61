/*
 * Holds the app-wide account session in one eagerly created instance: the login credentials, the
 * fetched user profile, the hub backup list and a lazily built RendaLioAccountApi. Setting
 * credentials drops the cached api and profile, so the next getApi call builds a client whose
 * Authorization value matches the new credentials. getAccountStatus reads the same fields to
 * report how far login has got. discoverAccountHubChannels fetches the profile through that api,
 * caches it, and turns each hub config into a remote HubChannel that points at the account
 * service.
 */
package com.rendalio.pvcore.data.api.account;

import android.net.Uri;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.pvcore.data.api.models.UserData;
import com.rendalio.pvcore.data.hub.HubChannel;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore;
import com.rendalio.pvcore.util.RxUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import timber.log.Timber;

public class HDAccountManager
{
    /**
     * The address of every channel built by discoverAccountHubChannels (RendaLioAccountApi names
     * its own host).
     */
    static final String sRendaLioRemoteBaseUrl = "https://accounts.example/";
    /**
     * The system property that, when set, replaces the cloud hosts the code names (account,
     * remote, remote-control and Nest sign-in) with one base URL, such as a stand-in's.
     */
    public static final String CLOUD_SETTING = "powerview.cloud.url";
    /**
     * Prefix for the terms and privacy links; the page name is appended with no separator, so the
     * value must end with a slash.
     */
    public static final String sPrivacyPolicyLocation = "https://legal-info.example/";

    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    private static HDAccountManager ourInstance = new HDAccountManager();

    /**
     * Built on demand by getApi and reset to null whenever credentials change, so it never
     * outlives the credentials it was built with.
     */
    private RendaLioAccountApi accountApi;
    private PVAccountCredentialStore.PVAccountCredentials loginCredentials;
    private RUserProfile userProfile;
    /**
     * Never reassigned; setHubBackups replaces its contents, so a list obtained from getHubBackups
     * keeps reflecting later updates.
     */
    private List<RBackup> hubBackups = new ArrayList<>();

    /**
     * Implement method to get a valid credentials object from the apps memory.
     *
     * @return - A fully initialized credentials object that was obtained from users login.
     */
    public PVAccountCredentialStore.PVAccountCredentials getLoginCredentials()
    {
        return loginCredentials;
    }

    /**
     * Implement method to save off a valid credentials object into the app's memory.
     *
     * @param credentials - A fully initialized credentials object that will be provided to all future
     *                    communications with the remote service when it needs to login.
     */
    public void setLoginCredentials(PVAccountCredentialStore.PVAccountCredentials credentials)
    {
        loginCredentials = credentials;
        //nuke out existing api object so it will be recreated.
        accountApi = null;;
        // Clearing the profile drops the status back to INITIALIZED, or to UNKNOWN when the new
        // credentials are null, until a profile is fetched again.
        userProfile = null;
    }

    public void forceUserLogout()
    {
        // Expects a logged-in session: the stored entry to delete is found by the current
        // credentials' email.
        PVAccountCredentialStore.PVAccountCredentials loginCredentials = getLoginCredentials();
        PVAccountCredentialStore credentialStore = new PVAccountCredentialStore(PowerViewApplication.getAppContext());
        credentialStore.deleteCredentials(loginCredentials.getUserEmail());
        // Clears the in-memory session too, so getAccountStatus reports UNKNOWN and the next
        // getApi builds a client with no Authorization value.
        setLoginCredentials(null);
    }

    public RUserProfile getUserProfile()
    {
        return userProfile;
    }

    public void setUserProfile(RUserProfile profile)
    {
        this.userProfile = profile;
    }

    public List<RBackup> getHubBackups()
    {
        return hubBackups;
    }

    public void setHubBackups(List<RBackup> backups)
    {
        // Copies into the existing list rather than keeping the caller's list; a null argument
        // fails in addAll.
        hubBackups.clear();
        hubBackups.addAll(backups);
    }

    public static HDAccountManager getInstance()
    {
        return ourInstance;
    }

    public RendaLioAccountApi getApi()
    {
        // The first call after construction or after a credentials change builds the client and,
        // when credentials exist, hands it their email and key; without credentials its auth stays
        // empty and getUserProfile on it errors with "Not authenticated".
        if (accountApi == null)
        {
            accountApi = new RendaLioAccountApi();
            if (loginCredentials != null)
            {
                accountApi.setCredentials(loginCredentials.getUserEmail(),
                        loginCredentials.getPvKey());
            }
        }
        return accountApi;
    }

    /** The base URL of a cloud host: the one the setting names, else the given host. */
    public static String cloudUrl(String host)
    {
        return System.getProperty(CLOUD_SETTING, host);
    }

    public static Uri getTermsOfUseUri()
    {
        // Plain concatenation, so the result is the prefix immediately followed by "termsOfUse".
        return Uri.parse(String.format("%s%s", sPrivacyPolicyLocation, "termsOfUse"));
    }

    public static Uri getPrivacyPolicyUri()
    {
        return Uri.parse(String.format("%s%s", sPrivacyPolicyLocation, "privacyPolicy"));
    }

    public enum AccountStatus
    {
        UNKNOWN,        // nothing has been setup
        INITIALIZED,    // user has logged in, but we don't have connection to account service
        CONNECTED       // we connected to the account service and have retrieved the users profile
    }

    public AccountStatus getAccountStatus()
    {
        // A cached profile alone is enough for CONNECTED; credentials only decide between
        // INITIALIZED and UNKNOWN when no profile is cached.
        AccountStatus status = AccountStatus.UNKNOWN;
        if (userProfile != null)
        {
            status = AccountStatus.CONNECTED;
        }
        else if (loginCredentials != null)
        {
            status = AccountStatus.INITIALIZED;
        }
        return status;
    }

    public void discoverRemoteHubs()
    {
        if (getAccountStatus() != AccountStatus.UNKNOWN)
        {
            discoverAccountHubChannels()
                    .compose(RxUtil.composeSingleThreads())
                    .subscribe(channels ->
                    {
                        for (HubChannel channel : channels)
                        {
                            HubManager.getInstance().addHubChannel(channel);
                        }
                    }, error -> Timber.e(error, "Remote hub discovery failed"));
        }
    }

    public Single<List<HubChannel>> discoverAccountHubChannels()
    {
        // getApi runs when this method is called, not on subscription, so the request uses the
        // credentials present at that moment; any error, including "Not authenticated", reaches
        // the subscriber and the map below never runs.
        Single<RUserProfile> profileObservable = getApi().getUserProfile();
        return profileObservable
                .map(new Function<RUserProfile, List<HubChannel>>()
                {
                    @Override
                    public List<HubChannel> apply(RUserProfile profile)
                    {
                        // Caching the profile here is what moves getAccountStatus to CONNECTED; it
                        // runs on whichever thread delivers the response.
                        setUserProfile(profile);
                        List<HubChannel> channelList = new ArrayList<HubChannel>();

                        // The hub config does not indicate the location of the hub
                        // since always use cloud instead of local, it does not matter
                        // what IP is associated with the cloud.
                        // define a constant string representing the IP regardless
                        URL returnedUrl = null;
                        try
                        {
                            // Parsed once per emitted profile and shared by every channel in the
                            // returned list.
                            returnedUrl = new URL(cloudUrl(sRendaLioRemoteBaseUrl));
                        }
                        catch (MalformedURLException e)
                        {
                            e.printStackTrace();
                        }

                        List<RHubConfig> hubConfigs = profile.getHubConfigs();
                        // A profile with no hub configs yields an empty list rather than an error.
                        if (hubConfigs != null)
                        {
                            for (RHubConfig rhubConfig : hubConfigs)
                            {
                                UserData userData = new UserData();
                                userData.setIp(returnedUrl.toString());
                                // Passes the hubName field as received rather than the result of
                                // getDecodedHubName.
                                userData.setHubName(rhubConfig.getHubName());
                                userData.setSerialNumber(rhubConfig.getHubId());
                                userData.setEnableScheduledEvents(rhubConfig.isSchedulesEnabled());
                                // Account-discovered hubs are always marked non-editable; the
                                // schedules flag and firmware come straight from the config.
                                userData.setEditingEnabled(false);
                                userData.setFirmware(rhubConfig.getFirmware());

                                // create a HubChannel with the extracted parameters
                                HubChannel.ChannelType channelType = HubChannel.ChannelType.REMOTE;
                                HubChannel hubChannel = new HubChannel(returnedUrl,
                                        channelType,
                                        HubChannel.DiscoverType.ACCOUNT,
                                        userData);
                                channelList.add(hubChannel);
                            }
                        }
                        return channelList;
                    }
                });
    }
}
