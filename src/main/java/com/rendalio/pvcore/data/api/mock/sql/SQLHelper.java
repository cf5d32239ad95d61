/*
 * Opens the demo SQLite file through SQLiteOpenHelper. On first use it creates every table and
 * inserts one user_data row; an older file is migrated one version at a time. The CREATE strings
 * hold the full current schema, and several are built from the data source classes' table and
 * column constants so readers and writers stay matched. createAllTableData, dropAllTableData and
 * UPGRADE_DB are static, so they act on any database handle. newDataBase chains drop and create to
 * reset the demo contents, and isMockHub tells whether a handle points at this helper's file.
 */
package com.rendalio.pvcore.data.api.mock.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendalio.pvcore.data.api.models.UserData;

import timber.log.Timber;

/**
 * Helper class to keep the tables, database name, and database versions all in one place.
 */
public class SQLHelper extends SQLiteOpenHelper {

    /**
     * The database name
     */
    private static final String DATABASE_NAME = "demo.db";

    /**
     * The current database version
     */
    public static final int DATABASE_VERSION = 27;

    /**
     * Returns the writable handle; on its first call SQLiteOpenHelper runs onCreate for a new
     * file, or onUpgrade when the stored version is below DATABASE_VERSION.
     */
    public synchronized SQLiteDatabase open() {
        return this.getWritableDatabase();
    }

    /*
    ##############################################################
    ############################## CREATE TABLES #################
    ##############################################################
    */

    public static String CREATE_USER_DATA = "create table if not exists user_data (_id integer primary key autoincrement, remote_connect_enabled integer, hub_name text, mac_address text, rf_id text, hub_serial text, remote_connect_pin text, hub_connection_time text, hub_number_times_connected integer, enable_scheduled_events integer default 1, editing_enabled integer default 1, static_ip_enabled integer default 0, ssid text, ip_address text)";

    public static String CREATE_TIMES = "create table if not exists times (_id integer primary key autoincrement, offset text, latitude real, longitude real, timezone text, current_utc text, sunrise_today text, sunset_today text)";

    /**
     * room_id defaults to -1, as it does in scenes and repeaters, while numeric columns without a
     * default stay null when omitted.
     */
    public static String CREATE_SHADES = "create table if not exists shades (_id integer primary key autoincrement, battery_strength real, battery_status integer default 0, battery_is_low integer, type integer, _drop integer, facing integer, group_id integer, nework_node_access integer, order_number integer, name text, room_id integer default -1, width integer, is_favorite integer default 0, position1 integer, poskind1 integer, position2 integer, poskind2 integer, signal_strength integer default 0, motor_firmware text, firmware text, battery_kind text, smart_power_supply_id integer default 0, smart_power_supply_status integer default 0, smart_power_supply_port integer default 0, has_smart_power_supply integer default 0)";

    /**
     * Already has the color columns that the version 21 step adds to tables made by the version 20
     * step, so fresh and migrated databases end with the same columns.
     */
    public static String CREATE_SECONDARY_HUBS = "create table if not exists secondary_hubs (_id integer primary key autoincrement, name text, ip text, serial text, firmware text, status integer default 0, color_red integer default 0, color_green integer default 0, color_blue integer default 0, color_brightness integer default 0, last_update text)";

    public static String CREATE_SCENES = "create table if not exists scenes (_id integer primary key autoincrement, name text, is_favorite integer default 0, color_id integer default 0, icon_id integer default 0, order_number integer, room_id integer default -1)";

    /**
     * Built from SceneCollectionDataSource constants so the columns read by
     * cursorToSceneCollection exist; is_favorite defaults to 0, which reads back as not favorite.
     */
    public static String CREATE_SCENE_COLLECTIONS = "create table if not exists " + SceneCollectionDataSource.TABLE + " ("
            + SceneCollectionDataSource.COLUMN_ID + " integer primary key autoincrement, "
            + SceneCollectionDataSource.COLUMN_NAME + " text, "
            + SceneCollectionDataSource.COLUMN_IS_FAVORITE + " integer default 0, "
            + SceneCollectionDataSource.COLUMN_COLOR_ID + " integer default 0, "
            + SceneCollectionDataSource.COLUMN_ICON_ID + " integer default 0, "
            + SceneCollectionDataSource.COLUMN_ORDER + " integer)";

    /**
     * Links scenes to collections only by stored ids with no foreign key constraints, so deleting
     * a scene or collection row leaves its member rows in place.
     */
    public static String CREATE_SCENE_COLLECTION_MEMBERS = "create table if not exists collection_members (_id integer primary key autoincrement, scene_collection_id integer, scene_id integer)";

    public static String CREATE_SCENE_MEMBERS = "create table if not exists scene_members (_id integer primary key autoincrement, scene_id integer, shade_id integer, position1 integer, poskind1 integer, position2 integer, poskind2 integer, type integer, repeater_id integer, color_red integer, color_green integer, color_blue integer, color_brightness integer)";

    public static String CREATE_SCHEDULED_EVENTS = "create table if not exists scheduled_events (_id integer primary key autoincrement, scene_id integer, scene_collection_id integer, is_favorite integer default 0, sunday integer, monday integer,tuesday integer,wednesday integer,thursday integer,friday integer,saturday integer,event_type integer,hour integer, minute integer, enabled integer)";

    /**
     * Built from RoomDataSource constants so the names match cursorToRoom and
     * apiRoomValuesToContentValues; every column except the id and name defaults to 0.
     */
    public static String CREATE_ROOMS = "create table if not exists " + RoomDataSource.TABLE + " ("
            + RoomDataSource.COLUMN_ID + " integer primary key autoincrement, "
            + RoomDataSource.COLUMN_NAME + " text, "
            + RoomDataSource.COLUMN_THEME_COLOR_ID + " integer default 0, "
            + RoomDataSource.COLUMN_THEME_ICON_ID + " integer default 0, "
            + RoomDataSource.COLUMN_ORDER + " integer default 0, "
            + RoomDataSource.COLUMN_TYPE + " integer default 0)";

    public static String CREATE_SCENE_CONTROLLERS = "create table if not exists scene_controllers (_id integer primary key autoincrement, name text)";

    public static String CREATE_SCENE_CONTROLLER_MEMBERS = "create table if not exists scene_controller_members (_id integer primary key autoincrement, controller_id integer, scene_id integer, scene_collection_id integer, order_number integer, hearts integer)";

    /**
     * The concatenation "-" + 1 yields the default -1 for room_id. blink_enabled defaults to 1, so
     * a repeater written without it reads as blink enabled.
     */
    public static String CREATE_REPEATERS = "create table if not exists " + RepeaterDataSource.TABLE + " ("
            + RepeaterDataSource.COLUMN_ID + " integer primary key autoincrement, "
            + RepeaterDataSource.COLUMN_NAME + " text, "
            + RepeaterDataSource.COLUMN_ROOM_ID + " integer default -" + 1 + ", "
            + RepeaterDataSource.COLUMN_GROUP_ID + " integer, "
            + RepeaterDataSource.COLUMN_COLOR_RED + " integer, "
            + RepeaterDataSource.COLUMN_COLOR_GREEN + " integer, "
            + RepeaterDataSource.COLUMN_COLOR_BLUE + " integer, "
            + RepeaterDataSource.COLUMN_COLOR_BRIGHTNESS + " integer, "
            + RepeaterDataSource.COLUMN_FIRMWARE + " text, "
            + RepeaterDataSource.COLUMN_BLINK_ENABLED + " integer default 1)";

    /**
     * Columns come from HubAccountDataSource, so the hubemail column that cursorToAccount reads is
     * the one created here.
     */
    public static String CREATE_HUB_ACCOUNT = "create table if not exists " + HubAccountDataSource.TABLE + " ("
            + HubAccountDataSource.COLUMN_ID + " integer primary key autoincrement, "
            + HubAccountDataSource.COLUMN_USEREMAIL + " text, "
            + HubAccountDataSource.COLUMN_USERPVKEY + " text, "
            + HubAccountDataSource.COLUMN_HUBEMAIL + " text)";

    /**
     * Includes static_ip, mask_address, dns_address and gateway_address, which the version 27 step
     * adds to tables made by the version 25 step.
     */
    public static String CREATE_SMART_POWER_SUPPLIES = "create table if not exists smart_power_supplies (_id integer primary key autoincrement, name text, serial_number text, firmware_version text, status integer default 0, ip text, static_ip text, mask_address text, dns_address text, gateway_address text, last_status_update text)";

    /**
     * The version 25 step runs this same string, so fresh and migrated databases share this
     * table's definition.
     */
    public static String CREATE_SMART_POWER_SUPPLY_DEVICES = "create table if not exists smart_power_supply_device (_id integer primary key autoincrement, smart_power_supply_id integer default 0, serial_number text, type integer default 0)";

    /**
     * Compares only the file name after the last slash with DATABASE_NAME: a path ending in
     * /databases/demo.db gives demo.db and returns true. A path with no slash is compared whole,
     * because lastIndexOf gives -1 and substring then starts at 0.
     */
    public static boolean isMockHub(SQLiteDatabase database) {
        String path = database.getPath();
        int pos = path.lastIndexOf("/");
        String curDBName = path.substring(pos + 1);
        return curDBName.equals(DATABASE_NAME);
    }

    /**
     * Creates the database and fills it with the demo data.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Timber.d("onCreate database");
        // Tables must exist before the demo row is inserted on the next line.
        createAllTableData(database);
        // Runs only for a fresh file or through newDataBase, so a database reached by upgrade
        // keeps its existing rows and gets no new demo row.
        setupRendaLioDemoData(database);
        Timber.d("done creating database");
    }

    /**
     * Every statement uses if not exists, so on a database that already has some of these tables
     * only the missing ones are added, and existing columns are left unchanged.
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
        database.execSQL(CREATE_SMART_POWER_SUPPLIES);
        database.execSQL(CREATE_SMART_POWER_SUPPLY_DEVICES);
    }

    /**
     * set up the default data for the Mock Hub
     */
    private void setupRendaLioDemoData(SQLiteDatabase database) {
        Timber.d("setupRendaLioDemoData");

        // setup the UserDataSource for the Mock Hub
        UserDataSource userDataSource = new UserDataSource(database);
        UserData data = new UserData();

        data.setSerialNumber("0x123467812345678");
        data.encodeNameAndSetHubName("Sample Hub");
        data.setRfID("0x12345");
        data.setRfStatus("0");
        data.setMacAddress("00-0C-F1-56-98-AD");
        data.setRemoteConnectEnabled(false);

        // enable shade editing for the mock hub
        data.setEditingEnabled(true);
        // insertUserData runs before updateUserDataRemoteConnectPin, and the pin is passed to that
        // second call rather than being set on data.
        userDataSource.insertUserData(data);
        userDataSource.updateUserDataRemoteConnectPin(data, "1234");
    }

    /**
     * migrates the existing schema step by step to the new version
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // All migration steps live in the static UPGRADE_DB, which can also be called on a handle
        // not opened through this helper.
        UPGRADE_DB(database, oldVersion, newVersion);
    }

    /**
     * Helper to migrate schema
     */
    public static void UPGRADE_DB(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Applies the step for each version from oldVersion + 1 up to newVersion in ascending
        // order. For example, going from 24 to 27 runs cases 25 and 27, and a version with no case
        // changes nothing. Order matters because later steps alter tables that earlier ones
        // create, as 21 and 27 do. When oldVersion is not below newVersion, the loop body never
        // runs.
        Timber.w("Upgrading database from version " + oldVersion + " to " + newVersion);

        // migrate one version at a time until we get the new version, and each incremental migration will be applied
        for (int upgradeTo = oldVersion + 1; upgradeTo <= newVersion; upgradeTo++) {
            Timber.d("upgradeTo " + upgradeTo);
            switch (upgradeTo) {

                case 7:
                    database.execSQL("ALTER TABLE shades ADD COLUMN battery_status integer default 0");
                    break;

                case 8:
                    // added editing enabled
                    database.execSQL("ALTER TABLE user_data ADD COLUMN editing_enabled integer default 1");
                    break;

                case 9:
                    // added ip config and address
                    database.execSQL("ALTER TABLE user_data ADD COLUMN static_ip_enabled integer default 0");
                    database.execSQL("ALTER TABLE user_data ADD COLUMN ip_address text");
                    break;

                case 10:
                    // added favorites
                    database.execSQL("ALTER TABLE shades ADD COLUMN is_favorite integer default 0");
                    database.execSQL("ALTER TABLE scenes ADD COLUMN is_favorite integer default 0");
                    // The table and column names come from SceneCollectionDataSource so the added
                    // column matches what its reader expects.
                    database.execSQL("ALTER TABLE " + SceneCollectionDataSource.TABLE + " ADD COLUMN " + SceneCollectionDataSource.COLUMN_IS_FAVORITE + " integer default 0");
                    break;

                case 11:
                    // added scheduled event favorites
                    database.execSQL("ALTER TABLE scheduled_events ADD COLUMN is_favorite integer default 0");
                    break;

                case 13:
                    // added room type
                    database.execSQL("ALTER TABLE " + RoomDataSource.TABLE + " ADD COLUMN " + RoomDataSource.COLUMN_TYPE + " integer default 0");
                    break;

                case 14:
                    // added SSID field
                    database.execSQL("ALTER TABLE user_data ADD COLUMN ssid text");
                    break;

                case 16:
                    // added scene members type, repeater and color
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN type integer default 0");
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN repeater_id integer default 0");
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN color_red integer default 0");
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN color_green integer default 0");
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN color_blue integer default 0");
                    break;

                case 17:
                    // added color brightness
                    database.execSQL("ALTER TABLE " + RepeaterDataSource.TABLE + " ADD COLUMN " + RepeaterDataSource.COLUMN_COLOR_BRIGHTNESS + " integer default 0");
                    database.execSQL("ALTER TABLE scene_members ADD COLUMN color_brightness integer default 0");
                    break;

                case 18:
                    // add firmware to shades
                    database.execSQL("ALTER TABLE shades ADD COLUMN firmware text");
                    break;

                case 19:
                    // added signal strength
                    database.execSQL("ALTER TABLE shades ADD COLUMN signal_strength integer default 0");
                    break;

                case 20:
                    // added Secondary Hubs
                    database.execSQL("create table if not exists secondary_hubs (_id integer primary key autoincrement, name text, ip text, serial text, firmware text, status integer default 0, last_update text)");
                    break;

                case 21:
                    // added color to Secondary Hubs
                    database.execSQL("ALTER TABLE secondary_hubs ADD COLUMN color_red integer default 0");
                    database.execSQL("ALTER TABLE secondary_hubs ADD COLUMN color_green integer default 0");
                    database.execSQL("ALTER TABLE secondary_hubs ADD COLUMN color_blue integer default 0");
                    database.execSQL("ALTER TABLE secondary_hubs ADD COLUMN color_brightness integer default 0");
                    break;

                case 22:
                    // added motor firmware
                    database.execSQL("ALTER TABLE shades ADD COLUMN motor_firmware text");
                    break;

                case 23:
                    // added blink enabled
                    database.execSQL("ALTER TABLE " + RepeaterDataSource.TABLE + " ADD COLUMN " + RepeaterDataSource.COLUMN_BLINK_ENABLED + " integer default 1");
                    break;

                case 24:
                    // added battery kind
                    database.execSQL("ALTER TABLE shades ADD COLUMN battery_kind text");
                    break;

                case 25:
                    // added smart power supply data
                    database.execSQL("ALTER TABLE shades ADD COLUMN smart_power_supply_id integer default 0");
                    database.execSQL("ALTER TABLE shades ADD COLUMN smart_power_supply_status integer default 0");
                    database.execSQL("ALTER TABLE shades ADD COLUMN smart_power_supply_port integer default 0");
                    database.execSQL("ALTER TABLE shades ADD COLUMN has_smart_power_supply integer default 0");

                    // Creates smart_power_supplies without the four static address columns, which
                    // case 27 then adds; CREATE_SMART_POWER_SUPPLIES already contains them.
                    database.execSQL("create table if not exists smart_power_supplies (_id integer primary key autoincrement, name text, serial_number text, firmware_version text, status integer default 0, ip text, last_status_update text)");
                    database.execSQL(CREATE_SMART_POWER_SUPPLY_DEVICES);
                    break;

                case 27:
                    // smart power supply static info
                    database.execSQL("ALTER TABLE smart_power_supplies ADD COLUMN static_ip text");
                    database.execSQL("ALTER TABLE smart_power_supplies ADD COLUMN mask_address text");
                    database.execSQL("ALTER TABLE smart_power_supplies ADD COLUMN gateway_address text");
                    database.execSQL("ALTER TABLE smart_power_supplies ADD COLUMN dns_address text");
                    break;
            }
        }

    }

    /**
     * Drops each of the sixteen tables that createAllTableData creates, each with if exists, so it
     * also works on a partly built database; all rows are lost.
     */
    public static void dropAllTableData(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + RoomDataSource.TABLE);
        database.execSQL("DROP TABLE IF EXISTS shades");
        database.execSQL("DROP TABLE IF EXISTS scenes");
        database.execSQL("DROP TABLE IF EXISTS " + SceneCollectionDataSource.TABLE);
        database.execSQL("DROP TABLE IF EXISTS collection_members");
        database.execSQL("DROP TABLE IF EXISTS scheduled_events");
        database.execSQL("DROP TABLE IF EXISTS scene_members");
        database.execSQL("DROP TABLE IF EXISTS user_data");
        database.execSQL("DROP TABLE IF EXISTS times");
        database.execSQL("DROP TABLE IF EXISTS " + HubAccountDataSource.TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + RepeaterDataSource.TABLE);
        database.execSQL("DROP TABLE IF EXISTS scene_controllers");
        database.execSQL("DROP TABLE IF EXISTS scene_controller_members");
        database.execSQL("DROP TABLE IF EXISTS secondary_hubs");
        database.execSQL("DROP TABLE IF EXISTS smart_power_supplies");
        database.execSQL("DROP TABLE IF EXISTS smart_power_supply_device");
    }

    /*
    Constructor
    */

    public SQLHelper(Context context) {
        // DATABASE_VERSION is what SQLiteOpenHelper compares with the stored version to choose
        // onCreate or onUpgrade. Raising it needs a matching case in UPGRADE_DB for existing files
        // to gain the new columns.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void newDataBase() {
        SQLiteDatabase db = getWritableDatabase();
        // Drops and then recreates every table with the demo user_data row, discarding all current
        // rows; the stored database version stays the same.
        dropAllTableData(db);
        onCreate(db);
    }
}
