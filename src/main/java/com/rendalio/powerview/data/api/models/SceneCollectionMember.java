/*
 * Links one scene to one scene collection by their ids, and has its own id through HDUnique. The
 * Parcelable form holds only the collection id and the scene id, written and read in that order,
 * so a member rebuilt from a parcel has id 0. copy, by contrast, carries all three ids. The nested
 * classes hold one member, or member lists with their ids, in API bodies.
 */
package com.rendalio.powerview.data.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SceneCollectionMember implements Parcelable, HDUnique {

  public static class SceneCollectionMemberApiWrapper {
    SceneCollectionMember sceneCollectionMember;

    public SceneCollectionMember getSceneCollectionMember() {
      return sceneCollectionMember;
    }

    public void setSceneCollectionMember(SceneCollectionMember sceneCollectionMember) {
      this.sceneCollectionMember = sceneCollectionMember;
    }
  }

  /**
   * Stays 0 unless set, since neither the two-id constructor nor the Parcel constructor assigns
   * it.
   */
  private int id;
  private int sceneCollectionId;
  private int sceneId;

  public SceneCollectionMember() {
  }

  public SceneCollectionMember(int id, int sceneCollectionId, int sceneId) {
    setId(id);
    setSceneCollectionId(sceneCollectionId);
    setSceneId(sceneId);
  }

  public SceneCollectionMember(int sceneCollectionId, int sceneId) {
    setSceneCollectionId(sceneCollectionId);
    setSceneId(sceneId);
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public void setId(int id) {
    this.id = id;
  }

  public int getSceneCollectionId() {
    return sceneCollectionId;
  }

  public void setSceneCollectionId(int sceneCollectionId) {
    this.sceneCollectionId = sceneCollectionId;
  }

  public int getSceneId() {
    return sceneId;
  }

  public void setSceneId(int sceneId) {
    this.sceneId = sceneId;
  }

  /**
   * Lets the Parcelable framework rebuild members through the Parcel constructor and allocate
   * arrays of them.
   */
  public static final Parcelable.Creator<SceneCollectionMember> CREATOR = new Parcelable.Creator<SceneCollectionMember>() {

    @Override
    public SceneCollectionMember createFromParcel(Parcel source) {
      return new SceneCollectionMember(source);
    }

    @Override
    public SceneCollectionMember[] newArray(int size) {
      return new SceneCollectionMember[size];
    }
  };

  /**
   * The write order must match SceneCollectionMember(Parcel), which reads the collection id first
   * and the scene id second; id is not written.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(sceneCollectionId);
    dest.writeInt(sceneId);
  }

  public SceneCollectionMember(Parcel in) {
    setSceneCollectionId(in.readInt());
    setSceneId(in.readInt());
  }

  /**
   * Unlike the parcel round trip, copy keeps the member's own id along with both link ids.
   */
  public SceneCollectionMember copy() {
    SceneCollectionMember results = new SceneCollectionMember();

    results.setId(getId());
    results.setSceneId(getSceneId());
    results.setSceneCollectionId(getSceneCollectionId());

    return results;
  }

  /**
   * Returns 0 because only ints are written and no file descriptors.
   */
  @Override public int describeContents() {
    return 0;
  }

  public static class GetSceneCollectionMember {
    private SceneCollectionMember sceneCollectionMember;
    private List<SceneCollectionMember> sceneCollectionMemberData;

    public SceneCollectionMember getSceneCollectionMember() {
      return sceneCollectionMember;
    }

    public void setSceneCollectionMember(SceneCollectionMember sceneCollectionMember) {
      this.sceneCollectionMember = sceneCollectionMember;
    }

    public List<SceneCollectionMember> getSceneCollectionMemberData() {
      return sceneCollectionMemberData;
    }

    public void setSceneCollectionMemberData(List<SceneCollectionMember> sceneCollectionMemberData) {
      this.sceneCollectionMemberData = sceneCollectionMemberData;
    }
  }

  /**
   * Pairs the member ids with the full member data.
   */
  public static class GetSceneCollectionMembers {
    private List<Integer> sceneCollectionMemberIds;
    private List<SceneCollectionMember> sceneCollectionMemberData;

    public List<Integer> getSceneCollectionMemberIds() {
      return sceneCollectionMemberIds;
    }

    public void setSceneCollectionMemberIds(List<Integer> sceneCollectionMemberIds) {
      this.sceneCollectionMemberIds = sceneCollectionMemberIds;
    }

    public List<SceneCollectionMember> getSceneCollectionMemberData() {
      return sceneCollectionMemberData;
    }

    public void setSceneCollectionMemberData(List<SceneCollectionMember> sceneCollectionMemberData) {
      this.sceneCollectionMemberData = sceneCollectionMemberData;
    }
  }
}
