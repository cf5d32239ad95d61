/*
 * Lists the selected hub's backups, lets the user create a new one and opens a backup's details
 * when it is tapped. onCreate inflates the layout, binds the views and attaches the adapter, and
 * onResume refetches the list each time the screen returns. The button shows a loading dialog,
 * creates a backup, then refetches. Each load replaces the adapter's items and shows either the
 * list or the empty message; every subscription goes to addDisposable.
 */
package com.rendalio.pvcore.v2.hubinfo.backup.v1

import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.HubBackupV1
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.wac.adapter.BindableRecyclerAdapter

class HubBackupsActivityV1 : StatefulNavActivity(), BindableRecyclerAdapter.ItemClickedListener<HubBackupV1> {

    @BindView(R.id.fabEdit)
    lateinit var actionButton: FloatingActionButton
    @BindView(R.id.backupsList)
    lateinit var mRecyclerView: RecyclerView
    @BindView(R.id.contentSwipeRefresh)
    lateinit var mContent: ViewGroup
    @BindView(R.id.emptyMessageView)
    lateinit var mEmptyMessage: TextView

    private lateinit var mAdapter: HubBackupsAdapterV1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_hub_backups_v1)

        // Binding must follow setChildContent, because the bound views come from that layout; the
        // lateinit view fields are unset before this call.
        ButterKnife.bind(this)

        // The adapter is created here, ahead of onResume, so refreshData's mAdapter.update never
        // meets an uninitialized field.
        mAdapter = HubBackupsAdapterV1(this, this)
        this.mRecyclerView.adapter = mAdapter

    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    @OnClick(R.id.fabEdit)
    fun onAddBackup() {
        startBackup()
    }

    private fun startBackup() {
        LifeCycleDialogs.showLoadingDialog(this, R.string.creating_backup)
        // Requires selectedHub to be non-null; each !! throws otherwise.
        val disposable = selectedHub!!.activeProvider.backupApiV1.createBackup(selectedHub!!.userData.hubDecodedName, selectedHub!!.serialNumber)
                .compose(RxUtil.composeSingleThreads<HubBackupV1>())
                .subscribe(
                        { notification ->
                            LifeCycleDialogs.dismissDialog(this@HubBackupsActivityV1)
                            // The returned backup is ignored; the whole list is refetched instead
                            // of inserting the new item.
                            refreshData()
                        },
                        { throwable -> LifeCycleDialogs.showErrorDialog(throwable, this@HubBackupsActivityV1, R.string.error_create_backup) }
                )
        addDisposable(disposable)
    }

    override fun onItemClicked(backup: HubBackupV1) {
        HubBackupDetailsActivityV1.start(this, backup.id)
    }

    private fun refreshData() {
        val disposable = selectedHub!!.activeProvider.backupApiV1.getAllBackups()
                .compose(RxUtil.composeFlowableThreads<List<HubBackupV1>>())
                .subscribeWith(
                        object : RxUtil.OnResultSubscriber<List<HubBackupV1>>() {

                            override fun onError(e: Throwable) {
                                LifeCycleDialogs.showErrorDialog(e, this@HubBackupsActivityV1)
                            }

                            // Each emitted list replaces the adapter's contents; refreshView then
                            // also closes the loading dialog left open by startBackup.
                            override fun onNext(hubBackupV1s: List<HubBackupV1>) {
                                mAdapter.update(hubBackupV1s)
                                refreshView()
                            }
                        })
        addDisposable(disposable)
    }

    private fun refreshView() {
        LifeCycleDialogs.dismissDialog(this)
        // Zero items hides the swipe-refresh content and shows the empty message; one or more
        // items does the reverse.
        if (mAdapter.itemCount == 0) {
            mContent.visibility = View.GONE
            mEmptyMessage.visibility = View.VISIBLE
        } else {
            mContent.visibility = View.VISIBLE
            mEmptyMessage.visibility = View.GONE
        }
    }
}
