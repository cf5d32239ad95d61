/*
 * Reads and writes the scenes table of the SQLite database passed to the constructor, turning rows
 * into Scene objects and back. Scenes are kept sorted by order_number: insertScene appends each
 * new scene after the highest order, and in mock-hub mode updateScene shifts the neighbours of a
 * moved scene. Every write reads the stored row back through getScene, so callers get what the
 * database holds rather than what they passed in. activateScene copies each scene member's stored
 * positions onto its shade, and deleteScene also clears the scene's scheduled events and its
 * membership in every scene collection.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneMember;
import com.rendalio.powerview.data.api.models.Shade;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Stores all the database operations for the Scene table
 */

public class SceneDataSource extends DataSource {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_COLOR_ID = "color_id";
    public static final String COLUMN_ICON_ID = "icon_id";
    public static final String COLUMN_ORDER = "order_number";
    public static final String COLUMN_ROOM_ID = "room_id";
    public static final String COLUMN_IS_FAVORITE = "is_favorite";

    public static final String TABLE = "scenes";
    public static final String ASCENDING = "ASC";

    // Database fields
    private SQLiteDatabase database;
    /**
     * Projection for getScenes and getScene. It includes is_favorite, but neither insertScene nor
     * updateScene writes that column; only localSceneValuesToContentValues puts it.
     */
    private String[] allColumns = {
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_COLOR_ID,
            COLUMN_ICON_ID,
            COLUMN_ORDER,
            COLUMN_ROOM_ID,
            COLUMN_IS_FAVORITE
    };

    public SceneDataSource(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns every scene sorted by order_number ascending, or an empty list when the table has no
     * rows.
     */
    public List<Scene> getScenes() {
        List<Scene> scenes = new ArrayList<>();

        Cursor cursor = database.query(SceneDataSource.TABLE,
                allColumns, null, null, null, null, COLUMN_ORDER + " " + ASCENDING);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Scene scene = cursorToScene(cursor);
                scenes.add(scene);
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();

        return scenes;
    }

    /**
     * Returns null for null input, or null when the insert fails. Otherwise it returns the stored
     * row, whose order is one past the current maximum. For example, with orders 0, 1 and 4 the
     * new scene gets 5.
     */
    public Scene insertScene(Scene scene) {
        Timber.d("insert scene");
        if (scene == null) {
            return null;
        }

        Timber.d("NOT NULL");
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, scene.getName());
        values.put(COLUMN_COLOR_ID, scene.getColorId());
        values.put(COLUMN_ICON_ID, scene.getIconId());
        values.put(COLUMN_ROOM_ID, scene.getRoomId());
        // An id of -1 leaves _id out of the insert, so the database assigns it; any other id is
        // stored as given.
        if (scene.getId() != -1) {
            values.put(COLUMN_ID, scene.getId());
        }

        int maxOrder = -1;

        // When the table is empty the MAX query is skipped and maxOrder stays -1, so the first
        // scene gets order 0.
        if (getSceneIds().size() > 0) {
            Cursor mCursor = database.rawQuery("SELECT MAX(" + COLUMN_ORDER + ") FROM " + SceneDataSource.TABLE, null);
            if (mCursor.moveToFirst()) {
                maxOrder = mCursor.getInt(0);
            }
            mCursor.close();
        }

        maxOrder++;

        values.put(COLUMN_ORDER, maxOrder);

        Timber.d("content values " + values.toString());
        // SQLiteDatabase.insert returns -1 on failure; any other result is the new row id, which
        // is then looked up as the scene's _id.
        long insertId = database.insert(SceneDataSource.TABLE, null, values);
        Timber.d("insert scene result " + insertId);
        if (insertId != -1) {
            scene = getScene((int) insertId);

        }
        else {
            scene = null;
        }
        return scene;
    }

    /**
     * Saves name, icon, color, room and order for the row with scene's id. When no row has that
     * id, the passed object is returned unchanged rather than null. The order value is written as
     * given even when the neighbouring scenes are not shifted.
     */
    public Scene updateScene(Scene scene) {
        if (scene == null) {
            return null;
        }
        Timber.d("updateScene() method, scene: " + scene.getDecodedName());
        boolean updated = false;

        // Shifting only runs in mock-hub mode and only when the order actually changes. Other
        // scenes between the old and new position move by one so the sequence stays free of
        // duplicates. Moving D from 3 to 1 in A0 B1 C2 D3 makes B 2 and C 3. Moving A from 0 to 2
        // makes B 0 and C 1.
        if (SQLHelper.isMockHub(database)) {
            Scene currentScene =  getScene(scene.getId());
            if (currentScene != null && currentScene.getOrder() != scene.getOrder()) {
                List<Integer> sceneIds = getSceneIds();
                List<Scene> scenes = new ArrayList<>();

                for (int i : sceneIds) {
                    scenes.add(getScene(i));
                }

                if (currentScene.getOrder() > scene.getOrder()) {
                    for (int i = 0; i < scenes.size(); i++) {
                        Scene s = scenes.get(i);
                        if (s.getId() != scene.getId() && s.getOrder() >= scene.getOrder() && s.getOrder() < currentScene.getOrder()) {
                            s.setOrder(s.getOrder() + 1);

                            ContentValues values = new ContentValues();
                            values.put(COLUMN_ORDER, s.getOrder());

                            // SceneMemberDataSource.COLUMN_ID holds the same "_id" name as this
                            // table's id column, so the filter matches the scene row.
                            database.update(TABLE, values, SceneMemberDataSource.COLUMN_ID + "=" + s.getId(), null);
                        }
                    }
                } else {
                    for (int i = 0; i < scenes.size(); i++) {
                        Scene s = scenes.get(i);
                        if (s.getId() != scene.getId() && s.getOrder() <= scene.getOrder() && s.getOrder() > currentScene.getOrder()) {
                            s.setOrder(s.getOrder() - 1);

                            ContentValues values = new ContentValues();
                            values.put(COLUMN_ORDER, s.getOrder());

                            database.update(TABLE, values, SceneMemberDataSource.COLUMN_ID + "=" + s.getId(), null);
                        }
                    }
                }
            }
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, scene.getName());
        values.put(COLUMN_ICON_ID, scene.getIconId());
        values.put(COLUMN_COLOR_ID, scene.getColorId());
        values.put(COLUMN_ROOM_ID, scene.getRoomId());
        values.put(COLUMN_ORDER, scene.getOrder());

        // update returns the number of rows changed; zero means no scene had this id.
        updated = database.update(SceneDataSource.TABLE, values, SceneDataSource.COLUMN_ID + "=" + scene.getId(), null) == 0 ? false : true;

        if (updated) {
            scene = getScene(scene.getId());
        }
        return scene;
    }

    /**
     * Loads the scene's members in _id order. For each member it sets the member's positions on
     * its shade and saves the shade through ShadeDataSource.updateShade, using the request
     * wrapper's shade. It returns the ids of the shades it touched, which is empty for a scene
     * with no members.
     */
    public List<Integer> activateScene(int id) {
        List<Integer> shadeIds = new ArrayList<>();

        SceneMemberDataSource sceneMemberDataSource = new SceneMemberDataSource(database);
        ShadeDataSource shadeDataSource = new ShadeDataSource(database);

        List<SceneMember> sceneMembers = sceneMemberDataSource.getSceneMembersByScene(id);
        for (SceneMember sceneMember : sceneMembers) {
            Shade shade = shadeDataSource.getShade(sceneMember.getShadeId());
            shade.setPositions(sceneMember.getPositions());
            Shade.ApiShadeRequestWrapper wrapper = new Shade.ApiShadeRequestWrapper(shade);
            shadeDataSource.updateShade(shade.getId(), wrapper.getShade());
            shadeIds.add(shade.getId());
        }

        return shadeIds;
    }

    /**
     * Returns true only when a scene row was removed, and only then deletes the scene's scheduled
     * events. It also calls deleteSceneCollectionMember for this scene against every scene
     * collection id.
     */
    public boolean deleteScene(int id) {
        boolean success = false;

        success = database.delete(SceneDataSource.TABLE, SceneDataSource.COLUMN_ID + "=" + id, null) == 0 ? false : true;

        if (success) {
            ScheduledEventDataSource scheduledEventDataSource = new ScheduledEventDataSource(database);
            scheduledEventDataSource.deleteScheduledEventBySceneId(id);

            SceneCollectionMemberDataSource sceneCollectionMemberDataSource = new SceneCollectionMemberDataSource(database);

            SceneCollectionDataSource sceneCollectionDataSource = new SceneCollectionDataSource(database);

            List<Integer> sceneCollectionIds = sceneCollectionDataSource.getSceneCollectionIds();

            for (Integer sid : sceneCollectionIds) {
                sceneCollectionMemberDataSource.deleteSceneCollectionMember(sid, id);
            }
        }

        return success;
    }

    /**
     * Returns the scene with this _id, or null when none exists. The cursor is closed on both
     * paths.
     */
    public Scene getScene(int id) {
        Cursor cursor = database.query(SceneDataSource.TABLE,
                allColumns, COLUMN_ID + "=" + id, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            Scene scene = cursorToScene(cursor);
            // make sure to close the cursor
            cursor.close();
            return scene;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns scene ids in order_number order. insertScene uses it to test for an empty table, and
     * updateScene uses it to load every scene before shifting orders.
     */
    public ArrayList<Integer> getSceneIds() {
        ArrayList<Integer> ids = new ArrayList<>();

        String[] column = {COLUMN_ID};

        Cursor cursor = database.query(SceneDataSource.TABLE,
                column, null, null, null, null, COLUMN_ORDER + " " + ASCENDING);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex(SceneDataSource.COLUMN_ID));
                ids.add(id);
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();

        return ids;
    }

    /**
     * Clears the table, then inserts each scene in turn. Because insertScene always appends, the
     * new order values follow the list position, not each scene's own order; ids are kept unless
     * they are -1.
     */
    public void setScenes(List<Scene> scenes) {
        database.delete(SceneDataSource.TABLE, null, null);

        for (Scene scene : scenes) {
            insertScene(scene);
        }
    }

    /**
     * Reads the cursor's current row, which must include every column read here, such as the rows
     * from allColumns.
     */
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

    /**
     * Puts the id and the API-facing fields, including order. The favorite flag is left out.
     */
    public static ContentValues apiSceneValuesToContentValues(Scene scene) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SceneDataSource.COLUMN_ID, scene.getId());
        contentValues.put(SceneDataSource.COLUMN_NAME, scene.getName());
        contentValues.put(SceneDataSource.COLUMN_ICON_ID, scene.getIconId());
        contentValues.put(SceneDataSource.COLUMN_COLOR_ID, scene.getColorId());
        contentValues.put(SceneDataSource.COLUMN_ORDER, scene.getOrder());
        contentValues.put(SceneDataSource.COLUMN_ROOM_ID, scene.getRoomId());
        return contentValues;
    }

    /**
     * Holds only the id and the favorite flag, which is the one column
     * apiSceneValuesToContentValues does not set.
     */
    public static ContentValues localSceneValuesToContentValues(Scene scene) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SceneDataSource.COLUMN_ID, scene.getId());
        contentValues.put(SceneDataSource.COLUMN_IS_FAVORITE, scene.isFavorite());
        return contentValues;
    }
}
