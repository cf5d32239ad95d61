/*
 * Reads and writes the scene_members table, where each row ties one shade to one scene with up to
 * two positions and their kinds. API request variants, for a single member or for a whole group of
 * shades, are converted to SceneMember objects and funnelled into insertSceneMember(SceneMember).
 * That method turns into updateSceneMember when a row with the member's id already exists. A group
 * insert fans out over ShadeDataSource.getShadesInGroup and reuses any existing row for the same
 * scene and shade. Rows come back through cursorToSceneMember, and writes return the re-read row.
 */
package com.rendalio.powerview.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.powerview.data.api.models.HDColor;
import com.rendalio.powerview.data.api.models.SceneMember;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.api.models.ShadePosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores all the database operations for the SceneMember table
 */

public class SceneMemberDataSource extends DataSource {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SCENE_ID = "scene_id";
    public static final String COLUMN_SHADE_ID = "shade_id";
    public static final String COLUMN_POSITION1 = "position1";
    public static final String COLUMN_POSITION2 = "position2";
    public static final String COLUMN_POSKIND1 = "poskind1";
    public static final String COLUMN_POSKIND2 = "poskind2";

    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_REPEATER_ID = "repeater_id";
    public static final String COLUMN_COLOR_RED = "color_red";
    public static final String COLUMN_COLOR_GREEN = "color_green";
    public static final String COLUMN_COLOR_BLUE = "color_blue";
    public static final String COLUMN_COLOR_BRIGHTNESS = "color_brightness";

    // Database table
    public static final String TABLE = "scene_members";

    // Database fields
    private SQLiteDatabase database;
    /**
     * Projection for queries in this class. Columns are read by name in cursorToSceneMember, so
     * their order here does not matter. The type, repeater and color columns are not listed;
     * cursorToSceneMember reads them through the inherited getInt helper instead of
     * cursor.getColumnIndex.
     */
    public static String[] allColumns = {COLUMN_ID,
            COLUMN_SCENE_ID,
            COLUMN_SHADE_ID,
            COLUMN_POSITION1,
            COLUMN_POSKIND1,
            COLUMN_POSITION2,
            COLUMN_POSKIND2
    };

    public SceneMemberDataSource(SQLiteDatabase database){
        this.database = database;
    }

    /**
     * Expands one group request into one scene member per shade in the group, returning the
     * resulting member ids in shade order. A group with no shades, or a request of any other
     * subtype, gives an empty list.
     */
    public List<Integer> insertSceneMember(SceneMember.ApiGroupSceneMember sceneMember, int groupId) {
        List<Shade> shades = new ShadeDataSource(database).getShadesInGroup(groupId);
        List<Integer> ids = new ArrayList<>();
        // Without positions, an existing member for this scene and shade is passed on unchanged. A
        // missing one is created from the shade's current positions.
        if (sceneMember instanceof SceneMember.ApiGroupSceneMemberNoPosition) {
            for (Shade shade : shades) {
                SceneMember sm = getSceneMemberBySceneAndShade(((SceneMember.ApiGroupSceneMemberNoPosition) sceneMember).getSceneId(), shade.getId());
                if (sm == null) {
                    sm = new SceneMember();
                    sm.setSceneId(((SceneMember.ApiGroupSceneMemberNoPosition) sceneMember).getSceneId());
                    sm.setPositions(shade.getPositions());
                    sm.setShadeId(shade.getId());
                }
                sm = insertSceneMember(sm);
                ids.add(sm.getId());
            }
        } else if (sceneMember instanceof SceneMember.ApiGroupSceneMemberWithPosition) {
            // With positions, the request's positions overwrite every shade's member in the group,
            // whether or not that member already existed.
            for (Shade shade : shades) {
                SceneMember sm = getSceneMemberBySceneAndShade(((SceneMember.ApiGroupSceneMemberWithPosition) sceneMember).getSceneId(), shade.getId());
                if (sm == null) {
                    sm = new SceneMember();
                }
                ShadePosition shadePosition = new ShadePosition();
                // Position1 and its kind are always read through the single-position type.
                // Position2 and its kind are copied only when the positions object is also the
                // dual type; otherwise they keep the new ShadePosition's values.
                shadePosition.setPosition1(((Shade.ApiShadePositionSingleType) ((SceneMember.ApiGroupSceneMemberWithPosition) sceneMember).getPositions()).getPosition1());
                shadePosition.setPosKind1(((Shade.ApiShadePositionSingleType) ((SceneMember.ApiGroupSceneMemberWithPosition) sceneMember).getPositions()).getPosKind1());
                if (((SceneMember.ApiGroupSceneMemberWithPosition) sceneMember).getPositions() instanceof Shade.ApiShadePositionDualType) {
                    shadePosition.setPosition2(((Shade.ApiShadePositionDualType) ((SceneMember.ApiGroupSceneMemberWithPosition) sceneMember).getPositions()).getPosition2());
                    shadePosition.setPosKind2(((Shade.ApiShadePositionDualType) ((SceneMember.ApiGroupSceneMemberWithPosition) sceneMember).getPositions()).getPosKind2());
                }
                sm.setSceneId(((SceneMember.ApiGroupSceneMemberWithPosition) sceneMember).getSceneId());
                sm.setPositions(shadePosition);
                sm.setShadeId(shade.getId());
                sm = insertSceneMember(sm);
                ids.add(sm.getId());
            }
        }

        return ids;
    }

    /**
     * Returns the first row for this scene and shade, or null when there is none.
     */
    private SceneMember getSceneMemberBySceneAndShade(int sceneId, int shadeId) {
        SceneMember sm = null;
        Cursor cursor = database.query(TABLE,
                allColumns, COLUMN_SCENE_ID + "=" + sceneId + " and " + COLUMN_SHADE_ID + "=" + shadeId, null, null, null, null);

        if (cursor.moveToFirst()) {
            sm = cursorToSceneMember(cursor);
        }
        cursor.close();

        return sm;
    }

    /**
     * Builds a SceneMember from an API request and stores it through the overload below, so a
     * request whose id already exists becomes an update. Without positions, the shade's current
     * positions are copied from ShadeDataSource; with positions, the request's values are used.
     * Any other subtype passes on a blank SceneMember. Null input returns null.
     */
    public SceneMember insertSceneMember(SceneMember.ApiSceneMember sceneMember) {
        if (sceneMember == null) {
            return null;
        }

        SceneMember member = new SceneMember();

        if (sceneMember instanceof SceneMember.ApiSceneMemberNoPosition){
            member.setSceneId(((SceneMember.ApiSceneMemberNoPosition) sceneMember).getSceneId());
            member.setShadeId(((SceneMember.ApiSceneMemberNoPosition) sceneMember).getShadeId());
            member.setId(((SceneMember.ApiSceneMemberNoPosition) sceneMember).getId());
            member.setPositions(new ShadeDataSource(database).getShade(member.getShadeId()).getPositions());
        } else if (sceneMember instanceof SceneMember.ApiSceneMemberWithPosition) {
            member.setId(((SceneMember.ApiSceneMemberWithPosition) sceneMember).getId());
            member.setSceneId(((SceneMember.ApiSceneMemberWithPosition) sceneMember).getSceneId());
            member.setShadeId(((SceneMember.ApiSceneMemberWithPosition) sceneMember).getShadeId());

            ShadePosition sp = new ShadePosition();
            sp.setPosition1(((Shade.ApiShadePositionSingleType) ((SceneMember.ApiSceneMemberWithPosition) sceneMember).getPositions()).getPosition1());
            sp.setPosKind1(((Shade.ApiShadePositionSingleType) ((SceneMember.ApiSceneMemberWithPosition) sceneMember).getPositions()).getPosKind1());
            if (((SceneMember.ApiSceneMemberWithPosition) sceneMember).getPositions() instanceof Shade.ApiShadePositionDualType) {
                sp.setPosition2(((Shade.ApiShadePositionDualType) ((SceneMember.ApiSceneMemberWithPosition) sceneMember).getPositions()).getPosition2());
                sp.setPosKind2(((Shade.ApiShadePositionDualType) ((SceneMember.ApiSceneMemberWithPosition) sceneMember).getPositions()).getPosKind2());
            }
            member.setPositions(sp);
        }
        return insertSceneMember(member);
    }

    /**
     * Returns null for null input. An id that already has a row is delegated to updateSceneMember.
     * Otherwise a new row is inserted without _id, so the database assigns it, and the stored row
     * is returned, or null if the insert fails. Positions must be non-null on this path. Type,
     * repeater and color are not written.
     */
    public SceneMember insertSceneMember(SceneMember sceneMember) {
        SceneMember sm = null;
        if (sceneMember == null) {
            return null;
        }

        // Use update method if the scene member id already exists
        if (getSceneMember(sceneMember.getId()) != null) {
            return updateSceneMember(sceneMember);
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_SCENE_ID, sceneMember.getSceneId());
        values.put(COLUMN_SHADE_ID, sceneMember.getShadeId());

        ShadePosition sp = sceneMember.getPositions();
        values.put(COLUMN_POSITION1, sp.getPosition1());
        values.put(COLUMN_POSITION2, sp.getPosition2());

        values.put(COLUMN_POSKIND1, sp.getPosKind1());
        values.put(COLUMN_POSKIND2, sp.getPosKind2());

        long insertId = database.insert(TABLE, null, values);
        if (insertId != -1) {
            sm = getSceneMember((int) insertId);
        }

        return sm;
    }

    /**
     * Returns every scene member sorted by _id; the list is empty when the table has no rows.
     */
    public List<SceneMember> getSceneMembers() {
        Cursor cursor = database.query(TABLE,
                allColumns, null, null, null, null, COLUMN_ID + " ASC");

        List<SceneMember> group = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SceneMember sceneMember = cursorToSceneMember(cursor);
                group.add(sceneMember);
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();

        return group;
    }

    /**
     * Returns the members of one scene sorted by _id. activateScene in SceneDataSource relies on
     * this order for the shade ids it returns.
     */
    public List<SceneMember> getSceneMembersByScene(int sceneId) {
        Cursor cursor = database.query(TABLE,
                allColumns, COLUMN_SCENE_ID + "=" + sceneId, null, null, null, COLUMN_ID + " ASC");

        List<SceneMember> group = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                SceneMember sceneMember = cursorToSceneMember(cursor);
                group.add(sceneMember);
                cursor.moveToNext();
            }
        }

        // make sure to close the cursor
        cursor.close();

        return group;
    }

    /**
     * Returns the member with this _id, or null when none exists. insertSceneMember uses this
     * check to choose between insert and update.
     */
    public SceneMember getSceneMember(int id) {
        Cursor cursor = database.query(TABLE,
                allColumns, COLUMN_ID + "=" + id, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            SceneMember sceneMember = cursorToSceneMember(cursor);
            // make sure to close the cursor
            cursor.close();
            return sceneMember;
        }
        cursor.close();
        return null;
    }

    /**
     * Writes scene id, shade id and, only when positions are non-null, the four position columns;
     * null positions leave the stored ones untouched. When no row has this id, the passed object
     * is returned unchanged rather than null.
     */
    public SceneMember updateSceneMember(SceneMember sceneMember) {
        boolean updated = false;
        if (sceneMember == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_SCENE_ID, sceneMember.getSceneId());
        values.put(COLUMN_SHADE_ID, sceneMember.getShadeId());

        ShadePosition sp = sceneMember.getPositions();
        if (sp != null) {
            values.put(COLUMN_POSITION1, sp.getPosition1());
            values.put(COLUMN_POSKIND1, sp.getPosKind1());
            values.put(COLUMN_POSITION2, sp.getPosition2());
            values.put(COLUMN_POSKIND2, sp.getPosKind2());
        }

        updated = database.update(TABLE, values,
                SceneMemberDataSource.COLUMN_ID + "=" + sceneMember.getId(), null) == 0 ? false : true;

        if (updated) {
            sceneMember = getSceneMember(sceneMember.getId());
        }

        return sceneMember;
    }

    /**
     * Removes every member of the given scene and returns true when at least one row was deleted.
     */
    public boolean deleteSceneMembeByScene(int id) {
        boolean deleted = false;

        deleted = database.delete(TABLE, COLUMN_SCENE_ID + "=" + id, null) == 0 ? false : true;

        return deleted;
    }

    /**
     * Returns true when a row with this _id was removed, false when none matched.
     */
    public boolean deleteSceneMember(int id) {
        boolean deleted = false;

        deleted = database.delete(TABLE, COLUMN_ID + "=" + id, null) == 0 ? false : true;

        getSceneMember(id);

        return deleted;
    }

    /**
     * Builds a member from the cursor's current row with a fresh ShadePosition and HDColor. The
     * four position columns are read with getColumnIndex, so they must be present in the cursor;
     * type, repeater and the color channels go through the inherited getInt helper.
     */
    public static SceneMember cursorToSceneMember(Cursor cursor) {
        SceneMember sceneMember = new SceneMember();
        sceneMember.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        sceneMember.setSceneId(cursor.getInt(cursor.getColumnIndex(COLUMN_SCENE_ID)));
        sceneMember.setShadeId(cursor.getInt(cursor.getColumnIndex(COLUMN_SHADE_ID)));

        sceneMember.setPositions(new ShadePosition());
        sceneMember.getPositions().setPosition1(cursor.getInt(cursor.getColumnIndex(COLUMN_POSITION1)));
        sceneMember.getPositions().setPosKind1(cursor.getInt(cursor.getColumnIndex(COLUMN_POSKIND1)));
        sceneMember.getPositions().setPosition2(cursor.getInt(cursor.getColumnIndex(COLUMN_POSITION2)));
        sceneMember.getPositions().setPosKind2(cursor.getInt(cursor.getColumnIndex(COLUMN_POSKIND2)));

        sceneMember.setType(getInt(cursor, COLUMN_TYPE));
        sceneMember.setRepeaterId(getInt(cursor, COLUMN_REPEATER_ID));

        sceneMember.setColor(new HDColor());
        sceneMember.getColor().setRed(getInt(cursor, COLUMN_COLOR_RED));
        sceneMember.getColor().setGreen(getInt(cursor, COLUMN_COLOR_GREEN));
        sceneMember.getColor().setBlue(getInt(cursor, COLUMN_COLOR_BLUE));
        sceneMember.getColor().setBrightness(getInt(cursor, COLUMN_COLOR_BRIGHTNESS));

        return sceneMember;
    }

    /**
     * Puts id, scene, shade, type and repeater. Position and color columns are added only when
     * those objects are non-null; otherwise they are absent from the values, not set to zero.
     */
    public static ContentValues apiSceneMemberValuesToContentValues(SceneMember sceneMember) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_ID, sceneMember.getId());
        contentValues.put(COLUMN_SCENE_ID, sceneMember.getSceneId());
        contentValues.put(COLUMN_SHADE_ID, sceneMember.getShadeId());

        if (sceneMember.getPositions() != null) {
            contentValues.put(COLUMN_POSITION1, sceneMember.getPositions().getPosition1());
            contentValues.put(COLUMN_POSKIND1, sceneMember.getPositions().getPosKind1());
            contentValues.put(COLUMN_POSITION2, sceneMember.getPositions().getPosition2());
            contentValues.put(COLUMN_POSKIND2, sceneMember.getPositions().getPosKind2());
        }

        contentValues.put(COLUMN_TYPE, sceneMember.getType());
        contentValues.put(COLUMN_REPEATER_ID, sceneMember.getRepeaterId());

        if (sceneMember.getColor() != null) {
            contentValues.put(COLUMN_COLOR_RED, sceneMember.getColor().getRed());
            contentValues.put(COLUMN_COLOR_GREEN, sceneMember.getColor().getGreen());
            contentValues.put(COLUMN_COLOR_BLUE, sceneMember.getColor().getBlue());
            contentValues.put(COLUMN_COLOR_BRIGHTNESS, sceneMember.getColor().getBrightness());
        }
        return contentValues;
    }
}
