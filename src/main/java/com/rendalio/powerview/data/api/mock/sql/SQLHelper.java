/*
 * Creates, upgrades and resets the local demo SQLite database. The CREATE_ strings define the
 * current schema of every table. onCreate runs them all and then seeds one user_data row, while
 * onUpgrade steps through each version after the old one and applies that version's changes, so an
 * upgraded database should end up with the same columns as a fresh one. newDataBase drops every
 * table and rebuilds the database as if new, and isMockHub tells from a database's file name
 * whether it is this database. The rooms, repeaters and hub account tables are built from the data
 * source constants, so the SQL and the row mapping share the same names.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendalio.powerview.data.api.models.UserData;

import timber.log.Timber;

// This is used to create our local database.
public class SQLHelper extends SQLiteOpenHelper {

    /**
     * The integer defaults fill in any column that an insert leaves out, such as type when rows
     * are built without it.
     */
    public static String CREATE_ROOMS = "create table if not exists " + RoomDataSource.TABLE + " " +
            "(" + RoomDataSource.COLUMN_ID + " integer primary key autoincrement, " +
            RoomDataSource.COLUMN_NAME + " text, " +
            RoomDataSource.COLUMN_THEME_COLOR_ID + " integer default 0, " +
            RoomDataSource.COLUMN_THEME_ICON_ID + " integer default 0, " +
            RoomDataSource.COLUMN_ORDER + " integer default 0, " +
            RoomDataSource.COLUMN_TYPE + " integer default 0" +
            ")";

    /**
     * room_id defaults to -1, the same value RoomDataSource.deleteRoom writes when it unassigns a
     * shade from a deleted room.
     */
    public static String CREATE_SHADES = "create table if not exists shades " +
            "(_id integer primary key autoincrement, " +
            "battery_strength real, " +
            "battery_status integer default 0, " +
            "battery_is_low integer, " +
            "type integer, " +
            "_drop integer, " +
            "facing integer, " +
            "group_id integer, " +
            "nework_node_access integer, " +
            "order_number integer, " +
            "name text, " +
            "room_id integer default -1, " +
            "width integer, " +
            "is_favorite integer default 0, " +
            "position1 integer, " +
            "poskind1 integer, " +
            "position2 integer, " +
            "poskind2 integer, " +
            "signal_strength integer default 0, " +
            "firmware text" +
            ")";

    /**
     * room_id defaults to -1, and RoomDataSource.deleteRoom matches scenes against a room id when
     * it deletes a room's scenes.
     */
    public static String CREATE_SCENES = "create table if not exists scenes " +
            "(_id integer primary key autoincrement, " +
            "name text, " +
            "is_favorite integer default 0, " +
            "color_id integer default 0, " +
            "icon_id integer default 0, " +
            "order_number integer, " +
            "room_id integer default -1" +
            ")";

    public static String CREATE_SCENE_COLLECTIONS = "create table if not exists scene_collections " +
            "(_id integer primary key autoincrement, " +
            "name text, " +
            "is_favorite integer default 0, " +
            "color_id integer default 0, " +
            "icon_id integer default 0, " +
            "order_number integer" +
            ")";

    public static String CREATE_SCENE_COLLECTION_MEMBERS = "create table if not exists collection_members " +
            "(_id integer primary key autoincrement, " +
            "scene_collection_id integer, " +
            "scene_id integer" +
            ")";

    public static String CREATE_SCHEDULED_EVENTS = "create table if not exists scheduled_events " +
            "(_id integer primary key autoincrement, " +
            "scene_id integer, " +
            "scene_collection_id integer, " +
            "is_favorite integer default 0, " +
            "sunday integer, " +
            "monday integer," +
            "tuesday integer," +
            "wednesday integer," +
            "thursday integer," +
            "friday integer," +
            "saturday integer," +
            "event_type integer," +
            "hour integer, " +
            "minute integer, " +
            "enabled integer" +
            ")";

    /**
     * The columns from type through color_brightness also come from upgrade cases 16 and 17, which
     * must add the same columns.
     */
    public static String CREATE_SCENE_MEMBERS = "create table if not exists scene_members " +
            "(_id integer primary key autoincrement, " +
            "scene_id integer, " +
            "shade_id integer, " +
            "position1 integer, " +
            "poskind1 integer, " +
            "position2 integer, " +
            "poskind2 integer, " +
            "type integer, " +
            "repeater_id integer, " +
            "color_red integer, " +
            "color_green integer, " +
            "color_blue integer, " +
            "color_brightness integer" +
            ")";

    public static String CREATE_SCENE_CONTROLLERS = "create table if not exists scene_controllers " +
            "(_id integer primary key autoincrement, " +
            "name text" +
            ")";

    public static String CREATE_SCENE_CONTROLLER_MEMBERS = "create table if not exists scene_controller_members " +
            "(_id integer primary key autoincrement, " +
            "controller_id integer, " +
            "scene_id integer, " +
            "scene_collection_id integer, " +
            "order_number integer, " +
            "hearts integer" +
            ")";

    /**
     * Built from RepeaterDataSource constants, so cursorToRepeater reads the same names; firmware
     * is stored as dotted text.
     */
    public static String CREATE_REPEATERS = "create table if not exists " + RepeaterDataSource.TABLE + " " +
            "(" + RepeaterDataSource.COLUMN_ID + " integer primary key autoincrement, " +
            RepeaterDataSource.COLUMN_NAME + " text, " +
            RepeaterDataSource.COLUMN_ROOM_ID + " integer default -1, " +
            RepeaterDataSource.COLUMN_GROUP_ID + " integer, " +
            RepeaterDataSource.COLUMN_COLOR_RED + " integer, " +
            RepeaterDataSource.COLUMN_COLOR_GREEN + " integer, " +
            RepeaterDataSource.COLUMN_COLOR_BLUE + " integer, " +
            RepeaterDataSource.COLUMN_COLOR_BRIGHTNESS + " integer, " +
            RepeaterDataSource.COLUMN_FIRMWARE + " text" +
            ")";

    /**
     * This reuses the repeater colour column names. Upgrade case 20 creates the table without them
     * and case 21 adds them, so this definition must stay equal to the result of those two steps.
     */
    public static String CREATE_SECONDARY_HUBS = "create table if not exists secondary_hubs " +
            "(_id integer primary key autoincrement, " +
            "name text, " +
            "ip text, " +
            "serial text, " +
            "firmware text, " +
            "status integer default 0, " +
            RepeaterDataSource.COLUMN_COLOR_RED + " integer default 0, " +
            RepeaterDataSource.COLUMN_COLOR_GREEN + " integer default 0, " +
            RepeaterDataSource.COLUMN_COLOR_BLUE + " integer default 0, " +
            RepeaterDataSource.COLUMN_COLOR_BRIGHTNESS + " integer default 0, " +
            "last_update text" +
            ")";

    public static String CREATE_USER_DATA = "create table if not exists user_data " +
            "(_id integer primary key autoincrement, " +
            "remote_connect_enabled integer, " +
            "hub_name text, " +
            "mac_address text, " +
            "rf_id text, " +
            "hub_serial text, " +
            "remote_connect_pin text, " +
            "hub_connection_time text, " +
            "hub_number_times_connected integer, " +
            "enable_scheduled_events integer default 1, " +
            "editing_enabled integer default 1, " +
            "static_ip_enabled integer default 0, " +
            "ssid text, " +
            "ip_address text" +
            ")";

    public static String CREATE_TIMES = "create table if not exists times " +
            "(_id integer primary key autoincrement, " +
            "offset text, " +
            "latitude real, " +
            "longitude real, " +
            "timezone text, " +
            "current_utc text, " +
            "sunrise_today text, " +
            "sunset_today text" +
            ")";

    public static String CREATE_HUB_ACCOUNT = "create table if not exists " + HubAccountDataSource.TABLE + " " +
            "(" + HubAccountDataSource.COLUMN_ID + " integer primary key autoincrement, " +
            HubAccountDataSource.COLUMN_USEREMAIL + " text, " +
            HubAccountDataSource.COLUMN_USERPVKEY + " text, " +
            HubAccountDataSource.COLUMN_HUBEMAIL + " text" +
            ")";


    /**
     * isMockHub compares against the same literal file name, so changing this name also means
     * changing that check.
     */
    private static final String DATABASE_NAME = "demo.db";

    /**
     * Raising this number runs onUpgrade on existing databases. Each new version needs a matching
     * case in UPGRADE_DB, and the CREATE_ strings must already show the table's final shape.
     */
    public static final int DATABASE_VERSION = 21;

    public SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * getWritableDatabase creates the database or upgrades it on first use. The method is
     * synchronized on this helper, so concurrent callers go through one at a time.
     */
    public synchronized SQLiteDatabase open() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Timber.d("onCreate database");
        createAllTableData(database);
        setupRendaLioDemoData(database);
        Timber.d("done creating database");
    }

    /**
     * Each statement uses "if not exists", so running this on an existing database skips those
     * tables and does not alter their columns.
     */
    public static void createAllTableData(SQLiteDatabase database) {
        database.execSQL(CREATE_ROOMS);
        database.execSQL(CREATE_SHADES);
        database.execSQL(CREATE_SCENES);
        database.execSQL(CREATE_SCENE_COLLECTIONS);
        database.execSQL(CREATE_SCENE_COLLECTION_MEMBERS);
        database.execSQL(CREATE_SCHEDULED_EVENTS);
        database.execSQL(CREATE_SCENE_MEMBERS);
        database.execSQL(CREATE_SCENE_CONTROLLERS);
        database.execSQL(CREATE_SCENE_CONTROLLER_MEMBERS);
        database.execSQL(CREATE_REPEATERS);
        database.execSQL(CREATE_USER_DATA);
        database.execSQL(CREATE_TIMES);
        database.execSQL(CREATE_HUB_ACCOUNT);
        database.execSQL(CREATE_SECONDARY_HUBS);
    }

    /**
     * Seeds the single user_data row that a new demo database starts with, using fixed sample
     * values.
     */
    private void setupRendaLioDemoData(SQLiteDatabase database) {
        Timber.d("setupRendaLioDemoData");
        UserDataSource dataSource = new UserDataSource(database);
        UserData userData = new UserData();
        userData.setSerialNumber("0x123467812345678");
        userData.encodeNameAndSetHubName("Sample Hub");
        userData.setRfID("0x12345");
        userData.setRfStatus("0");
        userData.setMacAddress("00-0C-F1-56-98-AD");
        userData.setRemoteConnectEnabled(false);
        userData.setEditingEnabled(true);
        dataSource.insertUserData(userData);
        // The remote connect pin is not set on the object before the insert; it is written
        // afterwards by this separate update.
        dataSource.updateUserDataRemoteConnectPin(userData, "1234");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        UPGRADE_DB(database, oldVersion, newVersion);
    }

    /**
     * Each version after oldVersion, up to and including newVersion, runs in ascending order; an
     * upgrade from 15 to 21 runs cases 16 to 21. Versions without a case do nothing, and when
     * newVersion is not above oldVersion the loop runs zero times.
     */
    public static void UPGRADE_DB(SQLiteDatabase database, int oldVersion, int newVersion) {
        Timber.w("Upgrading database from version " + oldVersion + " to " + newVersion);
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            Timber.d("upgradeTo " + i);
            switch (i) {
                case 6:
                    database.execSQL(CREATE_TIMES);
                    break;
                case 7:
                    // query is in scope for the whole switch, so no other case can declare a
                    // variable with that name.
                    String query = "ALTER TABLE shades ADD COLUMN " +
                            "battery_status integer default 0";
                    database.execSQL(query);
                    break;
                case 8:
                    database.execSQL("ALTER TABLE user_data ADD COLUMN " +
                            "editing_enabled integer default 1");
                    break;
                case 9:
                    database.execSQL(CREATE_HUB_ACCOUNT);
                    database.execSQL("ALTER TABLE user_data ADD COLUMN " +
                            "static_ip_enabled integer default 0");
                    database.execSQL("ALTER TABLE user_data ADD COLUMN " +
                            "ip_address text");
                    break;
                case 10:
                    database.execSQL("ALTER TABLE shades ADD COLUMN " +
                            "is_favorite integer default 0");
                    database.execSQL("ALTER TABLE scenes ADD COLUMN " +
                            "is_favorite integer default 0");
                    database.execSQL("ALTER TABLE scene_collections ADD COLUMN " +
                            "is_favorite integer default 0");
                    break;
                // Older scheduled_events rows read is_favorite as 0 after this step.
                case 11:
                    database.execSQL("ALTER TABLE scheduled_events ADD COLUMN " +
                            "is_favorite integer default 0");
                    break;
                case 12:
                    database.execSQL(CREATE_REPEATERS);
                    break;
                case 13:
                    database.execSQL("ALTER TABLE " + RoomDataSource.TABLE + " ADD COLUMN " +
                            RoomDataSource.COLUMN_TYPE + " integer default 0");
                    break;
                case 14:
                    database.execSQL("ALTER TABLE user_data ADD COLUMN " +
                            "ssid text");
                    break;
                case 15:
                    database.execSQL(CREATE_SCENE_CONTROLLERS);
                    database.execSQL(CREATE_SCENE_CONTROLLER_MEMBERS);
                    break;
                // The default 0 gives existing scene_members rows a value in each new column.
                case 16:
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN " +
                            "type integer default 0");
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN " +
                            "repeater_id integer default 0");
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN " +
                            "color_red integer default 0");
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN " +
                            "color_green integer default 0");
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN " +
                            "color_blue integer default 0");
                    break;
                case 17:
                    // When oldVersion is below 12, case 12 of this same loop created repeaters
                    // from CREATE_REPEATERS, which already has color_brightness, so adding the
                    // column again would fail. Only a repeaters table that existed before this
                    // upgrade gets the ALTER.
                    if (oldVersion >= 12) {
                        database.execSQL("ALTER TABLE " + RepeaterDataSource.TABLE + " ADD COLUMN " +
                                RepeaterDataSource.COLUMN_COLOR_BRIGHTNESS + " integer default 0");
                    }
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN " +
                            "color_brightness integer default 0");
                    break;
                case 18:
                    database.execSQL("ALTER TABLE shades ADD COLUMN " +
                            "firmware text");
                    break;
                case 19:
                    database.execSQL("ALTER TABLE shades ADD COLUMN " +
                            "signal_strength integer default 0");
                    break;
                // Using CREATE_SECONDARY_HUBS here would add the colour columns early, and case 21
                // would then fail on duplicate columns.
                case 20:
                    // The color columns are added by version 21.
                    database.execSQL("create table if not exists secondary_hubs " +
                            "(_id integer primary key autoincrement, " +
                            "name text, " +
                            "ip text, " +
                            "serial text, " +
                            "firmware text, " +
                            "status integer default 0, " +
                            "last_update text" +
                            ")");
                    break;
                case 21:
                    database.execSQL("ALTER TABLE secondary_hubs ADD COLUMN " +
                            RepeaterDataSource.COLUMN_COLOR_RED + " integer default 0");
                    database.execSQL("ALTER TABLE secondary_hubs ADD COLUMN " +
                            RepeaterDataSource.COLUMN_COLOR_GREEN + " integer default 0");
                    database.execSQL("ALTER TABLE secondary_hubs ADD COLUMN " +
                            RepeaterDataSource.COLUMN_COLOR_BLUE + " integer default 0");
                    database.execSQL("ALTER TABLE secondary_hubs ADD COLUMN " +
                            RepeaterDataSource.COLUMN_COLOR_BRIGHTNESS + " integer default 0");
                    break;
            }
        }
    }




    /**
     * Every row is lost and the demo user_data row is seeded again; the stored version number is
     * not changed.
     */
    public void newDataBase() {
        dropAllTableData(getWritableDatabase());
        onCreate(getWritableDatabase());
    }

    /**
     * Drops the same 14 tables that createAllTableData creates, and "if exists" keeps a missing
     * table from failing the call. A new table has to be added to both lists.
     */
    public static void dropAllTableData(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + RoomDataSource.TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + "shades");
        database.execSQL("DROP TABLE IF EXISTS " + "scenes");
        database.execSQL("DROP TABLE IF EXISTS " + "scene_collections");
        database.execSQL("DROP TABLE IF EXISTS " + "collection_members");
        database.execSQL("DROP TABLE IF EXISTS " + "scheduled_events");
        database.execSQL("DROP TABLE IF EXISTS " + "scene_members");
        database.execSQL("DROP TABLE IF EXISTS " + "user_data");
        database.execSQL("DROP TABLE IF EXISTS " + "times");
        database.execSQL("DROP TABLE IF EXISTS " + HubAccountDataSource.TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + RepeaterDataSource.TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + "scene_controllers");
        database.execSQL("DROP TABLE IF EXISTS " + "scene_controller_members");
        database.execSQL("DROP TABLE IF EXISTS " + "secondary_hubs");
    }

    /**
     * Only the part after the last "/" is compared, so any database file named demo.db counts. A
     * path with no "/" gives -1 + 1 = 0, and the whole path is compared.
     */
    public static boolean isMockHub(SQLiteDatabase database) {
        String databasePath = database.getPath();
        String databaseName = databasePath.substring(databasePath.lastIndexOf("/") + 1);
        return databaseName.equals("demo.db");
    }

}
