package com.rendalio.pvcore.v2.automations

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem

import butterknife.BindView
import butterknife.ButterKnife

import com.rendalio.powerview.R
import com.rendalio.powerview.R2
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.data.api.models.ScheduledEvent
import com.rendalio.pvcore.data.wizards.ScheduledEventStore
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.android.schedulers.AndroidSchedulers

class CalAutomationsSelectSceneActivity : StatefulNavActivity(), CalAutomationsSelectSceneAdapter.CalAutomationSelectSceneAdapterListener {

    @BindView(R2.id.recycler_view)
    lateinit var recyclerView: RecyclerView
    private lateinit var tempStore: ScheduledEventStore
    private lateinit var adapter: CalAutomationsSelectSceneAdapter
    private lateinit var temporarySchedule: ScheduledEvent
    private var isNewFlow: Boolean = false

    companion object {
        const val EXTRA_STORE_ID = "storeId"
        const val EXTRA_IS_NEW_FLOW = "isNewFlow"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_new_automation_select_scene)
        ButterKnife.bind(this)
        intent.extras?.run {
            val storeId = getInt(EXTRA_STORE_ID)
            tempStore = selectedHub!!.temporaryCache.getTemporaryScheduledEventStore(storeId)
            temporarySchedule = tempStore.scheduledEvent
            isNewFlow = getBoolean(EXTRA_IS_NEW_FLOW, false)
        }
        adapter = CalAutomationsSelectSceneAdapter(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        setFetchListeners()
        refreshDataFromHub()
    }

    private fun setFetchListeners() {
        val sqlCache = selectedHub!!.sqlCache
        addDisposable(sqlCache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { rooms -> adapter.setRooms(rooms) })
        val sceneItemsDisposable = sqlCache.liveQuerySceneItemsWithLinks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { sceneItems ->
                    adapter.setSceneItems(sceneItems)
                    sceneItems.forEach {
                        when {
                            temporarySchedule.sceneId != -1 && it.sceneType == SceneItem.SceneType.SCENE && temporarySchedule.sceneId == it.id -> {
                                adapter.setSelectedSceneItem(it)
                            }
                            temporarySchedule.sceneCollectionId != -1 && it.sceneType == SceneItem.SceneType.SCENE_COLLECTION && temporarySchedule.sceneCollectionId == it.id -> {
                                adapter.setSelectedSceneItem(it)
                            }
                        }
                    }
                    invalidateOptionsMenu()
                }
        addDisposable(sceneItemsDisposable)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.next_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_next -> {
                selectSchedule()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.menu_next)?.run {
            isEnabled = adapter.getSelectedSceneItem() != null
            isVisible = isNewFlow
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onSceneItemSelected(sceneItem: SceneItem) {
        if (sceneItem.sceneType == SceneItem.SceneType.SCENE) {
            temporarySchedule.sceneCollectionId = -1
            temporarySchedule.sceneId = sceneItem.id
        } else {
            temporarySchedule.sceneCollectionId = sceneItem.id
            temporarySchedule.sceneId = -1
        }
        invalidateOptionsMenu()
    }

    private fun selectSchedule() {
        val intent = Intent(this, CalAutomationsScheduleActivity::class.java)
        intent.putExtra(EXTRA_STORE_ID, tempStore.storeId)
        intent.putExtra(EXTRA_IS_NEW_FLOW, isNewFlow)
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isNewFlow && resultCode == 1) {
            setResult(1)
            finish()
        }
    }

    private fun refreshDataFromHub() {

    }
}
