/*
 * Lists the hub's backups, merging those stored on the hub with those in the cloud account, and
 * starts new backups. Each onResume reloads the hub list through the backup API, and it also
 * reloads the cloud list when the account is connected. Each result goes into the shared adapter,
 * and then refreshView switches between the list and the empty message. Tapping an item opens the
 * local or the remote details screen. The layout's Handlers object drives backup creation and the
 * auto-backup toggle. The observable State object carries the hub's registration and its
 * auto-backup flag back to the layout.
 */
package com.rendalio.powerview.v2.hubinfo.backup.v2;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.account.RBackup;
import com.rendalio.powerview.data.api.backup.v2.BackupApiV2;
import com.rendalio.powerview.data.api.models.HubBackupV2Local;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.databinding.V2ActivityHubBackupsV2Binding;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.wac.adapter.BindableRecyclerAdapter;

import java.util.List;

public class HubBackupsActivityV2 extends StatefulNavActivity implements BindableRecyclerAdapter.ItemClickedListener<HubBackupsAdapterV2.HubBackupV2Mixed> {

  /**
   * These four views are filled by ButterKnife.bind in onCreate and are null before that call.
   */
  @BindView(R.id.recycler) RecyclerView mRecyclerView;

  @BindView(R.id.content) ViewGroup mContent;

  @BindView(R.id.tv_empty_message) TextView mEmptyMesssage;

  @BindView(R.id.btn_add_backup) FloatingActionButton actionButton;

  private HubBackupsAdapterV2 mAdapter;
  private V2ActivityHubBackupsV2Binding viewDataBinding;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    viewDataBinding = (V2ActivityHubBackupsV2Binding) setChildContentBinding(R.layout.v2_activity_hub_backups_v2);
    // The layout receives the click and toggle handlers and the observable state object. onResume
    // later reads the state object back through getState().
    viewDataBinding.setVariable(8, new Handlers());
    viewDataBinding.setVariable(15, new State());

    // Must run after setChildContentBinding, because the binder searches the window's decor view
    // for the required ids.
    ButterKnife.bind(this);

    // Created after binding because mRecyclerView is null until ButterKnife.bind has run.
    mAdapter = new HubBackupsAdapterV2(this, this);
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override protected void onResume() {
    super.onResume();

    // Re-read on every resume, so the layout reflects a registration made on another screen.
    viewDataBinding.getState().setHubRegistered(selectedHub.isRegistered());

    // Auto-backup
    viewDataBinding.getState().setAutoBackup(selectedHub.getUserData().isAutoBackup());

    // Load local (v2) data
    addSubscription(selectedHub.getActiveProvider().getBackupApiV2().getAllBackups()
        .compose(RxUtil.<List<HubBackupV2Local>>composeThreads())
        .subscribe(new RxUtil.OnResultObserver<List<HubBackupV2Local>>() {
      @Override public void onError(Throwable e) {
        LifeCycleDialogs.showErrorDialog(e, HubBackupsActivityV2.this);
      }

      @Override public void onNext(List<HubBackupV2Local> hubBackupV2Locals) {
        // Local and remote lists are stored in the adapter separately. Whichever load finishes
        // first refreshes the view, and the second load refreshes it again.
        mAdapter.setLocalBackups(hubBackupV2Locals);
        refreshView();
      }
    }));

    refreshAccountData();
  }

  private void refreshAccountData() {
    // From the cloud
    final HDAccountManager accountManager = HDAccountManager.getInstance();

    // With no connected account, only hub-stored backups are listed.
    if (accountManager.getAccountStatus() == HDAccountManager.AccountStatus.CONNECTED) {
      addSubscription(accountManager.getApi().getBackups()
          .compose(RxUtil.<List<RBackup>>composeThreads())
          .subscribe(new RxUtil.OnResultObserver<List<RBackup>>() {
        @Override public void onError(Throwable e) {
          LifeCycleDialogs.showErrorDialog(e, HubBackupsActivityV2.this);
        }

        @Override public void onNext(List<RBackup> rBackups) {
          // Caches the cloud list on the account manager. HubBackupDetailsActivityV2Remote looks
          // its backup up there by id.
          accountManager.setHubBackups(rBackups);
          mAdapter.setRemoteBackups(rBackups);
          refreshView();
        }
      }));
    }
  }

  @Override public void onItemClicked(HubBackupsAdapterV2.HubBackupV2Mixed hubBackupV2Mixed) {
    // A local backup takes precedence: if an item holds both, it opens the local details screen.
    if (hubBackupV2Mixed.getLocalBackup() != null) {
      HubBackupDetailsActivityV2Local.start(this, hubBackupV2Mixed.getLocalBackup().getId());
    } else if (hubBackupV2Mixed.getRemoteBackup() != null) {
      HubBackupDetailsActivityV2Remote.start(this, hubBackupV2Mixed.getRemoteBackup().getId());
    }
  }

  private void refreshView() {
    // Closes any loading dialog, which covers the one that startBackup opened before it chains
    // into refreshAccountData.
    LifeCycleDialogs.dismissDialog(this);

    // For example, with 2 local and 0 remote backups the adapter's count is non-zero and the list
    // is shown. A count of 0 shows only the message.
    if (mAdapter.getItemCount() == 0) {
      // No backups, show empty state
      mContent.setVisibility(View.GONE);
      mEmptyMesssage.setVisibility(View.VISIBLE);
    } else {
      mContent.setVisibility(View.VISIBLE);
      mEmptyMesssage.setVisibility(View.GONE);
    }
  }

  private void startBackup() {
    LifeCycleDialogs.showLoadingDialog(this, R.string.creating_backup);
    BackupApiV2 api = selectedHub.getActiveProvider().getBackupApiV2();
    final HDAccountManager accountManager = HDAccountManager.getInstance();
    // A backup goes to the cloud only when the account is connected and the hub is registered. In
    // every other case, the hub stores it locally.
    if (accountManager.getAccountStatus() == HDAccountManager.AccountStatus.CONNECTED && selectedHub.isRegistered()) {
      // Remote backup start
      addSubscription(api.createRemoteBackup()
          .compose(RxUtil.<Void>composeThreads())
          .subscribe(new RxUtil.OnResultObserver<Void>() {
            @Override public void onError(Throwable e) {
              LifeCycleDialogs.showErrorDialog(e, HubBackupsActivityV2.this, R.string.error_create_backup);
            }

            @Override public void onNext(Void aVoid) {
              // Reloading the cloud list ends in refreshView, which also dismisses the loading
              // dialog.
              refreshAccountData();
            }
          }));
    } else {
      // Local backup
      addSubscription(api.createBackup(selectedHub.getUserData().getHubDecodedName(), selectedHub.getSerialNumber())
          .compose(RxUtil.<HubBackupV2Local>composeThreads())
          .subscribe(new RxUtil.OnResultObserver<HubBackupV2Local>() {
            @Override public void onError(Throwable e) {
              LifeCycleDialogs.showErrorDialog(e, HubBackupsActivityV2.this, R.string.error_create_backup);
            }

            @Override public void onNext(HubBackupV2Local hubBackupV2Local) {
              // Only the loading dialog is closed here. The adapter is not updated until the next
              // onResume reloads the list.
              LifeCycleDialogs.dismissDialog(HubBackupsActivityV2.this);
            }
          }));
    }
  }

  private void setAutoBackups(final boolean enable) {
    // For an unregistered hub it returns at once, sending no request and leaving State unchanged.
    if (!selectedHub.getHubInfo().account.isHubRegistered()) return;

    final RendaLioApi api = selectedHub.getActiveApi();

    LifeCycleDialogs.showLoadingDialog(this);
    addSubscription(api.updateAutoBackup(enable)
        .compose(RxUtil.<UserData>composeThreads())
        .subscribe(new RxUtil.OnResultObserver<UserData>() {
      @Override public void onError(Throwable e) {
        LifeCycleDialogs.showErrorDialog(e, HubBackupsActivityV2.this);
      }

      @Override public void onNext(UserData userData) {
        // Uses the flag from the server's reply, not enable, so the toggle shows what was actually
        // stored.
        viewDataBinding.getState().setAutoBackup(userData.isAutoBackup());
        LifeCycleDialogs.dismissDialog(HubBackupsActivityV2.this);
      }
    }));
  }

  /**
   * Bound to the layout. Each setter stores its value and then notifies the binding, so bound
   * views update.
   */
  public class State extends BaseObservable {
    private boolean autoBackup;
    private boolean hubRegistered;

    @Bindable public boolean isAutoBackup() {
      return autoBackup;
    }

    public void setAutoBackup(boolean autoBackup) {
      this.autoBackup = autoBackup;
      notifyPropertyChanged(1);
    }

    @Bindable public boolean isHubRegistered() {
      return hubRegistered;
    }

    public void setHubRegistered(boolean hubRegistered) {
      this.hubRegistered = hubRegistered;
      notifyPropertyChanged(9);
    }
  }

  /**
   * Methods that the layout's bindings call. They forward to the activity's private backup
   * methods.
   */
  public class Handlers {
    public void onAutoBackupCheckChange(boolean checked) {
      setAutoBackups(checked);
    }

    public void createBackup() {
      startBackup();
    }
  }
}
