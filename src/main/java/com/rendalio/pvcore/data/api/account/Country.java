/*
 * Holds a country's id and long description, with getters only and no setters.
 */
package com.rendalio.pvcore.data.api.account;

public class Country {
    private String id;
    private String longDescription;

    public String getId() {
        return id;
    }

    public String getLongDescription() {
        return longDescription;
    }
}
