package com.rendalio.pvcore.data.hub;

import com.rendalio.pvcore.data.api.account.HDAccountManager;
import com.rendalio.pvcore.data.api.account.RNestStructure;
import com.rendalio.pvcore.data.api.models.HomeKit;
import com.rendalio.pvcore.data.api.models.HubAccount;
import com.rendalio.pvcore.data.api.models.HubFirmware;
import com.rendalio.pvcore.data.api.models.Integrations;
import com.rendalio.pvcore.data.api.models.Times;
import com.rendalio.pvcore.data.api.models.UserData;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public class HubInfo {

    private BehaviorSubject<UserData> userDataSubject;
    public Times times;
    private com.rendalio.pvcore.data.api.models.UserData userData;
    public Integrations integrations;

    public HubAccount account;

    public HubFirmware latestOnlineFirmware;
    public List<RNestStructure> availableNestStructures;

    public HomeKit homeKit;

    public HubInfo() {
        userDataSubject = BehaviorSubject.create();
    }

    public void setUserData(com.rendalio.pvcore.data.api.models.UserData userData) {
        this.userData = userData;
        userDataSubject.onNext(userData);
    }

    public com.rendalio.pvcore.data.api.models.UserData getUserData() {
        return userData;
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
                '}';
    }

    public boolean isHubRegistered() {
        return (account != null && account.isHubRegistered());
    }

    public boolean doesHubRegistrationMatchUser() {

        if (account != null && account.getHubRegistrationEmail() != null) {
            String hubRegistrationEmail = account.getHubRegistrationEmail();

            HDAccountManager HDAccountManager = com.rendalio.pvcore.data.api.account.HDAccountManager.getInstance();

            if (HDAccountManager.getLoginCredentials() != null) {
                if (HDAccountManager.getLoginCredentials().getUserEmail() != null) {
                    String hdEmail = HDAccountManager.getLoginCredentials().getUserEmail();
                    return hubRegistrationEmail.equalsIgnoreCase(hdEmail);
                }
            }
        }

        return false;
    }

    public boolean isHubOutdated() {
        if (userData.isHub20() && userData.getFirmware() != null) {
            final int build = userData.getFirmware().getMainProcessor().getBuild();

            if (791 > build) {
                return true;
            } else if (latestOnlineFirmware != null) {
                if (latestOnlineFirmware.getMainProcessor().getBuild() > build) {
                    //Hub is out of date, and user still needs to update hub
                    return true;
                }
            }

        }

        return false;
    }

    public boolean isHubOffline() {
        return ((userData.getRcUp() != null) && !userData.getRcUp());
    }

    public boolean isHomeKitPaired() {
        return (homeKit != null && homeKit.isPaired());
    }
}
