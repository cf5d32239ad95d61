package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.RoomDataSource
import com.rendalio.pvcore.data.api.models.Room

import io.reactivex.functions.Function

internal object HDCacheLiveQueryRoomsClosure : Function<Cursor, Room> {
    override fun apply(cursor: Cursor): Room = RoomDataSource.cursorToRoom(cursor)
}
