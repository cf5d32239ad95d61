/*
 * Stores membership links between scene collections and scenes in the collection_members table,
 * one row per collection and scene pair. Readers return full members or just ids, either for all
 * rows or for one collection, sorted by _id. Inserting a pair that already exists returns the
 * stored row instead of adding another. Rows can be deleted by collection, by row id or by pair,
 * and the whole table can be replaced from a list. SceneCollectionDataSource creates instances
 * over its own database to resolve scene ids and to drop links when a collection is deleted.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.data.api.models.SceneCollectionMember;

import java.util.ArrayList;
import java.util.List;

public class SceneCollectionMemberDataSource extends DataSource {
    public static final String TABLE = "collection_members";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SCENE_COLLECTION_ID = "scene_collection_id";
    public static final String COLUMN_SCENE_ID = "scene_id";

    private SQLiteDatabase database;
    /**
     * Projection used by every full-row query here.
     */
    private String[] allColumns = { COLUMN_ID, COLUMN_SCENE_COLLECTION_ID, COLUMN_SCENE_ID };

    public SceneCollectionMemberDataSource(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * All membership rows sorted by _id; an empty list when there are none.
     */
    public List<SceneCollectionMember> getSceneCollectionMembers() {
        List<SceneCollectionMember> members = new ArrayList<SceneCollectionMember>();
        Cursor cursor = database.query(TABLE,
                allColumns, null, null, null, null, COLUMN_ID + " ASC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SceneCollectionMember comment = cursorToSceneCollectionMember(cursor);
                members.add(comment);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return members;
    }

    /**
     * Only rows whose scene_collection_id equals collectionId, sorted by _id; an unknown id gives
     * an empty list.
     */
    public List<SceneCollectionMember> getSceneCollectionMembers(int collectionId) {
        List<SceneCollectionMember> members = new ArrayList<SceneCollectionMember>();
        Cursor cursor = database.query(TABLE,
                allColumns, COLUMN_SCENE_COLLECTION_ID + "=" + collectionId, null, null, null, COLUMN_ID + " ASC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SceneCollectionMember comment = cursorToSceneCollectionMember(cursor);
                members.add(comment);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return members;
    }

    /**
     * Every membership row id, ascending.
     */
    public List<Integer> getSceneCollectionMemberIds() {
        String[] columns = new String[1];
        columns[0] = COLUMN_ID;
        Cursor cursor = database.query(TABLE, columns, null, null, null, null, COLUMN_ID + " ASC");
        List<Integer> ids = new ArrayList<Integer>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                ids.add(id);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return ids;
    }

    /**
     * Membership row ids for one collection, ascending.
     */
    public List<Integer> getSceneCollectionMemberIds(int collectionId) {
        String[] columns = new String[1];
        columns[0] = COLUMN_ID;
        Cursor cursor = database.query(TABLE, columns, COLUMN_SCENE_COLLECTION_ID + "=" + collectionId, null, null, null, COLUMN_ID + " ASC");
        List<Integer> ids = new ArrayList<Integer>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                ids.add(id);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return ids;
    }

    /**
     * A null argument returns null. The member's own id is never written, so the database assigns
     * it. The result is read back by the pair, and it is null when the insert fails.
     */
    public SceneCollectionMember insertSceneCollectionMember(SceneCollectionMember sceneCollectionMember) {
        if (sceneCollectionMember == null) {
            return null;
        }

        // check if the collection member exists, if it does, return it
        SceneCollectionMember newMember = getSceneCollectionMember(
                sceneCollectionMember.getSceneCollectionId(), sceneCollectionMember.getSceneId());
        // An existing pair is returned without writing, so a repeated insert leaves one row per
        // pair.
        if (newMember != null) {
            return newMember;
        }


        newMember = null;
        ContentValues values = new ContentValues();
        values.put(COLUMN_SCENE_COLLECTION_ID, sceneCollectionMember.getSceneCollectionId());
        values.put(COLUMN_SCENE_ID, sceneCollectionMember.getSceneId());
        long insertId = database.insert(TABLE, null,
                values);
        if (insertId != -1) {
            newMember = getSceneCollectionMember(sceneCollectionMember.getSceneCollectionId(),
                    sceneCollectionMember.getSceneId());
        }
        return newMember;
    }

    /**
     * Removes every link of the collection; the result is false both for an unknown collection and
     * for one with no members.
     */
    public boolean deleteSceneCollectionMemberBySceneCollectionId(int id) {
        int rows = database.delete(TABLE, COLUMN_SCENE_COLLECTION_ID
                + "=" + id, null);
        return rows != 0;
    }

    /**
     * Deletes the single membership row whose _id equals id, not a collection; true when a row
     * went.
     */
    public boolean deleteSceneCollection(int id) {
        int rows = database.delete(TABLE, COLUMN_ID
                + "=" + id, null);
        return rows != 0;
    }

    /**
     * Removes the link for one collection and scene pair; true when a row matched.
     */
    public boolean deleteSceneCollectionMember(int collectionId, int sceneId) {
        int rows = database.delete(TABLE, COLUMN_SCENE_COLLECTION_ID
                + "=" + collectionId + " and " + COLUMN_SCENE_ID + "=" + sceneId, null);
        return rows != 0;
    }

    /**
     * Looks up one membership row by _id; null when absent.
     */
    public SceneCollectionMember getSceneCollectionMember(int id) {
        Cursor cursor = database.query(TABLE, allColumns, COLUMN_ID + "=" + id, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            SceneCollectionMember member = cursorToSceneCollectionMember(cursor);
            cursor.close();
            return member;
        }
        cursor.close();
        return null;
    }

    /**
     * The first row matching the pair, or null; insert relies on this to detect duplicates.
     */
    public SceneCollectionMember getSceneCollectionMember(int collectionId, int sceneId) {
        Cursor cursor = database.query(TABLE, allColumns,
                COLUMN_SCENE_COLLECTION_ID + "=" + collectionId + " and "
                        + COLUMN_SCENE_ID + "=" + sceneId, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            SceneCollectionMember member = cursorToSceneCollectionMember(cursor);
            cursor.close();
            return member;
        }
        cursor.close();
        return null;
    }

    /**
     * Scene ids of one collection sorted by membership _id; SceneCollectionDataSource activates
     * scenes in this order.
     */
    public ArrayList<Integer> getSceneIdsForCollection(int collectionId) {
        ArrayList<Integer> retVal = new ArrayList<Integer>();
        String[] columns = new String[1];
        columns[0] = COLUMN_SCENE_ID;
        Cursor cursor = database.query(TABLE, columns, COLUMN_SCENE_COLLECTION_ID + "=" + collectionId, null, null, null, COLUMN_ID + " ASC");
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_SCENE_ID));
                retVal.add(id);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return retVal;
    }

    /**
     * Clears the table, then inserts each member in list order; duplicate pairs in the list end up
     * as one row, and the listed ids are not kept.
     */
    public void setSceneCollectionMembers(List<SceneCollectionMember> members) {
        // delete all collection members
        database.delete(TABLE, null, null);
        for (SceneCollectionMember member : members) {
            insertSceneCollectionMember(member);
        }
    }

    /**
     * Reads the row under the cursor's current position; the cursor is neither moved nor closed.
     */
    public static SceneCollectionMember cursorToSceneCollectionMember(Cursor cursor) {
        SceneCollectionMember member = new SceneCollectionMember();
        member.setSceneId(getInt(cursor, COLUMN_SCENE_ID));
        member.setSceneCollectionId(getInt(cursor, COLUMN_SCENE_COLLECTION_ID));
        member.setId(getInt(cursor, COLUMN_ID));

        return member;
    }

    /**
     * Unlike insertSceneCollectionMember, this includes the member's id.
     */
    public static ContentValues apiSceneCollectionMemberValuesToContentValues(SceneCollectionMember member) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, member.getId());
        values.put(COLUMN_SCENE_ID, member.getSceneId());
        values.put(COLUMN_SCENE_COLLECTION_ID, member.getSceneCollectionId());
        return values;
    }

}
