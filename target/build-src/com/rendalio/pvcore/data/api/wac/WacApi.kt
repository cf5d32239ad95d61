package com.rendalio.pvcore.data.api.wac

import com.rendalio.pvcore.data.api.models.wac.HubConfig
import com.rendalio.pvcore.data.api.models.wac.HubInfo
import io.reactivex.Completable
import io.reactivex.Single

class WacApi(
    private val service: WacService
) {
    /** Get the hub info for the bridge */
    val info : Single<HubInfo>
        get() = service.getHubInfo()

    /** Set the hub's WiFi connection to the given ssid and passphrase */
    fun setConfig(ssid: String, passphrase: String) : Completable {
        return service.updateConfig(HubConfig(ssid, passphrase))
    }
}
