package com.rendalio.pvcore.data.api.models;

import java.util.List;

public class RfNetwork {

    public static final String ID_1 = "0x1111";
    public static final String ID_F = "0xFFFF";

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

    public void setId(String id) {
        this.rfID = id;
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
        String s = rfID.trim();
        return s.equals(ID_1) || s.equals(ID_F);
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
