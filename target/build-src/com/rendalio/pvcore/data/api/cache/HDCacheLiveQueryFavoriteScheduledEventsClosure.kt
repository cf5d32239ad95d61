package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.ScheduledEventDataSource
import com.rendalio.pvcore.data.api.models.ScheduledEvent

import io.reactivex.functions.Function

internal object HDCacheLiveQueryFavoriteScheduledEventsClosure : Function<Cursor, ScheduledEvent> {
    override fun apply(cursor: Cursor): ScheduledEvent =
        ScheduledEventDataSource.cursorToEvent(cursor)
}
