/*
 * Moves shades into the room chosen by the intent's room id. A sectioned adapter is filled from
 * two live cache queries, one for shades with unknown shades filtered out and one for rooms, and
 * both keep pushing lists on the main thread while subscribed. The user toggles shades in the
 * adapter. Pressing back with any selection saves instead of leaving: it sends one update per
 * shade in sequence and finishes once all succeed. The buttons open the shades screen, one of them
 * with its discovery flag set.
 */
package com.rendalio.powerview.v2.rooms;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.shades.ShadesActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RoomAddShadesActivity extends StatefulNavActivity implements RoomAddShadesAdapter.RoomAddShadesAdapterListener {
    public static final String EXTRA_ROOM_ID = "roomId";

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.empty_shades_view) View emptyShadeView;
    RoomAddShadesAdapter adapter;
    Room room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_favorite_shades);
        ButterKnife.bind(this);

        adapter = new RoomAddShadesAdapter(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        if (selectedHub != null) {
            // When the extra is missing, -1 is used. If no room matches the id, the adapter gets
            // no current room and saving leaves each shade's room id unchanged.
            int roomId = getIntent().getIntExtra(EXTRA_ROOM_ID, -1);
            room = selectedHub.getSqlCache().getRoom(roomId);
            if (room != null) {
                adapter.setCurrentRoom(room);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Live queries are registered in onResume through addSubscription, so every return to the
        // screen starts them again.
        setFetchListeners();
    }

    @OnClick(R.id.button_dont_see_shades)
    public void onNoShadesClicked() {
        startActivity(ShadesActivity.createIntent(this));
    }

    void setFetchListeners() {
        HDCache cache = selectedHub.getSqlCache();
        addSubscription(cache.liveQueryShades()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Shade>>() {
                    @Override
                    public void call(List<Shade> shades) {
                        List<Shade> filteredShades = new ArrayList<Shade>();
                        for (Shade shade : shades) {
                            // Unknown shades never reach the adapter.
                            if (!shade.isUnknown()) {
                                filteredShades.add(shade);
                            }
                        }
                        adapter.setShades(filteredShades);
                        showEmptyShadeView(filteredShades.isEmpty());
                    }
                }));

        addSubscription(cache.liveQueryShadeRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Room>>() {
                    @Override
                    public void call(List<Room> rooms) {
                        adapter.setRooms(rooms);
                        // After the room list changes, the empty view follows the adapter's item
                        // count rather than the shade list.
                        showEmptyShadeView(adapter.getItemCount() < 1);
                    }
                }));
    }

    private void showEmptyShadeView(boolean show) {
        emptyShadeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void saveSelectedShades() {
        RendaLioApi api = selectedHub.getActiveApi();

        // Build list of updates
        List<Observable<Shade>> updates = new ArrayList<>();
        // Copying the selected set gives a fixed list to walk while each shade's room id is being
        // changed.
        List<Shade> selectedShades = new ArrayList<>(adapter.getSelectedShades());
        for (Shade selectedShade : selectedShades) {
            if (room != null) {
                // The selected Shade objects are changed in place before their updates are built.
                selectedShade.setRoomId(room.getId());
            }
            updates.add(api.updateShade(selectedShade));
        }

        LifeCycleDialogs.showSavingDialog(this);

        // concat subscribes to each update only after the previous one completes, so requests go
        // out one at a time in the set's iteration order. The first error stops the rest and shows
        // an error dialog, and the activity stays open.
        addSubscription(Observable.concat(updates)
                .compose(RxUtil.<Shade>composeThreads())
                .subscribe(new Observer<Shade>() {
                    @Override
                    public void onCompleted() {
                        LifeCycleDialogs.dismissDialog(RoomAddShadesActivity.this);
                        // The screen closes only after every update has succeeded.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, RoomAddShadesActivity.this);
                    }

                    @Override
                    public void onNext(Shade shade) {

                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // With nothing selected, back behaves normally. Otherwise the press starts the save, and
        // the activity closes from onCompleted.
        if (adapter.getSelectedShades().size() == 0) {
            super.onBackPressed();
        } else {
            saveSelectedShades();
        }
    }

    @OnClick(R.id.button_discover_shades)
    void discoverButtonClicked() {
        startActivity(ShadesActivity.createIntent(this, true));
    }

    @Override
    public void onShadeSelected(Shade shade) {

    }
}
