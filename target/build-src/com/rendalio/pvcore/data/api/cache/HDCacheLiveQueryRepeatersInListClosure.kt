package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.RepeaterDataSource
import com.rendalio.pvcore.data.api.models.Repeater

import io.reactivex.functions.Function

internal object HDCacheLiveQueryRepeatersInListClosure : Function<Cursor, Repeater> {
    override fun apply(cursor: Cursor): Repeater =
        RepeaterDataSource.cursorToRepeater(cursor)
}
