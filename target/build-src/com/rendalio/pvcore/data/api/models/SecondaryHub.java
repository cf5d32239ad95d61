package com.rendalio.pvcore.data.api.models;

import java.util.List;

/**
 * A secondary hub paired with the primary hub. Status 1 means connected, 0 not connected.
 */
public class SecondaryHub extends HDObject {
    private String ip;
    private String serialNumber;
    private String firmwareVersion;
    private int status;
    private String lastStatusUpdate;
    private HDColor color;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLastStatusUpdate() {
        return lastStatusUpdate;
    }

    public void setLastStatusUpdate(String lastStatusUpdate) {
        this.lastStatusUpdate = lastStatusUpdate;
    }

    public HDColor getColor() {
        return color;
    }

    public void setColor(HDColor color) {
        this.color = color;
    }

    public static class GetSecondaryHubsResponse {
        public List<SecondaryHub> secondaryHubData;
    }

    public static class GetSecondaryHubResponse {
        public SecondaryHub secondaryHub;
    }

    public static class PutSecondaryHubRequest {
        public SecondaryHub secondaryHub;
    }
}
