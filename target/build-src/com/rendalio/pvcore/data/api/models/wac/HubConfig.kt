package com.rendalio.pvcore.data.api.models.wac

/**
 * Wac Hub stores the ssid of the network it is on and its password
 */
data class HubConfig(
    val ssid: String,
    val psk: String
) {
    override fun toString(): String {
        return "HubConfig{" +
                "ssid='" + ssid + '\''.toString() +
                ", psk='" + psk + '\''.toString() +
                '}'.toString()
    }
}
