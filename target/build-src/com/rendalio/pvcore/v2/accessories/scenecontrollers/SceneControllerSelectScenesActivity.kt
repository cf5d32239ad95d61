package com.rendalio.pvcore.v2.accessories.scenecontrollers

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneController
import com.rendalio.pvcore.data.api.models.SceneControllerMember
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.data.prefs.PreferencesManager
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.containsOnlyEnglishLettersOrDigits
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.scenes.flatscenes.FlatSceneEditActivity
import com.rendalio.pvcore.v2.scenes.flatscenes.FlatSceneGroupEditActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import timber.log.Timber

class SceneControllerSelectScenesActivity : StatefulNavActivity(), SceneControllerSelectScenesAdapter.SceneControllerSelectScenesAdapterListener {

    @BindView(R.id.v2_favorite_scenes_list)
    lateinit var recyclerView: RecyclerView

    private lateinit var adapter: SceneControllerSelectScenesAdapter
    private lateinit var selectedController: SceneController
    private var renamedSceneItem: SceneItem? = null

    companion object {
        const val EXTRA_SCENE_CONTROLLER_ID = "controller_id"
        const val REQUEST_NAME_CHANGE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_favorite_scenes)
        ButterKnife.bind(this)

        selectedHub?.let {
            loadController()
            adapter = SceneControllerSelectScenesAdapter(this)
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapter
        }
    }

    private fun loadController() {
        val selectedControllerId = intent.getIntExtra(EXTRA_SCENE_CONTROLLER_ID, -1)
        selectedController = selectedHub!!.sqlCache.getSceneController(selectedControllerId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        selectedHub?.let {
            if (requestCode == REQUEST_NAME_CHANGE) {
                val sqlCache = it.sqlCache
                if (resultCode == 2) {
                    data?.let {
                        val sceneId = it.getIntExtra("sceneId", -1)
                        renamedSceneItem = sqlCache.getScene(sceneId)
                    }
                }
                if (resultCode == 200) {
                    data?.let {
                        val sceneCollectionId = it.getIntExtra("sceneCollectionId", -1)
                        renamedSceneItem = sqlCache.getSceneCollection(sceneCollectionId)
                    }
                }

                super.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    public override fun onResume() {
        super.onResume()
        // A scene returning from the rename screen is added as a member now
        renamedSceneItem?.let { onSceneItemSelected(it, true) }

        setFetchListeners()
    }

    override fun onPause() {
        super.onPause()

        if (renamedSceneItem != null) {
            renamedSceneItem = null
        }
    }

    fun setFetchListeners() {
        val sqlCache = selectedHub!!.sqlCache

        val controllerMemberDisposable = sqlCache.liveQuerySceneControllerMembers(selectedController.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { sceneControllerMembers ->
                    adapter.setSelectedMembers(sceneControllerMembers)
                }
        addDisposable(controllerMemberDisposable)

        val roomsDisposable = sqlCache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { rooms -> adapter.setRooms(rooms) }
        addDisposable(roomsDisposable)

        val scenesDisposable = sqlCache.liveQuerySceneItemsWithLinks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { sceneItems -> adapter.setSceneItems(sceneItems) }
        addDisposable(scenesDisposable)
    }

    override fun onSceneItemSelected(sceneItem: SceneItem, selected: Boolean) {
        Timber.d("Scene Item selected")

        if (selected) {
            if (PreferencesManager.getInstance().warnAboutSceneNameBeforeSceneMemberSave.get()) {
                val nameToTest = sceneItem.decodedName
                if (nameToTest.containsOnlyEnglishLettersOrDigits()) {
                    createNewMember(sceneItem)
                } else {
                    showNameWarningDialog(sceneItem)
                }
            } else {
                createNewMember(sceneItem)
            }
        } else {
            val member = adapter.memberForSceneItem(sceneItem)
            if (member != null) {
                deleteControllerMember(member)
            }
        }
    }

    private fun createNewMember(sceneItem: SceneItem) {
        val newMember = SceneControllerMember()
        newMember.sceneControllerId = selectedController.id

        if (sceneItem.sceneType == SceneItem.SceneType.SCENE) {
            newMember.sceneId = sceneItem.id
        } else {
            newMember.sceneCollectionId = sceneItem.id
        }

        val hdApi = selectedHub!!.activeApi
        LifeCycleDialogs.showSavingDialog(this)

        val createSceneControllerMemberSubscription = hdApi.createSceneControllerMember(newMember)
                .compose(RxUtil.composeSingleThreads<SceneControllerMember>())
                .subscribe(
                        { LifeCycleDialogs.dismissDialog(this) },
                        { error -> LifeCycleDialogs.showErrorDialog(error, this) }
                )
        addDisposable(createSceneControllerMemberSubscription)
    }

    private fun deleteControllerMember(member: SceneControllerMember) {
        val hdApi = selectedHub!!.activeApi
        LifeCycleDialogs.showSavingDialog(this)
        val subscription = hdApi.deleteSceneControllerMember(member.id)
                .compose(RxUtil.composeCompletableThreads())
                .subscribe(
                        { LifeCycleDialogs.dismissDialog(this) },
                        { error -> LifeCycleDialogs.showErrorDialog(error, this) }
                )
        addDisposable(subscription)
    }

    private fun showNameWarningDialog(sceneItem: SceneItem) {
        LifeCycleDialogs.dismissDialog(this)

        val dialogBuilder = MaterialDialog.Builder(this)
                .positiveColor(resources.getColor(R.color.red))
                .positiveText(R.string.controller_scene_name_dialog_dont_show_again)
                .negativeText(R.string.controller_scene_name_dialog_go_to_scene)
                .neutralText(R.string.ok)
                .onPositive { d, a ->
                    createNewMember(sceneItem)
                    PreferencesManager.getInstance().warnAboutSceneNameBeforeSceneMemberSave.set(false)
                }
                .onNegative { d, a ->

                    val tempCache = selectedHub!!.temporaryCache
                    if (sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
                        val sceneGroupStore = tempCache.createTemporaryFlatSceneGroupStore()
                        sceneGroupStore.setSceneCollection(sceneItem as SceneCollection)

                        val editGroupIntent = Intent(this, FlatSceneGroupEditActivity::class.java)
                        editGroupIntent.putExtra("firstStep", false)
                        editGroupIntent.putExtra("storeId", sceneGroupStore.storeId)
                        startActivityForResult(editGroupIntent, REQUEST_NAME_CHANGE)
                    } else {
                        val sceneStore = tempCache.createTemporaryFlatSceneStore()
                        sceneStore.setScene(sceneItem as Scene)

                        val editSceneIntent = Intent(this, FlatSceneEditActivity::class.java)
                        editSceneIntent.putExtra("storeId", sceneStore.storeId)
                        startActivityForResult(editSceneIntent, REQUEST_NAME_CHANGE)
                    }
                }
                .onNeutral { d, a -> createNewMember(sceneItem) }
                .title(R.string.controller_scene_name_dialog_title)
                .content(R.string.controller_scene_name_dialog_message)

        LifeCycleDialogs.showMaterialDialog(dialogBuilder.build(), this)

        logSpecialCharacter(sceneItem)

    }

    private fun logSpecialCharacter(sceneItem: SceneItem) {
        val eventBundle = Bundle()
        eventBundle.putString("chars", sceneItem.decodedName)
        analytics.logEvent("did_add_special_char_scene", eventBundle)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        val eventBundle = Bundle()
        eventBundle.putInt("sceneCount", adapter.selectedMembers.size)
        analytics.logEvent("did_select_controller_scenes", eventBundle)
    }
}
