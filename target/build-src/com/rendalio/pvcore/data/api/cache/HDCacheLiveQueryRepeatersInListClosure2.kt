package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Repeater

import io.reactivex.functions.Function

internal object HDCacheLiveQueryRepeatersInListClosure2 : Function<MutableList<Repeater>, List<Repeater>> {
    // Sorts the given list in place by name, ignoring case
    override fun apply(repeaters: MutableList<Repeater>): List<Repeater> {
        repeaters.sortWith(Comparator { repeater, otherRepeater ->
            repeater.decodedName.compareTo(otherRepeater.decodedName, true)
        })
        return repeaters
    }
}
