package com.rendalio.pvcore.data.api.models;

/**
 * Model extracted from Hub Integrations
 */
public class Nest {
  private String selectedStructure;
  private boolean hdAwayEnabled;
  private int hdAwaySceneId;
  private int hdAwaySceneType;
  private boolean hdRHREnabled;
  private int hdRHRSceneId;
  private int hdRHRSceneType;

  public String getSelectedStructure() {
    return selectedStructure;
  }

  public void setSelectedStructure(String selectedStructure) {
    this.selectedStructure = selectedStructure;
  }

  public boolean isHdAwayEnabled() {
    return hdAwayEnabled;
  }

  public void setHdAwayEnabled(boolean hdAwayEnabled) {
    this.hdAwayEnabled = hdAwayEnabled;
  }

  public int getHdAwaySceneId() {
    return hdAwaySceneId;
  }

  public void setHdAwaySceneId(int hdAwaySceneId) {
    this.hdAwaySceneId = hdAwaySceneId;
  }

  public int getHdAwaySceneType() {
    return hdAwaySceneType;
  }

  public void setHdAwaySceneType(int hdAwaySceneType) {
    this.hdAwaySceneType = hdAwaySceneType;
  }

  public boolean isHdRHREnabled() {
    return hdRHREnabled;
  }

  public void setHdRHREnabled(boolean hdRHREnabled) {
    this.hdRHREnabled = hdRHREnabled;
  }

  public int getHdRHRSceneId() {
    return hdRHRSceneId;
  }

  public void setHdRHRSceneId(int hdRHRSceneId) {
    this.hdRHRSceneId = hdRHRSceneId;
  }

  public int getHdRHRSceneType() {
    return hdRHRSceneType;
  }

  public void setHdRHRSceneType(int hdRHRSceneType) {
    this.hdRHRSceneType = hdRHRSceneType;
  }

  @Override
  public String toString() {
    return "Nest{" +
        "selectedStructure='" + selectedStructure + '\'' +
        ", hdAwayEnabled=" + hdAwayEnabled +
        ", hdAwaySceneId=" + hdAwaySceneId +
        ", hdAwaySceneType=" + hdAwaySceneType +
        ", hdRHREnabled=" + hdRHREnabled +
        ", hdRHRSceneId=" + hdRHRSceneId +
        ", hdRHRSceneType=" + hdRHRSceneType +
        '}';
  }
}
