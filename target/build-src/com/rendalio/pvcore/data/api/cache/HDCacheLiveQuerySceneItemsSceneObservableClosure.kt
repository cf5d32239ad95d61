package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SceneDataSource
import com.rendalio.pvcore.data.api.models.Scene

import io.reactivex.functions.Function

/**
 * Converts the cursor to a Scene.
 *
 * @property   apply Function to convert the cursor to a Scene.
 */
object HDCacheLiveQuerySceneItemsSceneObservableClosure : Function<Cursor, Scene> {

    override fun apply(it: Cursor): Scene = SceneDataSource.cursorToScene(it)
}
