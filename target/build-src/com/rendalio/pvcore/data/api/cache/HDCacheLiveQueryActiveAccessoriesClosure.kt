package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Accessory
import com.rendalio.pvcore.data.api.models.Repeater
import com.rendalio.pvcore.data.api.models.Shade

import io.reactivex.functions.BiFunction

internal object HDCacheLiveQueryActiveAccessoriesClosure : BiFunction<List<Shade>, List<Repeater>, List<Accessory>> {
    override fun apply(shades: List<Shade>, repeaters: List<Repeater>): List<Accessory> {
        val accessories = mutableListOf<Accessory>()
        accessories.addAll(shades)
        accessories.addAll(repeaters)
        return accessories
    }
}
