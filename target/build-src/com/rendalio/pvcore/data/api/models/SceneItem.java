package com.rendalio.pvcore.data.api.models;

import com.rendalio.pvcore.data.util.GSONReadOnly;

public abstract class SceneItem extends HDTheme {

    public enum SceneType {
        SCENE,
        SCENE_COLLECTION
    }

    @GSONReadOnly
    private boolean isFavorite;

    private transient SceneType sceneType;

    public SceneItem(SceneType sceneType) {
        this.sceneType = sceneType;
    }

    public SceneType getSceneType() {
        return sceneType;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

}
