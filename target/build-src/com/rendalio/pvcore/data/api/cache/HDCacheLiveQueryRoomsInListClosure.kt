package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.RoomDataSource
import com.rendalio.pvcore.data.api.models.Room

import io.reactivex.functions.Function

/**
 * Converts the cursor to a room.
 *
 * @property   apply Function to convert the cursor to a room.
 */
object HDCacheLiveQueryRoomsInListClosure : Function<Cursor, Room> {

	override fun apply(it: Cursor): Room = RoomDataSource.cursorToRoom(it)
}
