/*
 * Combines a remote hub backup service with a local SQLite store of backup snapshots, and exposes
 * every operation as an RxJava Observable. Listing and lookup go straight to the local data
 * source. createBackup fetches the hub's current backup over the network and saves a timestamped
 * copy locally as the result passes through. Remote backup creation and restore go straight to the
 * service, and deletion waits until subscription before touching the database.
 */
package com.rendalio.powerview.data.api.backup.v2;

import com.rendalio.powerview.data.api.models.HubBackupV2;
import com.rendalio.powerview.data.api.models.HubBackupV2Local;
import com.rendalio.powerview.util.Base64Util;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class BackupApiV2 {

    private final BackupServiceV2 service;
    private final BackupDataSourceV2 backupDataSourceV2;


    public BackupApiV2(BackupServiceV2 service, BackupDataSourceV2 backupDataSourceV2) {
        this.service = service;
        this.backupDataSourceV2 = backupDataSourceV2;
    }

    public Observable<List<HubBackupV2Local>> getAllBackups(){
        return backupDataSourceV2.getAllHubBackups();
    }

    public Observable<HubBackupV2Local> getBackup(int id){
        return backupDataSourceV2.getHubBackUp(id);
    }

    /**
     * The hub name and serial number are not part of the fetched payload, so they are captured
     * here and stamped onto the stored record.
     */
    public Observable<HubBackupV2Local> createBackup(final String hubName, final String hubSerialNumber){
        return service.getHubBackup()
                .map(new Func1<HubBackupV2.RequestWrapper, HubBackupV2Local>() {
                    @Override
                    public HubBackupV2Local call(HubBackupV2.RequestWrapper requestWrapper) {
                        HubBackupV2Local hubBackup = new HubBackupV2Local();
                        hubBackup.setBackup(requestWrapper.getBackUp());
                        hubBackup.setHubName(hubName);
                        hubBackup.setSerialNumber(hubSerialNumber);
                        // Backup time is epoch milliseconds at the moment the response is mapped,
                        // which getAllHubBackups later sorts on in ascending order.
                        hubBackup.setBackupTime(new Date().getTime());
                        // The local row is written inside map, so it is stored only when the
                        // request succeeds and the Observable is subscribed; a failed request
                        // stores nothing.
                        backupDataSourceV2.putHubBackup(hubBackup);
                        return hubBackup;
                    }
                });
    }

    public Observable<Void> createRemoteBackup(){
        // The name query parameter is sent Base64-encoded rather than as plain text.
        return service.createRemoteBackup(Base64Util.encode("Android Backup"));
    }

    public Observable<Void> restoreRemoteBackup(int backUpId, String remoteUser, String remotePassword){
        HubBackupV2.PutRemoteBackupRequest request = new HubBackupV2.PutRemoteBackupRequest(remoteUser, remotePassword);
        return service.restoreRemoteBackup(backUpId, request);
    }

    public Observable<Integer> deleteBackup(final int id){
        // defer keeps the delete from running when the Observable is built; each subscription
        // performs it and emits the number of rows removed, 0 if no row has that id.
        return Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                return Observable.just(backupDataSourceV2.deleteBackup(id));
            }
        });
    }

    public Observable<Void> restoreHub(HubBackupV2 hubBackUp){
        return service.restoreBackup(HubBackupV2.RequestWrapper.create(hubBackUp));
    }
}
