package com.rendalio.pvcore.data.api.backup.v1;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.pvcore.data.api.models.HubBackupV1;

import java.util.ArrayList;
import java.util.List;

public class BlobGroupDataSource {

    public static final String TABLE = "table_blob_group";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_BACKUP_ID = "backup_id";

    private final String allColumns[] = {
            COLUMN_ID,
            COLUMN_BACKUP_ID
    };

    private final SQLiteDatabase database;

    public BlobGroupDataSource(SQLiteDatabase database) {
        this.database = database;
    }

    public List<HubBackupV1.BlobGroup> getBlobGroupsForBackup(int backupId) {
        List<HubBackupV1.BlobGroup> groups = new ArrayList<>();
        final BlobDataSource blobDataSource = new BlobDataSource(database);
        final Cursor cursor = database.query(TABLE, allColumns, COLUMN_BACKUP_ID + "=" + backupId, null, null, null, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                final HubBackupV1.BlobGroup group = cursorToBlobGroup(cursor);
                group.setBlobs(blobDataSource.getBlobsForGroup(group.getId()));
                groups.add(group);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return groups;
    }

    public void putBlobGroups(List<HubBackupV1.BlobGroup> groups) {
        for (int i = 0; i < groups.size(); i++)
            putBlobGroup(groups.get(i));
    }

    public boolean putBlobGroup(HubBackupV1.BlobGroup group) {
        if (group == null)
            return false;
        final BlobDataSource blobDataSource = new BlobDataSource(database);
        final ContentValues values = getContentValues(group);
        final long id = database.insert(TABLE, null, values);
        if (id != -1) {
            final List<HubBackupV1.Blob> blobs = group.getBlobs();
            for (int j = 0; j < blobs.size(); j++)
                blobs.get(j).setBlobGroupId((int) id);
            blobDataSource.putBlobs(blobs);
        }
        return id != -1;
    }

    public void deleteBlobGroups(List<HubBackupV1.BlobGroup> groups) {
        for (int i = 0; i < groups.size(); i++) {
            deleteBlobGroup(groups.get(i));
        }
    }

    public void deleteBlobGroup(HubBackupV1.BlobGroup blobGroup) {
        database.delete(TABLE, "_id" + "="
                + blobGroup.getId(), null);
    }

    private HubBackupV1.BlobGroup cursorToBlobGroup(Cursor cursor) {
        final HubBackupV1.BlobGroup group = new HubBackupV1.BlobGroup();
        group.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        group.setBackupId(cursor.getInt(cursor.getColumnIndex(COLUMN_BACKUP_ID)));
        return (group);
    }

    private ContentValues getContentValues(HubBackupV1.BlobGroup group) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_BACKUP_ID, group.getBackupId());
        return (values);
    }

}
