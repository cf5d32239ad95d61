/*
 * Represents a scene as a SceneItem plus a room id. COMPARATOR sorts scenes by order, and equals
 * and copy work on the inherited fields. The Parcelable methods write the SceneItem data first and
 * the room id last, and Scene(Parcel) reads them back in that order. The nested classes hold a
 * single scene, scene lists with their ids, or a list of shade ids for API bodies.
 */
package com.rendalio.powerview.data.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;
import java.util.List;

public class Scene extends SceneItem {

  public static class SceneApiWrapper {
    Scene scene;

    public Scene getScene() {
      return scene;
    }

    public void setScene(Scene scene) {
      this.scene = scene;
    }
  }


  /**
   * Sorts ascending by order: orders 3 and 1 put the second scene first. Equal orders return 0, so
   * a stable sort such as Collections.sort keeps their input order. Comparing instead of
   * subtracting avoids int overflow on extreme orders.
   */
  public static Comparator<Scene> COMPARATOR = new Comparator<Scene>() {
    @Override
    public int compare(Scene lhs, Scene rhs) {
      if (lhs.getOrder() < rhs.getOrder()) {
        return -1;
      } else if (lhs.getOrder() == rhs.getOrder()) {
        return 0;
      } else {
        return 1;
      }
    }
  };

  private int roomId;

  public Scene() {
  }

  public Scene(int id) {
    super(id);
  }

  public Scene(int id, int order) {
    super(id, order);
  }

  public Scene(int id, int order, int colorId) {
    super(id, order, colorId);
  }

  public Scene(int id, int order, int colorId, String name) {
    super(id, order, colorId, name);
  }

  public Scene(int id, int order, int colorId, String name, int iconId) {
    super(id, order, colorId, name, iconId);
  }

  public int getRoomId() {
    return roomId;
  }

  public void setRoomId(int roomId) {
    this.roomId = roomId;
  }

  /**
   * Builds a new Scene field by field, room id included; sceneType stays at its SCENE default and
   * the favorite flag stays false.
   */
  public Scene copy() {
    Scene results = new Scene();
    results.setId(getId());
    results.setOrder(getOrder());
    results.setName(getName());
    results.setColorId(getColorId());
    results.setIconId(getIconId());
    results.setRoomId(getRoomId());
    return results;
  }

  /**
   * Two scenes with the same color, id, icon, name and order are equal even if their room ids
   * differ.
   */
  @Override public boolean equals(Object o) {
    if (o instanceof Scene) {
      Scene other = (Scene) o;
      return other.getColorId() == getColorId() && other.getId() == getId() && other.getIconId()
          == getIconId() && other.getName().equals(getName()) && other.getOrder() == getOrder();
    } else {
      return false;
    }
  }

  /**
   * Lets the Parcelable framework rebuild scenes through Scene(Parcel) and allocate arrays of
   * them.
   */
  public static final Parcelable.Creator<Scene> CREATOR = new Parcelable.Creator<Scene>() {
    @Override public Scene createFromParcel(Parcel source) {
      return new Scene(source);
    }

    @Override public Scene[] newArray(int size) {
      return new Scene[size];
    }
  };

  /**
   * roomId must be written after the superclass data, because Scene(Parcel) calls super(in) before
   * reading it; changing either side alone shifts every later read.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(getRoomId());
  }

  public Scene(Parcel in) {
    super(in);
    setRoomId(in.readInt());
  }

  @Override public int describeContents() {
    return 0;
  }

  public static class GetScene {
    private Scene scene;
    private List<Scene> sceneData;

    public Scene getScene() {
      return scene;
    }

    public void setScene(Scene scene) {
      this.scene = scene;
    }

    public List<Scene> getSceneData() {
      return sceneData;
    }

    public void setSceneData(List<Scene> sceneData) {
      this.sceneData = sceneData;
    }
  }

  public static class GetScenes {
    private List<Integer> sceneIds;
    private List<Scene> sceneData;

    public List<Integer> getSceneIds() {
      return sceneIds;
    }

    public void setSceneIds(List<Integer> sceneIds) {
      this.sceneIds = sceneIds;
    }

    public List<Scene> getSceneData() {
      return sceneData;
    }

    public void setSceneData(List<Scene> sceneData) {
      this.sceneData = sceneData;
    }
  }

  public static class SceneShadeIdList {

    public SceneShadeIdList() {
    }

    public SceneShadeIdList(List<Integer> shadeIds) {
      setShadeIds(shadeIds);
    }

    public List<Integer> getShadeIds() {
      return shadeIds;
    }

    public void setShadeIds(List<Integer> shadeIds) {
      this.shadeIds = shadeIds;
    }

    public List<Integer> shadeIds;
  }

  public static class SceneShadeIdWrapper {
    private SceneShadeIdList sceneShadeIdList;

    public SceneShadeIdList getSceneShadeIdList() {
      return sceneShadeIdList;
    }

    public void setSceneShadeIdList(SceneShadeIdList sceneShadeIdList) {
      this.sceneShadeIdList = sceneShadeIdList;
    }
  }
}
