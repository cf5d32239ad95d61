package com.rendalio.pvcore.data.api.models;

import java.util.List;

public class SceneController extends HDObject {

    public static final class GetSceneControllers {
        private List<SceneController> sceneControllerData;
        private List<Integer> sceneControllerIds;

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

    public static final class PutSceneController {
        public SceneController sceneController;

        public PutSceneController(SceneController sceneController) {
            this.sceneController = sceneController;
        }
    }


}
