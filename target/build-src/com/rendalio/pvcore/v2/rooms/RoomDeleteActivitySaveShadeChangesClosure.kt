package com.rendalio.pvcore.v2.rooms

import com.rendalio.pvcore.data.api.RendaLioApi
import com.rendalio.pvcore.data.api.models.Shade

import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Sends the changed shade to the hub API.
 */
internal class RoomDeleteActivitySaveShadeChangesClosure(private val api: RendaLioApi) : Function<Shade, Single<Shade>> {
    @Throws(Exception::class)
    override fun apply(shade: Shade): Single<Shade> {
        return api.updateShade(shade)
    }
}
