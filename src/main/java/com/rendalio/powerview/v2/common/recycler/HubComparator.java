package com.rendalio.powerview.v2.common.recycler;

import com.rendalio.powerview.data.hub.Hub;

import java.util.Comparator;

/**
 * Compares Hubs for the list view and orders based on the following rules:
 * 1) LOCAL hubs first
 * 2) Hubs without completed setup before ones with completed setup
 * 3) V2 hubs before V1
 * 4) Alphabetical by name
 */
public class HubComparator implements Comparator<Hub> {

   @Override
   public int compare(Hub hub1, Hub hub2) {
      if (hub1.isLocal() && !hub2.isLocal()) {
         return -1;
      } else if (!hub1.isLocal() && hub2.isLocal()) {
         return 1;
      } else if (hub1.getSetupStatus() == Hub.SetupStatus.COMPLETED
            && hub2.getSetupStatus() != Hub.SetupStatus.COMPLETED) {
         return 1;
      } else if (hub1.getSetupStatus() != Hub.SetupStatus.COMPLETED
            && hub2.getSetupStatus() == Hub.SetupStatus.COMPLETED) {
         return -1;
      } else if (hub1.isV2() && hub2.isV1()) {
         return -1;
      } else if (hub1.isV1() && hub2.isV2()) {
         return 1;
      } else {
         return hub1.getUserData().getHubDecodedName()
                    .compareToIgnoreCase(hub2.getUserData().getHubDecodedName());
      }
   }
}
