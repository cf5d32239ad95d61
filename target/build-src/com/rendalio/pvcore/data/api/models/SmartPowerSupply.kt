package com.rendalio.pvcore.data.api.models

import com.google.gson.annotations.SerializedName
import timber.log.Timber

data class SmartPowerSupply(
        val serialNumber: String = "",
        val firmwareVersion: String = "",
        val status: Int = STATUS_OFFLINE,
        val ip: String = "",
        val lastStatusUpdate: String = "",
        val staticIp: Boolean = false,
        var mask: String = "",
        var gateway: String = "",
        var dns: String = ""
) : HDObject() {

    override fun getDecodedName(): String {
        try {
            return super.getDecodedName()
        } catch (e: IllegalArgumentException) {
            Timber.e("SPS name could not be decoded: $e")
            return "Error"
        }

    }

    data class UpdateSmartPowerSupplyRequest(val smartPowerSupply: SmartPowerSupply) {

        fun createStaticIpRequest(): UpdateSmartPowerSupplyRequest {
            return UpdateSmartPowerSupplyRequest(
                    SmartPowerSupply(ip = smartPowerSupply.ip,
                            staticIp = smartPowerSupply.staticIp,
                            mask = smartPowerSupply.mask,
                            gateway = smartPowerSupply.gateway,
                            dns = smartPowerSupply.dns)
            ).apply {
                this.smartPowerSupply.id = this@UpdateSmartPowerSupplyRequest.smartPowerSupply.id

            }
        }
    }

    data class UpdateSmartPowerSupplyResponse(
        @SerializedName("updatedSmartPowerSupplyData")
        val smartPowerSupply: SmartPowerSupply
    )

    companion object {
        const val STATUS_OFFLINE = 0
        const val STATUS_ONLINE = 1
    }
}
