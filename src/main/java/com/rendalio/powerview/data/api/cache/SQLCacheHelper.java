/*
 * Opens a per-hub SQLite cache named after the hub serial number, so each hub gets its own
 * database file. Table creation and version upgrades are handed to SQLHelper, and newDataBase
 * wipes and recreates every table in place. getUserData reads the hub's stored settings back into
 * a UserData object.
 */
package com.rendalio.powerview.data.api.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendalio.powerview.data.api.mock.sql.SQLHelper;
import com.rendalio.powerview.data.api.models.UserData;

import timber.log.Timber;

public class SQLCacheHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new versions the
     * next time the database opens.
     */
    private static final int DATABASE_VERSION = 21;

    public SQLCacheHelper(Context context, String hubSerialNumber) {
        // The serial number is used as the database file name; a null name makes SQLiteOpenHelper
        // use an in-memory database.
        super(context, hubSerialNumber, null, DATABASE_VERSION);
        Timber.d("get SQLCache Helper for dbName " + hubSerialNumber);
    }

    /**
     * Returns the writable connection, creating or upgrading the file through onCreate or
     * onUpgrade on the first open.
     */
    public synchronized SQLiteDatabase open() {
        return this.getWritableDatabase();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Timber.d("onCreate SQLCache for db path " + db.getPath());
        SQLHelper.createAllTableData(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.d("onUpgrade SQLCache from " + oldVersion + " to " + newVersion);
        SQLHelper.UPGRADE_DB(db, oldVersion, newVersion);
    }

    private void dropAllTableData(SQLiteDatabase db) {
        SQLHelper.dropAllTableData(db);
    }


    public void newDataBase(){
        // Tables are dropped first and onCreate is then called directly, which resets the schema
        // without changing the version number, so onUpgrade does not run. Both calls reuse the
        // helper's cached writable connection.
        dropAllTableData(getWritableDatabase());
        onCreate(getWritableDatabase());
    }



    public UserData getUserData() {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery =   "SELECT * FROM user_data";
        Cursor cursor = db.rawQuery(selectQuery, null);
        UserData result = null;
        // only the first row is read
        if (cursor.moveToFirst()) {
            result = new UserData();
            result.setSerialNumber(cursor.getString(cursor.getColumnIndex("hub_serial")));
            result.setHubName(cursor.getString(cursor.getColumnIndex("hub_name")));
            result.setMacAddress(cursor.getString(cursor.getColumnIndex("mac_address")));
            result.setRfID(cursor.getString(cursor.getColumnIndex("rf_id")));
            // Boolean flags are stored as integers, and any value other than 1, including 0, reads
            // as false.
            result.setRemoteConnectEnabled(cursor.getInt(cursor.getColumnIndex("remote_connect_enabled")) == 1);
            result.setEnableScheduledEvents(cursor.getInt(cursor.getColumnIndex("enable_scheduled_events")) == 1);
            result.setPinCode(cursor.getString(cursor.getColumnIndex("remote_connect_pin")));
            result.setStaticIp(cursor.getInt(cursor.getColumnIndex("static_ip_enabled")) == 1);
            result.setIp(cursor.getString(cursor.getColumnIndex("ip_address")));
        }
        cursor.close();
        // Returns null when user_data has no rows.
        return result;
    }
}
