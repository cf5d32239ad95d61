/*
 * Models a V1 hub backup as a list of blob groups, each holding blobs of Base64 data with
 * addresses, lengths and checksums, along with request and response bodies that carry blob lists.
 * The backup, its groups and its blobs are Parcelable, and each writeToParcel must write values in
 * the same order that the matching Parcel constructor reads them. createJsonFile flattens every
 * group into one "dataBlobs" array through a private, write-only Gson adapter and saves the result
 * to the external cache directory. Equality for a backup rests on its id and backup time alone.
 */
package com.rendalio.pvcore.data.api.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * POJOs for Hub Backup V1 JSON structure
 */
public class HubBackupV1 implements Parcelable {
  /**
   * A new BlobGroup holds this value for both its id and its backupId until the setters change
   * them.
   */
  public static final int DEFAULT_ID = -1;

  private int id;
  private String hubName;
  private long backupTime;
  private List<BlobGroup> blobGroups;
  private String serialNumber;

  /**
   * Transform this HubBackup into a file in the app's external cache directory using GSON. The file
   * will be named 'serialNumber_backupTime.json'
   *
   * @param context the context
   * @return a file containing JSON data about this HubBackup, null on error
   */
  public File createJsonFile(Context context) {
    try {
      // The name joins the serial number and the backup time, so serial "ABC" with time 1500 gives
      // "ABC_1500.json"; a second call for the same backup overwrites that file.
      File file = new File(context.getExternalCacheDir(),
          serialNumber + "_" + backupTime + ".json");
      FileWriter writer = new FileWriter(file);
      // The adapter is registered for the wrapper type, so wrapping the list routes serialization
      // through HubBackupTypeAdapter instead of Gson's reflective output.
      BlobGroupListWrapper wrapper = new BlobGroupListWrapper();
      wrapper.blobGroups = blobGroups;
      try {
        writer.write(new GsonBuilder()
            .disableHtmlEscaping()
            .serializeNulls()
            .registerTypeAdapter(BlobGroupListWrapper.class, new HubBackupTypeAdapter())
            .create().toJson(wrapper));
      } finally {
        // Closing in finally releases the file even when toJson or write throws; an IOException is
        // then caught below.
        writer.close();
      }
      return file;
    } catch (IOException e) {
      // Only IOException is caught; it is logged and reported as a null return, so callers must
      // check for null.
      Timber.e(e.getMessage());
      return null;
    }
  }

  /**
   * @return the id of this backup
   */
  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * @return the name of the hub this backup was taken from
   */
  public String getHubName() {
    return hubName;
  }

  public void setHubName(String hubName) {
    this.hubName = hubName;
  }

  /**
   * @return the time this backup was taken in milliseconds
   */
  public long getBackupTime() {
    return backupTime;
  }

  public Date getBackupDate() {
    return new Date(backupTime);
  }

  public String getFormattedBackupTime() {
    Date backupDate = new Date(backupTime);
    // Gives a two-digit month, day and year, then 12-hour hours and minutes with an AM/PM marker.
    // Locale.US fixes the marker text and the digits, and the device's default zone decides the
    // local time shown.
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US);
    dateFormat.setTimeZone(TimeZone.getDefault());
    return dateFormat.format(backupDate);
  }

  public void setBackupTime(long backupTime) {
    this.backupTime = backupTime;
  }

  /**
   * @return a list of blob groups containing this backup's blobs
   */
  public List<BlobGroup> getBlobGroups() {
    // Lazily creates an empty list and keeps it, so the result is never null and later adds go
    // into this backup.
    if (blobGroups == null) {
      blobGroups = new ArrayList<>();
    }
    return blobGroups;
  }

  public void setBlobGroups(List<BlobGroup> blobGroups) {
    this.blobGroups = blobGroups;
  }

  /**
   * @return the serial number of the hub this backup was taken from
   */
  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor reads these four values back in this same order; changing one side
    // requires the same change on the other.
    dest.writeInt(getId());
    dest.writeLong(getBackupTime());
    dest.writeTypedList(getBlobGroups());
    dest.writeString(getSerialNumber());
  }

  public HubBackupV1(Parcel source) {
    setId(source.readInt());
    setBackupTime(source.readLong());
    List<BlobGroup> blobGroups = new ArrayList<>();
    source.readTypedList(blobGroups, BlobGroup.CREATOR);
    setBlobGroups(blobGroups);
    setSerialNumber(source.readString());
  }

  public HubBackupV1() {
    // Default no-arg constructor
  }

  public static final Creator<HubBackupV1> CREATOR
      = new Creator<HubBackupV1>() {
    public HubBackupV1 createFromParcel(
        Parcel in) {

      return new HubBackupV1(in);
    }

    public HubBackupV1[] newArray(int size) {
      return new HubBackupV1[size];
    }
  };

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof HubBackupV1))
      return false;

    HubBackupV1 that = (HubBackupV1) o;

    // Only id and backupTime take part, so backups with different names, serials or blobs can
    // still compare equal.
    return id == that.id && backupTime == that.backupTime;
  }

  @Override
  public int hashCode() {
    int result = id;
    // Folds the 64-bit time into 32 bits by XOR of its halves, then mixes it with id. For example,
    // id 2 and time 5 give 31 * 2 + 5 = 67. It uses the same two fields as equals.
    result = 31 * result + (int) (backupTime ^ (backupTime >>> 32));
    return result;
  }

  /**
   * getDataBlobs creates an empty list when none was set, so it never returns null.
   */
  public static class GetBackup {
    private List<Blob> dataBlobs;
    private boolean dataComplete;
    private int nextStartAddress;

    public List<Blob> getDataBlobs() {
      if (dataBlobs == null) {
        dataBlobs = new ArrayList<>();
      }
      return dataBlobs;
    }

    public void setDataBlobs(List<Blob> dataBlobs) {
      this.dataBlobs = dataBlobs;
    }

    public boolean isDataComplete() {
      return dataComplete;
    }

    public void setDataComplete(boolean dataComplete) {
      this.dataComplete = dataComplete;
    }

    public int getNextStartAddress() {
      return nextStartAddress;
    }

    public void setNextStartAddress(int nextStartAddress) {
      this.nextStartAddress = nextStartAddress;
    }
  }

  /**
   * Sent inside BackupRestoreWrapper; as in GetBackup, getDataBlobs never returns null.
   */
  public static class PutBackup {
    private List<Blob> dataBlobs;
    private boolean complete;
    private boolean flash;

    public List<Blob> getDataBlobs() {
      if (dataBlobs == null) {
        dataBlobs = new ArrayList<>();
      }
      return dataBlobs;
    }

    public void setDataBlobs(List<Blob> dataBlobs) {
      this.dataBlobs = dataBlobs;
    }

    public boolean isComplete() {
      return complete;
    }

    public void setComplete(boolean complete) {
      this.complete = complete;
    }

    public boolean isFlash() {
      return flash;
    }

    public void setFlash(boolean flash) {
      this.flash = flash;
    }
  }

  /**
   * id and backupId are transient, so Gson leaves them out of JSON, but they are still carried
   * through a Parcel.
   */
  public static class BlobGroup implements Parcelable {
    private transient int id = DEFAULT_ID;
    private transient int backupId = DEFAULT_ID;
    private List<Blob> blobs;

    public List<Blob> getBlobs() {
      if (blobs == null) {
        blobs = new ArrayList<>();
      }
      return blobs;
    }

    public void setBlobs(List<Blob> blobs) {
      this.blobs = blobs;
    }

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public int getBackupId() {
      return backupId;
    }

    public void setBackupId(int backupId) {
      this.backupId = backupId;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Writes the blob list, then id, then backupId; the Parcel constructor reads them back in
      // that order through Blob.CREATOR.
      dest.writeTypedList(blobs);
      dest.writeInt(getId());
      dest.writeInt(getBackupId());
    }

    public BlobGroup() {
      // Default no-arg constructor
    }

    public BlobGroup(Parcel source) {
      List<Blob> blobs = new ArrayList<>();
      source.readTypedList(blobs, Blob.CREATOR);
      setBlobs(blobs);
      setId(source.readInt());
      setBackupId(source.readInt());
    }

    public static final Creator<BlobGroup> CREATOR
        = new Creator<BlobGroup>() {
      public BlobGroup createFromParcel(
          Parcel in) {

        return new BlobGroup(in);
      }

      public BlobGroup[] newArray(int size) {
        return new BlobGroup[size];
      }
    };
  }

  /**
   * id and blobGroupId are transient, so Gson skips them, yet they travel through Parcels along
   * with the six other fields.
   */
  public static class Blob implements Parcelable {
    private transient int id;
    private transient int blobGroupId;
    private int startAddress;
    private int dataLength;
    private int encodedDataLength;
    private String base64EncodedData;
    private String title;
    private int checksum;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public int getBlobGroupId() {
      return blobGroupId;
    }

    public void setBlobGroupId(int blobGroupId) {
      this.blobGroupId = blobGroupId;
    }

    public int getStartAddress() {
      return startAddress;
    }

    public void setStartAddress(int startAddress) {
      this.startAddress = startAddress;
    }

    public int getDataLength() {
      return dataLength;
    }

    public void setDataLength(int dataLength) {
      this.dataLength = dataLength;
    }

    public int getEncodedDataLength() {
      return encodedDataLength;
    }

    public void setEncodedDataLength(int encodedDataLength) {
      this.encodedDataLength = encodedDataLength;
    }

    public String getBase64EncodedData() {
      return base64EncodedData;
    }

    public void setBase64EncodedData(String base64EncodedData) {
      this.base64EncodedData = base64EncodedData;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public int getChecksum() {
      return checksum;
    }

    public void setChecksum(int checksum) {
      this.checksum = checksum;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Eight values go out in this order and the Parcel constructor reads the same eight in the
      // same order; Parcel.writeString accepts null strings.
      dest.writeInt(getId());
      dest.writeInt(getBlobGroupId());
      dest.writeInt(getStartAddress());
      dest.writeInt(getDataLength());
      dest.writeInt(getEncodedDataLength());
      dest.writeString(getBase64EncodedData());
      dest.writeString(getTitle());
      dest.writeInt(getChecksum());
    }

    public Blob() {
      // Default no arg constructor
    }

    public Blob(Parcel source) {
      setId(source.readInt());
      setBlobGroupId(source.readInt());
      setStartAddress(source.readInt());
      setDataLength(source.readInt());
      setEncodedDataLength(source.readInt());
      setBase64EncodedData(source.readString());
      setTitle(source.readString());
      setChecksum(source.readInt());
    }

    public static final Creator<Blob> CREATOR
        = new Creator<Blob>() {
      public Blob createFromParcel(
          Parcel in) {

        return new Blob(in);
      }

      public Blob[] newArray(int size) {
        return new Blob[size];
      }
    };
  }

  /**
   * Nests a PutBackup under a single field named backup, adding one object level to the request
   * body.
   */
  public static class BackupRestoreWrapper {
    private PutBackup backup;

    public PutBackup getBackup() {
      return backup;
    }

    public void setBackup(PutBackup backup) {
      this.backup = backup;
    }
  }

  public static class BackupGetWrapper {
    private GetBackup backup;

    public GetBackup getBackup() {
      return backup;
    }

    public void setBackup(GetBackup backup) {
      this.backup = backup;
    }
  }

  /**
   * Writes an object whose only key, dataBlobs, holds every blob of every group in one flat array,
   * so group boundaries and the transient ids are not written. For example, two groups of 2 and 3
   * blobs give 5 array entries.
   */
  private class HubBackupTypeAdapter extends TypeAdapter<BlobGroupListWrapper> {

    @Override
    public void write(JsonWriter out, BlobGroupListWrapper value) throws IOException {
      List<BlobGroup> groups = value.blobGroups;
      out.beginObject();
      out.name("dataBlobs");
      out.beginArray();
      for (int j = 0; j < groups.size(); j++) {
        BlobGroup group = groups.get(j);
        List<Blob> blobs = group.getBlobs();
        for (int k = 0; k < blobs.size(); k++) {
          // Each blob becomes an object with six keys in a fixed order: encodedDataLength,
          // base64EncodedData, title, checksum, dataLength and startAddress.
          out.beginObject();
          Blob blob = blobs.get(k);
          out.name("encodedDataLength");
          out.value(blob.getEncodedDataLength());
          out.name("base64EncodedData");
          out.value(blob.getBase64EncodedData());
          out.name("title");
          out.value(blob.getTitle());
          out.name("checksum");
          out.value(blob.getChecksum());
          out.name("dataLength");
          out.value(blob.getDataLength());
          out.name("startAddress");
          out.value(blob.getStartAddress());
          out.endObject();
        }
      }
      out.endArray();
      out.endObject();
    }

    @Override
    public BlobGroupListWrapper read(JsonReader in) throws IOException {
      // Only writing is supported
      return null;
    }
  }

  // Wrapper for a list of BlobGroups, serialized by HubBackupTypeAdapter
  private class BlobGroupListWrapper {
    List<BlobGroup> blobGroups;
  }
}
