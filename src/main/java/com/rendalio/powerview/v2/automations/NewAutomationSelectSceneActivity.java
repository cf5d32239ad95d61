/*
 * Lets the user pick one scene or scene collection to build a new scheduled event on. On resume it
 * subscribes to the hub cache's rooms and scene items and feeds both to
 * NewAutomationSelectSceneAdapter. A pick in the adapter comes back through onSceneItemSelected
 * and enables the Save menu item. Saving creates the event through the hub API, and on success
 * this screen is replaced by AutomationDetailsActivity for the new event.
 */
package com.rendalio.powerview.v2.automations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NewAutomationSelectSceneActivity extends StatefulNavActivity implements NewAutomationSelectSceneAdapter.NewAutomationSelectSceneAdapterListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    NewAutomationSelectSceneAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before ButterKnife.bind, which looks up recycler_view inside it.
        setChildContent(R.layout.v2_activity_new_automation_select_scene);
        ButterKnife.bind(this);
        // This activity is the adapter's selection listener.
        adapter = new NewAutomationSelectSceneAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setFetchListeners();
        refreshDataFromHub();
    }

    void refreshDataFromHub() {

    }

    /**
     * Both streams are observed on the main thread because their callbacks change the adapter, and
     * each new result re-sorts the adapter's sections.
     */
    void setFetchListeners() {
        HDCache cache = selectedHub.getSqlCache();
        addSubscription(cache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Room>>() {
                    @Override
                    public void call(List<Room> rooms) {
                        adapter.setRooms(rooms);
                    }
                }));

        addSubscription(cache.liveQuerySceneItemsWithLinks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SceneItem>>() {
                    @Override
                    public void call(List<SceneItem> sceneItems) {
                        adapter.setSceneItems(sceneItems);
                    }
                }));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.v2_new_automation_select_scene, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Save can only be chosen while onPrepareOptionsMenu leaves the item enabled, which
        // requires a selection.
        if (id == R.id.menu_save) {
            saveSchedule();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.menu_save);
        // Enabled exactly when selectedSceneItem is non-null. onSceneItemSelected calls
        // invalidateOptionsMenu, so this check runs again after each pick.
        if (saveItem != null) {
            if (selectedSceneItem != null) {
                saveItem.setEnabled(true);
            } else {
                saveItem.setEnabled(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Last item picked in the adapter. It is null until the first pick and must be set before
     * saveSchedule runs.
     */
    SceneItem selectedSceneItem = null;

    @Override
    public void onSceneItemSelected(SceneItem sceneItem) {
        selectedSceneItem = sceneItem;
        invalidateOptionsMenu();
    }

    void saveSchedule() {
        ScheduledEvent newSchedule = new ScheduledEvent();
        // Scenes set a scene id and every other type sets a scene collection id, so exactly one of
        // the two is filled.
        if (selectedSceneItem.sceneType == SceneItem.SceneType.SCENE) {
            newSchedule.setSceneId(selectedSceneItem.getId());
        } else {
            newSchedule.setSceneCollectionId(selectedSceneItem.getId());
        }

        newSchedule.setEventType(0);
        addSubscription(selectedHub.getActiveApi().createScheduledEvent(newSchedule)
                .compose(RxUtil.<ScheduledEvent>composeThreads())
                .subscribe(new Observer<ScheduledEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, NewAutomationSelectSceneActivity.this);
                    }

                    @Override
                    public void onNext(ScheduledEvent scheduledEvent) {
                        // Finishing first removes this picker from the back stack, so leaving the
                        // details screen does not come back here. The extras mark the event as
                        // newly created.
                        finish();

                        Intent intent = new Intent(NewAutomationSelectSceneActivity.this, AutomationDetailsActivity.class);
                        intent.putExtra("scheduleId", scheduledEvent.getId());
                        intent.putExtra("isNewSchedule", true);
                        startActivity(intent);
                    }
                }));
    }
}
