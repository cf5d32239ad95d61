package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SceneCollectionDataSource
import com.rendalio.pvcore.data.api.models.SceneCollection

import io.reactivex.functions.Function

/**
 * Converts the cursor to a scene collection.
 *
 * @property   apply Function to convert the cursor to a scene collection.
 */
object HDCacheLiveQuerySceneCollectionsClosure : Function<Cursor, SceneCollection> {

	override fun apply(it: Cursor): SceneCollection =
		SceneCollectionDataSource.cursorToSceneCollection(it)
}
