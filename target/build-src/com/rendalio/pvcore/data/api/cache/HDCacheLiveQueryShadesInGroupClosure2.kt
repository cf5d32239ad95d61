package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Shade

import io.reactivex.functions.Function

internal object HDCacheLiveQueryShadesInGroupClosure2 : Function<MutableList<Shade>, MutableList<Shade>> {

    override fun apply(shades: MutableList<Shade>): MutableList<Shade> {
        shades.sortWith(Comparator { shade1, shade2 ->
            shade1.decodedName.compareTo(shade2.decodedName, ignoreCase = true)
        })
        return shades
    }

}
