package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Room

import io.reactivex.functions.Function

/**
 * Sorts a list of rooms.
 *
 * @property   apply Function to sort the list.
 */
object HDCacheLiveQueryRoomsClosure2 : Function<MutableList<Room>, MutableList<Room>> {
	
	override fun apply(rooms: MutableList<Room>): MutableList<Room> {
		rooms.sortWith(HDCacheLiveQueryRoomsClosure2x1)
		return rooms
	}	
}
