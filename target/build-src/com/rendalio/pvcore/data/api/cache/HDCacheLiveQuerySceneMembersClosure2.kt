package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SceneMemberDataSource
import com.rendalio.pvcore.data.api.models.SceneMember

import io.reactivex.functions.Function

/**
 * Converts the cursor to SceneMember.
 *
 * @property   apply Function to convert the cursor to SceneMember.
 */
object HDCacheLiveQuerySceneMembersClosure2 : Function<Cursor, SceneMember> {

    override fun apply(it: Cursor): SceneMember =
            SceneMemberDataSource.cursorToSceneMember(it)
}
