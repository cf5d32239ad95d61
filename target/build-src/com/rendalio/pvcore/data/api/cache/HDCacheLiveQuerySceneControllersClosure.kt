package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SceneControllerSource
import com.rendalio.pvcore.data.api.models.SceneController

import io.reactivex.functions.Function

/**
 * Converts the cursor to a scene controller.
 *
 * @property   apply Function to convert the cursor to a scene controller.
 */
object HDCacheLiveQuerySceneControllersClosure : Function<Cursor, SceneController> {

	override fun apply(it: Cursor): SceneController =
		SceneControllerSource.cursorToSceneController(it)
}
