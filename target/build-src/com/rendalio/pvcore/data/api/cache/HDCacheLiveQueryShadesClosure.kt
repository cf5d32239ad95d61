package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.ShadeDataSource
import com.rendalio.pvcore.data.api.models.Shade

import io.reactivex.functions.Function

/**
 * Converts from a cursor to a shade.
 *
 * @property   apply Function to convert a cursor into a shade.
 */
object HDCacheLiveQueryShadesClosure : Function<Cursor, Shade> {

	override fun apply(it: Cursor): Shade = ShadeDataSource.cursorToShade(it)
}
