package com.rendalio.pvcore.data.api.models;

import java.util.List;
import java.util.Objects;

public class SceneCollectionMember implements HDUnique {

    // id of the scene collection member
    private int id = -1;

    // id of the associated scene collection
    private int sceneCollectionId;

    // id of the associated scene
    private int sceneId;

    public int getId() {
        return id;
    }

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SceneCollectionMember that = (SceneCollectionMember) o;
        return id == that.id &&
                sceneCollectionId == that.sceneCollectionId &&
                sceneId == that.sceneId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, sceneCollectionId, sceneId);
    }

    public boolean matches(SceneCollectionMember other) {
        return getSceneCollectionId() == other.getSceneCollectionId() &&
                getSceneId() == other.getSceneId();
    }

    public static class GetSceneCollectionMemberResponse {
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

    public static class GetSceneCollectionMembersResponse {
        private List<SceneCollectionMember> sceneCollectionMemberData;
        private List<Integer> sceneCollectionMemberIds;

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

    public NewSceneCollectionMember toNewSceneCollectionMember() {
        NewSceneCollectionMember newSceneCollectionMember = new NewSceneCollectionMember();
        newSceneCollectionMember.sceneCollectionId = getSceneCollectionId();
        newSceneCollectionMember.sceneId = getSceneId();
        return newSceneCollectionMember;
    }

    public static class NewSceneCollectionMember {
        public int sceneCollectionId;
        public int sceneId;
    }

    public static class PostSceneCollectionMemberRequest {
        public NewSceneCollectionMember sceneCollectionMember;

        public PostSceneCollectionMemberRequest(NewSceneCollectionMember newSceneCollectionMember) {
            this.sceneCollectionMember = newSceneCollectionMember;
        }
    }

    public static class PostSceneCollectionMemberResponse {
        public SceneCollectionMember sceneCollectionMember;
    }

}
