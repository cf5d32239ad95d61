/*
 * Names the columns of the scene_controllers table and maps its rows, an id and a name, to and
 * from SceneController objects and ContentValues.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.data.api.models.SceneController;

public class SceneControllerSource extends DataSource{
    public static final String TABLE = "scene_controllers";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";

    /**
     * Set once in the constructor; neither static converter uses it.
     */
    private final SQLiteDatabase database;

    public SceneControllerSource(SQLiteDatabase database) {
        super();
        this.database = database;
    }

    /**
     * Reads the row at the cursor's current position without moving or closing the cursor.
     */
    public static SceneController cursorToSceneController(Cursor cursor) {
        SceneController controller = new SceneController();
        controller.setId(getInt(cursor, COLUMN_ID));
        controller.setName(getString(cursor, COLUMN_NAME));
        return controller;
    }


    /**
     * Includes the id, so the values describe a complete row.
     */
    public static ContentValues apiSceneControllerValuesToContentValues(SceneController controller) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, controller.getId());
        values.put(COLUMN_NAME, controller.getName());
        return values;
    }
}
