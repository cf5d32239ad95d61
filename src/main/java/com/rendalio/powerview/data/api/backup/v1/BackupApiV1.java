/*
 * Takes a backup of a hub over its HTTP backup API, saves it locally, and can send a saved backup
 * back to the hub. createBackup pages through the hub's data from address 0, turning each response
 * into one BlobGroup until a response says the data is complete. buildBackup gathers those groups
 * into a HubBackupV1 stamped with name, serial number and time, and stores it through
 * BackupDataSourceV1 as it is emitted. restoreHub turns each stored group into one PUT body,
 * flagging the first and last groups. Single-backup reads, listing and deletion go straight to the
 * data source.
 */
package com.rendalio.powerview.data.api.backup.v1;

import com.rendalio.powerview.data.api.models.HubBackupV1;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class BackupApiV1 {
    private final BackupServiceV1 service;
    private final BackupDataSourceV1 backupDataSourceV1;

    public BackupApiV1(BackupServiceV1 service, BackupDataSourceV1 backupDataSourceV1) {
        this.service = service;
        this.backupDataSourceV1 = backupDataSourceV1;
    }

    /**
     * Nothing is fetched or stored until the returned Observable is subscribed.
     */
    public Observable<HubBackupV1> createBackup(final String hubName, final String hubSerialNumber) {
        return buildBackup(hubName, hubSerialNumber);
    }

    public HubBackupV1 getHubBackUp(int hubBackupId) {
        return backupDataSourceV1.getHubBackUp(hubBackupId);
    }

    public Observable<List<HubBackupV1>> getAllBackups() {
        return backupDataSourceV1.getAllHubBackups();
    }

    /**
     * toList emits only after the paged stream completes, so an error on any page means no backup
     * is built or stored. The doOnNext insert runs before downstream subscribers see the backup,
     * and each new subscription fetches again and inserts another backup row.
     */
    private Observable<HubBackupV1> buildBackup(final String hubName, final String hubSerialNumber) {
        return getBlobGroups(0).toList().map(new Func1<List<HubBackupV1.BlobGroup>, HubBackupV1>() {
            @Override
            public HubBackupV1 call(List<HubBackupV1.BlobGroup> blobGroups) {
                HubBackupV1 hubBackup = new HubBackupV1();
                hubBackup.setHubName(hubName);
                hubBackup.setSerialNumber(hubSerialNumber);
                hubBackup.setBlobGroups(blobGroups);
                // The timestamp is the wall-clock time at which the last page arrived, not when
                // the request began.
                hubBackup.setBackupTime(System.currentTimeMillis());
                return hubBackup;
            }
        }).doOnNext(new Action1<HubBackupV1>() {
            @Override
            public void call(HubBackupV1 hubBackup) {
                backupDataSourceV1.putHubBackup(hubBackup);
            }
        });
    }

    public Observable<Object> deleteBackup(HubBackupV1 backup) {
        return backupDataSourceV1.deleteBackup(backup);
    }

    /**
     * Recursive paging: each response yields one group, and while the hub reports incomplete data,
     * concatWith appends the stream for the next start address so groups stay in page order.
     * Example: pages at 0, then A, then B where B is complete give [g0, gA, gB]. The next page is
     * only built once the current response arrives, because the recursion sits inside flatMap.
     */
    private Observable<HubBackupV1.BlobGroup> getBlobGroups(int startAddress) {
        return service.getHubBackup(startAddress).flatMap(new Func1<HubBackupV1.BackupGetWrapper, Observable<HubBackupV1.BlobGroup>>() {
            @Override
            public Observable<HubBackupV1.BlobGroup> call(HubBackupV1.BackupGetWrapper backupGetWrapper) {
                HubBackupV1.BlobGroup blobGroup = new HubBackupV1.BlobGroup();
                blobGroup.setBlobs(backupGetWrapper.getBackup().getDataBlobs());
                Observable<HubBackupV1.BlobGroup> blobGroupObservable = Observable.just(blobGroup);
                boolean isDataComplete = backupGetWrapper.getBackup().isDataComplete();
                int newStartAddress = backupGetWrapper.getBackup().getNextStartAddress();
                if (!isDataComplete) {
                    //it is not done
                    //add this blobgroup.. then call this again with our new start address
                    return blobGroupObservable.concatWith(getBlobGroups(newStartAddress));
                } else {
                    return blobGroupObservable;
                }
            }
        });
    }

    /**
     * Flags by position: with three groups they are (flash, not complete), (neither), (not flash,
     * complete). A single group is both flash and complete. An empty list sends no request and
     * just completes.
     */
    public Observable<Void> restoreHub(HubBackupV1 hubBackup) {
        //this should be ordered with first being first..
        return Observable.just(hubBackup.getBlobGroups()).flatMap(new Func1<List<HubBackupV1.BlobGroup>, Observable<HubBackupV1.BackupRestoreWrapper>>() {
            @Override
            public Observable<HubBackupV1.BackupRestoreWrapper> call(List<HubBackupV1.BlobGroup> blobGroups) {
                List<HubBackupV1.BackupRestoreWrapper> backups = new ArrayList<>();
                for (int i = 0 ; i < blobGroups.size(); i++) {
                    boolean isFlash = i == 0;
                    boolean isFlashComplete = i == blobGroups.size() - 1;
                    backups.add(createBackupRestoreWrapper(blobGroups.get(i), isFlash, isFlashComplete));
                }
                return Observable.from(backups);
            }
        }).flatMap(new Func1<HubBackupV1.BackupRestoreWrapper, Observable<Void>>() {
            @Override
            public Observable<Void> call(HubBackupV1.BackupRestoreWrapper backupRestoreWrapper) {
                return service.restoreBackup(backupRestoreWrapper);
            }
        });
    }

    /**
     * Builds the PUT body for one group; the blobs list is passed by reference, not copied here.
     */
    private HubBackupV1.BackupRestoreWrapper createBackupRestoreWrapper(HubBackupV1.BlobGroup blobGroup, boolean isFlash, boolean flashComplete) {
        HubBackupV1.PutBackup putBackup = new HubBackupV1.PutBackup();
        putBackup.setComplete(flashComplete);
        putBackup.setFlash(isFlash);
        putBackup.setDataBlobs(blobGroup.getBlobs());
        HubBackupV1.BackupRestoreWrapper wrapper = new HubBackupV1.BackupRestoreWrapper();
        wrapper.setBackup(putBackup);
        return wrapper;
    }

}
