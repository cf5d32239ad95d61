/*
 * Static helpers that read a named column from the cursor's current row, looking up the column
 * index by name on each call, with a boolean being any int above zero.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.database.Cursor;

public class DataSource {

    public static boolean getBoolean(Cursor cursor, String column) {
        return getInt(cursor, column) > 0;
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }
}
