package com.rendalio.pvcore.data.api.backup.v2

import com.rendalio.pvcore.data.api.models.HubBackupV2

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface BackupServiceV2 {

    @GET("/api/backup/")
    fun getHubBackup(): Single<HubBackupV2.RequestWrapper>

    @POST("/api/backup/")
    fun restoreBackup(@Body requestWrapper: HubBackupV2.RequestWrapper): Completable

    @PUT("/api/backup")
    fun restoreRemoteBackup(@Query("id") backupId: Int, @Body request: HubBackupV2.PutRemoteBackupRequest): Completable

    @GET("/api/backup")
    fun createRemoteBackup(@Query("name") backupName: String): Completable

}
