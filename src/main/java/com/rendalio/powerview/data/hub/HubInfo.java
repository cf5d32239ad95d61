package com.rendalio.powerview.data.hub;

import android.net.wifi.ScanResult;
import android.support.annotation.Nullable;

import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.account.RNestStructure;
import com.rendalio.powerview.data.api.models.HubAccount;
import com.rendalio.powerview.data.api.models.HubFirmware;
import com.rendalio.powerview.data.api.models.Integrations;
import com.rendalio.powerview.data.api.models.Times;
import com.rendalio.powerview.data.api.models.UserData;

import java.util.List;

import rx.Observable;
import rx.subjects.ReplaySubject;

public class HubInfo {

    private UserData userData;
    private ReplaySubject<UserData> userDataSubject = ReplaySubject.create(1);

    // Optional information from the hub.
    public Integrations integrations;
    public Times times;
    public HubAccount account;
    public HubFirmware latestOnlineFirmware;

    /**
     * List of available nest structures from the account
     */
    public List<RNestStructure> availableNestStructures;

    @Nullable
    public ScanResult wifiScanResult;

    /**
     * HubInfo is a class that
     * contains information about a
     * Hub.
     */
    public HubInfo() {
    }

    /**
     * Get the user data
     *
     * @return user data
     */
    public UserData getUserData() {
        return this.userData;
    }

    /**
     * Set the userData for this
     * hub.
     *
     * @param userData the userData to set
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
        userDataSubject.onNext(userData);
    }

    public Observable<UserData> watchUserData() {
        return userDataSubject;
    }

    @Override
    public String toString() {
        return "HubInfo{" +
                "userData=" + userData +
                ", integrations=" + integrations +
                ", times=" + times +
                ", account=" + account +
                ", availableNestStructures=" + availableNestStructures +
                ", wifiScanResult=" + wifiScanResult +
                '}';
    }

    /**
     * This method checks the account information for the user registered
     * to this hub
     *
     * @return true if the hub is registered to an account
     */
    public boolean isHubRegistered() {
        return account != null && account.isHubRegistered();
    }

    /**
     * This method checks if the user logged into the app is the same as the
     * one registered to this hub
     *
     * @return true if user matches
     */
    public boolean doesHubRegistrationMatchUser() {

        if (account != null && account.getHubRegistrationEmail() != null) {
            String registeredEmail = account.getHubRegistrationEmail();

            HDAccountManager accountManager = HDAccountManager.getInstance();
            if (accountManager.getLoginCredentials() != null &&
                    accountManager.getLoginCredentials().getUserEmail() != null) {
                return registeredEmail.equalsIgnoreCase(accountManager.getLoginCredentials().getUserEmail());
            }
        }

        return false;
    }

    public boolean isHubOutdated() {

        //Default false
        boolean hubNeedsUpdate = false;

        if (userData.isHub20() && userData.getFirmware() != null) {

            int firmwareBuild = userData.getFirmware().getMainProcessor().getBuild();
            if (791 > firmwareBuild) {
                //The hub is old
                hubNeedsUpdate = true;
            } else {
                //The hub might be updateable, check online firmware
                if (latestOnlineFirmware != null) {
                    hubNeedsUpdate = latestOnlineFirmware.getMainProcessor().getBuild() > firmwareBuild;
                }
            }
        }
        return hubNeedsUpdate;
    }

    //TODO implement me :)
    public boolean isHubOffline() {
        return false;
    }

}
