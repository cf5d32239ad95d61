package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.rendalio.pvcore.data.api.models.SceneCollection;

/**
 * Helper class for defining the {@link com.rendalio.pvcore.data.api.models.SceneCollection} object table
 */
public class SceneCollectionDataSource extends DataSource {

    public static final String TABLE = "scene_collections";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_IS_FAVORITE = "is_favorite";
    public static final String COLUMN_ICON_ID = "icon_id";
    public static final String COLUMN_COLOR_ID = "color_id";
    public static final String COLUMN_ORDER = "order_number";

    public static SceneCollection cursorToSceneCollection(Cursor cursor) {
        SceneCollection sceneCollection = new SceneCollection();

        sceneCollection.setId(getInt(cursor, COLUMN_ID));
        sceneCollection.setName(getString(cursor, COLUMN_NAME));
        sceneCollection.setIconId(getInt(cursor, COLUMN_ICON_ID));
        sceneCollection.setColorId(getInt(cursor, COLUMN_COLOR_ID));
        sceneCollection.setOrder(getInt(cursor, COLUMN_ORDER));
        sceneCollection.setFavorite(getBoolean(cursor, COLUMN_IS_FAVORITE));

        return sceneCollection;
    }

    public static ContentValues apiSceneCollectionValuesToContentValues(SceneCollection inputSceneCollection) {
        final ContentValues sceneCollectionValues = new ContentValues();

        sceneCollectionValues.put(COLUMN_ID, inputSceneCollection.getId());
        sceneCollectionValues.put(COLUMN_NAME, inputSceneCollection.getName());
        sceneCollectionValues.put(COLUMN_ICON_ID, inputSceneCollection.getIconId());
        sceneCollectionValues.put(COLUMN_COLOR_ID, inputSceneCollection.getColorId());
        sceneCollectionValues.put(COLUMN_ORDER, inputSceneCollection.getOrder());

        return sceneCollectionValues;
    }

    public static ContentValues localSceneCollectionValuesToContentValues(SceneCollection inputSceneCollection) {
        final ContentValues sceneCollectionValues = new ContentValues();
        sceneCollectionValues.put(COLUMN_ID, inputSceneCollection.getId());
        sceneCollectionValues.put(COLUMN_IS_FAVORITE, inputSceneCollection.isFavorite());
        return sceneCollectionValues;
    }

}
