package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SmartPowerSupplyDeviceDataSource
import com.rendalio.pvcore.data.api.models.SmartPowerSupplyDevice

import io.reactivex.functions.Function

internal object HDCacheLiveQuerySmartPowerSupplyDevicesClosure : Function<Cursor, SmartPowerSupplyDevice> {

    override fun apply(cursor: Cursor): SmartPowerSupplyDevice = SmartPowerSupplyDeviceDataSource.cursorToSmartPowerSupplyDevice(cursor)

}
