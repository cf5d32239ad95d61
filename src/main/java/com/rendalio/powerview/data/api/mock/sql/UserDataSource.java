/*
 * Keeps a hub's user settings in one SQLite table and converts between UserData objects and table
 * rows. Writes build ContentValues with getUserDataValues or getUserDataRequestValues, and each
 * successful write re-reads the row through getUserData, which maps the first row with
 * cursorToUserData. The database handle is a static field set by the constructor, so every
 * instance and the static printTable share whichever database was passed in last. Most updates
 * have no where clause and so change every row; the request-based update changes only the row
 * whose id is 1.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.data.api.models.UserData;

import timber.log.Timber;

public class UserDataSource {

    /**
     * Static, so it is null until the first instance is constructed, and printTable relies on an
     * instance having been created before it is called.
     */
    private static SQLiteDatabase database;

    public static final String TABLE = "user_data";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_HUB_SERIAL_NUMBER = "hub_serial";
    public static final String COLUMN_HUB_NAME = "hub_name";
    public static final String COLUMN_MAC_ADDRESS = "mac_address";
    public static final String COLUMN_RF_ID = "rf_id";
    public static final String COLUMN_REMOTE_ENABLED = "remote_connect_enabled";
    public static final String COLUMN_ENABLE_SCHEDULED_EVENTS = "enable_scheduled_events";
    public static final String COLUMN_REMOTE_CONNECT_PIN = "remote_connect_pin";
    public static final String COLUMN_HUB_CONNECTION_TIME = "hub_connection_time";
    public static final String COLUMN_HUB_NUM_TIMES_CONNECTED = "hub_number_times_connected";
    public static final String COLUMN_EDITING_ENABLED = "editing_enabled";
    public static final String COLUMN_STATIC_IP_ENABLED = "static_ip_enabled";
    public static final String COLUMN_IP_ADDRESS = "ip_address";
    public static final String COLUMN_SSID = "ssid";

    /**
     * Projection used by getUserData; cursorToUserData reads only some of these columns and leaves
     * out the id, the pin, the connection time and the connect count.
     */
    public static final String[] ALL_COLUMNS = {
            COLUMN_ID,
            COLUMN_HUB_SERIAL_NUMBER,
            COLUMN_HUB_NAME,
            COLUMN_MAC_ADDRESS,
            COLUMN_RF_ID,
            COLUMN_REMOTE_ENABLED,
            COLUMN_REMOTE_CONNECT_PIN,
            COLUMN_ENABLE_SCHEDULED_EVENTS,
            COLUMN_HUB_CONNECTION_TIME,
            COLUMN_HUB_NUM_TIMES_CONNECTED,
            COLUMN_EDITING_ENABLED,
            COLUMN_STATIC_IP_ENABLED,
            COLUMN_IP_ADDRESS,
            COLUMN_SSID
    };

    /**
     * Assigning the static field here replaces the handle for all existing instances too.
     */
    public UserDataSource(SQLiteDatabase database) {
        UserDataSource.database = database;
    }

    public UserData insertUserData(UserData userData) {

        if (userData == null) {
            return null;
        }

        UserData returnUserData = null;
        // The pin argument is null, so a new row starts with no remote connect pin. Android's
        // insert returns -1 on failure, and in that case the method returns null.
        long id = database.insert(TABLE, null, getUserDataValues(userData, null));

        if (id != -1) {
            // Returns the first row that getUserData's unordered query yields, not a row looked up
            // by the new id.
            returnUserData = getUserData();
        }

        return returnUserData;
    }

    public UserData updateUserData(UserData.UserDataRequest request) {

        if (request == null) {
            return null;
        }

        UserData returnUserData = null;

        // The row is matched by _id = 1, and update returns the number of rows changed. A count of
        // 0 means no such row exists, and the method then returns null.
        boolean updated = database.update(TABLE,
                getUserDataRequestValues(request),
                COLUMN_ID + "=1", null) != 0;

        if (updated) {
            returnUserData = getUserData();
        }

        return returnUserData;
    }

    public UserData enableDisableAllScheduledEvents(ScheduledEvent.EnableDisableAllScheduledEvents
                                                    enableDisableAllScheduledEvents) {

        if (enableDisableAllScheduledEvents == null) {
            return null;
        }

        UserData returnUserData = null;

        ContentValues values = new ContentValues();
        values.put(COLUMN_ENABLE_SCHEDULED_EVENTS,
                enableDisableAllScheduledEvents.isEnableScheduledEvents());

        // With a null where clause, the flag is set on every row in the table.
        boolean updated = database.update(TABLE,
                values,
                null, null) != 0;

        if (updated) {
            returnUserData = getUserData();
        }

        return returnUserData;
    }

    public UserData updateUserData(UserData userData) {

        if (userData == null) {
            return null;
        }

        // Unlike the other update methods, this one returns the caller's own object when no row
        // changed, not null.
        UserData updatedUserData = userData;

        ContentValues values = getUserDataValues(userData, null);
        // The pin is dropped from the values so that a full update keeps the stored pin and does
        // not overwrite it with the null that getUserDataValues put there.
        values.remove(COLUMN_REMOTE_CONNECT_PIN);

        boolean updated = database.update(TABLE,
                values,
                null, null) != 0;

        if (updated) {
            updatedUserData = getUserData();
        }

        return updatedUserData;
    }

    public boolean updateUserDataRemoteConnectPin(UserData userData, String pin) {

        // A null or empty pin is rejected before any write, so this method never clears the stored
        // pin.
        if (userData == null || pin == null || pin.isEmpty()) {
            return false;
        }

        // Rewrites every field and the given pin on all rows, and reports only whether at least
        // one row changed.
        boolean updated = database.update(TABLE,
                getUserDataValues(userData, pin),
                null, null) != 0;

        return updated;
    }

    public UserData getUserData() {

        UserData userData = null;

        Timber.d("getUserData " + database.getPath());

        Cursor cursor = database.query(TABLE, ALL_COLUMNS,
                null,
                null,
                null, null, null, null);

        // If the table is empty, moveToFirst is false and the method returns null.
        if (cursor.moveToFirst()) {
            userData = cursorToUserData(cursor);
        }

        cursor.close();

        return userData;
    }

    private ContentValues getUserDataRequestValues(UserData.UserDataRequest
                                                                userDataRequest) {

        ContentValues values = new ContentValues();

        // Only one branch runs, chosen by the request's runtime type. A request of any other
        // subtype leaves the values empty, and Android's update rejects empty values.
        if (userDataRequest instanceof UserData.UserDataNameChangeRequest) {
            UserData.UserDataNameChangeRequest userDataNameChangeRequest =
                    (UserData.UserDataNameChangeRequest) userDataRequest;
            values.put(COLUMN_HUB_NAME, userDataNameChangeRequest.getHubName());
        } else if (userDataRequest instanceof UserData.UserDataPinChangeRequest) {
            UserData.UserDataPinChangeRequest userDataPinChangeRequest =
                    (UserData.UserDataPinChangeRequest) userDataRequest;
            String pin = userDataPinChangeRequest.getPin();
            values.put(COLUMN_REMOTE_CONNECT_PIN, pin);

            // Remote access follows the pin. For example, pin "1234" stores the pin and sets
            // remote enabled to true. A null pin clears the stored pin and sets it to false.
            if (pin == null) {
                values.put(COLUMN_REMOTE_ENABLED, false);
            } else {
                values.put(COLUMN_REMOTE_ENABLED, true);
            }
        } else if (userDataRequest instanceof UserData.UserDataEnableScheduledEventsRequest) {
            UserData.UserDataEnableScheduledEventsRequest userDataEnableScheduledEventsRequest =
                    (UserData.UserDataEnableScheduledEventsRequest) userDataRequest;
            values.put(COLUMN_ENABLE_SCHEDULED_EVENTS, userDataEnableScheduledEventsRequest
                    .isEnableScheduledEvents());
        } else if (userDataRequest instanceof UserData.UserDataLockHubRequest) {
            UserData.UserDataLockHubRequest userDataLockHubRequest =
                    (UserData.UserDataLockHubRequest) userDataRequest;
            values.put(COLUMN_EDITING_ENABLED, userDataLockHubRequest.isEditingEnabled());
        }

        return values;
    }

    /**
     * The caller chooses the pin. Passing null writes NULL to the pin column. Boolean fields are
     * put as Java booleans, which SQLite stores as 1 or 0.
     */
    public static ContentValues getUserDataValues(UserData userData, String pin) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_HUB_NAME, userData.getHubName());
        values.put(COLUMN_HUB_SERIAL_NUMBER, userData.getSerialNumber());
        values.put(COLUMN_MAC_ADDRESS, userData.getMacAddress());
        values.put(COLUMN_RF_ID, userData.getRfID());
        values.put(COLUMN_REMOTE_ENABLED, userData.isRemoteConnectEnabled());
        values.put(COLUMN_REMOTE_CONNECT_PIN, pin);
        values.put(COLUMN_ENABLE_SCHEDULED_EVENTS, userData.isEnableScheduledEvents());
        values.put(COLUMN_EDITING_ENABLED, userData.isEditingEnabled());
        values.put(COLUMN_STATIC_IP_ENABLED, userData.isStaticIp());
        values.put(COLUMN_IP_ADDRESS, userData.getIp());
        values.put(COLUMN_SSID, userData.getSsid());

        return values;
    }

    /**
     * The cursor must already be on a row. getColumnIndex returns -1 for a column that is missing
     * from the projection.
     */
    public static UserData cursorToUserData(Cursor cursor) {

        UserData userData = new UserData();
        userData.setSerialNumber(cursor.getString(
                cursor.getColumnIndex(COLUMN_HUB_SERIAL_NUMBER)));
        userData.setHubName(cursor.getString(cursor.getColumnIndex(COLUMN_HUB_NAME)));
        userData.setMacAddress(cursor.getString(cursor.getColumnIndex(COLUMN_MAC_ADDRESS)));
        userData.setRfID(cursor.getString(cursor.getColumnIndex(COLUMN_RF_ID)));
        // Flags are decoded by comparing with 1, so a NULL column reads as 0 and becomes false.
        userData.setEnableScheduledEvents(cursor.getInt(cursor.getColumnIndex(
                COLUMN_ENABLE_SCHEDULED_EVENTS)) == 1);
        userData.setRemoteConnectEnabled(cursor.getInt(cursor.getColumnIndex(
                COLUMN_REMOTE_ENABLED)) == 1);
        userData.setEditingEnabled(cursor.getInt(cursor.getColumnIndex(
                COLUMN_EDITING_ENABLED)) == 1);
        userData.setStaticIp(cursor.getInt(cursor.getColumnIndex(
                COLUMN_STATIC_IP_ENABLED)) == 1);
        userData.setIp(cursor.getString(cursor.getColumnIndex(COLUMN_IP_ADDRESS)));
        userData.setSsid(cursor.getString(cursor.getColumnIndex(COLUMN_SSID)));

        return userData;
    }

    /**
     * Logs every column of every row in the named table, using the shared static database. The
     * name is joined directly into the SQL text, so it must be an exact table name.
     */
    public static void printTable(String tableName) {

        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName, null);

        if (cursor.moveToFirst()) {

            String[] columnNames = cursor.getColumnNames();

            // A do-while is used because moveToFirst has already placed the cursor on the first
            // row, and a plain while loop would skip that row.
            do {

                for (String name : columnNames) {
                    // getString renders each column as text, whatever its stored type.
                    Timber.d("UserDataSource - name: "
                            + name
                            + ", value: "
                            + cursor.getString(cursor.getColumnIndex(name)));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }
}
