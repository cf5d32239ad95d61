package com.rendalio.pvcore.v2.hubinfo.backup.v1

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.powerview.databinding.V2ActivityHubBackupDetailsV2Binding
import com.rendalio.pvcore.data.api.models.HubBackupV1
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel
import java.util.concurrent.TimeUnit
import timber.log.Timber

class HubBackupDetailsActivityV1
    : StatefulNavActivity(), BackupDetailsViewModel.BackupListener<HubBackupV1> {

    private var viewDataBinding: V2ActivityHubBackupDetailsV2Binding? = null
    internal var viewModel: BackupDetailsViewModel<HubBackupV1>? = null
    private var hubBackUp: HubBackupV1? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewDataBinding =
            setChildContentBinding(R.layout.v2_activity_hub_backup_details_v2) as V2ActivityHubBackupDetailsV2Binding
    }

    override fun onResume() {
        super.onResume()
        val backupId = intent.getIntExtra(BACKUP_ID, -1)
        if (backupId == -1) {
            Timber.e("Backup id -1 is invalid")
            showError()
            return
        }
        hubBackUp = selectedHub!!.activeProvider.backupApiV1
            .getHubBackUp(backupId)
        viewModel = BackupDetailsViewModel
            .create(this, hubBackUp!!, this)
        // 12 is the generated binding id of the view model variable
        viewDataBinding!!.setVariable(12, viewModel)
    }

    private fun showError() {
        LifeCycleDialogs.showErrorDialog(Throwable(), this,
            R.string.get_backup_error, MaterialDialog.SingleButtonCallback { dialog, which -> finish() }
        )
    }

    private fun showDeleteDialog() {
        LifeCycleDialogs.showMaterialDialog(
            MaterialDialog.Builder(this)
                .content(getString(R.string.delete_backup_warning_message, viewModel!!.backupName))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive { dialog, which -> deleteBackup() }
                .build(), this
        )
    }

    private fun deleteBackup() {
        LifeCycleDialogs.showLoadingDialog(this, R.string.deleting)
        val disposable = selectedHub!!.activeProvider.backupApiV1
            .deleteBackup(hubBackUp!!)
            .compose(RxUtil.composeCompletableThreads())
            .subscribe(
                {
                    LifeCycleDialogs.dismissDialog(this)
                    finish()
                },
                { e -> LifeCycleDialogs.showErrorDialog(e, this, R.string.delete_backup_error_message) }
            )
        addDisposable(disposable)
    }

    private fun showRestoreDialog() {
        LifeCycleDialogs
            .showMaterialDialog(
                MaterialDialog.Builder(this)
                    .content(
                        getString(
                            R.string.restore_backup_message,
                            viewModel!!.backupName
                        )
                    )
                    .positiveText(R.string.restore_backup)
                    .negativeText(R.string.cancel)
                    .onPositive { dialog, which -> restoreBackup() }
                    .build(), this
            )
    }

    private fun restoreBackup() {
        LifeCycleDialogs.showLoadingDialog(this, R.string.restoring)
        val disposable = selectedHub!!.activeProvider.backupApiV1
            .restoreHub(hubBackUp!!)
            .delay(8, TimeUnit.SECONDS)
            .compose(RxUtil.composeCompletableThreads())
            .subscribe(
                {
                    LifeCycleDialogs
                        .showMaterialDialog(
                            MaterialDialog.Builder(this)
                                .positiveText(R.string.ok)
                                .cancelable(false)
                                .content(
                                    R.string.success_hub_restored,
                                    viewModel!!.backupName
                                )
                                .onPositive { dialog, which ->
                                    dialog.dismiss()
                                    restartApp()
                                }
                                .build(), this
                        )
                },
                { e -> LifeCycleDialogs.showErrorDialog(e, this, R.string.error_restore_backup) }
            )
        addDisposable(disposable)
    }

    override fun restoreBackup(backup: HubBackupV1) {
        showRestoreDialog()
    }

    override fun deleteBackup(backup: HubBackupV1) {
        showDeleteDialog()
    }

    override fun emailBackup(backup: HubBackupV1) {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        i.putExtra(Intent.EXTRA_EMAIL, "") // prefill email to empty string
        i.putExtra(Intent.EXTRA_SUBJECT, viewModel!!.backupName)

        val file = backup.createJsonFile(this)
        if (file != null) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.absolutePath))
        }
        startActivity(Intent.createChooser(i, getString(R.string.email)))
    }

    companion object {
        private const val BACKUP_ID = "arg_backup_id"
        fun start(context: Context, backupId: Int) {
            val intent = Intent(context, HubBackupDetailsActivityV1::class.java)
            intent.putExtra(BACKUP_ID, backupId)
            context.startActivity(intent)
        }
    }
}
