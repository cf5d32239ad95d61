package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Room

import io.reactivex.functions.Function

/**
 * Sorts a list of rooms
 */
object HDCacheLiveQueryShadeRoomsClosure2 : Function<MutableList<Room>, MutableList<Room>> {

	override fun apply(rooms: MutableList<Room>): MutableList<Room> {
		rooms.sortWith(RoomDefaultComparator)
		return rooms
	}
}
