package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Shade

import io.reactivex.functions.Function

internal object HDCacheLiveQueryDisconnectedSpsShadesClosure2 : Function<MutableList<Shade>, List<Shade>> {
    // Sorts the given list in place by name, ignoring case
    override fun apply(shades: MutableList<Shade>): List<Shade> {
        shades.sortWith(Comparator { shade, otherShade ->
            shade.decodedName.compareTo(otherShade.decodedName, true)
        })
        return shades
    }
}
