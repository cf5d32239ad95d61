package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SceneMemberDataSource
import com.rendalio.pvcore.data.api.models.SceneMember

import io.reactivex.functions.Function

internal object HDCacheGetSceneMembersInScenesClosure : Function<Cursor, SceneMember> {
    override fun apply(cursor: Cursor): SceneMember =
        SceneMemberDataSource.cursorToSceneMember(cursor)
}
