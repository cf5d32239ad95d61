package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.rendalio.pvcore.data.api.models.Room;

/**
 * Helper class for defining the {@link com.rendalio.pvcore.data.api.models.Room} object table
 */
public class RoomDataSource extends DataSource {

    public static final String TABLE = "rooms";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_THEME_COLOR_ID = "theme_color_id";
    public static final String COLUMN_THEME_ICON_ID = "theme_icon_id";
    public static final String COLUMN_ORDER = "room_order";
    public static final String COLUMN_TYPE = "type";

    public static Room cursorToRoom(Cursor cursor) {
        Room room = new Room();

        room.setId(getInt(cursor, COLUMN_ID));
        room.setName(getString(cursor, COLUMN_NAME));
        room.setColorId(getInt(cursor, COLUMN_THEME_COLOR_ID));
        room.setIconId(getInt(cursor, COLUMN_THEME_ICON_ID));
        room.setOrder(getInt(cursor, COLUMN_ORDER));
        room.setType(getInt(cursor, COLUMN_TYPE));

        return room;
    }

    public static ContentValues apiRoomValuesToContentValues(Room inputRoom) {
        final ContentValues roomValues = new ContentValues();

        roomValues.put(COLUMN_ID, inputRoom.getId());
        roomValues.put(COLUMN_NAME, inputRoom.getName());
        roomValues.put(COLUMN_THEME_COLOR_ID, inputRoom.getColorId());
        roomValues.put(COLUMN_THEME_ICON_ID, inputRoom.getIconId());
        roomValues.put(COLUMN_ORDER, inputRoom.getOrder());
        roomValues.put(COLUMN_TYPE, inputRoom.getType());

        return roomValues;
    }
}
