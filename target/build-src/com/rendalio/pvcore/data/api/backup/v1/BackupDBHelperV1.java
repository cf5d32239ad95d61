package com.rendalio.pvcore.data.api.backup.v1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import timber.log.Timber;

public class BackupDBHelperV1 extends SQLiteOpenHelper {

  public static final int DATABASE_VERSION = 2;
  public static final String DATABASE_NAME = "backup.db";

  public static final String CREATE_BACKUPS_TABLE = "create table if not exists " +
          "table_hub_backups" + " (_id integer primary key autoincrement, " +
          "hub_name" + " text, " +
          "backup_time" + " integer, " +
          "serial_number" + " text)";

  public static String CREATE_BLOB_GROUP_TABLE = "create table if not exists " +
          BlobGroupDataSource.TABLE + " (_id integer primary key autoincrement, " +
          BlobGroupDataSource.COLUMN_BACKUP_ID + " integer)";

  public static String CREATE_BLOB_TABLE  = "create table if not exists " +
          BlobDataSource.TABLE + " (_id integer primary key autoincrement, " +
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
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(CREATE_BACKUPS_TABLE);
    database.execSQL(CREATE_BLOB_GROUP_TABLE);
    database.execSQL(CREATE_BLOB_TABLE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    Timber.w("Upgrading database from version " + oldVersion + " to " + newVersion + "");
    for (int i = oldVersion + 1; i <= newVersion; i++) {
      Timber.d("upgradeTo " + i);
      switch (i) {
        case 2:
          database.execSQL("ALTER TABLE table_blobs ADD COLUMN title text default ''");
          database.execSQL("ALTER TABLE table_blobs ADD COLUMN checksum integer default 0");
          break;
      }
    }
  }
}
