package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.ShadeDataSource
import com.rendalio.pvcore.data.api.models.Shade

import io.reactivex.functions.Function

internal object HDCacheLiveQueryShadesInGroupClosure : Function<Cursor, Shade> {

    override fun apply(cursor: Cursor): Shade = ShadeDataSource.cursorToShade(cursor)

}
