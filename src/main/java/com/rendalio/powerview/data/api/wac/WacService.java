/*
 * Retrofit interface for two hub endpoints: GET /info parsed into HubInfo, and PUT /config sending
 * a HubConfig body with a custom JSON content type; both return RxJava Observables.
 */
package com.rendalio.powerview.data.api.wac;

import com.rendalio.powerview.data.api.models.wac.HubConfig;
import com.rendalio.powerview.data.api.models.wac.HubInfo;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

import rx.Observable;

public interface WacService {

    @GET("/info")
    Observable<HubInfo> getHubInfo();

    @PUT("/config")
    @Headers({"Content-Type: application/wsa+json"})
    Observable<ResponseBody> updateConfig(@Body HubConfig config);
}
