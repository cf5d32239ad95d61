package com.rendalio.pvcore.data.api.backup.v2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

public class BackupDBHelperV2 extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "backupV2.db";
    public static final int DATABASE_VERSION = 1;

    public static final String CREATE_BACKUPS_TABLE = "create table if not exists "
            + BackupDataSourceV2.TABLE + " ("
            + BackupDataSourceV2.COLUMN_ID + " integer primary key autoincrement, "
            + BackupDataSourceV2.COLUMN_HUB_NAME + " text, "
            + BackupDataSourceV2.COLUMN_BACKUP_TIME + " integer, "
            + BackupDataSourceV2.COLUMN_SERIAL_NUMBER + " text, "
            + BackupDataSourceV2.COLUMN_BACKUP + " text" + ")";

    public BackupDBHelperV2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_BACKUPS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Timber.w("Upgrading database from version " + oldVersion + " to " + newVersion);
        int version = oldVersion;
        while (version++ < newVersion) {
            upgradeTo(version);
        }
    }

    private void upgradeTo(int version) {
        switch (version) {
            default:
                Timber.d("upgradeTo " + version);
                break;
        }
    }
}
