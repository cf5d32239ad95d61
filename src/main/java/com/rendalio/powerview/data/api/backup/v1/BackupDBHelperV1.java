/*
 * Defines the SQLite schema for saved hub backups: a backups table, a blob-group table whose
 * backup_id points at a backup row, and a blob table whose blob_group_id points at a group row.
 * These links are plain integer columns that the data source classes fill in; no foreign keys are
 * declared. onCreate builds all three tables at the current version. onUpgrade applies each
 * version's changes one step at a time.
 */
package com.rendalio.powerview.data.api.backup.v1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

public class BackupDBHelperV1 extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "backup.db";
    /**
     * Raising this requires a matching case in onUpgrade. The CREATE statements already hold the
     * newest columns, so fresh installs never run the upgrade path.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String CREATE_BACKUPS_TABLE = "create table if not exists " +
            BackupDataSourceV1.TABLE + " (" +
            BackupDataSourceV1.COLUMN_ID + " integer primary key autoincrement, " +
            BackupDataSourceV1.COLUMN_HUB_NAME + " text, " +
            BackupDataSourceV1.COLUMN_BACKUP_TIME + " integer, " +
            BackupDataSourceV1.COLUMN_SERIAL_NUMBER + " text)";

    public static String CREATE_BLOB_GROUP_TABLE = "create table if not exists " +
            BlobGroupDataSource.TABLE + " (" +
            BlobGroupDataSource.COLUMN_ID + " integer primary key autoincrement, " +
            BlobGroupDataSource.COLUMN_BACKUP_ID + " integer)";

    public static String CREATE_BLOB_TABLE = "create table if not exists " +
            BlobDataSource.TABLE + " (" +
            BlobDataSource.COLUMN_ID + " integer primary key autoincrement, " +
            BlobDataSource.COLUMN_BASE_64_ENCODED_DATA + " text, " +
            BlobDataSource.COLUMN_ENCODED_DATA_LENGTH + " integer, " +
            BlobDataSource.COLUMN_DATA_LENGTH + " integer, " +
            BlobDataSource.COLUMN_START_ADDRESS + " integer, " +
            BlobDataSource.COLUMN_BLOB_GROUP_ID + " integer, " +
            BlobDataSource.COLUMN_TITLE + " text default '', " +
            BlobDataSource.COLUMN_CHECKSUM + " integer default 0)";


    public BackupDBHelperV1(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BACKUPS_TABLE);
        db.execSQL(CREATE_BLOB_GROUP_TABLE);
        db.execSQL(CREATE_BLOB_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.w("Upgrading database from version " + oldVersion + " to " + newVersion);
        // Steps through each version after oldVersion up to newVersion. Going from 1 to 2 runs
        // case 2 once; a version with no case changes nothing.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            Timber.d("upgradeTo " + i);
            switch (i) {
                case 2:
                    // upgrade to version 2
                    db.execSQL("ALTER TABLE " + BlobDataSource.TABLE + " ADD COLUMN " + BlobDataSource.COLUMN_TITLE + " text default ''");
                    db.execSQL("ALTER TABLE " + BlobDataSource.TABLE + " ADD COLUMN " + BlobDataSource.COLUMN_CHECKSUM + " integer default 0");
                    break;
            }
        }
    }
}
