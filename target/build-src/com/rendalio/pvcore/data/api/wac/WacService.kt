package com.rendalio.pvcore.data.api.wac

import com.rendalio.pvcore.data.api.models.wac.HubConfig
import com.rendalio.pvcore.data.api.models.wac.HubInfo
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT

/**
 * WAC API is used to communicate with valid WAC PowerView Bridge's
 *
 */
interface WacService {

    @GET("/info")
    fun getHubInfo(): Single<HubInfo>

    @Headers("Content-Type: application/wsa+json")
    @PUT("/config")
    fun updateConfig(@Body config: HubConfig): Completable
}
