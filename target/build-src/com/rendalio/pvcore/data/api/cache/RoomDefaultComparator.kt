package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.util.ModelUtil

import java.util.Comparator

/**
 * Comparator to sort rooms in the default room order.
 *
 * @property   compare Function to take two rooms and compares them.
 */
object RoomDefaultComparator : Comparator<Room> {

    override fun compare(room1: Room, room2: Room): Int {
        return ModelUtil.compareRoomsDefault(room1, room2)
    }
}
