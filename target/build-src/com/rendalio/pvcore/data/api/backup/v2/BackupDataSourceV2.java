package com.rendalio.pvcore.data.api.backup.v2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.pvcore.data.api.models.HubBackupV2;
import com.rendalio.pvcore.data.api.models.HubBackupV2Local;
import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BackupDataSourceV2 {
    public static final String TABLE = "table_hub_backups";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_HUB_NAME = "hub_name";
    public static final String COLUMN_BACKUP_TIME = "backup_time";
    public static final String COLUMN_SERIAL_NUMBER = "serial_number";
    public static final String COLUMN_BACKUP = "backup";

    private static BackupDataSourceV2 globalInstance;

    private final BriteDatabase database;

    private final String[] allColumns = {COLUMN_ID, COLUMN_HUB_NAME, COLUMN_BACKUP_TIME,
            COLUMN_SERIAL_NUMBER, COLUMN_BACKUP};

    public BackupDataSourceV2(BriteDatabase database) {
        this.database = database;
    }

    public static BackupDataSourceV2 getGlobalInstance() {
        if (globalInstance == null) {
            Context appContext = PowerViewApplication.getAppContext();
            BackupDBHelperV2 dbHelper = new BackupDBHelperV2(appContext);

            SqlBrite sqlBrite = new SqlBrite.Builder().build();
            BriteDatabase briteDatabase = sqlBrite.wrapDatabaseHelper(dbHelper, Schedulers.io());

            globalInstance = new BackupDataSourceV2(briteDatabase);
        }
        return globalInstance;
    }

    public Observable<HubBackupV2Local> getHubBackUp(int id) {
        return database.createQuery(TABLE,
                String.format("SELECT * FROM %s WHERE %s=%s", TABLE, COLUMN_ID, String.valueOf(id)))
                .mapToOne(this::cursorToHubBackup);
    }

    public Observable<List<HubBackupV2Local>> getAllHubBackups() {
        return database.createQuery(TABLE,
                String.format("SELECT * FROM %s ORDER BY %s ASC", TABLE, COLUMN_BACKUP_TIME))
                .mapToList(this::cursorToHubBackup);
    }

    public int deleteBackup(int backupId) {
        return this.database.delete(TABLE, COLUMN_ID + "=?", String.valueOf(backupId));
    }

    public void putHubBackup(HubBackupV2Local hubBackup) {
        if (hubBackup == null) {
            return;
        }

        BriteDatabase.Transaction transaction = this.database.newTransaction();

        try {
            ContentValues contentValues = getContentValues(hubBackup);
            this.database.insert(TABLE, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    private ContentValues getContentValues(HubBackupV2Local hubBackup) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_HUB_NAME, hubBackup.getHubName());
        values.put(COLUMN_BACKUP_TIME, hubBackup.getBackupTime());
        values.put(COLUMN_SERIAL_NUMBER, hubBackup.getSerialNumber());
        values.put(COLUMN_BACKUP, hubBackup.getBackup().getBase64Encoded());
        return values;
    }

    private HubBackupV2Local cursorToHubBackup(Cursor cursor) {
        HubBackupV2Local hubBackupLocal = new HubBackupV2Local();
        hubBackupLocal.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        hubBackupLocal.setHubName(cursor.getString(cursor.getColumnIndex(COLUMN_HUB_NAME)));
        hubBackupLocal.setBackupTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BACKUP_TIME)));
        hubBackupLocal.setSerialNumber(cursor.getString(cursor.getColumnIndex(COLUMN_SERIAL_NUMBER)));
        HubBackupV2 backup = new HubBackupV2();
        backup.setBase64Encoded(cursor.getString(cursor.getColumnIndex(COLUMN_BACKUP)));
        hubBackupLocal.setBackup(backup);
        return hubBackupLocal;
    }
}
