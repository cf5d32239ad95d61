/*
 * Names the columns of the scene_controller_members table and converts its rows in both
 * directions. It has no database handle, so it only maps between cursor rows,
 * SceneControllerMember objects and ContentValues.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.rendalio.powerview.data.api.models.SceneControllerMember;

public class SceneControllerMemberSource extends DataSource{
    public static final String TABLE = "scene_controller_members";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CONTROLLER_ID = "controller_id";
    public static final String COLUMN_SCENE_ID = "scene_id";
    public static final String COLUMN_SCENE_COLLECTION_ID = "scene_collection_id";
    public static final String COLUMN_ORDER = "order_number";
    /**
     * Holds the member's heart count.
     */
    public static final String COLUMN_HEARTS = "hearts";

    /**
     * Fills every field from the row at the cursor's current position; the caller moves and closes
     * the cursor.
     */
    public static SceneControllerMember cursorToSceneControllerMember(Cursor cursor) {
        SceneControllerMember member = new SceneControllerMember();
        member.setId(getInt(cursor, COLUMN_ID));
        member.setSceneControllerId(getInt(cursor, COLUMN_CONTROLLER_ID));
        member.setSceneId(getInt(cursor, COLUMN_SCENE_ID));
        member.setSceneCollectionId(getInt(cursor, COLUMN_SCENE_COLLECTION_ID));
        member.setOrder(getInt(cursor, COLUMN_ORDER));
        member.setHeartCount(getInt(cursor, COLUMN_HEARTS));
        return member;
    }

    /**
     * Puts every column, id included, so the values describe a complete row.
     */
    public static ContentValues apiSceneControllerMemberValuesToContentValues(SceneControllerMember member) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, member.getId());
        values.put(COLUMN_CONTROLLER_ID, member.getSceneControllerId());
        values.put(COLUMN_SCENE_ID, member.getSceneId());
        values.put(COLUMN_SCENE_COLLECTION_ID, member.getSceneCollectionId());
        values.put(COLUMN_ORDER, member.getOrder());
        values.put(COLUMN_HEARTS, member.getHeartCount());
        return values;
    }
}
