package com.rendalio.pvcore.v2.scenes.flatscenes

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem

import butterknife.BindView
import butterknife.ButterKnife

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneMember
import com.rendalio.pvcore.data.wizards.FlatSceneGroupDataStore
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.android.schedulers.AndroidSchedulers

class FlatSceneGroupSelectScenesActivity : StatefulNavActivity(), FlatSceneGroupSelectScenesAdapter.SceneCollectionControlAdapterListener {
    private lateinit var adapter: FlatSceneGroupSelectScenesAdapter
    private var selectedCollection: SceneCollection? = null
    private lateinit var dataStore: FlatSceneGroupDataStore

    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setChildContent(R.layout.v2_activity_flatscenegroup_select_scenes)
        ButterKnife.bind(this)

        dataStore = selectedHub!!.temporaryCache.getTemporaryFlatSceneGroupStore(intent.getIntExtra(EXTRA_STORE_ID, -1))
        selectedCollection = dataStore.sceneCollection

        adapter = FlatSceneGroupSelectScenesAdapter(this)
        adapter.setSceneCollectionMembers(dataStore.getActiveCollectionMembers())

        recyclerView.setHasFixedSize(true)
        recyclerView.setAdapter(adapter)
    }

    override fun onResume() {
        super.onResume()

        startLiveQuery()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.next_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val nextMenuItem = menu.findItem(R.id.menu_next)
        nextMenuItem?.setEnabled(adapter!!.selectedScenes.size > 1)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_next) {
            val selectedScenes = adapter!!.selectedScenes
            if (!hasDuplicates(selectedScenes)) {
                commitSelectedScenes()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun startLiveQuery() {
        val cache = selectedHub!!.sqlCache
        var disposable = cache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adapter.setRooms(it) }
        addDisposable(disposable)
        disposable = cache.liveQueryScenes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adapter.setScenes(it) }
        addDisposable(disposable)
    }

    override fun onSceneSelected(scene: Scene) {
        invalidateOptionsMenu()
    }

    override fun hasDuplicates(scenes: List<Scene>): Boolean {
        var duplicates = false
        val sceneMembers = selectedHub!!.sqlCache.getSceneMembersInScenes(scenes).blockingFirst()
        val scanList = ArrayList<SceneMember>(sceneMembers)

        // Two distinct members controlling the same target make the scenes conflict
        for (member in sceneMembers) {
            for (otherMember in scanList) {
                if (member.id != otherMember.id) {
                    if (member.matchesMemberTarget(otherMember)) {
                        duplicates = true
                        break
                    }
                }
            }
        }

        if (duplicates) {
            LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
                    .positiveText(R.string.ok)
                    .title(R.string.could_not_create_scene_collection)
                    .content(R.string.could_not_be_created_because)
                    .build(), this)
        }
        return duplicates
    }

    private fun commitSelectedScenes() {
        val selectedScenes = adapter!!.getSelectedScenes()
        val memberList = dataStore!!.getActiveCollectionMembers()
        // Remove members whose scene is no longer selected
        for (member in memberList) {
            var found = false
            for (scene in selectedScenes) {
                if (member.getSceneId() == scene.id) {
                    found = true
                    break
                }
            }
            if (!found) {
                dataStore!!.deleteSceneMember(member)
            }
        }

        // Add members for newly selected scenes
        for (scene in selectedScenes) {
            var found = false
            for (member in memberList) {
                if (member.getSceneId() == scene.id) {
                    found = true
                    break
                }
            }

            if (!found) {
                val newSceneMember = dataStore!!.createUniqueSceneCollectionMember()
                newSceneMember.setSceneId(scene.id)
                dataStore!!.addNewSceneCollectionMember(newSceneMember)
            }
        }

        val intent = Intent(this, FlatSceneGroupEditActivity::class.java)
        intent.putExtra("firstStep", false)
        intent.putExtra(EXTRA_STORE_ID, dataStore!!.getStoreId())
        setResult(RESULT_FINISHED_EDITING, intent)
        finish()
    }

    companion object {
        const val EXTRA_STORE_ID = "storeId"
        const val RESULT_FINISHED_EDITING = 1

    }
}
