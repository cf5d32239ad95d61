/*
 * Pairs a V2 backup with local record data (id, hub name, serial number and backup time) and can
 * write the backup's Base64 string to a file in the external cache directory. Equality rests on id
 * and backup time, and hashCode uses the same two fields.
 */
package com.rendalio.pvcore.data.api.models;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import timber.log.Timber;

public class HubBackupV2Local {
  private int id;
  private HubBackupV2 backup;
  private String hubName;
  private long backupTime;
  private String serialNumber;

  /**
   * Create a file containing the base64 encoded string representation of this backup.
   * Simply writes a file out to disk and doesn't do any additional processing outside of writing
   *
   * @param context the context
   * @return a file containing the data, null on error
   */
  public File createJsonFile(Context context) {
    try {
      // Uses the same naming as V1, so serial "ABC" with time 1500 gives "ABC_1500.json"; an
      // existing file of that name is overwritten.
      File file = new File(context.getExternalCacheDir(),
          serialNumber + "_" + backupTime + ".json");
      FileWriter writer = new FileWriter(file);
      try {
        // The file holds the raw Base64 string with no JSON around it. backup must be set before
        // this call, since only IOException is caught here.
        writer.write(backup.getBase64Encoded());
        writer.flush();
      } finally {
        writer.close();
      }
      return file;
    } catch (IOException e) {
      // Write failures are logged and returned as null, so callers must check the result.
      Timber.e(e.getMessage());
      return null;
    }
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public HubBackupV2 getBackup() {
    return backup;
  }

  public void setBackup(HubBackupV2 backup) {
    this.backup = backup;
  }

  public String getHubName() {
    return hubName;
  }

  public void setHubName(String hubName) {
    this.hubName = hubName;
  }

  public long getBackupTime() {
    return backupTime;
  }

  public Date getBackupDate() {
    return new Date(backupTime);
  }

  public void setBackupTime(long backupTime) {
    this.backupTime = backupTime;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof HubBackupV2Local))
      return false;

    HubBackupV2Local that = (HubBackupV2Local) o;

    return id == that.id && backupTime == that.backupTime;
  }

  @Override
  public int hashCode() {
    int result = id;
    result = 31 * result + (int) (backupTime ^ (backupTime >>> 32));
    return result;
  }
}
