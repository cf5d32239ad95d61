package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SmartPowerSupplyDataSource
import com.rendalio.pvcore.data.api.models.SmartPowerSupply

import io.reactivex.functions.Function

internal object HDCacheLiveQuerySmartPowerSupplyClosure : Function<Cursor, SmartPowerSupply> {

    override fun apply(cursor: Cursor): SmartPowerSupply = SmartPowerSupplyDataSource.cursorToSmartPowerSupply(cursor)

}
