/*
 * Represents a scene as a SceneItem plus a room id. COMPARATOR sorts scenes by order, and equals
 * and copy work on the inherited fields. The nested classes hold a
 * single scene, scene lists with their ids, or a list of shade ids for API bodies.
 */
package com.rendalio.pvcore.data.api.models;

import java.util.Comparator;
import java.util.List;

public class Scene extends SceneItem {

  public static class SceneRequest {
    Scene scene;

    public Scene getScene() {
      return scene;
    }

    public void setScene(Scene scene) {
      this.scene = scene;
    }
  }

  public static class SceneResponse {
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

  public transient int linkedRoomsCount = 0;

  public Scene() {
    super(SceneType.SCENE);
  }

  public int getRoomId() {
    return roomId;
  }

  public void setRoomId(int roomId) {
    this.roomId = roomId;
  }

  /**
   * Builds a new Scene field by field, room id included; sceneType is SCENE and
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

  public static class GetSceneResponse {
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

  public static class GetScenesResponse {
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

  public static class ActivateSceneResponse {
    private SceneShadeIdList sceneShadeIdList;

    public SceneShadeIdList getSceneShadeIdList() {
      return sceneShadeIdList;
    }

    public void setSceneShadeIdList(SceneShadeIdList sceneShadeIdList) {
      this.sceneShadeIdList = sceneShadeIdList;
    }
  }
}
