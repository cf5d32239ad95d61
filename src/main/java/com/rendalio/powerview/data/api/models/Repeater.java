/*
 * Models a repeater with a color and chip firmware, plus a room and group assignment kept only
 * locally. The nested classes wrap one repeater, or a repeater list with its ids, as the fields of
 * a request or response body.
 */
package com.rendalio.powerview.data.api.models;

import java.util.List;

public class Repeater extends HDObject {
  private HDColor color;
  private ChipFirmware firmware;

  /**
   * Transient, so these are left out of serialized bodies; -1 means no room or group has been
   * assigned yet.
   */
  private transient int roomId = -1;
  private transient int groupId = -1;

  public int getRoomId() {
    return roomId;
  }

  public void setRoomId(int roomId) {
    this.roomId = roomId;
  }

  public int getGroupId() {
    return groupId;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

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

  /**
   * Returns null instead of calling toString when no firmware is set.
   */
  public String getFirmwareString() {
    if (firmware == null) return null;
    return firmware.toString();
  }

  public static class PutRepeaterRequest {
    public Repeater repeater;
  }

  public static class PostRepeaterRequest {
    public Repeater repeater;
  }

  public static class GetRepeatersResponse {
    public List<Repeater> repeaterData;
    public List<Integer> repeaterIds;
  }

  public static class GetRepeaterResponse {
    public Repeater repeater;
  }
}
