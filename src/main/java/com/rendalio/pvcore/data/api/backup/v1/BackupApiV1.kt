/*
 * Creates, lists, restores and deletes hub backups by combining a remote backup service with a
 * local SQLite store. A new backup is built by paging blob groups from the hub, starting at
 * address 0. It is stored locally once the whole chain has arrived. A restore sends the stored
 * groups back one at a time in their saved order, and each upload waits for the previous one to
 * finish.
 */
package com.rendalio.pvcore.data.api.backup.v1

import com.rendalio.pvcore.data.api.models.HubBackupV1

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

class BackupApiV1(
        private val service: BackupServiceV1,
        private val backupDataSourceV1: BackupDataSourceV1
) {
    fun getAllBackups(): Flowable<List<HubBackupV1>> {
        return backupDataSourceV1.getAllHubBackups()
    }

    fun createBackup(hubName: String, hubSerialName: String): Single<HubBackupV1> {
        return buildBackup(hubName, hubSerialName)
    }

    fun getHubBackUp(backupId: Int): HubBackupV1? {
        return backupDataSourceV1.getHubBackUp(backupId)
    }

    fun deleteBackup(backup: HubBackupV1): Completable {
        return backupDataSourceV1.deleteBackup(backup)
    }

    fun restoreHub(backup: HubBackupV1): Completable {
        // The first group is sent with the flash flag, the last one marks the restore complete
        return Flowable.just<List<HubBackupV1.BlobGroup>>(backup.blobGroups)
                .flatMap { blobGroups ->
                    val putBackupList = blobGroups.indices
                            .map { createBackupRestoreWrapper(blobGroups[it], it == 0, it == blobGroups.size - 1) }
                    // With one group, that group is both first and last, so its single upload
                    // carries the flash and complete flags together. An empty list emits nothing,
                    // so the Completable finishes without any request.
                    Flowable.fromIterable(putBackupList)
                }
                .concatMapCompletable { service.restoreBackup(it) }
    }

    private fun buildBackup(hubName: String, hubSerialNumber: String): Single<HubBackupV1> {
        // toList waits for the recursive stream to end, so the backup is built and saved only
        // after the hub reports its data complete. A failed page fails the Single, and then
        // doOnSuccess never runs and nothing is stored.
        return getBlobGroups(0).toList().map { blobGroups ->
            val hubBackup = HubBackupV1()
            hubBackup.hubName = hubName
            hubBackup.serialNumber= hubSerialNumber
            hubBackup.blobGroups = blobGroups
            hubBackup.backupTime = System.currentTimeMillis()
            hubBackup
        }.doOnSuccess({backupDataSourceV1.putHubBackup(it)})
    }

    // Keeps requesting from the next start address until the hub reports the data complete
    private fun getBlobGroups(startAddress: Int): Flowable<HubBackupV1.BlobGroup> {
        return service.getHubBackup(startAddress)
                .flatMap { backupGetWrapper ->
                    val blobGroup = HubBackupV1.BlobGroup()
                    blobGroup.blobs = backupGetWrapper.backup.dataBlobs

                    // concatWith subscribes to the next page only after this group has been
                    // emitted, so groups keep address order.
                    Flowable.just(blobGroup).let {
                        if(!backupGetWrapper.backup.isDataComplete) {
                            it.concatWith(getBlobGroups(backupGetWrapper.backup.nextStartAddress))
                        } else it
                    }
                }
    }

    /**
     * The flash and complete flags are copied into the upload as given; restoreHub sets them from
     * the group's position in the list.
     */
    private fun createBackupRestoreWrapper(blobGroup: HubBackupV1.BlobGroup, flash: Boolean, complete: Boolean): HubBackupV1.BackupRestoreWrapper {
        val backup = HubBackupV1.PutBackup()
        backup.isComplete = complete
        backup.isFlash = flash
        backup.dataBlobs = blobGroup.blobs

        val backupRestoreWrapper = HubBackupV1.BackupRestoreWrapper()
        backupRestoreWrapper.backup = backup
        return backupRestoreWrapper
    }
}
