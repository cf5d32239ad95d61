/*
 * Keeps the groups that split a backup into pages. Each row holds only its own id and its backup's
 * id. Reading a backup's groups also loads each group's blobs through BlobDataSource. Inserting a
 * group takes its new row id and puts it into every blob before inserting the blobs.
 */
package com.rendalio.powerview.data.api.backup.v1;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.data.api.models.HubBackupV1;

import java.util.ArrayList;
import java.util.List;

public class BlobGroupDataSource {
    public static final String TABLE = "table_blob_group";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_BACKUP_ID = "backup_id";
    private final SQLiteDatabase database;
    private final String[] allColumns =  {
                                    COLUMN_ID,
                                    COLUMN_BACKUP_ID
                            };

    public BlobGroupDataSource(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * No ORDER BY is given, and each group runs its own blob query, so a backup with n groups
     * costs n + 1 queries.
     */
    public List<HubBackupV1.BlobGroup> getBlobGroupsForBackup(int backupId) {
        List<HubBackupV1.BlobGroup> blobGroups = new ArrayList<HubBackupV1.BlobGroup>();
        BlobDataSource blobDataSource = new BlobDataSource(database);
        Cursor cursor = database.query(TABLE, allColumns, COLUMN_BACKUP_ID + "=" + backupId, null, null, null, null);
        if (cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {
                HubBackupV1.BlobGroup blobGroup = cursorToBlobGroup(cursor);
                blobGroup.setBlobs(blobDataSource.getBlobsForGroup(blobGroup.getId()));
                blobGroups.add(blobGroup);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return blobGroups;
    }

    public void putBlobGroups(List<HubBackupV1.BlobGroup> blobGroupList) {
        for (int i = 0; i < blobGroupList.size(); i++) {
            putBlobGroup(blobGroupList.get(i));
        }
    }

    /**
     * Returns false for null or a failed insert; blobs are inserted only after the group row
     * exists. The blob list must be non-null, and its objects are changed in place.
     */
    public boolean putBlobGroup(HubBackupV1.BlobGroup blobGroup) {
        if (blobGroup == null) {
            return false;
        }
        BlobDataSource blobDataSource = new BlobDataSource(database);
        ContentValues values = getContentValues(blobGroup);
        long id = -1;
        id = database.insert(TABLE, null, values);
        if (id != -1) {
            List<HubBackupV1.Blob> blobList = blobGroup.getBlobs();
            for (int i = 0; i < blobList.size(); i++) {
                blobList.get(i).setBlobGroupId((int) id);
            }
            blobDataSource.putBlobs(blobList);
        }
        return (id != -1L);
    }

    /**
     * Removes only the group rows; the blob rows are not touched here.
     */
    public void deleteBlobGroups(List<HubBackupV1.BlobGroup> blobGroupList) {
        for (int i = 0; i < blobGroupList.size(); i++) {
            deleteBlobGroup(blobGroupList.get(i));
        }
    }

    public void deleteBlobGroup(HubBackupV1.BlobGroup blobGroup) {
        database.delete(TABLE, COLUMN_ID + "=" + blobGroup.getId(), null);
    }

    private HubBackupV1.BlobGroup cursorToBlobGroup(Cursor cursor) {
        HubBackupV1.BlobGroup blobGroup = new HubBackupV1.BlobGroup();
        blobGroup.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        blobGroup.setBackupId(cursor.getInt(cursor.getColumnIndex(COLUMN_BACKUP_ID)));
        return blobGroup;
    }

    /**
     * Only backup_id is written; the row id comes from autoincrement.
     */
    private ContentValues getContentValues(HubBackupV1.BlobGroup blobGroup) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_BACKUP_ID, blobGroup.getBackupId());
        return values;
    }
}
