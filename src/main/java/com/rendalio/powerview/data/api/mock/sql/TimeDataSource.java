/*
 * Declares the column names of the "times" table and converts one cursor row into a Times model
 * holding the offset, coordinates, timezone, current UTC time and the day's sunrise and sunset.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.data.api.models.Times;

public class TimeDataSource {

	public static final String TABLE = "times";
	public static final String COLUMN_ID = "_id";

	public static final String COLUMN_OFFSET = "offset";
	public static final String COLUMN_LATITUDE = "latitude";
	public static final String COLUMN_LONGITUDE = "longitude";
	public static final String COLUMN_TIMEZONE = "timezone";
	public static final String COLUMN_CURRENT_UTC = "current_utc";
	public static final String COLUMN_SUNRISE_TODAY = "sunrise_today";
	public static final String COLUMN_SUNSET_TODAY = "sunset_today";

	private SQLiteDatabase database;
	/**
	 * Projection listing every column, including _id, which cursorToTimes does not read.
	 */
	private String[] allColumns = {
			COLUMN_ID,
			COLUMN_OFFSET,
			COLUMN_LATITUDE,
			COLUMN_LONGITUDE,
			COLUMN_TIMEZONE,
			COLUMN_CURRENT_UTC,
			COLUMN_SUNRISE_TODAY,
			COLUMN_SUNSET_TODAY
	};

	public TimeDataSource(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Reads the current row by column name without moving the cursor. getColumnIndex returns -1
	 * for a column missing from the projection, so the cursor must include all seven value
	 * columns. Latitude and longitude are read as floats and the rest as strings.
	 */
	public static Times cursorToTimes(Cursor cursor) {
		Times times = new Times();
		times.setOffset(cursor.getString(cursor.getColumnIndex(COLUMN_OFFSET)));
		times.setLat(cursor.getFloat(cursor.getColumnIndex(COLUMN_LATITUDE)));
		times.setLon(cursor.getFloat(cursor.getColumnIndex(COLUMN_LONGITUDE)));
		times.setTimezone(cursor.getString(cursor.getColumnIndex(COLUMN_TIMEZONE)));
		times.setCurrentUTC(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENT_UTC)));
		times.setSunriseToday(cursor.getString(cursor.getColumnIndex(COLUMN_SUNRISE_TODAY)));
		times.setSunsetToday(cursor.getString(cursor.getColumnIndex(COLUMN_SUNSET_TODAY)));

		return times;
	}

}
