/*
 * Models a scene controller as an HDObject with no fields of its own, so its state and parcel form
 * come entirely from HDObject. PutSceneController wraps a controller for sending.
 * GetSceneController and GetSceneControllers hold single or list results, the latter with their
 * ids. CREATOR rebuilds controllers from a parcel through SceneController(Parcel).
 */
package com.rendalio.powerview.data.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SceneController extends HDObject {

  public SceneController() {
  }

  /**
   * Reads everything through HDObject(Parcel), so it stays in step with whatever HDObject writes.
   */
  public SceneController(Parcel in) {
    super(in);
  }

  public static final class PutSceneController {
    public SceneController sceneController;

    /**
     * Takes the controller at construction; the public field can still be replaced afterwards.
     */
    public PutSceneController(SceneController sceneController) {
      this.sceneController = sceneController;
    }
  }

  public static final class GetSceneController {
    private SceneController sceneController;
    private List<SceneController> sceneControllerData;

    public SceneController getSceneController() {
      return sceneController;
    }

    public void setSceneController(SceneController sceneController) {
      this.sceneController = sceneController;
    }

    public List<SceneController> getSceneControllerData() {
      return sceneControllerData;
    }

    public void setSceneControllerData(List<SceneController> sceneControllerData) {
      this.sceneControllerData = sceneControllerData;
    }
  }

  /**
   * Pairs the controller ids with the full controller data.
   */
  public static final class GetSceneControllers {
    private List<Integer> sceneControllerIds;
    private List<SceneController> sceneControllerData;

    public List<Integer> getSceneControllerIds() {
      return sceneControllerIds;
    }

    public void setSceneControllerIds(List<Integer> sceneControllerIds) {
      this.sceneControllerIds = sceneControllerIds;
    }

    public List<SceneController> getSceneControllerData() {
      return sceneControllerData;
    }

    public void setSceneControllerData(List<SceneController> sceneControllerData) {
      this.sceneControllerData = sceneControllerData;
    }
  }

  public static final Parcelable.Creator<SceneController> CREATOR = new Parcelable.Creator<SceneController>() {

    @Override public SceneController createFromParcel(Parcel source) {
      return new SceneController(source);
    }

    @Override public SceneController[] newArray(int size) {
      return new SceneController[size];
    }
  };
}
