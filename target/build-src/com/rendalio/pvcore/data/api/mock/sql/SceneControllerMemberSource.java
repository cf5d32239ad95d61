package com.rendalio.pvcore.data.api.mock.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.rendalio.pvcore.data.api.models.SceneControllerMember;

public class SceneControllerMemberSource extends DataSource
{
   public static final String TABLE = "scene_controller_members";

   public static final String COLUMN_ID = "_id";
   public static final String COLUMN_CONTROLLER_ID = "controller_id";
   public static final String COLUMN_SCENE_ID = "scene_id";
   public static final String COLUMN_SCENE_COLLECTION_ID = "scene_collection_id";
   public static final String COLUMN_ORDER = "order_number";
   public static final String COLUMN_HEARTS = "hearts";

   public static SceneControllerMember cursorToSceneControllerMember(Cursor cursor)
   {
      SceneControllerMember sceneControllerMember = new SceneControllerMember();
      sceneControllerMember.setId(getInt(cursor, COLUMN_ID));
      sceneControllerMember.setSceneControllerId(getInt(cursor, COLUMN_CONTROLLER_ID));
      sceneControllerMember.setSceneId(getInt(cursor, COLUMN_SCENE_ID));
      sceneControllerMember.setSceneCollectionId(getInt(cursor, COLUMN_SCENE_COLLECTION_ID));
      sceneControllerMember.setOrder(getInt(cursor, COLUMN_ORDER));
      sceneControllerMember.setHeartCount(getInt(cursor, COLUMN_HEARTS));
      return sceneControllerMember;
   }

   public static ContentValues apiSceneControllerMemberValuesToContentValues(SceneControllerMember sceneControllerMember)
   {
      ContentValues contentValues = new ContentValues();
      contentValues.put(SceneControllerMemberSource.COLUMN_ID, sceneControllerMember.getId());
      contentValues.put(SceneControllerMemberSource.COLUMN_CONTROLLER_ID, sceneControllerMember.getSceneControllerId());
      contentValues.put(SceneControllerMemberSource.COLUMN_SCENE_ID, sceneControllerMember.getSceneId());
      contentValues.put(SceneControllerMemberSource.COLUMN_SCENE_COLLECTION_ID, sceneControllerMember.getSceneCollectionId());
      contentValues.put(SceneControllerMemberSource.COLUMN_ORDER, sceneControllerMember.getOrder());
      contentValues.put(SceneControllerMemberSource.COLUMN_HEARTS, sceneControllerMember.getHeartCount());
      return contentValues;
   }
}
