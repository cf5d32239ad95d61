package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.pvcore.data.api.models.ScheduledEvent;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Mostly SQL wrappers
 */
public class ScheduledEventDataSource extends DataSource {

    public static final String TABLE = "scheduled_events";
    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_SCENE_ID = "scene_id";
    public final static String COLUMN_SCENE_COLLECTION_ID = "scene_collection_id";
    public final static String COLUMN_SUNDAY = "sunday";
    public final static String COLUMN_MONDAY = "monday";
    public final static String COLUMN_TUESDAY = "tuesday";
    public final static String COLUMN_WEDNESDAY = "wednesday";
    public final static String COLUMN_THURSDAY = "thursday";
    public final static String COLUMN_FRIDAY = "friday";
    public final static String COLUMN_SATURDAY = "saturday";
    public final static String COLUMN_EVENT_TYPE = "event_type";
    public final static String COLUMN_HOUR = "hour";
    public final static String COLUMN_MINUTE = "minute";
    public final static String COLUMN_ENABLED = "enabled";
    public final static String COLUMN_IS_FAVORITE = "is_favorite";

    private SQLiteDatabase database;
    private String[] allColumns = {
            COLUMN_ID,
            COLUMN_SCENE_ID,
            COLUMN_SCENE_COLLECTION_ID,
            COLUMN_SUNDAY,
            COLUMN_MONDAY,
            COLUMN_TUESDAY,
            COLUMN_WEDNESDAY,
            COLUMN_THURSDAY,
            COLUMN_FRIDAY,
            COLUMN_SATURDAY,
            COLUMN_EVENT_TYPE,
            COLUMN_HOUR,
            COLUMN_MINUTE,
            COLUMN_ENABLED,
            COLUMN_IS_FAVORITE //local value
    };

    public ScheduledEventDataSource(SQLiteDatabase database) {
        super();
        this.database = database;
    }

    public List<ScheduledEvent> getScheduledEvents() {
        List<ScheduledEvent> scheduledEvents = new ArrayList<>();

        Cursor cursor = database.query(TABLE, allColumns, null, null, null, null, COLUMN_ID + " ASC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                scheduledEvents.add(cursorToEvent(cursor));
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();
        return scheduledEvents;
    }

    public ScheduledEvent insertScheduledEvent(ScheduledEvent scheduledEvent) {
        Timber.d("insertScheduledEvent()");

        if (scheduledEvent == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_SCENE_ID, scheduledEvent.getSceneId());
        values.put(COLUMN_SCENE_COLLECTION_ID, scheduledEvent.getSceneCollectionId());
        values.put(COLUMN_SUNDAY, scheduledEvent.isDaySunday());
        values.put(COLUMN_MONDAY, scheduledEvent.isDayMonday());
        values.put(COLUMN_TUESDAY, scheduledEvent.isDayTuesday());
        values.put(COLUMN_WEDNESDAY, scheduledEvent.isDayWednesday());
        values.put(COLUMN_THURSDAY, scheduledEvent.isDayThursday());
        values.put(COLUMN_FRIDAY, scheduledEvent.isDayFriday());
        values.put(COLUMN_SATURDAY, scheduledEvent.isDaySaturday());
        values.put(COLUMN_EVENT_TYPE, scheduledEvent.getEventType());
        values.put(COLUMN_HOUR, scheduledEvent.getHour());
        values.put(COLUMN_MINUTE, scheduledEvent.getMinute());
        values.put(COLUMN_ENABLED, scheduledEvent.isEnabled());

        //if id is set
        if (scheduledEvent.getId() != -1) {
            values.put(COLUMN_ID, scheduledEvent.getId());
        }

        long insertId = database.insert(TABLE, null, values);
        if (insertId != -1) {
            return getScheduledEvent((int) insertId);
        } else {
            return null;
        }
    }

    public ScheduledEvent updateScheduledEvent(ScheduledEvent scheduledEvent) {
        Timber.d("updateScheduledEvent");

        if (scheduledEvent == null) {
            return null;
        }

        ContentValues values = new ContentValues();

        values.put(COLUMN_SCENE_ID, scheduledEvent.getSceneId());
        values.put(COLUMN_SCENE_COLLECTION_ID, scheduledEvent.getSceneCollectionId());
        values.put(COLUMN_SUNDAY, scheduledEvent.isDaySunday());
        values.put(COLUMN_MONDAY, scheduledEvent.isDayMonday());
        values.put(COLUMN_TUESDAY, scheduledEvent.isDayTuesday());
        values.put(COLUMN_WEDNESDAY, scheduledEvent.isDayWednesday());
        values.put(COLUMN_THURSDAY, scheduledEvent.isDayThursday());
        values.put(COLUMN_FRIDAY, scheduledEvent.isDayFriday());
        values.put(COLUMN_SATURDAY, scheduledEvent.isDaySaturday());
        values.put(COLUMN_EVENT_TYPE, scheduledEvent.getEventType());
        values.put(COLUMN_HOUR, scheduledEvent.getHour());
        values.put(COLUMN_MINUTE, scheduledEvent.getMinute());
        values.put(COLUMN_ENABLED, scheduledEvent.isEnabled());

        boolean updated = (database.update(TABLE, values, COLUMN_ID + "=" + scheduledEvent.getId(), null) != 0);
        if (updated) {
            return getScheduledEvent(scheduledEvent.getId());
        } else {
            return scheduledEvent;
        }
    }

    public boolean deleteScheduledEvent(int id) {
        return database.delete(TABLE, COLUMN_ID + "=" + id, null) != 0;
    }

    public boolean deleteScheduledEventByCollectionId(int sceneCollectionId) {
        return database.delete(TABLE, COLUMN_SCENE_COLLECTION_ID + "=" + sceneCollectionId, null) != 0;
    }

    public boolean deleteScheduledEventBySceneId(int sceneId) {
        return database.delete(TABLE, COLUMN_SCENE_ID + "=" + sceneId, null) != 0;
    }

    public ScheduledEvent getScheduledEvent(int id) {
        Timber.d("getScheduledEvent id: " + id);
        Cursor cursor = database.query(TABLE, allColumns, COLUMN_ID + "=" + id, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            ScheduledEvent room = cursorToEvent(cursor);
            cursor.close();
            return room;
        } else {
            cursor.close();
            return null;
        }
    }

    public ArrayList<Integer> getScheduledEventIds() {
        ArrayList<Integer> scheduledEventIds = new ArrayList<>();

        String columns[] = {COLUMN_ID};
        Cursor cursor = database.query(TABLE, columns, null, null, null, null, COLUMN_ID + " ASC");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                scheduledEventIds.add(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();
        return scheduledEventIds;
    }

    public static ScheduledEvent cursorToEvent(Cursor cursor) {
        ScheduledEvent scheduledEvent = new ScheduledEvent();
        scheduledEvent.setId(getInt(cursor, ScheduledEventDataSource.COLUMN_ID));
        scheduledEvent.setSceneId(getInt(cursor, ScheduledEventDataSource.COLUMN_SCENE_ID));
        scheduledEvent.setSceneCollectionId(getInt(cursor, ScheduledEventDataSource.COLUMN_SCENE_COLLECTION_ID));
        scheduledEvent.setEnabled(getBoolean(cursor, ScheduledEventDataSource.COLUMN_ENABLED));
        scheduledEvent.setDaySunday(getBoolean(cursor, ScheduledEventDataSource.COLUMN_SUNDAY));
        scheduledEvent.setDayMonday(getBoolean(cursor, ScheduledEventDataSource.COLUMN_MONDAY));
        scheduledEvent.setDayTuesday(getBoolean(cursor, ScheduledEventDataSource.COLUMN_TUESDAY));
        scheduledEvent.setDayWednesday(getBoolean(cursor, ScheduledEventDataSource.COLUMN_WEDNESDAY));
        scheduledEvent.setDayThursday(getBoolean(cursor, ScheduledEventDataSource.COLUMN_THURSDAY));
        scheduledEvent.setDayFriday(getBoolean(cursor, ScheduledEventDataSource.COLUMN_FRIDAY));
        scheduledEvent.setDaySaturday(getBoolean(cursor, ScheduledEventDataSource.COLUMN_SATURDAY));
        scheduledEvent.setEventType(getInt(cursor, ScheduledEventDataSource.COLUMN_EVENT_TYPE));
        scheduledEvent.setHour(getInt(cursor, ScheduledEventDataSource.COLUMN_HOUR));
        scheduledEvent.setMinute(getInt(cursor, ScheduledEventDataSource.COLUMN_MINUTE));
        scheduledEvent.setFavorite(getBoolean(cursor, ScheduledEventDataSource.COLUMN_IS_FAVORITE));
        return scheduledEvent;
    }

    public static ContentValues apiScheduledEventValuesToContentValues(ScheduledEvent scheduledEvent) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ScheduledEventDataSource.COLUMN_ID, scheduledEvent.getId());
        contentValues.put(ScheduledEventDataSource.COLUMN_SCENE_ID, scheduledEvent.getSceneId());
        contentValues.put(ScheduledEventDataSource.COLUMN_SCENE_COLLECTION_ID, scheduledEvent.getSceneCollectionId());
        contentValues.put(ScheduledEventDataSource.COLUMN_ENABLED, scheduledEvent.isEnabled());
        contentValues.put(ScheduledEventDataSource.COLUMN_SUNDAY, scheduledEvent.isDaySunday());
        contentValues.put(ScheduledEventDataSource.COLUMN_MONDAY, scheduledEvent.isDayMonday());
        contentValues.put(ScheduledEventDataSource.COLUMN_TUESDAY, scheduledEvent.isDayTuesday());
        contentValues.put(ScheduledEventDataSource.COLUMN_WEDNESDAY, scheduledEvent.isDayWednesday());
        contentValues.put(ScheduledEventDataSource.COLUMN_THURSDAY, scheduledEvent.isDayThursday());
        contentValues.put(ScheduledEventDataSource.COLUMN_FRIDAY, scheduledEvent.isDayFriday());
        contentValues.put(ScheduledEventDataSource.COLUMN_SATURDAY, scheduledEvent.isDaySaturday());
        contentValues.put(ScheduledEventDataSource.COLUMN_EVENT_TYPE, scheduledEvent.getEventType());
        contentValues.put(ScheduledEventDataSource.COLUMN_HOUR, scheduledEvent.getHour());
        contentValues.put(ScheduledEventDataSource.COLUMN_MINUTE, scheduledEvent.getMinute());
        return contentValues;
    }

    /**
     * These are values we store locally that we don't get from the PV API
     */
    public static ContentValues localScheduledEventValuesToContentValues(ScheduledEvent scheduledEvent) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ScheduledEventDataSource.COLUMN_ID, scheduledEvent.getId());
        contentValues.put(ScheduledEventDataSource.COLUMN_IS_FAVORITE, scheduledEvent.isFavorite());
        return contentValues;
    }
}
