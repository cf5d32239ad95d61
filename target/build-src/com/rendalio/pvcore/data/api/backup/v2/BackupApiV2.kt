package com.rendalio.pvcore.data.api.backup.v2

import com.rendalio.pvcore.data.api.models.HubBackupV2
import com.rendalio.pvcore.data.api.models.HubBackupV2Local
import com.rendalio.pvcore.util.Base64Util

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Date

class BackupApiV2(
        private val service: BackupServiceV2,
        private val backupDataSourceV2: BackupDataSourceV2
) {

    fun getAllBackups(): Observable<List<HubBackupV2Local>> {
        return backupDataSourceV2.allHubBackups
    }

    fun getBackup(backupId: Int): Observable<HubBackupV2Local> {
        return backupDataSourceV2.getHubBackUp(backupId)
    }

    /**
     * Requests a full backup from the hub, saves it locally and returns it.
     * Ties the local backup data to a specific hub by saving the name
     * and serial number of the hub, as well as backup time.
     */
    fun createBackup(hubName: String, hubSerialNumber: String): Single<HubBackupV2Local> {
        return service.getHubBackup()
                .map { hubBackup ->
                    val localBackup = HubBackupV2Local().apply {
                        backup = hubBackup.backUp
                        this.hubName = hubName
                        serialNumber = hubSerialNumber
                        backupTime = Date().time
                    }
                    backupDataSourceV2.putHubBackup(localBackup)
                    return@map localBackup
                }
    }

    fun createRemoteBackup(): Completable {
        return service.createRemoteBackup(Base64Util.encode("Android Backup"))
    }

    fun restoreRemoteBackup(backupId: Int, authEmail: String, authPVKey: String): Completable {
        val request = HubBackupV2.PutRemoteBackupRequest(authEmail, authPVKey)
        return service.restoreRemoteBackup(backupId, request)
    }

    fun deleteBackup(backupId: Int): Single<Int> {
        return Single.defer { Single.just(backupDataSourceV2.deleteBackup(backupId)) }
    }

    fun restoreHub(backup: HubBackupV2): Completable = service.restoreBackup(HubBackupV2.RequestWrapper.create(backup))
}
