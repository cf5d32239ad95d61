package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.rendalio.pvcore.data.api.models.HDColor;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.api.models.ShadePosition;

public class SceneMemberDataSource extends DataSource {

    public static final String TABLE = "scene_members";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SCENE_ID = "scene_id";
    public static final String COLUMN_SHADE_ID = "shade_id";

    //position
    public static final String COLUMN_POSITION1 = "position1";
    public static final String COLUMN_POSKIND1 = "poskind1";
    public static final String COLUMN_POSITION2 = "position2";
    public static final String COLUMN_POSKIND2 = "poskind2";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_REPEATER_ID = "repeater_id";

    //color
    public static final String COLUMN_COLOR_RED = "color_red";
    public static final String COLUMN_COLOR_GREEN = "color_green";
    public static final String COLUMN_COLOR_BLUE = "color_blue";
    public static final String COLUMN_COLOR_BRIGHTNESS = "color_brightness";

    public static SceneMember cursorToSceneMember(Cursor cursor) {
        SceneMember sceneMember = new SceneMember();
        sceneMember.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        sceneMember.setSceneId(cursor.getInt(cursor.getColumnIndex(COLUMN_SCENE_ID)));
        sceneMember.setShadeId(cursor.getInt(cursor.getColumnIndex(COLUMN_SHADE_ID)));

        //position
        ShadePosition shadePosition = new ShadePosition();
        sceneMember.setPositions(shadePosition);
        sceneMember.getPositions().setPosition1(cursor.getInt(cursor.getColumnIndex(COLUMN_POSITION1)));
        sceneMember.getPositions().setPosKind1(cursor.getInt(cursor.getColumnIndex(COLUMN_POSKIND1)));
        sceneMember.getPositions().setPosition2(cursor.getInt(cursor.getColumnIndex(COLUMN_POSITION2)));
        sceneMember.getPositions().setPosKind2(cursor.getInt(cursor.getColumnIndex(COLUMN_POSKIND2)));

        sceneMember.setType(getInt(cursor, COLUMN_TYPE));
        sceneMember.setRepeaterId(getInt(cursor, COLUMN_REPEATER_ID));

        //color
        HDColor color = new HDColor();
        sceneMember.setColor(color);
        sceneMember.getColor().setRed(getInt(cursor, COLUMN_COLOR_RED));
        sceneMember.getColor().setGreen(getInt(cursor, COLUMN_COLOR_GREEN));
        sceneMember.getColor().setBlue(getInt(cursor, COLUMN_COLOR_BLUE));
        sceneMember.getColor().setBrightness(getInt(cursor, COLUMN_COLOR_BRIGHTNESS));

        return sceneMember;
    }


    public static ContentValues apiSceneMemberValuesToContentValues(SceneMember sceneMember) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SceneMemberDataSource.COLUMN_ID, sceneMember.getId());
        contentValues.put(SceneMemberDataSource.COLUMN_SCENE_ID, sceneMember.getSceneId());
        contentValues.put(SceneMemberDataSource.COLUMN_SHADE_ID, sceneMember.getShadeId());

        if (sceneMember.getPositions() != null) {
            contentValues.put(SceneMemberDataSource.COLUMN_POSITION1, sceneMember.getPositions().getPosition1());
            contentValues.put(SceneMemberDataSource.COLUMN_POSKIND1, sceneMember.getPositions().getPosKind1());
            contentValues.put(SceneMemberDataSource.COLUMN_POSITION2, sceneMember.getPositions().getPosition2());
            contentValues.put(SceneMemberDataSource.COLUMN_POSKIND2, sceneMember.getPositions().getPosKind2());
        }

        contentValues.put(SceneMemberDataSource.COLUMN_TYPE, sceneMember.getType());
        contentValues.put(SceneMemberDataSource.COLUMN_REPEATER_ID, sceneMember.getRepeaterId());

        if (sceneMember.getColor() != null) {
            contentValues.put(SceneMemberDataSource.COLUMN_COLOR_RED, sceneMember.getColor().getRed());
            contentValues.put(SceneMemberDataSource.COLUMN_COLOR_GREEN, sceneMember.getColor().getGreen());
            contentValues.put(SceneMemberDataSource.COLUMN_COLOR_BLUE, sceneMember.getColor().getBlue());
            contentValues.put(SceneMemberDataSource.COLUMN_COLOR_BRIGHTNESS, sceneMember.getColor().getBrightness());
        }
        return contentValues;
    }
}
