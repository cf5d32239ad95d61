/*
 * Lets the user mark which automations appear as favorites on the dashboard. On every resume it
 * subscribes to live cache queries for scene items, scheduled events and rooms, and passes each
 * result to the adapter, which lists the events as checkbox rows. A tap flips that event's
 * favorite flag and saves it through the local cache. If at least one tap happened, a single
 * analytics event is logged when the activity is destroyed.
 */
package com.rendalio.powerview.v2.dashboard;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DashboardSelectAutomationsActivity extends StatefulNavActivity implements DashboardSelectAutomationsAdapter.DashboardSelectAutomationsAdapterListener {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    DashboardSelectAutomationsAdapter adapter;
    /**
     * Set by any tap and never reset, even when a later tap undoes the first one; onDestroy reads
     * it once.
     */
    boolean changesMade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_favorite_automations);

        ButterKnife.bind(this);

        adapter = new DashboardSelectAutomationsAdapter(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    void refreshDataFromHub() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attach data change listeners
        setFetchListeners();

        refreshDataFromHub();
    }

    void setFetchListeners() {
        // Each result replaces the adapter's matching list on the main thread, so rows follow
        // cache changes while the screen is open.
        HDCache cache = selectedHub.getSqlCache();

        addSubscription(cache.liveQuerySceneItemsWithLinks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SceneItem>>() {
                    @Override
                    public void call(List<SceneItem> sceneItems) {
                        adapter.setSceneItems(sceneItems);
                    }
                }));

        addSubscription(cache.liveQueryScheduledEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ScheduledEvent>>() {
                    @Override
                    public void call(List<ScheduledEvent> events) {
                        adapter.setEvents(events);
                    }
                }));

        addSubscription(cache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Room>>() {
                    @Override
                    public void call(List<Room> rooms) {
                        adapter.setRooms(rooms);
                    }
                }));
    }

    //region listener

    @Override
    public void onAutomationSelected(ScheduledEvent event) {
        // Flips the flag on the event object that the adapter row holds, so that row's checkbox
        // reads the new value when it is redrawn.
        if (event.isFavorite()) {
            event.setFavorite(false);
        } else {
            event.setFavorite(true);
        }

        HDCache cache = selectedHub.getSqlCache();
        // The change is saved only through the local cache; unlike the dashboard's enable toggle,
        // no hub API request is made here.
        cache.saveScheduledEventWithLocalValues(event);

        changesMade = true;
    }

    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // However many taps occurred, this logs at most one event per activity instance.
        if (changesMade) {
            analytics.logEvent("did_addFavoriteAutomation", null);
        }
    }
}
