package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Shade

import io.reactivex.functions.Function

/**
 * Sorts a list of shades.
 *
 * @property   apply Function to sort the shades.
 */
object HDCacheLiveQueryShadesClosure2 : Function<MutableList<Shade>, MutableList<Shade>> {

    override fun apply(shades: MutableList<Shade>): MutableList<Shade> {
        shades.sortWith(ShadeNameComparator)
        return shades
    }
}
