package com.rendalio.pvcore.v2.common.recycler;

import com.rendalio.pvcore.data.hub.Hub;

import java.util.Comparator;

public class HubComparator implements Comparator<Hub> {
    @Override
    public int compare(Hub o1, Hub o2) {
        return getSort(o1, o2);
    }

    public static int getSort(Hub o1, Hub o2) {
        if (o1.isLocal() && !o2.isLocal()) {
            return -1;
        } else if (!o1.isLocal() && o2.isLocal()) {
            return 1;
        } else if (o1.getSetupStatus() == Hub.SetupStatus.COMPLETED && o2.getSetupStatus() != Hub.SetupStatus.COMPLETED) {
            return 1;
        } else if (o1.getSetupStatus() != Hub.SetupStatus.COMPLETED && o2.getSetupStatus() == Hub.SetupStatus.COMPLETED) {
            return -1;
        } else if (o1.isV2() && o2.isV1()) {
            return -1;
        } else if (o1.isV1() && o2.isV2()) {
            return 1;
        } else {
            return o1.getUserData().getHubDecodedName().compareToIgnoreCase(o2.getUserData().getHubDecodedName());
        }
    }
}
