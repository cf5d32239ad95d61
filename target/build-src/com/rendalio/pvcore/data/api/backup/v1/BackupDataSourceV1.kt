package com.rendalio.pvcore.data.api.backup.v1

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.rendalio.powerview.PowerViewApplication
import com.rendalio.pvcore.data.api.models.HubBackupV1

import io.reactivex.Completable
import io.reactivex.Flowable

class BackupDataSourceV1(private val database: SQLiteDatabase) {

    private val allColumns = arrayOf(COLUMN_ID, COLUMN_HUB_NAME, COLUMN_BACKUP_TIME, COLUMN_SERIAL_NUMBER)

    fun getAllHubBackups(): Flowable<List<HubBackupV1>> {
        val blobGroupDataSource = BlobGroupDataSource(database)
        val backups = arrayListOf<HubBackupV1>()

        val cursor = database.query(TABLE, allColumns, null, null, null, null, COLUMN_ID + " DESC")
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val backup = cursorToHubBackup(cursor)
                backup.blobGroups = blobGroupDataSource.getBlobGroupsForBackup(backup.id)
                backups.add(backup)
                cursor.moveToNext()
            }
        }
        cursor.close()

        return Flowable.just(backups)
    }

    fun getHubBackUp(id: Int): HubBackupV1? {
        var hubBackup: HubBackupV1? = null
        val cursor = database.query(TABLE, allColumns, "_id=$id", null, null, null, null)
        if (cursor.moveToFirst()) {
            hubBackup = cursorToHubBackup(cursor)
        }
        cursor.close()

        if(hubBackup != null) {
            hubBackup.blobGroups = BlobGroupDataSource(database).getBlobGroupsForBackup(id)
        }

        return hubBackup
    }

    fun deleteBackup(backup: HubBackupV1): Completable {
        return Completable.create { emitter ->
            BlobGroupDataSource(database).deleteBlobGroups(backup.blobGroups)
            database.delete(TABLE, "_id=${backup.id}", null)
            emitter.onComplete()
        }
    }

    fun putHubBackup(hubBackup: HubBackupV1?): Boolean {
        if (hubBackup == null) {
            return false
        }

        val blobGroupDataSource = BlobGroupDataSource(database)
        val values = getContentValues(hubBackup)
        val insertId = database.insert(TABLE, null, values).toInt()
        if(insertId != -1) {
            hubBackup.blobGroups.forEach { it.backupId = insertId }
            blobGroupDataSource.putBlobGroups(hubBackup.blobGroups)
        }

        return insertId != -1
    }

    private fun getContentValues(hubBackup: HubBackupV1): ContentValues {
        val values = ContentValues()
        values.put(COLUMN_HUB_NAME, hubBackup.hubName)
        values.put(COLUMN_BACKUP_TIME, hubBackup.backupTime)
        values.put(COLUMN_SERIAL_NUMBER, hubBackup.serialNumber)
        return values
    }

    private fun cursorToHubBackup(cursor: Cursor): HubBackupV1 {
        val backup = HubBackupV1()
        backup.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID))
        backup.hubName = cursor.getString(cursor.getColumnIndex(COLUMN_HUB_NAME))
        backup.backupTime = cursor.getLong(cursor.getColumnIndex(COLUMN_BACKUP_TIME))
        backup.serialNumber = cursor.getString(cursor.getColumnIndex(COLUMN_SERIAL_NUMBER))
        return backup
    }

    companion object {

        const val TABLE = "table_hub_backups"
        const val COLUMN_ID = "_id"
        const val COLUMN_HUB_NAME = "hub_name"
        const val COLUMN_BACKUP_TIME = "backup_time"
        const val COLUMN_SERIAL_NUMBER = "serial_number"

        private var instance: BackupDataSourceV1? = null

        fun getGlobalInstance(): BackupDataSourceV1 {
            if (instance == null) {
                instance = BackupDataSourceV1(BackupDBHelperV1(PowerViewApplication.getAppContext()).writableDatabase)
            }

            return instance!!
        }
    }
}
