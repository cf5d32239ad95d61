/*
 * Gson target for a hub's integration enabled flag; no accessors are declared.
 */
package com.rendalio.pvcore.data.api.account;

public class RIFTTTIntegration
{
    private boolean enabled;
}
