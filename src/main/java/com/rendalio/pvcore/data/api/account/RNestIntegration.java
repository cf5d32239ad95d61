/*
 * Gson target for a hub's integration settings: the selected structure id and two enable flags,
 * each with a plain getter and setter.
 */
package com.rendalio.pvcore.data.api.account;

public class RNestIntegration
{
    private String selectedStructure;
    private boolean hdAwayEnabled;
    private boolean hdRHREnabled;

    public String getSelectedStructure()
    {
        return selectedStructure;
    }

    public void setSelectedStructure(String selectedStructure)
    {
        this.selectedStructure = selectedStructure;
    }

    public boolean isHdAwayEnabled()
    {
        return hdAwayEnabled;
    }

    public void setHdAwayEnabled(boolean hdAwayEnabled)
    {
        this.hdAwayEnabled = hdAwayEnabled;
    }

    public boolean isHdRHREnabled()
    {
        return hdRHREnabled;
    }

    public void setHdRHREnabled(boolean hdRHREnabled)
    {
        this.hdRHREnabled = hdRHREnabled;
    }
}
