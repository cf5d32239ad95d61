/*
 * Retrofit interface for the hub's backup endpoints, used for two things. One pair fetches and
 * restores the full backup body. The other pair creates a remote backup, or restores one chosen by
 * query parameters.
 */
package com.rendalio.powerview.data.api.backup.v2;

import com.rendalio.powerview.data.api.models.HubBackupV2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface BackupServiceV2 {

    @GET("/api/backup/")
    Observable<HubBackupV2.RequestWrapper> getHubBackup();

    @POST("/api/backup/")
    Observable<Void> restoreBackup(@Body HubBackupV2.RequestWrapper requestWrapper);

    /**
     * Uses the same verb as getHubBackup, but sends a name query parameter and discards any
     * response body.
     */
    @GET("/api/backup")
    Observable<Void> createRemoteBackup(@Query("name") String name);

    @PUT("/api/backup")
    Observable<Void> restoreRemoteBackup(@Query("id") int backup, @Body HubBackupV2.PutRemoteBackupRequest putRemoteBackupRequest);
}
