/*
 * Lists the V1 backups of the selected hub and creates new ones. On every resume, and after a
 * backup is created, it fetches all backups through the active provider's V1 backup API. It loads
 * them into the adapter, then switches between the list and an empty message. The floating button
 * starts a create call with the hub's decoded name and serial number under a loading dialog, and
 * tapping a row opens the details screen for that backup's id. ButterKnife binds views after the
 * layout is set, so the annotated fields stay null until onCreate reaches that call.
 */
package com.rendalio.powerview.v2.hubinfo.backup.v1;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HubBackupV1;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.wac.adapter.BindableRecyclerAdapter;

import java.util.List;

/**
 * Activity to view backups on a hub. Creates backups.
 */
public class HubBackupsActivityV1 extends StatefulNavActivity implements
        BindableRecyclerAdapter.ItemClickedListener<HubBackupV1> {

    /**
     * Created once in onCreate with this activity as both context and click listener.
     */
    private HubBackupsAdapterV1 mAdapter;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.content)
    ViewGroup mContent;

    @BindView(R.id.tv_empty_message)
    TextView mEmptyMesssage;

    @BindView(R.id.btn_add_backup)
    FloatingActionButton actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_hub_backups_v1);
        // Must follow setChildContent, since the annotated views are looked up in the content just
        // set.
        ButterKnife.bind(this);

        mAdapter = new HubBackupsAdapterV1(this, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that coming back from the details screen, for example after a
        // delete, shows the current list.
        refreshData();
    }

    @OnClick(R.id.btn_add_backup)
    void onAddBackup() {
        startBackup();
    }

    private void startBackup() {
        LifeCycleDialogs.showLoadingDialog(this, R.string.creating_backup);
        // The backup returned by createBackup is not inserted into the list; the whole list is
        // fetched again instead.
        addSubscription(selectedHub.getActiveProvider().getBackupApiV1()
                .createBackup(selectedHub.getUserData().getHubDecodedName(),
                        selectedHub.getSerialNumber())
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<HubBackupV1>() {
                    @Override
                    public void onError(Throwable throwable) {
                        LifeCycleDialogs.showErrorDialog(throwable, HubBackupsActivityV1.this, R
                                .string.error_create_backup);
                    }

                    @Override
                    public void onNext(HubBackupV1 hubBackupV2Local) {
                        // The loading dialog is dismissed here and again by refreshView once the
                        // reload succeeds.
                        LifeCycleDialogs.dismissDialog(HubBackupsActivityV1.this);
                        refreshData();
                    }
                }));
    }

    @Override
    public void onItemClicked(HubBackupV1 hubBackupV2Local) {
        // Only the id goes to the details screen, which fetches the backup itself.
        HubBackupDetailsActivityV1.start(this, hubBackupV2Local.getId());
    }

    private void refreshData() {
        addSubscription(selectedHub.getActiveProvider().getBackupApiV1()
                .getAllBackups()
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<List<HubBackupV1>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        LifeCycleDialogs.showErrorDialog(throwable, HubBackupsActivityV1.this);
                    }

                    @Override
                    public void onNext(List<HubBackupV1> backups) {

                        // The adapter is updated before refreshView so that getItemCount reflects
                        // the new list.
                        mAdapter.update(backups);
                        refreshView();
                    }
                }));
    }

    private void refreshView() {
        LifeCycleDialogs.dismissDialog(HubBackupsActivityV1.this);
        // An empty result hides the list container and shows the empty message; any item reverses
        // that.
        if (mAdapter.getItemCount() == 0) {
            mContent.setVisibility(View.GONE);
            mEmptyMesssage.setVisibility(View.VISIBLE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            mEmptyMesssage.setVisibility(View.GONE);
        }
    }
}
