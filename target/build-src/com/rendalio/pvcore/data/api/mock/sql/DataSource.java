package com.rendalio.pvcore.data.api.mock.sql;

import android.database.Cursor;

/**
 * Base helper class for defining common functionality
 */
public class DataSource {

    public static boolean getBoolean(Cursor cursor, String columnName) {
        return getInt(cursor, columnName) > 0;
    }

    public static String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    public static int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }
}
