/*
 * Reads and writes hub backup records in one SQLite table through SqlBrite, which turns queries
 * into Observables that emit again whenever the table changes. A process-wide instance is built
 * lazily over the backup database helper, with query work scheduled on the io scheduler. Each
 * record's backup payload is stored as its Base64 text and rebuilt into a HubBackupV2 holding that
 * text on read.
 */
package com.rendalio.powerview.data.api.backup.v2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.data.api.models.HubBackupV2;
import com.rendalio.powerview.data.api.models.HubBackupV2Local;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BackupDataSourceV2 {

    /**
     * BackupDBHelperV2 builds the table from these names, so renaming one changes both the schema
     * and every query here.
     */
    public static final String TABLE = "table_hub_backups";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_HUB_NAME = "hub_name";
    public static final String COLUMN_BACKUP_TIME = "backup_time";
    public static final String COLUMN_SERIAL_NUMBER = "serial_number";
    public static final String COLUMN_BACKUP = "backup";

    private final BriteDatabase database;
    private final String[] allColumns = {
        COLUMN_ID,
        COLUMN_HUB_NAME,
        COLUMN_BACKUP_TIME,
        COLUMN_SERIAL_NUMBER,
        COLUMN_BACKUP
    };

    public BackupDataSourceV2(BriteDatabase database) {
        this.database = database;
    }

    private static BackupDataSourceV2 globalInstance;

    /**
     * Built on first call from the application context; later calls return the same instance and
     * its single BriteDatabase wrapper.
     */
    public static BackupDataSourceV2 getGlobalInstance() {
        if (globalInstance == null) {
            Context context = PowerViewApplication.getAppContext();
            BackupDBHelperV2 helper = new BackupDBHelperV2(context);
            SqlBrite brite = new SqlBrite.Builder().build();
            BriteDatabase db = brite.wrapDatabaseHelper(helper, Schedulers.io());
            globalInstance = new BackupDataSourceV2(db);
        }
        return globalInstance;
    }

    public Observable<HubBackupV2Local> getHubBackUp(int id) {
        String selectQuery =   "SELECT * FROM " + TABLE + " WHERE " + COLUMN_ID + "=" + String.valueOf(id);
        // Passing TABLE to createQuery makes the Observable re-run the query and emit again after
        // writes to this table through the same BriteDatabase. Because the filter is on the
        // primary key, at most one row can reach mapToOne.
        return database.createQuery(TABLE, selectQuery)
                .mapToOne(new Func1<Cursor, HubBackupV2Local>() {
                    @Override
                    public HubBackupV2Local call(Cursor cursor) {
                        return cursorToHubBackup(cursor);
                    }
                });
    }


    public Observable<List<HubBackupV2Local>> getAllHubBackups() {
        // Ordered by epoch milliseconds ascending, so the oldest backup comes first.
        String selectQuery =   "SELECT * FROM " + TABLE + " ORDER BY " + COLUMN_BACKUP_TIME + " ASC";
        return database.createQuery(TABLE, selectQuery)
                .mapToList(new Func1<Cursor, HubBackupV2Local>() {
                    @Override
                    public HubBackupV2Local call(Cursor cursor) {
                        return cursorToHubBackup(cursor);
                    }
                });
    }

    public int deleteBackup(int id) {
        // Returns the number of rows deleted, 0 or 1 since the id is the primary key; deleting
        // through BriteDatabase also makes open queries on the table emit again.
        return database.delete(TABLE, COLUMN_ID+"=?", String.valueOf(id));
    }

    public void putHubBackup(HubBackupV2Local scene) {
        // A null record is dropped without error.
        if(scene == null) {
            return;
        }
        // The transaction is ended in finally and commits only if markSuccessful was reached, so
        // an exception from getContentValues or insert rolls the write back.
        BriteDatabase.Transaction transaction = database.newTransaction();
        try {
            ContentValues values = getContentValues(scene);
            // No id is put in the values, so SQLite assigns a fresh one; the returned row id is
            // discarded and is not set on the passed record.
            database.insert(TABLE, values, SQLiteDatabase.CONFLICT_IGNORE);
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    private ContentValues getContentValues(HubBackupV2Local hubBackUp) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_HUB_NAME, hubBackUp.getHubName());
        values.put(COLUMN_BACKUP_TIME, hubBackUp.getBackupTime());
        values.put(COLUMN_SERIAL_NUMBER, hubBackUp.getSerialNumber());
        // getBackup must be non-null here, and only its Base64 text is stored.
        values.put(COLUMN_BACKUP, hubBackUp.getBackup().getBase64Encoded());
        return values;
    }

    private HubBackupV2Local cursorToHubBackup(Cursor cursor) {
        HubBackupV2Local hubBackup = new HubBackupV2Local();
        // Columns are looked up by name, so their order in the table does not affect reading.
        hubBackup.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        hubBackup.setHubName(cursor.getString(cursor.getColumnIndex(COLUMN_HUB_NAME)));
        hubBackup.setBackupTime(cursor.getLong(cursor.getColumnIndex(COLUMN_BACKUP_TIME)));
        hubBackup.setSerialNumber(cursor.getString(cursor.getColumnIndex(COLUMN_SERIAL_NUMBER)));
        HubBackupV2 backupItem = new HubBackupV2();
        // The payload comes back as a new HubBackupV2 that carries only the Base64 text from the
        // backup column.
        backupItem.setBase64Encoded(cursor.getString(cursor.getColumnIndex(COLUMN_BACKUP)));
        hubBackup.setBackup(backupItem);
        return hubBackup;
    }
}
