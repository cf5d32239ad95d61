package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SceneCollectionMemberDataSource
import com.rendalio.pvcore.data.api.models.SceneCollectionMember

import io.reactivex.functions.Function

/**
 * Converts the cursor to a scene collection member.
 *
 * @property   apply Function to convert the cursor to a scene collection member.
 */
object HDCacheLiveQuerySceneCollectionMembersClosure2 : Function<Cursor, SceneCollectionMember> {
	
	override fun apply(it: Cursor): SceneCollectionMember =
		SceneCollectionMemberDataSource.cursorToSceneCollectionMember(it)
}
