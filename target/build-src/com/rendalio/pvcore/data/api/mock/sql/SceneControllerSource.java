package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.pvcore.data.api.models.SceneController;

public class SceneControllerSource extends DataSource
{
   public static final String TABLE = "scene_controllers";

   public static final String COLUMN_ID = "_id";
   public static final String COLUMN_NAME = "name";

   private final SQLiteDatabase database;

   public SceneControllerSource(SQLiteDatabase sqLiteDatabase)
   {
      database = sqLiteDatabase;
   }

   public static SceneController cursorToSceneController(Cursor cursor)
   {
      SceneController sceneController = new SceneController();
      sceneController.setId(getInt(cursor, COLUMN_ID));
      sceneController.setName(getString(cursor, COLUMN_NAME));
      return sceneController;
   }

   public static ContentValues apiSceneControllerValuesToContentValues(SceneController sceneController)
   {
      ContentValues contentValues = new ContentValues();
      contentValues.put(SceneControllerSource.COLUMN_ID, sceneController.getId());
      contentValues.put(SceneControllerSource.COLUMN_NAME, sceneController.getName());
      return contentValues;
   }
}
