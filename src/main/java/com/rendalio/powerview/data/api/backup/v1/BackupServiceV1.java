/*
 * Retrofit declarations for the hub's backup endpoints: a GET that returns one page of backup data
 * starting at a given address, and a PUT that uploads one page during restore.
 */
package com.rendalio.powerview.data.api.backup.v1;

import com.rendalio.powerview.data.api.models.HubBackupV1;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface BackupServiceV1 {
    @GET("/api/backup/startaddress={startAddressValue}")
    Observable<HubBackupV1.BackupGetWrapper> getHubBackup(@Path("startAddressValue") int startAddress);

    @PUT("/api/backup/")
    Observable<Void> restoreBackup(@Body HubBackupV1.BackupRestoreWrapper backup);
}
