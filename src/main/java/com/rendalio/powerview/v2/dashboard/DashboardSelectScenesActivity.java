/*
 * Lets the user mark scenes and scene collections as favourites. Live cache queries feed rooms and
 * scene items into a sectioned adapter. Each tap the adapter reports back flips that item's
 * favourite flag and saves it to the selected hub's cache. The subscriptions are registered on
 * every resume through addSubscription, and one analytics event is logged on destroy if at least
 * one tap happened.
 */
package com.rendalio.powerview.v2.dashboard;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class DashboardSelectScenesActivity extends StatefulNavActivity
        implements DashboardSelectScenesAdapter.DashboardSelectScenesAdapterListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    DashboardSelectScenesAdapter adapter;
    /**
     * Set by any toggle and never reset, so onDestroy logs at most one event however many items
     * changed.
     */
    boolean changesMade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_favorite_scenes);

        ButterKnife.bind(this);

        adapter = new DashboardSelectScenesAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    void refreshDataFromHub() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setFetchListeners();
        refreshDataFromHub();
    }

    void setFetchListeners() {
        HDCache cache = selectedHub.getSqlCache();
        // Each emission replaces the adapter's rooms, and observeOn moves delivery to the main
        // thread because the adapter calls notifyDataSetChanged, which must run on the UI thread.
        addSubscription(cache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Room>>() {
                    @Override
                    public void call(List<Room> rooms) {
                        adapter.setRooms(rooms);
                    }
                }));

        // The adapter rebuilds its sections whenever either stream emits, so rooms and scene items
        // can arrive in either order.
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
    public void onSceneItemSelected(SceneItem sceneItem) {
        Timber.d("Scene Item selected");
        // The flag is flipped on the adapter's own instance, so the checkbox shows the new value
        // when the adapter rebinds the row.
        if (sceneItem.isFavorite()) {
            sceneItem.setFavorite(false);
        } else {
            sceneItem.setFavorite(true);
        }

        HDCache cache = selectedHub.getSqlCache();

        // The cast follows sceneType: collections are saved as SceneCollection, and any other type
        // is treated as a Scene and cast to it.
        if (sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
            SceneCollection collection = (SceneCollection)sceneItem;
            cache.saveSceneCollectionWithLocalValues(collection);
        } else {
            Scene scene = (Scene)sceneItem;
            cache.saveSceneWithLocalValues(scene);
        }

        changesMade = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changesMade) {
            analytics.logEvent("did_addFavoriteScene", null);
        }
    }
}
