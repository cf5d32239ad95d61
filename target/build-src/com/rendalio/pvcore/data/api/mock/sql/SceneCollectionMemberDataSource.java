package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.pvcore.data.api.models.SceneCollectionMember;

import java.util.ArrayList;
import java.util.List;

public class SceneCollectionMemberDataSource extends DataSource {
    public static final String TABLE = "collection_members";
    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_SCENE_COLLECTION_ID = "scene_collection_id";
    public final static String COLUMN_SCENE_ID = "scene_id";

    private SQLiteDatabase database;
    private String[] allColumns = {
            COLUMN_ID,
            COLUMN_SCENE_COLLECTION_ID,
            COLUMN_SCENE_ID
    };

    public SceneCollectionMemberDataSource(SQLiteDatabase database) {
        super();
        this.database = database;
    }

    public List<SceneCollectionMember> getSceneCollectionMembers() {
        List<SceneCollectionMember> sceneCollectionMembers = new ArrayList<>();

        Cursor cursor = database.query(TABLE, allColumns, null, null, null, null, COLUMN_ID + " ASC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                sceneCollectionMembers.add(cursorToSceneCollectionMember(cursor));
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();
        return sceneCollectionMembers;
    }

    public List<SceneCollectionMember> getSceneCollectionMembers(int sceneCollectionId) {
        List<SceneCollectionMember> sceneCollectionMembers = new ArrayList<>();

        Cursor cursor = database.query(TABLE, allColumns, COLUMN_SCENE_COLLECTION_ID + "=" + sceneCollectionId, null, null, null, COLUMN_ID + " ASC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                sceneCollectionMembers.add(cursorToSceneCollectionMember(cursor));
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();
        return sceneCollectionMembers;
    }

    public List<Integer> getSceneCollectionMemberIds() {
        String columns[] = {COLUMN_ID};
        Cursor cursor = database.query(TABLE, columns, null, null, null, null, COLUMN_ID + " ASC");
        List<Integer> sceneCollectionMemberIds = new ArrayList<>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                sceneCollectionMemberIds.add(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();
        return sceneCollectionMemberIds;
    }

    public List<Integer> getSceneCollectionMemberIds(int sceneCollectionId) {
        String columns[] = {COLUMN_ID};
        Cursor cursor = database.query(TABLE, columns, COLUMN_SCENE_COLLECTION_ID + "=" + sceneCollectionId, null, null, null, COLUMN_ID + " ASC");
        List<Integer> sceneCollectionMemberIds = new ArrayList<>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                sceneCollectionMemberIds.add(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();
        return sceneCollectionMemberIds;
    }

    public SceneCollectionMember insertSceneCollectionMember(SceneCollectionMember sceneCollectionMember) {
        if (sceneCollectionMember == null) {
            return null;
        }

        SceneCollectionMember sceneCollectionMember1 = getSceneCollectionMember(sceneCollectionMember.getSceneCollectionId(),
                sceneCollectionMember.getSceneId());
        if (sceneCollectionMember1 != null) {
            return sceneCollectionMember1; //ensure only one item is inserted
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_SCENE_COLLECTION_ID, sceneCollectionMember.getSceneCollectionId());
        values.put(COLUMN_SCENE_ID, sceneCollectionMember.getSceneId());

        long insertId = database.insert(TABLE, null, values);
        if (insertId != -1) {
            return getSceneCollectionMember(sceneCollectionMember.getSceneCollectionId(), sceneCollectionMember.getSceneId());
        } else {
            return null;
        }
    }

    public boolean deleteSceneCollectionMemberBySceneCollectionId(int sceneCollectionId) {
        return database.delete(TABLE, COLUMN_SCENE_COLLECTION_ID + "=" + sceneCollectionId, null) != 0;
    }

    public boolean deleteSceneCollection(int id) {
        return database.delete(TABLE, COLUMN_ID + "=" + id, null) != 0;
    }

    public boolean deleteSceneCollectionMember(int sceneCollectionId, int sceneId) {
        return database.delete(TABLE, COLUMN_SCENE_COLLECTION_ID + "=" + sceneCollectionId + " and " + COLUMN_SCENE_ID + "=" + sceneId, null) != 0;
    }

    public SceneCollectionMember getSceneCollectionMember(int id) {
        Cursor cursor = database.query(TABLE,
                allColumns, COLUMN_ID + "=" + id, null,
                null, null, null, null);
        if (cursor.moveToFirst()) {
            SceneCollectionMember SceneCollectionMember = cursorToSceneCollectionMember(cursor);
            cursor.close();
            return SceneCollectionMember;
        } else {
            cursor.close();
            return null;
        }
    }

    public SceneCollectionMember getSceneCollectionMember(int sceneCollectionId, int sceneId) {
        Cursor cursor = database.query(TABLE,
                allColumns, COLUMN_SCENE_COLLECTION_ID + "=" + sceneCollectionId + " and " + COLUMN_SCENE_ID + "=" + sceneId, null,
                null, null, null, null);
        if (cursor.moveToFirst()) {
            SceneCollectionMember SceneCollectionMember = cursorToSceneCollectionMember(cursor);
            cursor.close();
            return SceneCollectionMember;
        } else {
            cursor.close();
            return null;
        }
    }

    public ArrayList<Integer> getSceneIdsForCollection(int sceneCollectionId) {
        ArrayList<Integer> sceneIds = new ArrayList<>();
        String columns[] = {COLUMN_SCENE_ID};
        Cursor cursor = database.query(TABLE, columns, COLUMN_SCENE_COLLECTION_ID + "=" + sceneCollectionId,
                null, null, null, COLUMN_ID + " ASC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                sceneIds.add(cursor.getInt(cursor.getColumnIndex(COLUMN_SCENE_ID)));
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();
        return sceneIds;
    }

    public void setSceneCollectionMembers(List<SceneCollectionMember> sceneCollectionMembers) {
        database.delete(SceneCollectionMemberDataSource.TABLE, null, null);
        for (SceneCollectionMember sceneCollectionMember : sceneCollectionMembers) {
            insertSceneCollectionMember(sceneCollectionMember);
        }
    }

    public static ContentValues apiSceneCollectionMemberValuesToContentValues(SceneCollectionMember sceneCollectionMember) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SceneCollectionMemberDataSource.COLUMN_ID, sceneCollectionMember.getId());
        contentValues.put(SceneCollectionMemberDataSource.COLUMN_SCENE_ID, sceneCollectionMember.getSceneId());
        contentValues.put(SceneCollectionMemberDataSource.COLUMN_SCENE_COLLECTION_ID, sceneCollectionMember.getSceneCollectionId());
        return contentValues;
    }

    public static SceneCollectionMember cursorToSceneCollectionMember(Cursor cursor) {
        SceneCollectionMember SceneCollectionMember = new SceneCollectionMember();
        SceneCollectionMember.setSceneId(getInt(cursor, SceneCollectionMemberDataSource.COLUMN_SCENE_ID));
        SceneCollectionMember.setSceneCollectionId(getInt(cursor, SceneCollectionMemberDataSource.COLUMN_SCENE_COLLECTION_ID));
        SceneCollectionMember.setId(getInt(cursor, SceneCollectionMemberDataSource.COLUMN_ID));

        return SceneCollectionMember;
    }
}
