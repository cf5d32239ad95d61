package com.rendalio.pvcore.data.api.backup.v1

import com.rendalio.pvcore.data.api.models.HubBackupV1

import io.reactivex.Completable
import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface BackupServiceV1 {

    @GET("/api/backup/startaddress={startAddressValue}")
    fun getHubBackup(@Path("startAddressValue") startAddressValue: Int): Flowable<HubBackupV1.BackupGetWrapper>

    @PUT("/api/backup/")
    fun restoreBackup(@Body backupRestoreWrapper: HubBackupV1.BackupRestoreWrapper): Completable
}
