package com.rendalio.pvcore.data.api.models;

import android.content.Context;

import com.rendalio.pvcore.data.util.GSONReadOnly;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class Repeater extends Accessory {
  private HDColor color;

  @GSONReadOnly
  private int groupId;

  @GSONReadOnly
  private int roomId;

  private boolean blinkEnabled;

  @GSONReadOnly
  private ChipFirmware firmware;

  public HDColor getColor() {
    return color;
  }

  public void setColor(HDColor color) {
    this.color = color;
  }

  public ChipFirmware getFirmware() {
    return firmware;
  }

  public void setFirmware(ChipFirmware firmware) {
    this.firmware = firmware;
  }

  public String getFirmwareString() {
    return firmware == null ? null : firmware.toString();
  }

  @Override
  public int getRoomId() {
    return roomId;
  }

  @Override
  public void setRoomId(int roomId) {
    this.roomId = roomId;
  }

  @Override
  public int getGroupId() {
    return groupId;
  }

  @Override
  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public boolean isBlinkEnabled() {
    return blinkEnabled;
  }

  public void setBlinkEnabled(boolean blinkEnabled) {
    this.blinkEnabled = blinkEnabled;
  }

  public int getMipmapImageForSize(Context context, int width, int height) {
    String drawableName = "repeater";
    int max = Math.max(width, height);
    if (max > 512) {
      drawableName += "_1024";
    } else if (max > 256) {
      drawableName += "_512";
    } else if (max > 128) {
      drawableName += "_256";
    } else if (max > 64) {
      drawableName += "_128";
    } else {
      drawableName += "_64";
    }
    int imageResource = context.getResources().getIdentifier(
        drawableName, "drawable", context.getPackageName());
    if (imageResource == 0) {
      Timber.d("could not find " + drawableName);
    }

    return imageResource;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof Repeater))
      return false;
    Repeater repeater = (Repeater) o;
    return getId() == repeater.getId() &&
        Objects.equals(getName(), repeater.getName()) &&
        getRoomId() == repeater.getRoomId();
  }

  @Override
  public int hashCode() {

    return Objects.hash(getId(), getName(), getRoomId());
  }

  public Repeater() {
    super(AccessoryType.REPEATER);
  }

  // Repeater API entities
  public static class PutRepeaterRequest {
    public Repeater repeater;
  }

  public static class PostRepeaterRequest {
    public Repeater repeater;
  }

  public static class GetRepeaterResponse {
    public Repeater repeater;
  }

  public static class GetRepeatersResponse {
    public List<Repeater> repeaterData;
    public List<Integer> repeaterIds;
  }
}
