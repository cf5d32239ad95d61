package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.ScheduledEventDataSource
import com.rendalio.pvcore.data.api.models.ScheduledEvent

import io.reactivex.functions.Function

/**
 * Converts from a cursor to a ScheduledEvent.
 *
 * @property   apply Function to convert from a cursor to a ScheduledEvent.
 */
object HDCacheLiveQueryScheduledEventsClosure : Function<Cursor, ScheduledEvent> {

	override fun apply(it: Cursor): ScheduledEvent =
		ScheduledEventDataSource.cursorToEvent(it)
}
