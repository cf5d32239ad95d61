package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SceneControllerMemberSource
import com.rendalio.pvcore.data.api.models.SceneControllerMember

import io.reactivex.functions.Function

/**
 * Converts the cursor to a scene controller member.
 *
 * @property   apply Function to convert the cursor to a scene controller member.
 */
object HDCacheLiveQuerySceneControllerMembersClosure : Function<Cursor, SceneControllerMember> {

	override fun apply(it: Cursor): SceneControllerMember =
		SceneControllerMemberSource.cursorToSceneControllerMember(it)
}
