package com.rendalio.pvcore.data.api.models;

import java.util.List;

public class SceneControllerMember implements HDUnique {

    // id of the scene controller member
    private int id;

    // order of the scene controller member
    private int order;

    // heart count for the scene controller member
    private int heartCount;

    // id of the associated scene controller
    private int sceneControllerId;

    // id of the associated scene (when attached to a scene)
    private int sceneId = -1;

    // id of the associated scene collection (when attached to a scene collection)
    private int sceneCollectionId = -1;
    public boolean hasScene1, hasScene2;
    public int scene1primaryColor, scene1secondaryColor, scene2primaryColor, scene2secondaryColor;

    // associated scene for attached scenes
    private Scene scene;

    // associated scene collection for collection members
    private SceneCollection sceneCollection;

    public int getId() {
        return id;
    }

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

    public boolean isScene() {
        return sceneId > -1;
    }

    public boolean isSceneCollection() {
        return sceneCollectionId > -1;
    }

    public static final class GetSceneControllerMembers {
        public List<SceneControllerMember> sceneControllerMemberData;
        public List<Integer> sceneControllerMemberIds;
    }

    public static final class GetSceneControllerMember {
        public SceneControllerMember sceneControllerMember;
        public List<SceneControllerMember> sceneControllerMemberData;
    }

    public static final class PutSceneControllerMember {
        public SimplePutSceneControllerMember sceneControllerMember;

        public PutSceneControllerMember(SceneControllerMember member) {
            this.sceneControllerMember = new SimplePutSceneControllerMember(member);
        }
    }

    public static class PostSceneControllerMember  {
        public SimpleSceneControllerMember sceneControllerMember;

        public PostSceneControllerMember(SceneControllerMember member) {
            if(member.isScene())
                this.sceneControllerMember = new SimpleSceneControllerSceneMember(member);
            else
                this.sceneControllerMember = new SimpleSceneControllerCollectionMember(member);
        }
    }

    abstract static class SimpleSceneControllerMember {
        public int sceneControllerId;
        public int order;
        public int heartCount;

        public SimpleSceneControllerMember(SceneControllerMember member) {
            sceneControllerId = member.getSceneControllerId();
            order = member.getOrder();
            heartCount = member.getHeartCount();
        }
    }

    public static final class SimpleSceneControllerSceneMember extends SimpleSceneControllerMember {
        public int sceneId;

        public SimpleSceneControllerSceneMember(SceneControllerMember member) {
            super(member);
            this.sceneId = member.sceneId;
        }
    }

    public static final class SimpleSceneControllerCollectionMember extends SimpleSceneControllerMember {
        public int sceneCollectionId;

        public SimpleSceneControllerCollectionMember(SceneControllerMember member) {
            super(member);
            this.sceneCollectionId = member.getSceneCollectionId();
        }
    }


    static class SimplePutSceneControllerMember extends SimpleSceneControllerMember {

        public int id;

        public SimplePutSceneControllerMember(SceneControllerMember member) {
            super(member);
            this.id = member.getId();
        }
    }
}
