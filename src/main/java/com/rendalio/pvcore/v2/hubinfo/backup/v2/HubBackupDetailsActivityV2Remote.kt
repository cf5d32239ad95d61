/*
 * Shows one remote hub backup, found by the integer id in the launching intent, and lets the user
 * restore or delete it. onCreate inflates the data binding, and onResume looks the id up in the
 * account manager's backup list and binds a view model that reports user actions back through the
 * listener methods. Restore and delete each open a confirmation dialog. Its positive button starts
 * an Rx call tracked with addDisposable, and errors show an error dialog.
 */
package com.rendalio.pvcore.v2.hubinfo.backup.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.powerview.databinding.V2ActivityHubBackupDetailsV2Binding
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RBackup
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import timber.log.Timber

class HubBackupDetailsActivityV2Remote : StatefulNavActivity(), BackupDetailsViewModel.BackupListener<RBackup> {

    private lateinit var viewDataBinding: V2ActivityHubBackupDetailsV2Binding
    /**
     * Set only in onResume when a backup with the requested id exists, so the dialog methods
     * assume a successful lookup happened first.
     */
    private lateinit var viewModel: BackupDetailsViewModel<RBackup>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewDataBinding = setChildContentBinding(R.layout.v2_activity_hub_backup_details_v2) as V2ActivityHubBackupDetailsV2Binding
    }

    /**
     * The lookup runs on every resume, so the view model is rebuilt and rebound each time the
     * activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()

        // A missing extra yields -1, which is treated as invalid; start always supplies an id, but
        // a caller could still pass -1 explicitly.
        val backupId = intent.getIntExtra(BACKUP_ID, -1)
        if (backupId == -1) {
            Timber.e("Backup id -1 is invalid")
            LifeCycleDialogs.showErrorDialog(Throwable(), this, R.string.get_backup_error, { _, _ -> finish() })
        } else {

            // find backup
            HDAccountManager.getInstance().hubBackups.forEach({
                // forEach does not stop at a match, so if two backups shared an id the last one
                // would be bound.
                if (it.id == backupId) {
                    viewModel = BackupDetailsViewModel.create(this, it, this)
                    // binding variable id of the view model
                    viewDataBinding.setVariable(12, viewModel)
                }
            })
            // A second scan of the list decides the not-found case; the error dialog's callback
            // finishes the activity instead of leaving an empty screen.
            if (HDAccountManager.getInstance().hubBackups.none { it.id == backupId }) {
                Timber.e("Backup id %d not found", backupId)
                LifeCycleDialogs.showErrorDialog(Throwable(), this, R.string.get_backup_error, { _, _ -> finish() })
            }
        }
    }

    private fun showDeleteDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .content(getString(R.string.delete_backup_warning_message, viewModel.getBackupName()))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive { _, _ -> deleteBackup() }
                .build(), this)
    }

    private fun deleteBackup() {
        LifeCycleDialogs.showLoadingDialog(this, R.string.deleting)
        // On success the loading dialog is dismissed and the activity closes, returning the user
        // to the previous screen.
        addDisposable(HDAccountManager.getInstance().api.deleteBackup(viewModel.backup.id)
                .compose(RxUtil.composeCompletableThreads())
                .subscribe(Action {
                    LifeCycleDialogs.dismissDialog(this)
                    finish()
                }, Consumer<Throwable> { LifeCycleDialogs.showErrorDialog(it, this, R.string.delete_backup_error_message) }))
    }

    private fun showRestoreDialog() {
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .content(getString(R.string.restore_backup_message, viewModel.getBackupName()))
                .positiveText(R.string.restore_backup)
                .negativeText(R.string.cancel)
                .onPositive { _, _ -> restoreBackup() }
                .build(), this)
    }

    private fun restoreBackup() {
        LifeCycleDialogs.showLoadingDialog(this, R.string.restoring)
        // Restoring needs the stored email and key; without credentials only the error dialog is
        // shown after the loading dialog.
        HDAccountManager.getInstance().loginCredentials?.let {
            addDisposable(selectedHub!!.activeProvider.backupApiV2.restoreRemoteBackup(
                    viewModel.backup.id, it.userEmail, it.pvKey)
                    .compose(RxUtil.composeCompletableThreads())
                    .subscribe(Action {
                        // The success dialog cannot be cancelled, so pressing OK, which restarts
                        // the app, is the only way out of it.
                        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                                .positiveText(R.string.ok).cancelable(false)
                                .content(R.string.success_hub_restored, viewModel.getBackupName())
                                .onPositive { dialog, _ ->
                                    dialog.dismiss()
                                    restartApp()
                                }.build(), this)
                    }, Consumer<Throwable> { LifeCycleDialogs.showErrorDialog(it, this, R.string.error_restore_backup) }))
        } ?: LifeCycleDialogs.showErrorDialog(Throwable(), this, R.string.error_restore_backup)
    }

    /**
     * The passed backup is ignored; the dialogs act on the view model's backup, which is the one
     * bound in onResume.
     */
    override fun restoreBackup(backup: RBackup) {
        showRestoreDialog()
    }

    override fun deleteBackup(backup: RBackup) {
        showDeleteDialog()
    }

    override fun emailBackup(backup: RBackup) {
        // Nothing to do for remote backups
    }

    companion object {
        private const val BACKUP_ID = "arg_backup_id"

        /**
         * Launches this screen for the backup with the given id, which onResume resolves against
         * the account's hub backup list.
         */
        fun start(context: Context, backupId: Int) {
            val intent = Intent(context, HubBackupDetailsActivityV2Remote::class.java).apply {
                putExtra(BACKUP_ID, backupId)
            }
            context.startActivity(intent)
        }
    }
}
