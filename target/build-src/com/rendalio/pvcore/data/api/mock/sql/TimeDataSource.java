package com.rendalio.pvcore.data.api.mock.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.pvcore.data.api.models.Times;

public class TimeDataSource {
    private SQLiteDatabase database;
    private String[] allColumns = { COLUMN_ID, COLUMN_OFFSET, COLUMN_LATITUDE, COLUMN_LONGITUDE, COLUMN_TIMEZONE, COLUMN_CURRENT_UTC, COLUMN_SUNRISE_TODAY, COLUMN_SUNSET_TODAY};

    public static final String TABLE = "times";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_OFFSET = "offset";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_TIMEZONE = "timezone";
    public static final String COLUMN_CURRENT_UTC = "current_utc";
    public static final String COLUMN_SUNRISE_TODAY = "sunrise_today";
    public static final String COLUMN_SUNSET_TODAY = "sunset_today";


    public TimeDataSource(SQLiteDatabase database) {
        this.database = database;
    }

    public static Times cursorToTimes(Cursor cursor) {
        Times time = new Times();
        time.setOffset(cursor.getString(cursor.getColumnIndex(COLUMN_OFFSET)));
        time.setLat(cursor.getFloat(cursor.getColumnIndex(COLUMN_LATITUDE)));
        time.setLon(cursor.getFloat(cursor.getColumnIndex(COLUMN_LONGITUDE)));
        time.setTimezone(cursor.getString(cursor.getColumnIndex(COLUMN_TIMEZONE)));
        time.setCurrentUTC(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENT_UTC)));
        return time;
    }



}
