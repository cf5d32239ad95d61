/*
 * Reads and writes saved hub backups as whole object trees. It handles the backups table itself
 * and passes groups to BlobGroupDataSource, which passes blobs on to BlobDataSource, all sharing
 * one SQLiteDatabase. Writing inserts the backup row first and copies its new row id into each
 * group before the groups are inserted. Reading goes the other way: backup row, then its groups,
 * then each group's blobs.
 */
package com.rendalio.powerview.data.api.backup.v1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.data.api.models.HubBackupV1;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class BackupDataSourceV1 {
    public static final String TABLE = "table_hub_backups";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_HUB_NAME = "hub_name";
    public static final String COLUMN_BACKUP_TIME = "backup_time";
    public static final String COLUMN_SERIAL_NUMBER = "serial_number";
    /**
     * Built once on first use; every later call shares the same open writable database.
     */
    private static BackupDataSourceV1 globalInstance;

    private final SQLiteDatabase database;
    private final String[] allColumns =  {
        COLUMN_ID,
        COLUMN_HUB_NAME,
        COLUMN_BACKUP_TIME,
        COLUMN_SERIAL_NUMBER
    };

    public BackupDataSourceV1(SQLiteDatabase database) {
        this.database = database;
    }

    public static BackupDataSourceV1 getGlobalInstance() {
        if (globalInstance == null) {
            Context context = PowerViewApplication.getAppContext();
            BackupDBHelperV1 helper = new BackupDBHelperV1(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            globalInstance = new BackupDataSourceV1(db);
        }
        return globalInstance;
    }

    public HubBackupV1 getHubBackUp(int hubBackupId) {
        // Returns null when no row has this id; groups are only loaded for a found row.
        Cursor cursor = database.query(TABLE, allColumns, COLUMN_ID + "=" + hubBackupId, null, null, null, null);
        HubBackupV1 hubBackup = null;
        if (cursor.moveToFirst()) {
            hubBackup = cursorToHubBackup(cursor);
        }
        cursor.close();
        if (hubBackup != null) {
            BlobGroupDataSource blobGroupDataSource = new BlobGroupDataSource(database);
            hubBackup.setBlobGroups(blobGroupDataSource.getBlobGroupsForBackup(hubBackupId));
        }
        return hubBackup;
    }

    /**
     * Newest first, by descending id. The queries run as soon as this method is called, not on
     * subscription, and the Observable just replays the finished list; an empty table gives an
     * empty list.
     */
    public Observable<List<HubBackupV1>> getAllHubBackups() {
        BlobGroupDataSource blobGroupDataSource = new BlobGroupDataSource(database);
        List<HubBackupV1> backups = new ArrayList<HubBackupV1>();
        Cursor cursor = database.query(TABLE, allColumns, null, null, null, null, COLUMN_ID  + " DESC");
        if (cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {
                HubBackupV1 hubBackup = cursorToHubBackup(cursor);
                hubBackup.setBlobGroups(blobGroupDataSource.getBlobGroupsForBackup(hubBackup.getId()));
                backups.add(hubBackup);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return Observable.just(backups);
    }

    /**
     * Runs on subscription and emits no items, only completion. It removes group rows by the ids
     * held in the backup's in-memory groups, then the backup row, so the backup must have been
     * read from the database to carry those ids.
     */
    public Observable<Object> deleteBackup(final HubBackupV1 backup) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                BlobGroupDataSource blobGroupDataSource = new BlobGroupDataSource(database);
                blobGroupDataSource.deleteBlobGroups(backup.getBlobGroups());
                database.delete(TABLE, COLUMN_ID + "=" + backup.getId(), null);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns false for null or when SQLiteDatabase.insert returns -1. Group insert results are
     * not reported. The caller's group objects are changed in place to carry the new backup id,
     * and the group list must be non-null.
     */
    public boolean putHubBackup(HubBackupV1 hubBackup) {
        if (hubBackup == null) {
            return false;
        }

        BlobGroupDataSource blobGroupDataSource = new BlobGroupDataSource(database);
        ContentValues values = getContentValues(hubBackup);

        long id = -1l;
        id = database.insert(TABLE, null, values);

        if (id != -1l) {
            List<HubBackupV1.BlobGroup> blobGroupList = hubBackup.getBlobGroups();
            for (int i = 0; i < blobGroupList.size(); i++) {
                blobGroupList.get(i).setBackupId((int) id);
            }
            blobGroupDataSource.putBlobGroups(blobGroupList);
        }
        return (id != -1L);
    }

    /**
     * The id column is left out so SQLite assigns it.
     */
    private ContentValues getContentValues(HubBackupV1 hubBackup) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_HUB_NAME, hubBackup.getHubName());
        values.put(COLUMN_BACKUP_TIME, hubBackup.getBackupTime());
        values.put(COLUMN_SERIAL_NUMBER, hubBackup.getSerialNumber());
        return values;
    }

    /**
     * Column indexes are looked up by name, so the column order in allColumns does not matter
     * here.
     */
    private HubBackupV1 cursorToHubBackup(Cursor cursor) {
        HubBackupV1 backup = new HubBackupV1();
        backup.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        backup.setHubName(cursor.getString(cursor.getColumnIndex(COLUMN_HUB_NAME)));
        backup.setBackupTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BACKUP_TIME)));
        backup.setSerialNumber(cursor.getString(cursor.getColumnIndex(COLUMN_SERIAL_NUMBER)));
        return backup;
    }
}
