package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.pvcore.data.api.models.UserData;

import timber.log.Timber;

public class UserDataSource {

    private static SQLiteDatabase database;

    //Table
    public static final String TABLE = "user_data";

    //Columns
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_HUB_NAME = "hub_name";
    public static final String COLUMN_HUB_SERIAL_NUMBER = "hub_serial";
    public static final String COLUMN_MAC_ADDRESS = "mac_address";
    public static final String COLUMN_RF_ID = "rf_id";
    public static final String COLUMN_REMOTE_ENABLED = "remote_connect_enabled";
    public static final String COLUMN_REMOTE_CONNECT_PIN = "remote_connect_pin";
    public static final String COLUMN_ENABLE_SCHEDULED_EVENTS = "enable_scheduled_events";
    public static final String COLUMN_HUB_CONNECTION_TIME = "hub_connection_time";
    public static final String COLUMN_HUB_NUM_TIMES_CONNECTED = "hub_number_times_connected";
    public static final String COLUMN_EDITING_ENABLED = "editing_enabled";
    public static final String COLUMN_STATIC_IP_ENABLED = "static_ip_enabled";
    public static final String COLUMN_IP_ADDRESS = "ip_address";
    public static final String COLUMN_SSID = "ssid";

    public static final String[] ALL_COLUMNS = new String[]{COLUMN_ID, COLUMN_HUB_SERIAL_NUMBER,
            COLUMN_HUB_NAME, COLUMN_MAC_ADDRESS, COLUMN_RF_ID, COLUMN_REMOTE_ENABLED,
            COLUMN_REMOTE_CONNECT_PIN, COLUMN_ENABLE_SCHEDULED_EVENTS, COLUMN_HUB_CONNECTION_TIME,
            COLUMN_HUB_NUM_TIMES_CONNECTED, COLUMN_EDITING_ENABLED, COLUMN_STATIC_IP_ENABLED,
            COLUMN_IP_ADDRESS, COLUMN_SSID};

    public UserDataSource(SQLiteDatabase db) {
        database = db;
    }

    public static ContentValues getUserDataValues(UserData userData, String remoteConnectPin) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_HUB_NAME, userData.getHubName());
        contentValues.put(COLUMN_HUB_SERIAL_NUMBER, userData.getSerialNumber());
        contentValues.put(COLUMN_MAC_ADDRESS, userData.getMacAddress());
        contentValues.put(COLUMN_RF_ID, userData.getRfID());
        contentValues.put(COLUMN_REMOTE_ENABLED, userData.isRemoteConnectEnabled());
        contentValues.put(COLUMN_REMOTE_CONNECT_PIN, remoteConnectPin);
        contentValues.put(COLUMN_ENABLE_SCHEDULED_EVENTS, userData.isEnableScheduledEvents());
        contentValues.put(COLUMN_EDITING_ENABLED, userData.isEditingEnabled());
        contentValues.put(COLUMN_STATIC_IP_ENABLED, userData.isStaticIp());
        contentValues.put(COLUMN_IP_ADDRESS, userData.getIp());
        contentValues.put(COLUMN_SSID, userData.getSsid());
        return contentValues;
    }

    public static UserData cursorToUserData(Cursor cursor) {
        UserData userData = new UserData();
        userData.setSerialNumber(cursor.getString(cursor.getColumnIndex(COLUMN_HUB_SERIAL_NUMBER)));
        userData.setHubName(cursor.getString(cursor.getColumnIndex(COLUMN_HUB_NAME)));
        userData.setMacAddress(cursor.getString(cursor.getColumnIndex(COLUMN_MAC_ADDRESS)));
        userData.setRfID(cursor.getString(cursor.getColumnIndex(COLUMN_RF_ID)));
        userData.setEnableScheduledEvents(cursor.getInt(cursor.getColumnIndex(COLUMN_ENABLE_SCHEDULED_EVENTS)) == 1);
        userData.setRemoteConnectEnabled(cursor.getInt(cursor.getColumnIndex(COLUMN_REMOTE_ENABLED)) == 1);
        userData.setEditingEnabled(cursor.getInt(cursor.getColumnIndex(COLUMN_EDITING_ENABLED)) == 1);
        userData.setStaticIp(cursor.getInt(cursor.getColumnIndex(COLUMN_STATIC_IP_ENABLED)) == 1);
        userData.setIp(cursor.getString(cursor.getColumnIndex(COLUMN_IP_ADDRESS)));
        userData.setSsid(cursor.getString(cursor.getColumnIndex(COLUMN_SSID)));
        return userData;
    }

    public UserData insertUserData(UserData userData) {
        if (userData != null) {
            if (database.insert(TABLE, null, getUserDataValues(userData, null)) != -1) {
                return getUserData();
            }
        }
        return null;
    }

    public boolean updateUserDataRemoteConnectPin(UserData userData, String remoteConnectPin) {
        boolean success = false;
        if (userData != null) {
            if (remoteConnectPin != null && !remoteConnectPin.isEmpty()) {
                ContentValues values = getUserDataValues(userData, remoteConnectPin);
                int updated = database.update(TABLE, values, null, null);
                if (updated != 0) {
                    success = true;
                }
            }
        }

        return success;
    }


    public UserData getUserData() {
        UserData object = null;
        Timber.d("getUserData " + database.getPath());
        Cursor cursor = database.query(TABLE,
                ALL_COLUMNS, null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            object = cursorToUserData(cursor);
        }

        cursor.close();
        return object;
    }

}
