package com.rendalio.pvcore.data.api.models;

import java.util.List;
import java.util.Objects;

public class SceneCollection extends SceneItem {

    public transient int linkedSceneColor1 = -1;
    public transient int linkedSceneColor2 = -1;
    public transient int linkedScenesCount = 0;

    public SceneCollection() {
        super(SceneType.SCENE_COLLECTION);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SceneCollection that = (SceneCollection) o;
        return getId() == that.getId() &&
                Objects.equals(getName(), that.getName()) &&
                getIconId() == that.getIconId() &&
                getColorId() == that.getColorId() &&
                getOrder() == that.getOrder();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getName(), getIconId(), getColorId(), getOrder());
    }

    public static class SceneCollectionResponse {
        SceneCollection sceneCollection;

        public SceneCollection getSceneCollection() {
            return sceneCollection;
        }

        public void setSceneCollection(SceneCollection sceneCollection) {
            this.sceneCollection = sceneCollection;
        }
    }

    public static class SceneCollectionRequest {
        SceneCollection sceneCollection;

        public SceneCollection getSceneCollection() {
            return sceneCollection;
        }

        public void setSceneCollection(SceneCollection sceneCollection) {
            this.sceneCollection = sceneCollection;
        }
    }

    public static class GetSceneCollectionsResponse {
        private List<SceneCollection> sceneCollectionData;
        private List<Integer> sceneCollectionIds;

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

    public static class GetSceneCollectionResponse {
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

    public static class ActivateSceneCollectionResponse {

        private List<Integer> sceneIds;

        public List<Integer> getSceneIds() {
            return sceneIds;
        }

        public void setSceneIds(List<Integer> sceneIds) {
            this.sceneIds = sceneIds;
        }
    }
}
