/*
 * Base for Scene and SceneCollection that adds a scene type and a favorite flag to
 * HDRoomSceneBase; every constructor hands its arguments straight to the superclass.
 */
package com.rendalio.powerview.data.api.models;

import android.os.Parcel;

public class SceneItem extends HDRoomSceneBase {

  public enum SceneType {
    SCENE,
    SCENE_COLLECTION
  }

  /**
   * Defaults to SCENE for every new instance, including one built from a Parcel; SceneCollection
   * overwrites it after calling super.
   */
  public SceneType sceneType = SceneType.SCENE;

  private boolean isFavorite;

  public boolean isFavorite() {
    return isFavorite;
  }

  public void setFavorite(boolean favorite) {
    isFavorite = favorite;
  }

  public SceneItem() {
  }

  public SceneItem(int id) {
    super(id);
  }

  public SceneItem(int id, int order) {
    super(id, order);
  }

  public SceneItem(int id, int order, int colorId) {
    super(id, order, colorId);
  }

  public SceneItem(int id, int order, int colorId, String name) {
    super(id, order, colorId, name);
  }

  public SceneItem(int id, String name) {
    super(id, name);
  }

  public SceneItem(int id, int order, int colorId, String name, int iconId) {
    super(id, order, colorId, name, iconId);
  }

  public SceneItem(String name) {
    super(name);
  }

  public SceneItem(Parcel in) {
    super(in);
  }
}
