package com.rendalio.pvcore.data.api.backup.v1;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.pvcore.data.api.models.HubBackupV1;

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

    private final String allColumns[] = {
            COLUMN_ID,
            COLUMN_BLOB_GROUP_ID,
            COLUMN_START_ADDRESS,
            COLUMN_DATA_LENGTH,
            COLUMN_ENCODED_DATA_LENGTH,
            COLUMN_BASE_64_ENCODED_DATA,
            COLUMN_TITLE,
            COLUMN_CHECKSUM
    };

    private final SQLiteDatabase database;

    public BlobDataSource(SQLiteDatabase database) {
        this.database = database;
    }

    public HubBackupV1.Blob getBlob(int blobId) {
        HubBackupV1.Blob blob = null;
        final Cursor cursor = database.query(TABLE, allColumns, COLUMN_ID + "=" + blobId, null, null, null, null);
        if (cursor.moveToFirst())
            blob = cursorToBlob(cursor);
        cursor.close();
        return blob;
    }

    public List<HubBackupV1.Blob> getBlobsForGroup(int blobGroupId) {
        List<HubBackupV1.Blob> blobs = new ArrayList<>();
        final Cursor cursor = database.query(TABLE, allColumns, COLUMN_BLOB_GROUP_ID + "=" + blobGroupId, null, null, null, COLUMN_START_ADDRESS + " ASC");
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                final HubBackupV1.Blob blob = cursorToBlob(cursor);
                blobs.add(blob);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return blobs;
    }

    public void putBlobs(List<HubBackupV1.Blob> blobs) {
        for (int i = 0; i < blobs.size(); i++)
            putBlob(blobs.get(i));
    }

    public boolean putBlob(HubBackupV1.Blob blob) {
        if (blob == null)
            return false;
        final ContentValues values = getContentValues(blob);
        return database.insert(TABLE, null, values) != -1;
    }

    public void deleteBlobs(List<HubBackupV1.Blob> blobs) {
        for (int i = 0; i < blobs.size(); i++) {
            deleteBlob(blobs.get(i).getId());
        }
    }

    public void deleteBlob(int blobId) {
        database.delete(TABLE, "_id" + "="
                + blobId, null);
    }

    private ContentValues getContentValues(HubBackupV1.Blob blob) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_START_ADDRESS, blob.getStartAddress());
        values.put(COLUMN_BLOB_GROUP_ID, blob.getBlobGroupId());
        values.put(COLUMN_BASE_64_ENCODED_DATA, blob.getBase64EncodedData());
        values.put(COLUMN_DATA_LENGTH, blob.getDataLength());
        values.put(COLUMN_ENCODED_DATA_LENGTH, blob.getEncodedDataLength());
        values.put(COLUMN_TITLE, blob.getTitle());
        values.put(COLUMN_CHECKSUM, blob.getChecksum());
        return (values);
    }

    private HubBackupV1.Blob cursorToBlob(Cursor cursor) {
        final HubBackupV1.Blob blob = new HubBackupV1.Blob();
        blob.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        blob.setBlobGroupId(cursor.getInt(cursor.getColumnIndex(COLUMN_BLOB_GROUP_ID)));
        blob.setStartAddress(cursor.getInt(cursor.getColumnIndex(COLUMN_START_ADDRESS)));
        blob.setDataLength(cursor.getInt(cursor.getColumnIndex(COLUMN_DATA_LENGTH)));
        blob.setEncodedDataLength(cursor.getInt(cursor.getColumnIndex(COLUMN_ENCODED_DATA_LENGTH)));
        blob.setBase64EncodedData(cursor.getString(cursor.getColumnIndex(COLUMN_BASE_64_ENCODED_DATA)));
        blob.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        blob.setChecksum(cursor.getInt(cursor.getColumnIndex(COLUMN_CHECKSUM)));
        return (blob);
    }

}
