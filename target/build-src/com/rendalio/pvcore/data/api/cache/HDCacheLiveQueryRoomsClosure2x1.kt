package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.util.ModelUtil

import java.util.Comparator

internal object HDCacheLiveQueryRoomsClosure2x1 : Comparator<Room> {
    override fun compare(room: Room, otherRoom: Room): Int =
        ModelUtil.compareRoomsDefault(room, otherRoom)
}
