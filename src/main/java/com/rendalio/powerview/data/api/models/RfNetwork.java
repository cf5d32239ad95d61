/*
 * Holds the state of a radio network: its status, id string and serial number, and the ids of the
 * shades, scene controller and repeaters on it. isNoNetworkSet tells whether the id is one of two
 * sentinel strings, and RfNetworkWrapper carries one network as a single field.
 */
package com.rendalio.powerview.data.api.models;

import java.util.List;

public class RfNetwork {

  /**
   * These are the two rfID values that isNoNetworkSet reads as no network being set.
   */
  public static final String ID_F = "0xFFFF";
  public static final String ID_1 = "0x1111";

  private int rfStatus;
  private String rfID;
  private String serialNumber;
  private List<Integer> shadeIds;
  private int sceneControllerId;
  private List<Integer> repeaterIds;


  public int getRfStatus() {
    return rfStatus;
  }

  public void setRfStatus(int rfStatus) {
    this.rfStatus = rfStatus;
  }

  public String getId() {
    return rfID;
  }

  public void setId(String rfID) {
    this.rfID = rfID;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public List<Integer> getShadeIds() {
    return shadeIds;
  }

  public void setShadeIds(List<Integer> shadeIds) {
    this.shadeIds = shadeIds;
  }

  public int getSceneControllerId() {
    return sceneControllerId;
  }

  public void setSceneControllerId(int sceneControllerId) {
    this.sceneControllerId = sceneControllerId;
  }

  public List<Integer> getRepeaterIds() {
    return repeaterIds;
  }

  public void setRepeaterIds(List<Integer> repeaterIds) {
    this.repeaterIds = repeaterIds;
  }

  public boolean isNoNetworkSet() {
    // rfID must be non-null here, since trim is called on it directly. Trimming lets " 0xFFFF "
    // match, but the comparison is case-sensitive, so "0xffff" returns false.
    String cleanString = rfID.trim();
    return cleanString.equals(ID_1) || cleanString.equals(ID_F);
  }


  public static class RfNetworkWrapper {
    RfNetwork rfNetwork;

    public RfNetwork getRfNetwork() {
      return rfNetwork;
    }

    public void setRfNetwork(RfNetwork rfNetwork) {
      this.rfNetwork = rfNetwork;
    }
  }

}
