/*
 * Stores scene collections as rows of the scene_collections table and keeps an order_number on
 * each row that sets the order of every list read. Reads return rows sorted by ascending order.
 * Insert appends a collection after the current highest order. Update shifts the orders of the
 * collections between a collection's old and new position before writing it. Delete also removes
 * the scheduled events and membership rows tied to the collection, and activation runs each member
 * scene, both through helper sources built over the same database. Static converters map between
 * cursor rows, SceneCollection objects and ContentValues.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.data.api.models.SceneCollection;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SceneCollectionDataSource extends DataSource{
    public static final String TABLE = "scene_collections";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_COLOR_ID = "color_id";
    public static final String COLUMN_ICON_ID = "icon_id";
    public static final String COLUMN_ORDER = "order_number";
    public static final String COLUMN_IS_FAVORITE = "is_favorite";

    /**
     * Shared with the member, scene and event sources that activate and delete create; this class
     * never opens or closes it.
     */
    private SQLiteDatabase database;
    /**
     * Projection for full-row reads; it includes is_favorite, which insert and update never write.
     */
    private String[] allColumns = { COLUMN_ID, COLUMN_NAME, COLUMN_COLOR_ID, COLUMN_ICON_ID, COLUMN_ORDER, COLUMN_IS_FAVORITE};

    public SceneCollectionDataSource(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns every collection sorted by ascending order_number, or an empty list, never null,
     * when the table has no rows.
     */
    public List<SceneCollection> getSceneCollections() {
        List<SceneCollection> collections = new ArrayList<SceneCollection>();
        Cursor cursor = database.query(TABLE,
                allColumns, null, null, null, null, COLUMN_ORDER + " ASC");

        // moveToFirst is false on an empty result, so the loop is skipped and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SceneCollection comment = cursorToSceneCollection(cursor);
                collections.add(comment);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return collections;
    }

    /**
     * A null argument returns null without touching the table; otherwise the result is the row
     * read back after the insert, with the order this method assigned.
     */
    public SceneCollection insertSceneCollection(SceneCollection sceneCollection) {
        if (sceneCollection == null) {
            return null;
        }

        SceneCollection newCollection = null;
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, sceneCollection.getName());
        values.put(COLUMN_COLOR_ID, sceneCollection.getColorId());
        values.put(COLUMN_ICON_ID, sceneCollection.getIconId());
        // An id of -1 means no id yet, so _id is left out and the database assigns one; any other
        // id is written as given.
        if (sceneCollection.getId() != -1) {
            values.put(COLUMN_ID, sceneCollection.getId());
        }
        // The new order is the highest stored order plus one: with orders 0..4 stored, MAX gives 4
        // and the row gets 5; with an empty table order stays -1 and becomes 0.
        int order = -1;
        // Running MAX only when ids exist keeps the first collection at order 0 instead of relying
        // on how the NULL that MAX returns for an empty table is read.
        if (getSceneCollectionIds().size() > 0) {
            Cursor cursor = database.rawQuery("SELECT MAX(" + COLUMN_ORDER + ") FROM " + TABLE, null);
            if (cursor.moveToFirst()) {
                order = cursor.getInt(0);
            }
            cursor.close();
        }
        order++;

        values.put(COLUMN_ORDER, order);
        // SQLiteDatabase.insert returns -1 on failure, otherwise the new row id.
        long insertId = database.insert(TABLE, null,
                values);
        if (insertId != -1) {
            // Reads the stored row back by the returned row id, cast to int, so the caller sees
            // the order and id actually saved.
            newCollection = getSceneCollection((int) insertId);
        }
        return newCollection;
    }

    /**
     * A null argument returns null. The returned collection is the stored row read back, or the
     * argument itself when no row has its id.
     */
    public SceneCollection updateSceneCollection(SceneCollection sceneCollection) {
        if (sceneCollection == null) {
            return null;
        }

        Timber.d("update collection " + sceneCollection.getDecodedName() + " id " + sceneCollection.getId() + " order " + sceneCollection.getOrder());
        // When no stored row exists, collectionOrder takes the requested order, so the reordering
        // block is skipped.
        SceneCollection newCollection = getSceneCollection(sceneCollection.getId());
        int collectionOrder = newCollection != null ? newCollection.getOrder() : sceneCollection.getOrder();
        int order = sceneCollection.getOrder();
        if (collectionOrder != order) {                       // Check if order changed
            List<Integer> collectionIds = getSceneCollectionIds();
            List<SceneCollection> sceneCollections = new ArrayList<>();
            // Loads every collection with one query per id, in ascending order.
            for (int id : collectionIds) {
                sceneCollections.add(getSceneCollection(id));
            }
            // Moving toward the front: with a stored order of 4 and a new order of 1, the rows at
            // 1, 2 and 3 move to 2, 3 and 4, freeing slot 1.
            if (newCollection.getOrder() > sceneCollection.getOrder()) {      // Moving up
                for (int i = 0; i < sceneCollections.size(); ++i) {
                    SceneCollection collection = sceneCollections.get(i);
                    if (collection.getId() != sceneCollection.getId()
                            && collection.getOrder() >= order && collection.getOrder() < collectionOrder) {
                        // The local copy is changed first so that the same value is what gets
                        // written.
                        collection.setOrder(collection.getOrder() + 1);
                        ContentValues orderCollectionValues = new ContentValues();
                        orderCollectionValues.put(COLUMN_ORDER, collection.getOrder());
                        database.update(TABLE, orderCollectionValues,
                                COLUMN_ID + "=" + collection.getId(), null);
                    }
                }
            } else {
                // Moving toward the end: with a stored order of 1 and a new order of 4, the rows
                // at 2, 3 and 4 move to 1, 2 and 3, freeing slot 4.
                for (int i = 0; i < sceneCollections.size(); ++i) {
                    SceneCollection collection = sceneCollections.get(i);
                    if (collection.getId() != sceneCollection.getId()
                            && collection.getOrder() <= order && collection.getOrder() > collectionOrder) {
                        collection.setOrder(collection.getOrder() - 1);
                        ContentValues orderCollectionValues = new ContentValues();
                        orderCollectionValues.put(COLUMN_ORDER, collection.getOrder());
                        database.update(TABLE, orderCollectionValues,
                                COLUMN_ID + "=" + collection.getId(), null);
                    }
                }
            }
        }

        // Writes the edited fields and the new order after the neighbours have moved; is_favorite
        // is left as stored.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, sceneCollection.getName());
        values.put(COLUMN_ICON_ID, sceneCollection.getIconId());
        values.put(COLUMN_COLOR_ID, sceneCollection.getColorId());
        values.put(COLUMN_ORDER, sceneCollection.getOrder());
        int rows = database.update(TABLE, values,
                COLUMN_ID + "=" + sceneCollection.getId(), null);

        // Zero rows means no row has this id, so nothing was written.
        if (rows != 0) {
            newCollection = getSceneCollection(sceneCollection.getId());
        } else {
            newCollection = sceneCollection;
        }
        return newCollection;
    }


    /**
     * Looks up the collection's scene ids and activates each scene in that order. It returns those
     * ids, an empty list when there are no members, and it does not check that the collection row
     * exists.
     */
    public List<Integer> activateSceneCollection(int id) {
        SceneCollectionMemberDataSource memberSource = new SceneCollectionMemberDataSource(database);
        SceneDataSource sceneSource = new SceneDataSource(database);

        List<Integer> sceneIds = memberSource.getSceneIdsForCollection(id);
        for (Integer sceneId : sceneIds) {
            sceneSource.activateScene(sceneId);
        }

        return sceneIds;
    }

    /**
     * Events and membership rows are removed only when a collection row was actually deleted; the
     * result tells whether that row existed.
     */
    public boolean deleteSceneCollection(int id) {
        int rows = database.delete(TABLE, COLUMN_ID
                + "=" + id, null);
        if (rows != 0) {
            ScheduledEventDataSource eventSource = new ScheduledEventDataSource(database);
            eventSource.deleteScheduledEventByCollectionId(id);

            SceneCollectionMemberDataSource memberSource = new SceneCollectionMemberDataSource(database);
            memberSource.deleteSceneCollectionMemberBySceneCollectionId(id);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when no row has the id.
     */
    public SceneCollection getSceneCollection(int id) {
        Cursor cursor = database.query(TABLE, allColumns, COLUMN_ID + "=" + id, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            SceneCollection collection = cursorToSceneCollection(cursor);
            cursor.close();
            return collection;
        }
        cursor.close();
        return null;
    }

    /**
     * Ids come in ascending order_number, so their position matches display order; insert and
     * update use this list.
     */
    public List<Integer> getSceneCollectionIds() {
        String[] columns = new String[1];
        columns[0] = COLUMN_ID;
        List<Integer> retVal = new ArrayList<Integer> ();
        Cursor cursor = database.query(TABLE, columns, null, null, null, null, COLUMN_ORDER + " ASC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                retVal.add(id);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return retVal;
    }

    /**
     * Delegates to the member table: scene ids for this collection, in membership _id order.
     */
    public List<Integer> getSceneCollectionSceneIds(int sceneCollectionId) {
        SceneCollectionMemberDataSource memberSource = new SceneCollectionMemberDataSource(database);
        return memberSource.getSceneIdsForCollection(sceneCollectionId);
    }

    /**
     * Replaces the whole table. Insert ignores the incoming order, so rows get orders 0, 1, 2 in
     * list order, while ids other than -1 are kept. Membership rows and events are not touched.
     */
    public void setSceneCollections(List<SceneCollection> sceneCollectionList) {
        // delete all scene collections
        database.delete(TABLE, null, null);
        for (SceneCollection collection : sceneCollectionList) {
            insertSceneCollection(collection);
        }
    }


    /**
     * Reads the row under the cursor's current position; the caller positions, advances and closes
     * the cursor.
     */
    public static SceneCollection cursorToSceneCollection(Cursor cursor) {
        SceneCollection collection = new SceneCollection();
        collection.setId(getInt(cursor, COLUMN_ID));
        collection.setName(getString(cursor, COLUMN_NAME));
        collection.setIconId(getInt(cursor, COLUMN_ICON_ID));
        collection.setColorId(getInt(cursor, COLUMN_COLOR_ID));
        collection.setOrder(getInt(cursor, COLUMN_ORDER));
        collection.setFavorite(getBoolean(cursor, COLUMN_IS_FAVORITE));
        return collection;
    }

    /**
     * Values for the fields that come from the API, including id and order but not the favorite
     * flag.
     */
    public static ContentValues apiSceneCollectionValuesToContentValues(SceneCollection collection) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, collection.getId());
        values.put(COLUMN_NAME, collection.getName());
        values.put(COLUMN_ICON_ID, collection.getIconId());
        values.put(COLUMN_COLOR_ID, collection.getColorId());
        values.put(COLUMN_ORDER, collection.getOrder());
        return values;
    }

    /**
     * Only the id and the favorite flag, which are kept separately from the API fields.
     */
    public static ContentValues localSceneCollectionValuesToContentValues(SceneCollection collection) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, collection.getId());
        values.put(COLUMN_IS_FAVORITE, collection.isFavorite());
        return values;
    }

}
