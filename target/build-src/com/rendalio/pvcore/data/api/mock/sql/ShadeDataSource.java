package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.rendalio.pvcore.data.api.models.ChipFirmware;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.data.api.models.SmartPowerSupplyLink;

public class ShadeDataSource extends DataSource {

    //Shade Table Columns
    public static final String TABLE = "shades";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_BATTERY_STRENGTH = "battery_strength";
    public static final String COLUMN_BATTERY_STATUS = "battery_status";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_ROOM_ID = "room_id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_FACING = "facing";
    public static final String COLUMN_ORDER_NUMBER = "order_number";
    public static final String COLUMN_WIDTH = "width";
    public static final String COLUMN_DROP = "_drop";
    public static final String COLUMN_NETWORK_NODE_ACCESS = "nework_node_access";
    public static final String COLUMN_POSITION1 = "position1";
    public static final String COLUMN_POSITION2 = "position2";
    public static final String COLUMN_POSKIND1 = "poskind1";
    public static final String COLUMN_POSKIND2 = "poskind2";
    public static final String COLUMN_FIRMWARE = "firmware";
    public static final String COLUMN_SIGNAL_STRENGTH = "signal_strength";
    public static final String COLUMN_HAS_SMART_POWER_SUPPLY = "has_smart_power_supply";
    public static final String COLUMN_SMART_POWER_SUPPLY_STATUS = "smart_power_supply_status";
    public static final String COLUMN_SMART_POWER_SUPPLY_ID = "smart_power_supply_id";
    public static final String COLUMN_SMART_POWER_SUPPLY_PORT = "smart_power_supply_port";
    public static final String COLUMN_MOTOR_FIRMWARE = "motor_firmware";
    public static final String COLUMN_BATTERY_KIND = "battery_kind";
    public static final String COLUMN_BATTERY_IS_LOW = "battery_is_low";
    public static final String COLUMN_IS_FAVORITE = "is_favorite";

    public static Shade cursorToShade(Cursor cursor) {
        Shade shade = new Shade();
        shade.setBatteryStrength(DataSource.getInt(cursor, COLUMN_BATTERY_STRENGTH));
        shade.setBatteryStatus(DataSource.getInt(cursor, COLUMN_BATTERY_STATUS));
        shade.setBatteryIsLow(DataSource.getBoolean(cursor, COLUMN_BATTERY_IS_LOW));
        shade.setDrop(DataSource.getInt(cursor, COLUMN_DROP));
        shade.setFacing(DataSource.getInt(cursor, COLUMN_FACING));
        shade.setGroupId(DataSource.getInt(cursor, COLUMN_GROUP_ID));
        shade.setNetworkNodeAccess(DataSource.getInt(cursor, COLUMN_NETWORK_NODE_ACCESS));
        shade.setOrder(DataSource.getInt(cursor, COLUMN_ORDER_NUMBER));
        shade.setType(DataSource.getInt(cursor, COLUMN_TYPE));
        shade.setId(DataSource.getInt(cursor, COLUMN_ID));
        shade.setName(DataSource.getString(cursor, COLUMN_NAME));
        shade.setRoomId(DataSource.getInt(cursor, COLUMN_ROOM_ID));
        shade.setWidth(DataSource.getInt(cursor, COLUMN_WIDTH));
        shade.setFavorite(DataSource.getBoolean(cursor, COLUMN_IS_FAVORITE));

        ShadePosition position = new ShadePosition();
        position.setPosition1(DataSource.getInt(cursor, COLUMN_POSITION1));
        position.setPosition2(DataSource.getInt(cursor, COLUMN_POSITION2));
        position.setPosKind1(DataSource.getInt(cursor, COLUMN_POSKIND1));
        position.setPosKind2(DataSource.getInt(cursor, COLUMN_POSKIND2));
        shade.setPositions(position);

        String firmwareString = DataSource.getString(cursor, COLUMN_FIRMWARE);
        if (firmwareString != null) {
            String[] split = TextUtils.split(firmwareString, "\\.");
            if (split.length == 3) {
                ChipFirmware cf = new ChipFirmware();
                cf.setRevision(Integer.parseInt(split[0]));
                cf.setSubRevision(Integer.parseInt(split[1]));
                cf.setBuild(Integer.parseInt(split[2]));
                shade.setFirmware(cf);
            }
        }

        shade.setSignalStrength(DataSource.getInt(cursor, COLUMN_SIGNAL_STRENGTH));

        String motorFirmwareString = DataSource.getString(cursor, COLUMN_MOTOR_FIRMWARE);
        if (motorFirmwareString != null) {
            String[] split = TextUtils.split(motorFirmwareString, "\\.");
            if (split.length == 3) {
                ChipFirmware motor = new ChipFirmware();
                motor.setRevision(Integer.parseInt(split[0]));
                motor.setSubRevision(Integer.parseInt(split[1]));
                motor.setBuild(Integer.parseInt(split[2]));
                shade.setMotor(motor);
            }
        }

        if (DataSource.getString(cursor, COLUMN_BATTERY_KIND) != null) {
            shade.setBatteryKind(DataSource.getInt(cursor, COLUMN_BATTERY_KIND));
        }

        if (DataSource.getBoolean(cursor, COLUMN_HAS_SMART_POWER_SUPPLY)) {
            int isConnected = DataSource.getInt(cursor, COLUMN_SMART_POWER_SUPPLY_STATUS);
            int smartPowerSupplyId = DataSource.getInt(cursor, COLUMN_SMART_POWER_SUPPLY_ID);
            int smartPowerSupplyPort = DataSource.getInt(cursor, COLUMN_SMART_POWER_SUPPLY_PORT);

            shade.setSmartPowerSupplyLink(new SmartPowerSupplyLink(isConnected,
                    smartPowerSupplyId, smartPowerSupplyPort));
        }
        return shade;
    }

    public static ContentValues apiShadeValuesToContentValues(Shade shade) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, shade.getId());
        if (shade.getName() != null) {
            values.put(COLUMN_NAME, shade.getName());
        }
        values.put(COLUMN_BATTERY_STRENGTH, shade.getBatteryStrength());
        values.put(COLUMN_BATTERY_STATUS, shade.getBatteryStatus());
        values.put(COLUMN_TYPE, shade.getType());
        values.put(COLUMN_ROOM_ID, shade.getRoomId());
        values.put(COLUMN_GROUP_ID, shade.getGroupId());
        values.put(COLUMN_FACING, shade.getFacing());
        values.put(COLUMN_ORDER_NUMBER, shade.getOrder());
        values.put(COLUMN_WIDTH, shade.getWidth());
        values.put(COLUMN_DROP, shade.getDrop());
        values.put(COLUMN_NETWORK_NODE_ACCESS, shade.getNetworkNodeAccess());
        ShadePosition position = shade.getPositions();
        if (position != null) {
            values.put(COLUMN_POSITION1, position.getPosition1());
            values.put(COLUMN_POSITION2, position.getPosition2());
            values.put(COLUMN_POSKIND1, position.getPosKind1());
            values.put(COLUMN_POSKIND2, position.getPosKind2());
        }
        if (shade.getFirmware() != null) {
            values.put(COLUMN_FIRMWARE, String.format("%d.%d.%d", shade.getFirmware().getRevision(),
                    shade.getFirmware().getSubRevision(), shade.getFirmware().getBuild()));
        }
        values.put(COLUMN_SIGNAL_STRENGTH, shade.getSignalStrength());
        if (shade.getMotor() != null) {
            values.put(COLUMN_MOTOR_FIRMWARE, String.format("%d.%d.%d",
                    shade.getMotor().getRevision(), shade.getMotor().getSubRevision(),
                    shade.getMotor().getBuild()));
        }
        values.put(COLUMN_BATTERY_KIND, shade.getBatteryKind());

        if (shade.hasSmartPowerSupply()) {
            values.put(COLUMN_HAS_SMART_POWER_SUPPLY, true);
            values.put(COLUMN_SMART_POWER_SUPPLY_STATUS,
                    shade.getSmartPowerSupplyLink().getStatus());
            values.put(COLUMN_SMART_POWER_SUPPLY_ID, shade.getSmartPowerSupplyLink().getId());
            values.put(COLUMN_SMART_POWER_SUPPLY_PORT,
                    shade.getSmartPowerSupplyLink().getPort());
        }
        return values;
    }

    public static ContentValues localShadeValuesToContentValues(Shade shade) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, shade.getId());
        values.put(COLUMN_IS_FAVORITE, shade.isFavorite());
        return values;
    }
}
