package com.rendalio.pvcore.v2.account.nest

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.Button

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.powerview.R2
import com.rendalio.pvcore.data.api.RendaLioApi
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RNestStructure
import com.rendalio.pvcore.data.api.models.Integrations
import com.rendalio.pvcore.data.api.models.Nest
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import timber.log.Timber

class NestStructureActivity : StatefulNavActivity(), NestStructureListAdapter.Callback {

    @BindView(R2.id.recycler_view)
    lateinit var recyclerView: RecyclerView
    @BindView(R2.id.continue_button)
    lateinit var continueButton: Button
    private lateinit var mAdapter: NestStructureListAdapter
    private val accountManager = HDAccountManager.getInstance()

    @OnClick(R2.id.continue_button)
    fun onContinueClicked() {
        if (mAdapter.selectedStructure != null) {
            saveStructure()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.fragment_nest_structure)
        ButterKnife.bind(this)
        continueButton.isEnabled = false
        mAdapter = NestStructureListAdapter(this)
        mAdapter.setCallback(this)

        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        refreshDataFromHub()
        loadStructures()
    }

    private fun refreshDataFromHub() {
        val activeApi: RendaLioApi = selectedHub!!.activeApi
        val observer = activeApi.integrations
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(RxUtil.SwallowAllSingleObserver())
        addDisposable(observer)
    }

    private fun loadStructures() {
        LifeCycleDialogs.showLoadingDialog(this)
        val disposable = accountManager.api.getNestStructures(selectedHub!!.serialNumber!!)
                .compose(RxUtil.composeSingleThreads())
                .subscribe({ availableNestStructures ->
                    LifeCycleDialogs.dismissDialog(this@NestStructureActivity)
                    selectedHub!!.hubInfo.availableNestStructures = availableNestStructures
                    mAdapter.setNestStructures(availableNestStructures)
                }, { e ->
                    LifeCycleDialogs.showErrorDialog(e, this@NestStructureActivity)
                })
        addDisposable(disposable)
    }

    private fun saveStructure() {
        //Save this structure to the Hub's Nest integration.
        val selectedStructure: RNestStructure = mAdapter.selectedStructure
        val structureId = selectedStructure.structure_id
        val integrations: Integrations = selectedHub!!.hubInfo.integrations

        if (integrations.nest == null) {
            integrations.nest = Nest()
        }

        val nest: Nest = integrations.nest!!
        nest.selectedStructure = structureId

        LifeCycleDialogs.showSavingDialog(this)
        val disposable = selectedHub!!.activeApi
                .putIntegrations(integrations)
                .compose(RxUtil.composeSingleThreads())
                .subscribe({ integrations ->
                    LifeCycleDialogs.dismissDialog(this@NestStructureActivity)
                    goToDetails()
                }, { e ->
                    Timber.e(e)
                    LifeCycleDialogs.showErrorDialog(e, this@NestStructureActivity)
                })
        addDisposable(disposable)
    }

    private fun goToDetails() {
        finish()
        val intent = Intent(this, NestDetailsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onSelectedStructureChanged(structure: RNestStructure?) {
        continueButton.isEnabled = structure != null
    }
}
