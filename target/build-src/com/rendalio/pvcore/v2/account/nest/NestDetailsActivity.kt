package com.rendalio.pvcore.v2.account.nest

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RendaLioAccountApi
import com.rendalio.pvcore.data.api.account.RNestStructure
import com.rendalio.pvcore.data.api.models.Integrations
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.Callable

import timber.log.Timber

class NestDetailsActivity : StatefulNavActivity() {

    @BindView(R.id.account_email_text)
    lateinit var accountEmail: TextView

    @BindView(R.id.nest_details_structure_name)
    lateinit var mStructureName: TextView
    @BindView(R.id.nest_details_home_away)
    lateinit var mHomeAwayName: TextView
    @BindView(R.id.nest_details_rhr)
    lateinit var mRHRName: TextView


    private val accountManager = HDAccountManager.getInstance()

    private var nestStructureList: MutableList<RNestStructure> = ArrayList()
    private var sceneItemList: MutableList<SceneItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_nest_details)
        ButterKnife.bind(this)
    }

    override fun onResume() {
        super.onResume()
        refreshView()
        setFetchListeners()
        refreshRemoteData()
    }

    @OnClick(R.id.nest_details_change_structure)
    fun onChangeStructureClicked() {
        val intent = Intent(this, NestStructureActivity::class.java)
        startActivity(intent)
    }

    @OnClick(R.id.nest_details_config_home_away)
    fun onHomeAwayClicked() {
        NestAutomationActivity.newInstance(this, 0)
    }

    @OnClick(R.id.nest_details_config_away_home)
    fun onRushHourClicked() {
        NestAutomationActivity.newInstance(this, 1)
    }


    @OnClick(R.id.disable_nest_button)
    fun onDisableNestClicked() {
        val _message =  getString(R.string.nest_dialog_message_regular_font)
        val _toAppend = getString(R.string.nest_dialog_message_bold_font)
        val message = "$_message $_toAppend"
        val messageSpannable = SpannableStringBuilder(message)
        messageSpannable.setSpan(StyleSpan(Typeface.BOLD), _message.length, message.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                .title(R.string.disassociate_nest)
                .content(messageSpannable)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.nest_dialog_disable_nest)
                .positiveColor(ContextCompat.getColorStateList(this, R.color.red_button_selector)!!)
                .onPositive { _, _ -> disableNest() }
                .build(), this)
    }

    private fun disableNest() {
        LifeCycleDialogs.showSavingDialog(this)
        val disposable = HDAccountManager.getInstance().getApi()
                .deleteNest(selectedHub!!.serialNumber)
                .onErrorComplete()
                .andThen(
                        Single.defer(Callable<SingleSource<out Integrations>> {
                            val integrieren = selectedHub!!.hubInfo.integrations
                            integrieren.setNest(null)
                            selectedHub!!.getActiveApi().putIntegrations(integrieren)
                        })
                ).compose(RxUtil.composeSingleThreads())
                .subscribe(
                        Consumer<Integrations> {
                                    selectedHub!!.getHubInfo().availableNestStructures = null
                                    LifeCycleDialogs.dismissDialog(this)
                                    finish() },
                        Consumer<Throwable>{ throwable ->
                                Timber.e(throwable, "Unable to remove Nest integration")
                                LifeCycleDialogs.showErrorDialog(throwable, this)
                                    }
                )
        addDisposable(disposable)
    }

    private fun setFetchListeners() {
        val disposable = selectedHub!!.getSqlCache().liveQuerySceneItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<List<SceneItem>> { sceneItems ->
                                    sceneItemList.clear()
                                    sceneItemList.addAll(sceneItems)
                                    refreshView() }
                        )
        addDisposable(disposable)
    }

    private fun refreshRemoteData() {
        val api: RendaLioAccountApi = accountManager.api
        val disposable = api.getNestStructures(selectedHub!!.serialNumber)
                .compose(RxUtil.composeSingleThreads())
                .subscribe(
                        Consumer<List<RNestStructure>> { nestStructures ->
                                    nestStructureList.clear()
                                    nestStructureList.addAll(nestStructures)
                                    refreshView() },
                        Consumer<Throwable>{ throwable ->
                            Timber.e(throwable)
                            LifeCycleDialogs.showErrorDialog(throwable, this@NestDetailsActivity)
                                }
                )
        addDisposable(disposable)
    }

    private fun refreshView() {
        var homeAwayName = getString(R.string.off)
        var RHRName = getString(R.string.off)
        var hubStructureName = ""

        if (selectedHub!!.hubInfo.integrations.nest != null) {
            val nest = selectedHub!!.hubInfo.integrations.nest

            val hubStructureId = nest!!.selectedStructure
            for (structure in nestStructureList) {
                if (structure.structure_id == hubStructureId) {
                    hubStructureName = structure.name
                }
            }

            // Scene type 1 is a single scene, 2 a scene collection
            if (nest.isHdAwayEnabled) {
                val sceneId = nest.hdAwaySceneId
                val sceneType = nest.hdAwaySceneType
                if (sceneId != 0 && sceneType != 0) {
                    for (sceneItem in sceneItemList) {
                        if (sceneItem.id == sceneId) {
                            if (sceneType == 1 && sceneItem.sceneType == SceneItem.SceneType.SCENE) {
                                homeAwayName = sceneItem.decodedName
                            } else if (sceneType == 2 && sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
                                homeAwayName =  sceneItem.decodedName
                            }
                        }
                    }
                }
            }

            if (nest.isHdRHREnabled) {
                val sceneId = nest.hdRHRSceneId
                val sceneType = nest.hdRHRSceneType
                if (sceneId != 0 && sceneType != 0) {
                    for (sceneItem in sceneItemList) {
                        if (sceneItem.id == sceneId) {
                            if (sceneType == 1 && sceneItem.sceneType == SceneItem.SceneType.SCENE) {
                                RHRName = sceneItem.decodedName
                            } else if (sceneType == 2 && sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
                                RHRName =  sceneItem.decodedName
                            }
                        }
                    }
                }
            }


        }



        mStructureName.setText(hubStructureName)
        mHomeAwayName.setText(homeAwayName)
        mRHRName.setText(RHRName)
    }


}
