/*
 * Represents one slot on a scene controller that holds either a scene or a scene collection;
 * whichever id is above -1 tells which. The Get holders carry full members, while Put and Post
 * requests send slimmed copies built by the Simple classes. A put carries the member's own id, and
 * a post carries either the scene id or the collection id, chosen through isScene.
 */
package com.rendalio.powerview.data.api.models;

import java.util.List;

public class SceneControllerMember implements HDUnique {
  private int id;

  private int order;

  private int heartCount;

  private int sceneControllerId;

  /**
   * The directly contained Scene id
   * Should not be set if the SceneController holds a Scene Collection
   */
  private int sceneId = -1;

  /**
   * The id of the directly contained Scene Collection
   * Should not be set if the SceneController holds a Scene
   */
  private int sceneCollectionId = -1;

  /**
   * Set separately from sceneId and sceneCollectionId; setting a Scene here does not change the
   * ids that isScene and isSceneCollection read.
   */
  private Scene scene;

  private SceneCollection sceneCollection;

  public int scene1primaryColor;
  public int scene1secondaryColor;

  public int scene2primaryColor;
  public int scene2secondaryColor;

  public boolean hasScene1;
  public boolean hasScene2;
  @Override
  public int getId() {
    return id;
  }

  @Override
  public void setId(int id) {
    this.id = id;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public int getHeartCount() {
    return heartCount;
  }

  public void setHeartCount(int heartCount) {
    this.heartCount = heartCount;
  }

  public int getSceneControllerId() {
    return sceneControllerId;
  }

  public void setSceneControllerId(int sceneControllerId) {
    this.sceneControllerId = sceneControllerId;
  }

  /**
   * Boxes the int field; the Integer setters unbox their argument, so passing null throws
   * NullPointerException.
   */
  public Integer getSceneId() {
    return sceneId;
  }

  public void setSceneId(Integer sceneId) {
    this.sceneId = sceneId;
  }

  public Integer getSceneCollectionId() {
    return sceneCollectionId;
  }

  public void setSceneCollectionId(Integer sceneCollectionId) {
    this.sceneCollectionId = sceneCollectionId;
  }

  public void setScene(Scene scene) {
    this.scene = scene;
  }

  public Scene getScene() {
    return scene;
  }

  public void setSceneCollection(SceneCollection sceneCollection) {
    this.sceneCollection = sceneCollection;
  }

  public SceneCollection getSceneCollection() {
    return sceneCollection;
  }

  /**
   * True for any id of 0 or more: sceneId 0 gives true, and the default -1 gives false.
   */
  public boolean isScene() {
    return sceneId > -1;
  }

  public boolean isSceneCollection() {
    return sceneCollectionId > -1;
  }

  /**
   * Copies the fields every request body shares: order, heart count and controller id.
   */
  static abstract class SimpleSceneControllerMember {
    public int order;

    public int heartCount;

    public int sceneControllerId;

    public SimpleSceneControllerMember(SceneControllerMember member) {
      sceneControllerId = member.getSceneControllerId();
      order = member.getOrder();
      heartCount = member.getHeartCount();
    }
  }

  /**
   * Sends the member's id but neither the scene id nor the collection id.
   */
  static class SimplePutSceneControllerMember extends SimpleSceneControllerMember {
    public int id;

    public SimplePutSceneControllerMember(SceneControllerMember member) {
      super(member);
      id = member.getId();
    }
  }

  public static final class SimpleSceneControllerCollectionMember extends SimpleSceneControllerMember {
    public int sceneCollectionId;

    public SimpleSceneControllerCollectionMember(SceneControllerMember member) {
      super(member);
      sceneCollectionId = member.getSceneCollectionId();
    }
  }

  public static final class SimpleSceneControllerSceneMember extends SimpleSceneControllerMember {
    public int sceneId;

    public SimpleSceneControllerSceneMember(SceneControllerMember member) {
      super(member);
      sceneId = member.sceneId;
    }
  }

  public static final class PutSceneControllerMember {
    public SimplePutSceneControllerMember sceneControllerMember;

    public PutSceneControllerMember(SceneControllerMember member) {
      sceneControllerMember = new SimplePutSceneControllerMember(member);
    }
  }

  public static class PostSceneControllerMember {
    public SimpleSceneControllerMember sceneControllerMember;

    /**
     * Uses the scene form whenever isScene is true, even if a collection id is also set. For
     * example, sceneId 2 with sceneCollectionId 4 sends scene 2, while sceneId -1 with
     * sceneCollectionId 4 sends collection 4. With both at -1, the collection form is sent with
     * -1.
     */
    public PostSceneControllerMember(SceneControllerMember member) {
      if (member.isScene()) {
        sceneControllerMember = new SimpleSceneControllerSceneMember(member);
      } else {
        sceneControllerMember = new SimpleSceneControllerCollectionMember(member);
      }
    }
  }

  public static final class GetSceneControllerMember {
    public SceneControllerMember sceneControllerMember;
    public List<SceneControllerMember> sceneControllerMemberData;
  }

  public static final class GetSceneControllerMembers {
    public List<Integer> sceneControllerMemberIds;
    public List<SceneControllerMember> sceneControllerMemberData;
  }
}
