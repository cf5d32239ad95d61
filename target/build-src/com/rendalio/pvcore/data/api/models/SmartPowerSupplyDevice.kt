package com.rendalio.pvcore.data.api.models

import com.google.gson.annotations.SerializedName

data class SmartPowerSupplyDevice(
        @SerializedName("id") val smartPowerSupplyId: Int,
        @SerializedName("device_id") val deviceId: Int,
        @SerializedName("ser_num") val serialNumber: String,
        val type: Int
)
