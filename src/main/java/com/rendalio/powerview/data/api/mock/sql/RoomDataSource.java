/*
 * Stores rooms in the rooms table of the database passed to the constructor and keeps their
 * room_order positions in step. New rooms are placed after the current highest order, and moving a
 * room to another order shifts each room between its old and new position by one. Deleting a room
 * also clears that room id from its shades and deletes its scenes, using ShadeDataSource and
 * SceneDataSource on the same database. The static cursorToRoom, CONVERTER and
 * apiRoomValuesToContentValues map between rows and Room objects without needing an instance.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RoomDataSource extends DataSource {

    public static final String TABLE = "rooms";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ORDER = "room_order";
    public static final String COLUMN_THEME_COLOR_ID = "theme_color_id";
    public static final String COLUMN_THEME_ICON_ID = "theme_icon_id";
    public static final String COLUMN_TYPE = "type";

    /**
     * Wraps cursorToRoom for code that expects an RxUtil.Converter, so it maps rows exactly as
     * cursorToRoom does.
     */
    public static final RxUtil.Converter<Room> CONVERTER = new RxUtil.Converter<Room>() {
        @Override
        public Room fromCursor(Cursor c) {
            return RoomDataSource.cursorToRoom(c);
        }
    };

    /**
     * Used by getRooms and getRoom; it must name every column that cursorToRoom reads, or the
     * lookup by column name fails.
     */
    private String[] allColumns = { "_id", "name", "theme_color_id", "theme_icon_id", "room_order", "type" };
    private SQLiteDatabase database;

    public RoomDataSource(SQLiteDatabase writableDatabase) {
        database = writableDatabase;
    }

    public List<Room> getRooms() {
        List<Room> rooms = new ArrayList<>();

        // Rooms come back sorted by room_order ascending; an empty table gives an empty list,
        // because moveToFirst returns false.
        Cursor cursor = database.query(TABLE, allColumns, null, null, null, null, COLUMN_ORDER + " ASC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                rooms.add(cursorToRoom(cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return rooms;
    }

    /**
     * Returns the room as read back from the table, with its stored id and computed order, or null
     * when the room is null or the insert fails. Any order already set on the room is ignored.
     */
    public Room insertRoom(Room room) {
        if (room == null) return null;
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, room.getName());
        values.put(COLUMN_THEME_COLOR_ID, room.getColorId());
        values.put(COLUMN_THEME_ICON_ID, room.getIconId());
        values.put(COLUMN_TYPE, room.getType());
        // An id of -1 leaves the column out so SQLite assigns the next autoincrement id; any other
        // id is kept, and an id that already exists makes the insert fail, so null is returned.
        if (room.getId() != -1) {
            values.put(COLUMN_ID, room.getId());
        }
        // Calculate order.
        // Insert new room at the end of existing rooms by finding max order and adding 1
        // If there are no rooms, set order to 0
        int maxOrder = -1;
        // On an empty table the MAX query is skipped, because MAX yields NULL there; maxOrder
        // stays -1 and the first room gets order 0. With orders 0, 1 and 2 present, the maximum is
        // 2 and the new room gets 3.
        if (getRoomIds().size() > 0) {
            String query = "SELECT MAX(room_order) FROM rooms";
            Cursor c = database.rawQuery(query, null);
            if (c.moveToFirst()) {
                maxOrder = c.getInt(0);
            }
            c.close();
        }
        maxOrder = maxOrder + 1;
        values.put(COLUMN_ORDER, maxOrder);

        long insertId = database.insert(TABLE, null,
                values);
        if (insertId != -1) {
            // insert returns the new rowid, which for an integer primary key column is the _id, so
            // the row is read back by it.
            return getRoom((int) insertId);
        }
        return null;
    }

    /**
     * Deletes every room and then inserts the list in its own order, so the rooms get orders 0 to
     * n-1 in list order, whatever order values they carried. Unlike deleteRoom, this leaves shades
     * and scenes untouched.
     */
    public void setRooms(List<Room> rooms) {
        database.delete(TABLE, null, null);
        for (Room room : rooms) {
            insertRoom(room);
        }
    }

    public Room updateRoom(Room newroom) {
        // An id of -2 is rejected with null. An id that has no row returns the given room
        // unchanged, and nothing is written.
        if (newroom == null || newroom.getId() == -2) return null;

        Room oldRoom = getRoom(newroom.getId());
        if (oldRoom == null) return newroom;
        Timber.d("updating room " + newroom.getDecodedName() + " " + newroom.getOrder() + " oldRoom " + oldRoom.getDecodedName() + " " + oldRoom.getOrder());

        // Keep orders constrained. Increment and decrement as necessary.
        if (oldRoom.getOrder() != newroom.getOrder()) {
            List<Integer> roomIds = getRoomIds();
            List<Room> rooms = new ArrayList<>();
            for (int roomId : roomIds) {
                // Each room is loaded by its own query, in room_order order.
                rooms.add(getRoom(roomId));
            }
            int oldOrder = oldRoom.getOrder();
            int newOrder = newroom.getOrder();

            // Increase order
            if (oldRoom.getOrder() > newroom.getOrder()) {
                for (int i = 0; i < rooms.size(); i++) {
                    Room room = rooms.get(i);
                    // Rooms in the range from newOrder up to, but not including, oldOrder move up
                    // by one, which frees newOrder for the moved room.
                    if (room.getId() != newroom.getId() && room.getOrder() >= newOrder && room.getOrder() < oldOrder) {
                        room.setOrder(room.getOrder() + 1);
                        ContentValues values = new ContentValues();
                        values.put(COLUMN_ORDER, room.getOrder());
                        database.update(TABLE, values, COLUMN_ID + "=" + room.getId(), null);
                    }
                }
            }
            // decrease order
            else {
                for (int i = 0; i < rooms.size(); i++) {
                    Room room = rooms.get(i);
                    // Rooms after oldOrder, up to and including newOrder, move down by one, which
                    // fills the gap left at oldOrder.
                    if (room.getId() != newroom.getId() && room.getOrder() <= newOrder && room.getOrder() > oldOrder) {
                        room.setOrder(room.getOrder() - 1);
                        ContentValues values = new ContentValues();
                        values.put(COLUMN_ORDER, room.getOrder());
                        database.update(TABLE, values, COLUMN_ID + "=" + room.getId(), null);
                    }
                }
            }
        }

        // The type column is not written here, so updateRoom never changes a room's type.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, newroom.getName());
        values.put(COLUMN_THEME_ICON_ID, newroom.getIconId());
        values.put(COLUMN_THEME_COLOR_ID, newroom.getColorId());
        values.put(COLUMN_ORDER, newroom.getOrder());
        // On success the room is read back from the table; if no row changed, the given room is
        // returned as it was.
        boolean success = database.update(TABLE, values, COLUMN_ID + "=" + newroom.getId(), null) != 0;
        if (success) {
            return getRoom(newroom.getId());
        }
        return newroom;
    }

    /**
     * Returns true only when a room row was deleted, and only then are shades and scenes cascaded.
     * The orders of the remaining rooms are not renumbered.
     */
    public boolean deleteRoom(int roomId) {
        int success = database.delete(TABLE, COLUMN_ID + "=" + roomId, null);
        if (success != 0) {
            // Unassign the room's shades.
            ShadeDataSource shadeDataSource = new ShadeDataSource(database);
            List<Integer> shadeIds = shadeDataSource.getShadeIds();
            for (Integer id : shadeIds) {
                Shade shade = shadeDataSource.getShade(id);
                if (shade.getRoomId() == roomId) {
                    // -1 is the same value the shades table uses by default for room_id.
                    shade.setRoomId(-1);
                    Shade.ApiShadeRequestWrapper requestWrapper = new Shade.ApiShadeRequestWrapper(shade);
                    shadeDataSource.updateShade(shade.getId(), requestWrapper.getShade());
                }
            }
            // Delete the scenes that belonged to the room.
            SceneDataSource sceneDataSource = new SceneDataSource(database);
            List<Integer> sceneIds = sceneDataSource.getSceneIds();
            for (int id : sceneIds) {
                Scene scene = sceneDataSource.getScene(id);
                // Each scene whose room id matches is removed through SceneDataSource.deleteScene.
                if (scene.getRoomId() == roomId) {
                    sceneDataSource.deleteScene(scene.getId());
                }
            }
        }
        return success != 0;
    }

    public Room getRoom(int roomId) {
        // Returns null when no row has this id.
        Cursor cursor = database.query(TABLE, allColumns, COLUMN_ID + "=" + roomId, null, null, null, null, null);
        Room room = null;
        if (cursor.moveToFirst()) {
            room = cursorToRoom(cursor);
        }
        cursor.close();
        return room;
    }

    /**
     * Ids come back in room_order order. insertRoom uses this list to detect an empty table, and
     * updateRoom uses it to load every room.
     */
    public List<Integer> getRoomIds() {
        List<Integer> roomIds = new ArrayList<>();
        String[] columns = { COLUMN_ID };
        Cursor cursor = database.query(TABLE, columns, null, null, null, null, COLUMN_ORDER + " ASC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int roomId = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                roomIds.add(roomId);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return roomIds;
    }

    /**
     * Reads the cursor's current row, which must include all six room columns.
     */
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

    /**
     * Unlike insertRoom, this writes the id and order exactly as the room carries them, including
     * an id of -1.
     */
    public static ContentValues apiRoomValuesToContentValues(Room room) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, room.getId());
        values.put(COLUMN_NAME, room.getName());
        values.put(COLUMN_THEME_COLOR_ID, room.getColorId());
        values.put(COLUMN_THEME_ICON_ID, room.getIconId());
        values.put(RoomDataSource.COLUMN_ORDER, room.getOrder());
        values.put(RoomDataSource.COLUMN_TYPE, room.getType());
        return values;
    }
}
