/*
 * Represents a scene collection as a SceneItem whose sceneType is always SCENE_COLLECTION: every
 * constructor sets it after the superclass has run, and copy sets it again. Three public slots
 * hold linked scenes, and COMPARATOR orders collections by order. The Parcelable methods carry
 * the SceneItem data and an empty scene list. The nested classes hold one collection, collection lists with their
 * ids, or a list of activated scene ids for API bodies.
 */
package com.rendalio.powerview.data.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SceneCollection extends SceneItem implements Parcelable {

  public static class SceneCollectionApiWrapper {
    SceneCollection sceneCollection;

    public SceneCollection getSceneCollection() {
      return sceneCollection;
    }

    public void setSceneCollection(SceneCollection sceneCollection) {
      this.sceneCollection = sceneCollection;
    }
  }

  /**
   * These slots are not read by equals, copy or writeToParcel, so copies and unparceled
   * collections have them null.
   */
  public Scene linkedScene1;
  public Scene linkedScene2;
  public Scene linkedScene3;

  /**
   * Uses the same ascending rule as Scene.COMPARATOR: a lower order sorts first, and equal orders
   * compare as 0.
   */
  public static Comparator<SceneCollection> COMPARATOR = new Comparator<SceneCollection>() {
    @Override
    public int compare(SceneCollection lhs, SceneCollection rhs) {
      if (lhs.getOrder() < rhs.getOrder()) {
        return -1;
      } else if (lhs.getOrder() == rhs.getOrder()) {
        return 0;
      } else {
        return 1;
      }
    }
  };

  /**
   * The sceneType initializer in SceneItem runs during the super call and sets SCENE, so the
   * assignment here must come after it; the other constructors repeat it for the same reason.
   */
  public SceneCollection() {
    this.sceneType = SceneType.SCENE_COLLECTION;
  }

  public SceneCollection(int id) {
    super(id);
    this.sceneType = SceneType.SCENE_COLLECTION;
  }

  public SceneCollection(int id, int order) {
    super(id, order);
    this.sceneType = SceneType.SCENE_COLLECTION;
  }

  public SceneCollection(int id, int order, int colorId) {
    super(id, order, colorId);
    this.sceneType = SceneType.SCENE_COLLECTION;
  }

  public SceneCollection(int id, int order, int colorId, String name) {
    super(id, order, colorId, name);
    this.sceneType = SceneType.SCENE_COLLECTION;
  }

  public SceneCollection(int id, int order, int colorId, String name, int iconId) {
    super(id, order, colorId, name, iconId);
    this.sceneType = SceneType.SCENE_COLLECTION;
  }

  /**
   * Equality uses color, id, icon, name and order only. An object of another class, such as a
   * plain Scene with the same values, is never equal.
   */
  @Override public boolean equals(Object o) {
    if (o instanceof SceneCollection) {
      SceneCollection other = (SceneCollection) o;
      return other.getColorId() == getColorId() && other.getId() == getId() && other.getIconId()
          == getIconId() && other.getName().equals(getName()) && other.getOrder() == getOrder();
    } else {
      return false;
    }
  }

  /**
   * Linked scenes and the favorite flag are not copied.
   */
  public SceneCollection copy() {
    SceneCollection results = new SceneCollection();
    results.setId(getId());
    results.setName(getName());
    results.setColorId(getColorId());
    results.setIconId(getIconId());
    results.setOrder(getOrder());
    results.sceneType = SceneType.SCENE_COLLECTION;
    return results;
  }

  public static final Parcelable.Creator<SceneCollection> CREATOR = new Parcelable.Creator<SceneCollection>() {
    @Override public SceneCollection createFromParcel(Parcel source) {
      return new SceneCollection(source);
    }

    @Override public SceneCollection[] newArray(int size) {
      return new SceneCollection[size];
    }
  };

  /**
   * Writes the superclass data and an empty scene list, so sceneType is not in the parcel; the Parcel
   * constructor restores it instead.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Size of an empty typed list, matching the readTypedList call in the Parcel constructor.
    dest.writeInt(0);
  }

  public SceneCollection(Parcel in) {
    super(in);
    // Restores the type, which super(in) leaves at SCENE.
    this.sceneType = SceneType.SCENE_COLLECTION;
    List<SceneCollectionMember> tempScenes = new ArrayList<>();
    in.readTypedList(tempScenes, SceneCollectionMember.CREATOR);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static class GetSceneCollection {
    private SceneCollection sceneCollection;
    private List<SceneCollection> sceneCollectionData;

    public SceneCollection getSceneCollection() {
      return sceneCollection;
    }

    public void setSceneCollection(SceneCollection sceneCollection) {
      this.sceneCollection = sceneCollection;
    }

    public List<SceneCollection> getSceneCollectionData() {
      return sceneCollectionData;
    }

    public void setSceneCollectionData(List<SceneCollection> sceneCollectionData) {
      this.sceneCollectionData = sceneCollectionData;
    }
  }

  public static class GetSceneCollections {
    private List<Integer> sceneCollectionIds;
    private List<SceneCollection> sceneCollectionData;

    public List<Integer> getSceneCollectionIds() {
      return sceneCollectionIds;
    }

    public void setSceneCollectionIds(List<Integer> sceneCollectionIds) {
      this.sceneCollectionIds = sceneCollectionIds;
    }

    public List<SceneCollection> getSceneCollectionData() {
      return sceneCollectionData;
    }

    public void setSceneCollectionData(List<SceneCollection> sceneCollectionData) {
      this.sceneCollectionData = sceneCollectionData;
    }
  }

  /**
   * Holds the ids of activated scenes as a single list field.
   */
  public static class ActivatedSceneIds {
    private List<Integer> sceneIds;

    public List<Integer> getSceneIds() {
      return sceneIds;
    }

    public void setSceneIds(List<Integer> sceneIds) {
      this.sceneIds = sceneIds;
    }
  }
}
