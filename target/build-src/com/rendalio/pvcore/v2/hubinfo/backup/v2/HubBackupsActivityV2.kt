package com.rendalio.pvcore.v2.hubinfo.backup.v2

import android.databinding.BaseObservable
import android.databinding.Bindable
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.powerview.databinding.V2ActivityHubBackupsV2Binding
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.models.HubBackupV2Local
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.wac.adapter.BindableRecyclerAdapter

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class HubBackupsActivityV2 : StatefulNavActivity(), BindableRecyclerAdapter.ItemClickedListener<HubBackupsAdapterV2.HubBackupV2Mixed> {

    //widgets
    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView
    @BindView(R.id.fab)
    lateinit var actionButton: FloatingActionButton
    @BindView(R.id.content)
    lateinit var mContent: ViewGroup
    @BindView(R.id.empty_message)
    lateinit var mEmptyMessage: TextView

    private lateinit var viewDataBinding: V2ActivityHubBackupsV2Binding
    private lateinit var mAdapter: HubBackupsAdapterV2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewDataBinding = setChildContentBinding(R.layout.v2_activity_hub_backups_v2) as V2ActivityHubBackupsV2Binding

        // binding variable ids: handlers, state
        viewDataBinding.setVariable(10, Handlers())
        viewDataBinding.setVariable(13, State())

        //ButterKnife
        ButterKnife.bind(this)

        mAdapter = HubBackupsAdapterV2(this, this)
        mRecyclerView.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()

        viewDataBinding.state?.isHubRegistered = selectedHub!!.isRegistered
        viewDataBinding.state?.isAutoBackup = selectedHub!!.userData.isAutoBackup

        val backupApiV2 = selectedHub!!.activeProvider.backupApiV2
        val getLocalBackups =
                backupApiV2.getAllBackups()
                    .compose(RxUtil.composeObservableThreads())
                    .subscribeWith(object : RxUtil.OnResultObserver<List<HubBackupV2Local>>() {
                        override fun onError(e: Throwable) {
                            LifeCycleDialogs.showErrorDialog(e, this@HubBackupsActivityV2)
                        }

                        override fun onNext(hubBackupV2Locals: List<HubBackupV2Local>) {
                            mAdapter.setLocalBackups(hubBackupV2Locals)
                            refreshView()
                        }
                    })

        addDisposable(getLocalBackups)

        //refresh account data
        refreshAccountData()
    }

    private fun refreshAccountData() {
        val accountManager = HDAccountManager.getInstance()
        if (accountManager.accountStatus == HDAccountManager.AccountStatus.CONNECTED) {

            val getHubBackups = accountManager.api.backups
                .compose(RxUtil.composeSingleThreads())
                .subscribe(
                    Consumer { list ->
                        accountManager.setHubBackups(list)

                        //update adapter data
                        mAdapter.setRemoteBackups(list)

                        //refresh the view
                        refreshView()
                    },
                    Consumer { e -> LifeCycleDialogs.showErrorDialog(e, this@HubBackupsActivityV2) }
                )

            addDisposable(getHubBackups)
        }
    }

    override fun onItemClicked(backup: HubBackupsAdapterV2.HubBackupV2Mixed) {
        if (backup.localBackup != null) {
            val localBackup = backup.localBackup!!
            HubBackupDetailsActivityV2Local.start(this, localBackup.id)
        }
        else if (backup.remoteBackup != null) {
            val remoteBackup = backup.remoteBackup!!
            HubBackupDetailsActivityV2Remote.start(this, remoteBackup.id)
        }
    }

    private fun refreshView() {
        LifeCycleDialogs.dismissDialog(this@HubBackupsActivityV2)

        if (mAdapter.getItemCount() == 0) {
            mContent.visibility = View.GONE

            mEmptyMessage.visibility = View.VISIBLE
        } else {
            mContent.visibility = View.VISIBLE

            mEmptyMessage.visibility = View.GONE
        }
    }

    private fun startBackup() {
        LifeCycleDialogs.showLoadingDialog(this@HubBackupsActivityV2, R.string.creating_backup)

        val backupApiV2 = selectedHub!!.activeProvider.backupApiV2

        val accountManager = HDAccountManager.getInstance()
        if (accountManager.accountStatus == HDAccountManager.AccountStatus.CONNECTED && selectedHub!!.isRegistered) {

            val createRemoteBackup =
                    backupApiV2.createRemoteBackup()
                        .compose(RxUtil.composeCompletableThreads())
                        .subscribe(Action { this@HubBackupsActivityV2.refreshAccountData() },
                                Consumer { e ->
                                    LifeCycleDialogs.showErrorDialog(e, this@HubBackupsActivityV2, R.string.error_create_backup)
                                })

            addDisposable(createRemoteBackup)
        }
        else {

            val hubName = selectedHub!!.userData.hubDecodedName
            val serialNumber = selectedHub!!.serialNumber
            val createLocalBackup =
                backupApiV2.createBackup(hubName, serialNumber)
                    .compose(RxUtil.composeSingleThreads())
                    .subscribe(
                            Consumer<HubBackupV2Local> {
                                LifeCycleDialogs.dismissDialog(this)
                            },
                            Consumer { e ->
                                LifeCycleDialogs.showErrorDialog(e, this, R.string.error_create_backup)
                            }
                    )

            addDisposable(createLocalBackup)
        }
    }

    private fun setAutoBackups(value: Boolean) {
        if (!selectedHub!!.isRegistered) {
            return
        }

        val hubApiProvider = selectedHub!!.activeApi

        LifeCycleDialogs.showLoadingDialog(this)

        val getAutoBackups = hubApiProvider.updateAutoBackup(value)
                .compose(RxUtil.composeFlowableThreads())
                .subscribe(
                    Consumer<UserData> { data ->
                        viewDataBinding.state?.isAutoBackup = data.isAutoBackup
                        LifeCycleDialogs.dismissDialog(this@HubBackupsActivityV2)
                    },
                    Consumer { e ->
                        LifeCycleDialogs.showErrorDialog(e, this@HubBackupsActivityV2)
                    }
                )

        addDisposable(getAutoBackups)
    }

    inner class State : BaseObservable() {

        @get:Bindable
        var isHubRegistered = false
            set(hubRegistered) {
                field = hubRegistered
                // binding property id: hubRegistered
                notifyPropertyChanged(2)
            }

        @get:Bindable
        var isAutoBackup: Boolean = false
            set(autoBackup) {
                field = autoBackup
                // binding property id: autoBackup
                notifyPropertyChanged(6)
            }
    }

    inner class Handlers {
        fun onAutoBackupCheckChange(isChecked: Boolean) {
            setAutoBackups(isChecked)
        }

        fun createBackup() {
            startBackup()
        }
    }
}
