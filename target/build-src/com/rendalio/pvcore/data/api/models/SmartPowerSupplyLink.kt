package com.rendalio.pvcore.data.api.models

data class SmartPowerSupplyLink(
        val status: Int = STATUS_OFFLINE,
        val id: Int = 0,
        val port: Int = 0
) {
    companion object {
        const val STATUS_OFFLINE = 0
        const val STATUS_ONLINE = 1
    }
}
