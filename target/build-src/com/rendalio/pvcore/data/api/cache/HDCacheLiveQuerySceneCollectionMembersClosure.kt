package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SceneCollectionMemberDataSource
import com.rendalio.pvcore.data.api.models.SceneCollectionMember

import io.reactivex.functions.Function

/**
 * Converts the cursor to a SceneCollectionMember.
 *
 * @property   apply Function to convert the cursor to a SceneCollectionMember.
 */
object HDCacheLiveQuerySceneCollectionMembersClosure : Function<Cursor, SceneCollectionMember> {

    override fun apply(it: Cursor): SceneCollectionMember =
        SceneCollectionMemberDataSource.cursorToSceneCollectionMember(it)
}
