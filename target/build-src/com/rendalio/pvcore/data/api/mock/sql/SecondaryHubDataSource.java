package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.rendalio.pvcore.data.api.models.HDColor;
import com.rendalio.pvcore.data.api.models.SecondaryHub;

public class SecondaryHubDataSource extends DataSource {


    //Secondary Hub Table Columns
    public static final String TABLE = "secondary_hubs";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_IP = "ip";
    public static final String COLUMN_SERIAL = "serial";
    public static final String COLUMN_FIRMWARE = "firmware";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_LAST_UPDATE = "last_update";
    public static final String COLUMN_COLOR_RED = "color_red";
    public static final String COLUMN_COLOR_GREEN = "color_green";
    public static final String COLUMN_COLOR_BLUE = "color_blue";
    public static final String COLUMN_COLOR_BRIGHTNESS = "color_brightness";


    public static SecondaryHub cursorToSecondaryHub(Cursor cursor) {
        SecondaryHub secondaryHub = new SecondaryHub();
        secondaryHub.setId(DataSource.getInt(cursor, COLUMN_ID));
        secondaryHub.setName(DataSource.getString(cursor, COLUMN_NAME));
        secondaryHub.setIp(DataSource.getString(cursor, COLUMN_IP));
        secondaryHub.setSerialNumber(DataSource.getString(cursor, COLUMN_SERIAL));
        secondaryHub.setFirmwareVersion(DataSource.getString(cursor, COLUMN_FIRMWARE));
        secondaryHub.setStatus(DataSource.getInt(cursor, COLUMN_STATUS));
        secondaryHub.setLastStatusUpdate(DataSource.getString(cursor, COLUMN_LAST_UPDATE));

        HDColor color = new HDColor();
        color.setRed(DataSource.getInt(cursor, COLUMN_COLOR_RED));
        color.setGreen(DataSource.getInt(cursor, COLUMN_COLOR_GREEN));
        color.setBlue(DataSource.getInt(cursor, COLUMN_COLOR_BLUE));
        color.setBrightness(DataSource.getInt(cursor, COLUMN_COLOR_BRIGHTNESS));
        secondaryHub.setColor(color);

        return secondaryHub;
    }

    public static ContentValues apiSecondaryHubValuesToContentValues(SecondaryHub secondaryHub) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, secondaryHub.getId());
        values.put(COLUMN_NAME, secondaryHub.getName());
        values.put(COLUMN_IP, secondaryHub.getIp());
        values.put(COLUMN_SERIAL, secondaryHub.getSerialNumber());
        values.put(COLUMN_FIRMWARE, secondaryHub.getFirmwareVersion());
        values.put(COLUMN_STATUS, secondaryHub.getStatus());
        values.put(COLUMN_LAST_UPDATE, secondaryHub.getLastStatusUpdate());
        if (secondaryHub.getColor() != null) {
            values.put(COLUMN_COLOR_RED, secondaryHub.getColor().getRed());
            values.put(COLUMN_COLOR_GREEN, secondaryHub.getColor().getGreen());
            values.put(COLUMN_COLOR_BLUE, secondaryHub.getColor().getBlue());
            values.put(COLUMN_COLOR_BRIGHTNESS, secondaryHub.getColor().getBrightness());
        }
        return values;
    }
}
