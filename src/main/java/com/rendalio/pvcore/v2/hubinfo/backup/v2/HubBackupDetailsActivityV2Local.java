/*
 * Shows one backup stored on the hub and lets the user delete it or restore the hub from it.
 * onResume fetches the backup by id from the selected hub's backup API. Each emitted backup
 * becomes the view model that the layout binds and that the dialogs read for the name and the
 * restore payload. The view model's listener callbacks open confirmation dialogs, and a positive
 * answer starts a Single or Completable call that is registered as a disposable.
 */
package com.rendalio.pvcore.v2.hubinfo.backup.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.HubBackupV2Local;
import com.rendalio.powerview.databinding.V2ActivityHubBackupDetailsV2Binding;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;
import com.rendalio.pvcore.v2.hubinfo.backup.BackupDetailsViewModel;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import timber.log.Timber;

public class HubBackupDetailsActivityV2Local extends StatefulNavActivity
    implements BackupDetailsViewModel.BackupListener<HubBackupV2Local> {

  /**
   * Intent extra key. It is read in onResume and again in deleteBackup.
   */
  private static final String BACKUP_ID = "arg_backup_id";

  private V2ActivityHubBackupDetailsV2Binding viewDataBinding;
  private BackupDetailsViewModel<HubBackupV2Local> viewModel;

  /**
   * HubBackupsActivityV2.onItemClicked calls this with the local backup's id.
   */
  public static void start(Context context, int backupId) {
    Intent intent = new Intent(context, HubBackupDetailsActivityV2Local.class);
    intent.putExtra(BACKUP_ID, backupId);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    viewDataBinding =
        (V2ActivityHubBackupDetailsV2Binding) setChildContentBinding(R.layout.v2_activity_hub_backup_details_v2);
  }

  @Override protected void onResume() {
    super.onResume();

    // getIntExtra returns the -1 default when no id was passed.
    int backupId = getIntent().getIntExtra(BACKUP_ID, -1);
    if (backupId == -1) {
      // Invalid backup id
      Timber.e("Backup id -1 is invalid");
      // Pressing the dialog's button finishes the activity, leaving no empty details screen
      // behind.
      LifeCycleDialogs.showErrorDialog(new Throwable(), this, R.string.get_backup_error, new MaterialDialog.SingleButtonCallback() {
        @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          finish();
        }
      });
      return;
    }

    // Unlike the remote screen, this asks the hub for the backup on every resume rather than using
    // a cached list.
    addDisposable(selectedHub.getActiveProvider().getBackupApiV2().getBackup(backupId).compose(RxUtil.<HubBackupV2Local>composeObservableThreads()).subscribeWith(new DisposableObserver<HubBackupV2Local>() {
      @Override public void onComplete() {
        // no-op
      }

      @Override public void onError(Throwable e) {
        // A failed load also finishes the activity when the dialog is confirmed.
        LifeCycleDialogs.showErrorDialog(e, HubBackupDetailsActivityV2Local.this, R.string.get_backup_error, new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            finish();
          }
        });
      }

      @Override public void onNext(HubBackupV2Local hubBackupV2Local) {
        // Each emission replaces the view model and rebinds it, so the newest value emitted is
        // what the dialogs use.
        viewModel = BackupDetailsViewModel.create(HubBackupDetailsActivityV2Local.this, hubBackupV2Local, HubBackupDetailsActivityV2Local.this);
        viewDataBinding.setVariable(12, viewModel);
      }
    }));
  }

  /**
   * Reads viewModel, so it needs the load in onResume to have emitted first.
   */
  private void showDeleteDialog() {
    MaterialDialog dialog = new MaterialDialog.Builder(this)
        .content(getString(R.string.delete_backup_warning_message, viewModel.getBackupName()))
        .positiveText(R.string.delete)
        .negativeText(R.string.cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            deleteBackup();
          }
        })
        .build();

    LifeCycleDialogs.showMaterialDialog(dialog, this);
  }

  private void deleteBackup() {
    LifeCycleDialogs.showLoadingDialog(this, R.string.deleting);
    // Deletes by the id from the intent, not the view model's backup. The Integer result is not
    // used.
    addDisposable(selectedHub.getActiveProvider().getBackupApiV2()
        .deleteBackup(getIntent().getIntExtra(BACKUP_ID, -1))
        .compose(RxUtil.<Integer>composeSingleThreads())
        .subscribeWith(new DisposableSingleObserver<Integer>() {
          @Override public void onError(Throwable e) {
            LifeCycleDialogs.showErrorDialog(e, HubBackupDetailsActivityV2Local.this, R.string.delete_backup_error_message);
          }

          @Override public void onSuccess(Integer integer) {
            LifeCycleDialogs.dismissDialog(HubBackupDetailsActivityV2Local.this);
            // Returns to the list screen, which reloads both lists in its onResume.
            finish();
          }
        })
    );
  }

  private void showRestoreDialog() {
    MaterialDialog dialog = new MaterialDialog.Builder(this)
        .content(getString(R.string.restore_backup_message, viewModel.getBackupName()))
        .positiveText(R.string.restore_backup)
        .negativeText(R.string.cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            restoreBackup();
          }
        })
        .build();

    LifeCycleDialogs.showMaterialDialog(dialog, this);
  }

  private void restoreBackup() {
    LifeCycleDialogs.showLoadingDialog(this, R.string.restoring);

    // Sends the backup's own contents to the hub instead of an id. The Completable carries no
    // value, so success arrives in onComplete.
    addDisposable(selectedHub.getActiveProvider().getBackupApiV2()
        .restoreHub(viewModel.getBackup().getBackup())
        .compose(RxUtil.composeCompletableThreads())
        .subscribeWith(new DisposableCompletableObserver() {
          @Override public void onError(Throwable e) {
            LifeCycleDialogs.showErrorDialog(e, HubBackupDetailsActivityV2Local.this, R.string.error_restore_backup);
          }

          @Override public void onComplete() {
            // The dialog cannot be cancelled, so the user must press OK, which dismisses it and
            // calls restartApp.
            MaterialDialog dialog = new MaterialDialog.Builder(HubBackupDetailsActivityV2Local.this)
                .positiveText(R.string.ok)
                .cancelable(false)
                .content(R.string.success_hub_restored, viewModel.getBackupName())
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                  @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    restartApp();
                  }
                })
                .build();

            LifeCycleDialogs.showMaterialDialog(dialog, HubBackupDetailsActivityV2Local.this);
          }
        })
    );
  }

  /**
   * The listener argument is ignored because the dialogs read the backup from viewModel.
   */
  @Override public void restoreBackup(HubBackupV2Local backupV2Local) {
    showRestoreDialog();
  }

  @Override public void deleteBackup(HubBackupV2Local backupV2Local) {
    showDeleteDialog();
  }

  @Override public void emailBackup(HubBackupV2Local backupV2Local) {
    // Email is only offered for V1 backups
  }
}
