package com.rendalio.pvcore.data.api.models.wac

/**
 * What a WAC hub reports about itself on /info while it runs its own access point
 */
data class HubInfo(
    val name: String? = null,
    val serialNumber: String? = null,
    val macAddress: String? = null
)
