/*
 * Maps rows of the repeaters table to Repeater objects and back. cursorToRepeater reads the
 * current row into a Repeater, builds an HDColor from the four colour columns, and parses the
 * firmware text into a ChipFirmware when it has the expected shape.
 * apiRepeaterValuesToContentValues goes the other way and produces ContentValues for an insert or
 * update. Both methods rely on the same dotted "revision.subRevision.build" text for firmware, so
 * a change to one format must be made in the other too.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.rendalio.powerview.data.api.models.ChipFirmware;
import com.rendalio.powerview.data.api.models.HDColor;
import com.rendalio.powerview.data.api.models.Repeater;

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

    /**
     * The cursor must be positioned on a row that includes every column read here, because each
     * read looks its column up by name.
     */
    public static Repeater cursorToRepeater(Cursor cursor) {
        Repeater repeater = new Repeater();
        repeater.setId(getInt(cursor, COLUMN_ID));
        repeater.setName(getString(cursor, COLUMN_NAME));
        repeater.setRoomId(getInt(cursor, COLUMN_ROOM_ID));
        repeater.setGroupId(getInt(cursor, COLUMN_GROUP_ID));

        HDColor color = new HDColor();
        color.setRed(getInt(cursor, COLUMN_COLOR_RED));
        color.setGreen(getInt(cursor, COLUMN_COLOR_GREEN));
        color.setBlue(getInt(cursor, COLUMN_COLOR_BLUE));
        color.setBrightness(getInt(cursor, COLUMN_COLOR_BRIGHTNESS));
        repeater.setColor(color);

        String firmware = getString(cursor, COLUMN_FIRMWARE);
        if (firmware != null) {
            // TextUtils.split takes a regular expression, so the dot is escaped; "2.1.17" splits
            // into "2", "1" and "17". Any other number of parts leaves the repeater's firmware
            // unset, and a part that is not a number makes Integer.parseInt throw
            // NumberFormatException.
            String[] versionNumberArray = TextUtils.split(firmware, "\\.");
            if (versionNumberArray.length == 3) {
                ChipFirmware firmwareVersion = new ChipFirmware();
                firmwareVersion.setRevision(Integer.parseInt(versionNumberArray[0]));
                firmwareVersion.setSubRevision(Integer.parseInt(versionNumberArray[1]));
                firmwareVersion.setBuild(Integer.parseInt(versionNumberArray[2]));
                repeater.setFirmware(firmwareVersion);
            }
        }

        return repeater;
    }


    public static ContentValues apiRepeaterValuesToContentValues(Repeater repeater) {
        ContentValues values = new ContentValues();
        // The id is always written, so a row inserted from these values keeps the repeater's own
        // id instead of taking a new autoincrement value.
        values.put(COLUMN_ID, repeater.getId());
        // A null name is left out rather than written as null, so an update keeps the stored name.
        if (repeater.getName() != null) {
            values.put(COLUMN_NAME, repeater.getName());
        }
        values.put(COLUMN_ROOM_ID, repeater.getRoomId());
        values.put(COLUMN_GROUP_ID, repeater.getGroupId());

        // Without a colour, all four colour columns are left out together and keep their stored or
        // default values.
        if (repeater.getColor() != null) {
            values.put(COLUMN_COLOR_RED, repeater.getColor().getRed());
            values.put(COLUMN_COLOR_GREEN, repeater.getColor().getGreen());
            values.put(COLUMN_COLOR_BLUE, repeater.getColor().getBlue());
            values.put(COLUMN_COLOR_BRIGHTNESS, repeater.getColor().getBrightness());
        }
        if (repeater.getFirmware() != null) {
            // Writes the dotted form that cursorToRepeater splits back into three numbers, for
            // example revision 2, sub-revision 1 and build 17 become "2.1.17".
            values.put(COLUMN_FIRMWARE, String.format("%d.%d.%d", repeater.getFirmware().getRevision(), repeater.getFirmware().getSubRevision(), repeater.getFirmware().getBuild()));
        }
        return values;
    }
}
