package com.rendalio.pvcore.data.api.mock.sql

import android.content.ContentValues
import android.database.Cursor
import android.provider.BaseColumns

import com.rendalio.pvcore.data.api.models.SmartPowerSupply

class SmartPowerSupplyDataSource : DataSource() {
    companion object {
        const val TABLE = "smart_power_supplies"
        const val COLUMN_ID = BaseColumns._ID
        const val COLUMN_NAME = "name"
        const val COLUMN_SERIAL_NUMBER = "serial_number"
        const val COLUMN_FIRMWARE_VERSION = "firmware_version"
        const val COLUMN_STATUS = "status"
        const val COLUMN_IP = "ip"
        const val COLUMN_LAST_STATUS_UPDATE = "last_status_update"
        const val COLUMN_STATIC_IP = "static_ip"
        const val COLUMN_MASK_ADDRESS = "mask_address"
        const val COLUMN_GATEWAY_ADDRESS = "gateway_address"
        const val COLUMN_DNS_ADDRESS = "dns_address"

        fun cursorToSmartPowerSupply(cursor: Cursor): SmartPowerSupply {
            val serialNumber: String = getString(cursor, COLUMN_SERIAL_NUMBER)
            val firmwareVersion: String = getString(cursor, COLUMN_FIRMWARE_VERSION)
            val status = getInt(cursor, COLUMN_STATUS)
            val ip: String = getString(cursor, COLUMN_IP)
            val lastStatusUpdate: String = getString(cursor, COLUMN_LAST_STATUS_UPDATE)
            val isStaticIp = getBoolean(cursor, COLUMN_STATIC_IP)
            val smartPowerSupply = SmartPowerSupply(
                serialNumber,
                firmwareVersion,
                status,
                ip,
                lastStatusUpdate,
                isStaticIp
            )
            smartPowerSupply.dns = getString(cursor, COLUMN_DNS_ADDRESS) ?: "Unknown"
            smartPowerSupply.gateway = getString(cursor, COLUMN_GATEWAY_ADDRESS) ?: "Unknown"
            smartPowerSupply.mask = getString(cursor, COLUMN_MASK_ADDRESS) ?: "Unknown"
            smartPowerSupply.id = getInt(cursor, COLUMN_ID)
            smartPowerSupply.name = getString(cursor, COLUMN_NAME)
            return smartPowerSupply
        }

        fun apiSmartPowerSupplyToContentValues(smartPowerSupply: SmartPowerSupply): ContentValues {
            val contentValues = ContentValues()
            contentValues.put(COLUMN_ID, smartPowerSupply.id)
            contentValues.put(COLUMN_NAME, smartPowerSupply.name)
            contentValues.put(COLUMN_SERIAL_NUMBER, smartPowerSupply.serialNumber)
            contentValues.put(COLUMN_FIRMWARE_VERSION, smartPowerSupply.firmwareVersion)
            contentValues.put(COLUMN_STATUS, smartPowerSupply.status)
            contentValues.put(COLUMN_IP, smartPowerSupply.ip)
            contentValues.put(COLUMN_LAST_STATUS_UPDATE, smartPowerSupply.lastStatusUpdate)
            contentValues.put(COLUMN_STATIC_IP, smartPowerSupply.staticIp)
            contentValues.put(COLUMN_MASK_ADDRESS, smartPowerSupply.mask)
            contentValues.put(COLUMN_GATEWAY_ADDRESS, smartPowerSupply.gateway)
            contentValues.put(COLUMN_DNS_ADDRESS, smartPowerSupply.dns)
            return contentValues
        }
    }
}
