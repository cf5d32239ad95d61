/*
 * Shows one cloud-account backup and lets the user delete it or restore the hub from it. The
 * backup is not fetched. It is looked up by id in the backup list cached on HDAccountManager,
 * which HubBackupsActivityV2 fills before it opens this screen. The lookup runs in onResume, and
 * it sets the view model that the dialogs read for the backup's name and id. The view model's
 * listener callbacks open a confirmation dialog, and a positive answer starts an Rx call on the
 * hub or the account API.
 */
package com.rendalio.powerview.v2.hubinfo.backup.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.account.RBackup;
import com.rendalio.powerview.data.prefs.PVAccountCredentialStore;
import com.rendalio.powerview.databinding.V2ActivityHubBackupDetailsV2Binding;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.hubinfo.backup.BackupDetailsViewModel;

import java.util.List;

import timber.log.Timber;

public class HubBackupDetailsActivityV2Remote extends StatefulNavActivity
    implements BackupDetailsViewModel.BackupListener<RBackup> {

  /**
   * Intent extra key, written by start and read back in onResume.
   */
  private static final String BACKUP_ID = "arg_backup_id";

  private V2ActivityHubBackupDetailsV2Binding viewDataBinding;
  private BackupDetailsViewModel<RBackup> viewModel;

  /**
   * HubBackupsActivityV2.onItemClicked calls this with the remote backup's id when the clicked
   * item has no local backup.
   */
  public static void start(Context context, int backupId) {
    Intent intent = new Intent(context, HubBackupDetailsActivityV2Remote.class);
    intent.putExtra(BACKUP_ID, backupId);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Keeps the binding so that onResume can attach the view model once the backup is found.
    viewDataBinding =
        (V2ActivityHubBackupDetailsV2Binding) setChildContentBinding(R.layout.v2_activity_hub_backup_details_v2);
  }

  @Override protected void onResume() {
    super.onResume();

    // getIntExtra returns the -1 default when the extra is absent, so -1 means no id was passed.
    int backupId = getIntent().getIntExtra(BACKUP_ID, -1);
    if (backupId == -1) {
      // Invalid backup id
      Timber.e("Backup id -1 is invalid");
      // The dialog's button finishes the activity, so the screen does not stay open with no view
      // model.
      LifeCycleDialogs.showErrorDialog(new Throwable(), this, R.string.get_backup_error, new MaterialDialog.SingleButtonCallback() {
        @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          finish();
        }
      });
      return;
    }

    // Only searches the in-memory list from the account manager, with no network call. The first
    // backup whose id matches wins, and an empty list falls through to the error below.
    List<RBackup> backups = HDAccountManager.getInstance().getHubBackups();
    for (RBackup backup : backups) {
      if (backup.getId() == backupId) {
        viewModel = BackupDetailsViewModel.create(this, backup, this);
        viewDataBinding.setVariable(18, viewModel);
        return;
      }
    }
    // Reached when no cached backup has this id, for example if the list was not loaded for a
    // disconnected account.
    Timber.e("Backup id %d not found", backupId);
    LifeCycleDialogs.showErrorDialog(new Throwable(), this, R.string.get_backup_error, new MaterialDialog.SingleButtonCallback() {
      @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        finish();
      }
    });
  }

  /**
   * Reads viewModel, so it depends on onResume having found the backup first.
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
    // Deletes through the account API, not the hub. The subscription is registered with the
    // activity so that its lifecycle can manage it.
    addSubscription(HDAccountManager.getInstance().getApi()
        .deleteBackup(viewModel.getBackup().getId())
        .compose(RxUtil.<Void>composeThreads())
        .subscribe(new RxUtil.OnResultObserver<Void>() {
          @Override public void onError(Throwable e) {
            LifeCycleDialogs.showErrorDialog(e, HubBackupDetailsActivityV2Remote.this, R.string.delete_backup_error_message);
          }

          // On success it closes the loading dialog and finishes. HubBackupsActivityV2 reloads its
          // lists in onResume when the user returns to it.
          @Override public void onNext(Void aVoid) {
            LifeCycleDialogs.dismissDialog(HubBackupDetailsActivityV2Remote.this);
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
    // Restoring a cloud backup needs the stored account login, and null means none is stored.
    PVAccountCredentialStore.PVAccountCredentials credentials = HDAccountManager.getInstance().getLoginCredentials();
    if (credentials != null) {
      // Restores through the selected hub's backup API. It passes the backup id along with the
      // account email and key, so the hub itself pulls the backup.
      addSubscription(selectedHub.getActiveProvider().getBackupApiV2()
          .restoreRemoteBackup(viewModel.getBackup().getId(), credentials.getUserEmail(), credentials.getPvKey())
          .compose(RxUtil.<Void>composeThreads())
          .subscribe(new RxUtil.OnResultObserver<Void>() {
            @Override public void onError(Throwable e) {
              LifeCycleDialogs.showErrorDialog(e, HubBackupDetailsActivityV2Remote.this, R.string.error_restore_backup);
            }

            @Override public void onNext(Void aVoid) {
              // The dialog cannot be cancelled, so the user must press OK, which dismisses it and
              // calls restartApp.
              MaterialDialog dialog = new MaterialDialog.Builder(HubBackupDetailsActivityV2Remote.this)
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

              LifeCycleDialogs.showMaterialDialog(dialog, HubBackupDetailsActivityV2Remote.this);
            }
          })
      );
    } else {
      // With no credentials, no request is made and only the restore error is shown.
      LifeCycleDialogs.showErrorDialog(new Throwable(), this, R.string.error_restore_backup);
    }
  }

  /**
   * The view model calls these listener methods. The backup argument is ignored because the
   * dialogs use the view model's own backup.
   */
  @Override public void restoreBackup(RBackup backup) {
    showRestoreDialog();
  }

  @Override public void deleteBackup(RBackup backup) {
    showDeleteDialog();
  }
}
