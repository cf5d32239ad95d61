package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Shade

import java.util.Comparator

/**
 * Sorts a list of shades by name.
 *
 * @property   compare Function to compare two shade names.
 */
object ShadeNameComparator : Comparator<Shade> {

	override fun compare(shade1: Shade, shade2: Shade): Int {
		return shade1.decodedName.compareTo(shade2.decodedName, true)
	}
}
