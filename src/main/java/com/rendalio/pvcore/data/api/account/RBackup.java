/*
 * Backup record with id, hub name, type and time; getBackupDate builds a new Date from backupTime,
 * read as epoch milliseconds, on every call.
 */
package com.rendalio.pvcore.data.api.account;

import java.util.Date;

public class RBackup {
    private int id;
    private String hubName;
    private long backupTime;
    private int type;

    public int getId() {
        return id;
    }

    public String getHubName() {
        return hubName;
    }

    public Date getBackupDate() {
        return new Date(backupTime);
    }

    public int getType() {
        return type;
    }
}
