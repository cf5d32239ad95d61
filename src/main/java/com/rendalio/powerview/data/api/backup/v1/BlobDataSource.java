/*
 * Stores and loads the individual data blobs of a backup. Each row holds a base64 chunk with its
 * start address, raw and encoded lengths, title and checksum, and points to its group through
 * blob_group_id. BlobGroupDataSource calls this class after it has put the group id into each
 * blob.
 */
package com.rendalio.powerview.data.api.backup.v1;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.data.api.models.HubBackupV1;

import java.util.ArrayList;
import java.util.List;

public class BlobDataSource {

    public static final String TABLE = "table_blobs";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_BLOB_GROUP_ID = "blob_group_id";
    public static final String COLUMN_START_ADDRESS = "start_address";
    public static final String COLUMN_DATA_LENGTH = "data_length";
    public static final String COLUMN_ENCODED_DATA_LENGTH = "encoded_data_length";
    public static final String COLUMN_BASE_64_ENCODED_DATA = "base_64_encoded_data";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CHECKSUM = "checksum";

    private final SQLiteDatabase database;
    private final String[] allColumns =  {
            COLUMN_ID,
            COLUMN_BLOB_GROUP_ID,
            COLUMN_START_ADDRESS,
            COLUMN_DATA_LENGTH,
            COLUMN_ENCODED_DATA_LENGTH,
            COLUMN_BASE_64_ENCODED_DATA,
            COLUMN_TITLE,
            COLUMN_CHECKSUM
    };

    public BlobDataSource(SQLiteDatabase database) {
        this.database = database;
    }

    public HubBackupV1.Blob getBlob(int blobId) {
        Cursor cursor = database.query(TABLE, allColumns, COLUMN_ID + "=" + blobId, null, null, null, null);
        HubBackupV1.Blob blob = null;
        if (cursor.moveToFirst()) {
            blob = cursorToBlob(cursor);
        }
        cursor.close();
        return blob;
    }

    public List<HubBackupV1.Blob> getBlobsForGroup(int groupId) {
        List<HubBackupV1.Blob> blobs = new ArrayList<HubBackupV1.Blob>();
        // Sorted by start address ascending, so a group's blobs come back in address order
        // whatever order they were inserted in. An unknown group id gives an empty list.
        Cursor cursor = database.query(TABLE, allColumns, COLUMN_BLOB_GROUP_ID + "=" + groupId, null, null, null, COLUMN_START_ADDRESS + " ASC");
        if (cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {
                HubBackupV1.Blob blob = cursorToBlob(cursor);
                blobs.add(blob);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return blobs;
    }

    /**
     * Per-blob results are ignored, so a failed insert does not stop the loop or get reported.
     */
    public void putBlobs(List<HubBackupV1.Blob> blobList) {
        for (int i = 0; i < blobList.size(); i++) {
            putBlob(blobList.get(i));
        }
    }

    /**
     * The blob's own id is not written, so each call makes a new row even for a blob that was read
     * from the database. The group id must already be set on the blob.
     */
    public boolean putBlob(HubBackupV1.Blob blob) {
        if (blob == null) {
            return false;
        }
        ContentValues values = getContentValues(blob);
        long id = database.insert(TABLE, null, values);
        return (id != -1L);
    }

    /**
     * Deletes by each blob's id field, so only blobs carrying ids from a read match rows.
     */
    public void deleteBlobs(List<HubBackupV1.Blob> blobList) {
        for (int i = 0; i < blobList.size(); i++) {
            deleteBlob(blobList.get(i).getId());
        }
    }

    public void deleteBlob(int id) {
        database.delete(TABLE, COLUMN_ID + "=" + id, null);
    }

    private ContentValues getContentValues(HubBackupV1.Blob blob) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_START_ADDRESS, blob.getStartAddress());
        values.put(COLUMN_BLOB_GROUP_ID, blob.getBlobGroupId());
        values.put(COLUMN_BASE_64_ENCODED_DATA, blob.getBase64EncodedData());
        values.put(COLUMN_DATA_LENGTH, blob.getDataLength());
        values.put(COLUMN_ENCODED_DATA_LENGTH, blob.getEncodedDataLength());
        values.put(COLUMN_TITLE, blob.getTitle());
        values.put(COLUMN_CHECKSUM, blob.getChecksum());
        return values;
    }

    /**
     * Rows upgraded from version 1 read back with an empty title and a checksum of 0, from the
     * column defaults.
     */
    private HubBackupV1.Blob cursorToBlob(Cursor cursor) {
        HubBackupV1.Blob blob = new HubBackupV1.Blob();
        blob.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        blob.setBlobGroupId(cursor.getInt(cursor.getColumnIndex(COLUMN_BLOB_GROUP_ID)));
        blob.setStartAddress(cursor.getInt(cursor.getColumnIndex(COLUMN_START_ADDRESS)));
        blob.setDataLength(cursor.getInt(cursor.getColumnIndex(COLUMN_DATA_LENGTH)));
        blob.setEncodedDataLength(cursor.getInt(cursor.getColumnIndex(COLUMN_ENCODED_DATA_LENGTH)));
        blob.setBase64EncodedData(cursor.getString(cursor.getColumnIndex(COLUMN_BASE_64_ENCODED_DATA)));
        blob.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        blob.setChecksum(cursor.getInt(cursor.getColumnIndex(COLUMN_CHECKSUM)));
        return blob;
    }
}
