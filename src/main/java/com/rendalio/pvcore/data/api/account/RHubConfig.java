/*
 * Holds one hub's settings as delivered inside a user profile; Gson fills the fields and the
 * accessors are plain. The hub name arrives Base64-encoded, and getDecodedHubName turns it into
 * readable text.
 */
package com.rendalio.pvcore.data.api.account;

import android.util.Base64;

import com.rendalio.pvcore.data.api.models.HubFirmware;

public class RHubConfig
{
    /**
     * Used as the serial number when discovery builds a channel for this hub.
     */
    private String hubId;
    private String hubName;
    private boolean remoteConnectEnabled;
    private boolean schedulesEnabled;
    private RNestIntegration nestHubIntegration;
    private RIFTTTIntegration iftttIntegration;
    private HubFirmware firmware;

    public String getDecodedHubName()
    {
        // A null name gives an empty string; otherwise the Base64 text is decoded and the bytes
        // are read with the platform default charset. Input that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException.
        if (hubName == null)
        {
            return "";
        }
        return new String(Base64.decode(hubName, Base64.NO_WRAP));
    }

    public String getHubId()
    {
        return hubId;
    }

    public void setHubId(String hubId)
    {
        this.hubId = hubId;
    }

    public String getHubName()
    {
        return hubName;
    }

    public void setHubName(String hubName)
    {
        this.hubName = hubName;
    }

    public boolean isRemoteConnectEnabled()
    {
        return remoteConnectEnabled;
    }

    public void setRemoteConnectEnabled(boolean remoteConnectEnabled)
    {
        this.remoteConnectEnabled = remoteConnectEnabled;
    }

    public boolean isSchedulesEnabled()
    {
        return schedulesEnabled;
    }

    public void setSchedulesEnabled(boolean schedulesEnabled)
    {
        this.schedulesEnabled = schedulesEnabled;
    }

    public RNestIntegration getNestHubIntegration()
    {
        return nestHubIntegration;
    }

    public void setNestHubIntegration(RNestIntegration nestHubIntegration)
    {
        this.nestHubIntegration = nestHubIntegration;
    }

    public RIFTTTIntegration getIftttIntegration()
    {
        return iftttIntegration;
    }

    public void setIftttIntegration(RIFTTTIntegration iftttIntegration)
    {
        this.iftttIntegration = iftttIntegration;
    }

    public HubFirmware getFirmware()
    {
        return firmware;
    }

    public void setFirmware(HubFirmware firmware)
    {
        this.firmware = firmware;
    }
}
