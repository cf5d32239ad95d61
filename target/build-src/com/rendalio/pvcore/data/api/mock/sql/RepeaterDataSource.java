package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.rendalio.pvcore.data.api.models.ChipFirmware;
import com.rendalio.pvcore.data.api.models.HDColor;
import com.rendalio.pvcore.data.api.models.Repeater;

/**
 * Helper class for defining the {@link com.rendalio.pvcore.data.api.models.Repeater} object table
 */
public class RepeaterDataSource extends DataSource {

    public static final String TABLE = "repeaters";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ROOM_ID = "room_id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_COLOR_RED = "color_red";
    public static final String COLUMN_COLOR_GREEN = "color_green";
    public static final String COLUMN_COLOR_BLUE = "color_blue";
    public static final String COLUMN_COLOR_BRIGHTNESS = "color_brightness";
    public static final String COLUMN_FIRMWARE = "firmware";
    public static final String COLUMN_BLINK_ENABLED = "blink_enabled";

    public static Repeater cursorToRepeater(Cursor cursor) {
        Repeater repeater = new Repeater();

        repeater.setId(getInt(cursor,COLUMN_ID));
        repeater.setName(getString(cursor,COLUMN_NAME));
        repeater.setRoomId(getInt(cursor,COLUMN_ROOM_ID));
        repeater.setGroupId(getInt(cursor,COLUMN_GROUP_ID));

        HDColor color = new HDColor();
        color.setRed(getInt(cursor,COLUMN_COLOR_RED));
        color.setGreen(getInt(cursor,COLUMN_COLOR_GREEN));
        color.setBlue(getInt(cursor,COLUMN_COLOR_BLUE));
        color.setBrightness(getInt(cursor,COLUMN_COLOR_BRIGHTNESS));
        repeater.setColor(color);

        String firmware = getString(cursor,COLUMN_FIRMWARE);
        if (firmware != null) {
            String[] versions = TextUtils.split(firmware,"\\.");
            if (versions.length == 3) {
                ChipFirmware chipFirmware = new ChipFirmware();
                chipFirmware.setRevision(Integer.parseInt(versions[0]));
                chipFirmware.setSubRevision(Integer.parseInt(versions[1]));
                chipFirmware.setBuild(Integer.parseInt(versions[2]));
                repeater.setFirmware(chipFirmware);
            }
        }

        repeater.setBlinkEnabled(getBoolean(cursor,COLUMN_BLINK_ENABLED));

        return repeater;
    }

    public static ContentValues apiRepeaterValuesToContentValues(Repeater inputRepeater) {
        ContentValues repeater = new ContentValues();

        repeater.put(COLUMN_ID, inputRepeater.getId());

        if (inputRepeater.getName() != null) {
            repeater.put(COLUMN_NAME, inputRepeater.getName());
        }
        repeater.put(COLUMN_ROOM_ID, inputRepeater.getRoomId());
        repeater.put(COLUMN_GROUP_ID, inputRepeater.getGroupId());

        if (inputRepeater.getColor() != null) {
            repeater.put(COLUMN_COLOR_RED, inputRepeater.getColor().getRed());
            repeater.put(COLUMN_COLOR_GREEN, inputRepeater.getColor().getGreen());
            repeater.put(COLUMN_COLOR_BLUE, inputRepeater.getColor().getBlue());
            repeater.put(COLUMN_COLOR_BRIGHTNESS, inputRepeater.getColor().getBrightness());
        }

        if (inputRepeater.getFirmware() != null) {
            repeater.put(COLUMN_FIRMWARE, String.format("%d.%d.%d", inputRepeater.getFirmware().getRevision(), inputRepeater.getFirmware().getSubRevision(), inputRepeater.getFirmware().getBuild()));
        }

        repeater.put(COLUMN_BLINK_ENABLED, inputRepeater.isBlinkEnabled());

        return repeater;
    }
}
