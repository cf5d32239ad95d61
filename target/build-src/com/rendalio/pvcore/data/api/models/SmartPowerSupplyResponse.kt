package com.rendalio.pvcore.data.api.models

data class SmartPowerSupplyResponse(
        val id: Int,
        val deviceTable: List<SmartPowerSupplyDevice>
)
