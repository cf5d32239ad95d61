package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.rendalio.pvcore.data.api.models.Scene;

public class SceneDataSource extends DataSource {
    public static final String TABLE = "scenes";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ICON_ID = "icon_id";
    public static final String COLUMN_COLOR_ID = "color_id";
    public static final String COLUMN_ORDER = "order_number";
    public static final String COLUMN_ROOM_ID = "room_id";
    public static final String COLUMN_IS_FAVORITE = "is_favorite";

    public static Scene cursorToScene(Cursor cursor) {
        Scene scene = new Scene();
        scene.setId(getInt(cursor, COLUMN_ID));
        scene.setName(getString(cursor, COLUMN_NAME));
        scene.setIconId(getInt(cursor, COLUMN_ICON_ID));
        scene.setColorId(getInt(cursor, COLUMN_COLOR_ID));
        scene.setOrder(getInt(cursor, COLUMN_ORDER));
        scene.setRoomId(getInt(cursor, COLUMN_ROOM_ID));
        scene.setFavorite(getBoolean(cursor, COLUMN_IS_FAVORITE));
        return scene;
    }

    public static ContentValues apiSceneValuesToContentValues(Scene scene) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SceneDataSource.COLUMN_ID, scene.getId());
        contentValues.put(SceneDataSource.COLUMN_NAME, scene.getName());
        contentValues.put(SceneDataSource.COLUMN_ICON_ID, scene.getIconId());
        contentValues.put(SceneDataSource.COLUMN_COLOR_ID, scene.getColorId());
        contentValues.put(SceneDataSource.COLUMN_ORDER, scene.getOrder());
        contentValues.put(SceneDataSource.COLUMN_ROOM_ID, scene.getRoomId());
        //don't include favorites which are stored separately
        return contentValues;
    }

    /**
     * These are values we store locally that we don't get from the PV API
     */
    public static ContentValues localSceneValuesToContentValues(Scene scene) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SceneDataSource.COLUMN_ID, scene.getId());
        contentValues.put(SceneDataSource.COLUMN_IS_FAVORITE, scene.isFavorite());
        return contentValues;
    }
}
