/*
 * Shows one V1 hub backup and lets the user delete it or restore the hub from it. The backup id
 * arrives as an intent extra. On every resume the backup is fetched by id through the active
 * provider's V1 backup API and wrapped in a BackupDetailsViewModel whose listener is this
 * activity. Restore and delete taps come back through the listener methods, which open a
 * confirmation dialog; confirming shows a loading dialog and starts the matching API call through
 * addSubscription. A successful delete closes the screen, and a successful restore shows a
 * non-cancelable message whose OK button calls restartApp.
 */
package com.rendalio.powerview.v2.hubinfo.backup.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HubBackupV1;
import com.rendalio.powerview.databinding.V2ActivityHubBackupDetailsV2Binding;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.hubinfo.backup.BackupDetailsViewModel;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Screen to view/delete/restore a backup.
 */
public class HubBackupDetailsActivityV1 extends StatefulNavActivity implements BackupDetailsViewModel
        .BackupListener<HubBackupV1> {

    /**
     * Intent extra key; start writes it and onResume reads it.
     */
    private static final String BACKUP_ID = "arg_backup_id";

    private V2ActivityHubBackupDetailsV2Binding viewDataBinding;
    private HubBackupV1 hubBackUp;
    private BackupDetailsViewModel<HubBackupV1> viewModel;

    /**
     * No check happens here; an id of -1 is later treated as missing.
     */
    public static void start(Context context, int hubBackupId) {
        Intent i = new Intent(context, HubBackupDetailsActivityV1.class);
        i.putExtra(BACKUP_ID, hubBackupId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is kept so onResume can set a new view model after each reload.
        viewDataBinding = (V2ActivityHubBackupDetailsV2Binding) setChildContentBinding(R.layout.v2_activity_hub_backup_details_v2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getIntExtra returns -1 when the extra is absent, so a missing id and an explicit -1 both
        // take the error path.
        int id = getIntent().getIntExtra(BACKUP_ID, -1);
        if (id == -1) {
            Timber.e("Backup id -1 is invalid");
            showError();
            return;
        }

        // The lookup returns the backup directly rather than through an observable, so it
        // completes on the UI thread during onResume; the field and view model are replaced on
        // every resume.
        hubBackUp = selectedHub.getActiveProvider().getBackupApiV1().getHubBackUp(id);
        viewModel = BackupDetailsViewModel.create(this, hubBackUp, this);
        viewDataBinding.setVariable(18, viewModel);
    }

    private void showError() {
        // The dialog's only button finishes the activity because there is no backup to show; a new
        // empty Throwable is passed since no real exception exists on this path.
        LifeCycleDialogs.showErrorDialog(new Throwable(), this, R.string.get_backup_error, new
                MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                            which) {
                        finish();
                    }
                });
    }

    private void showDeleteDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.delete_backup_warning_message, viewModel.getBackupName
                        ()))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                            which) {
                        // Runs only on the positive button; the negative button just closes the
                        // dialog.
                        deleteBackup();
                    }
                })
                .build();
        LifeCycleDialogs.showMaterialDialog(dialog, this);
    }

    private void deleteBackup() {
        LifeCycleDialogs.showLoadingDialog(this, R.string.deleting);
        // Deletes the backup held in the field from the last onResume, not a value passed in by
        // the caller.
        addSubscription(selectedHub.getActiveProvider().getBackupApiV1()
                .deleteBackup(hubBackUp)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        LifeCycleDialogs.showErrorDialog(throwable,
                                HubBackupDetailsActivityV1.this, R.string
                                        .delete_backup_error_message);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The loading dialog is dismissed before finishing; the list screen
                        // reloads on its own resume, so the deleted backup disappears there.
                        LifeCycleDialogs.dismissDialog(HubBackupDetailsActivityV1.this);
                        HubBackupDetailsActivityV1.this.finish();

                    }
                }));
    }

    private void showRestoreDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(getString(R.string.restore_backup_message, viewModel.getBackupName()))
                .positiveText(R.string.restore_backup)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                            which) {
                        restoreBackup();
                    }
                })
                .build();
        LifeCycleDialogs.showMaterialDialog(dialog, this);
    }

    private void restoreBackup() {
        LifeCycleDialogs.showLoadingDialog(this, R.string.restoring);
        // The success callback reaches the observer eight seconds after restoreHub emits.
        addSubscription(selectedHub.getActiveProvider().getBackupApiV1()
                .restoreHub(hubBackUp)
                .delay(8, TimeUnit.SECONDS)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<Void>() {
                    @Override
                    public void onError(Throwable throwable) {
                        LifeCycleDialogs.showErrorDialog(throwable,
                                HubBackupDetailsActivityV1.this, R.string
                                        .error_restore_backup);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Not cancelable, so the only way out is OK, which dismisses the dialog
                        // and then calls restartApp.
                        MaterialDialog dialog = new MaterialDialog.Builder
                                (HubBackupDetailsActivityV1.this)
                                .positiveText(R.string.ok)
                                .cancelable(false)
                                .content(R.string.success_hub_restored, viewModel.getBackupName())
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        restartApp();
                                    }
                                }).build();
                        LifeCycleDialogs.showMaterialDialog(dialog,
                                HubBackupDetailsActivityV1.this);
                    }
                }));
    }

    @Override
    public void restoreBackup(HubBackupV1 backup) {
        showRestoreDialog();
    }

    @Override
    public void deleteBackup(HubBackupV1 backup) {
        showDeleteDialog();
    }
}
