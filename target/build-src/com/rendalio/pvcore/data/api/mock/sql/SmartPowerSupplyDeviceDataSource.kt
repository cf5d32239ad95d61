package com.rendalio.pvcore.data.api.mock.sql

import android.content.ContentValues
import android.database.Cursor
import android.provider.BaseColumns

import com.rendalio.pvcore.data.api.models.SmartPowerSupplyDevice

class SmartPowerSupplyDeviceDataSource : DataSource() {
    companion object {
        const val TABLE: String = "smart_power_supply_device"
        const val COLUMN_ID: String = BaseColumns._ID
        const val COLUMN_SMART_POWER_SUPPLY_ID: String = "smart_power_supply_id"
        const val COLUMN_SERIAL_NUMBER: String = "serial_number"
        const val COLUMN_TYPE: String = "type"

        fun cursorToSmartPowerSupplyDevice(cursor: Cursor): SmartPowerSupplyDevice {
            val id = getInt(cursor, COLUMN_ID)
            val smartPowerSupplyId = getInt(cursor, COLUMN_SMART_POWER_SUPPLY_ID)
            val serialNumber: String = getString(cursor, COLUMN_SERIAL_NUMBER)
            val type = getInt(cursor, COLUMN_TYPE)

            return SmartPowerSupplyDevice(smartPowerSupplyId, id, serialNumber, type)
        }

        fun apiSmartPowerSupplyDeviceToContentValues(smartPowerSupplyDevice: SmartPowerSupplyDevice): ContentValues {
            val contentValues = ContentValues()
            contentValues.put(COLUMN_ID, smartPowerSupplyDevice.deviceId)
            contentValues.put(
                COLUMN_SMART_POWER_SUPPLY_ID,
                smartPowerSupplyDevice.smartPowerSupplyId
            )
            contentValues.put(COLUMN_SERIAL_NUMBER, smartPowerSupplyDevice.serialNumber)
            contentValues.put(COLUMN_TYPE, smartPowerSupplyDevice.type)
            return contentValues
        }
    }
}
