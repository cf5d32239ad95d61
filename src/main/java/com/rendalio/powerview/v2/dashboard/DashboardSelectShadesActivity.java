/*
 * Lets the user choose favourite shades for the dashboard, grouped under their rooms. Live cache
 * queries push shades and shade rooms into the adapter. The shade stream is filtered first, so
 * only known shades whose room exists in the cache are listed. The adapter reports single taps and
 * per-room select-all back here, where favourite flags are changed and saved to the selected hub's
 * cache. One analytics event is logged on destroy if anything was saved, and a button opens the
 * shades screen for shades missing from the list.
 */
package com.rendalio.powerview.v2.dashboard;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.shades.ShadesActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DashboardSelectShadesActivity extends StatefulNavActivity
        implements DashboardSelectShadesAdapter.DashboardSelectShadesAdapterListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    DashboardSelectShadesAdapter adapter;
    /**
     * Becomes true on any tap or select-all and is read only in onDestroy.
     */
    boolean changesMade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_favorite_shades);

        ButterKnife.bind(this);

        adapter = new DashboardSelectShadesAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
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
        final HDCache cache = selectedHub.getSqlCache();
        addSubscription(cache.liveQueryShades()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Shade>>() {
                    @Override
                    public void call(List<Shade> shades) {
                        // A shade is kept only when it is not unknown and cache.getRoom finds its
                        // room, so a shade whose room id has no cached room is dropped before it
                        // reaches the adapter.
                        List<Shade> filteredShades = new ArrayList<>();
                        for (Shade shade : shades) {
                            Room room = cache.getRoom(shade.getRoomId());
                            if (!shade.isUnknown() && room != null) {
                                filteredShades.add(shade);
                            }
                        }
                        adapter.setShades(filteredShades);
                    }
                }));

        addSubscription(cache.liveQueryShadeRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Room>>() {
                    @Override
                    public void call(List<Room> rooms) {
                        adapter.setRooms(rooms);
                    }
                }));

    }

    @OnClick(R.id.button_dont_see_shades)
    public void onNoShadesClicked() {
        startActivity(ShadesActivity.createIntent(this));
    }

    @Override
    public void onShadeSelected(Shade shade) {
        // Flips the flag on the adapter's instance and persists it; the adapter then rebinds only
        // that row.
        if (shade.isFavorite()) {
            shade.setFavorite(false);
        } else {
            shade.setFavorite(true);
        }

        selectedHub.getSqlCache().saveShadeWithLocalValues(shade);
        changesMade = true;
    }

    @Override
    public void addAll(List<Shade> shades) {
        // Only shades that are not already favourite are changed and saved, so a section that is
        // all favourites causes no writes, yet changesMade is still set.
        for (Shade shade : shades) {
            if (!shade.isFavorite()) {
                shade.setFavorite(true);
                selectedHub.getSqlCache().saveShadeWithLocalValues(shade);
            }
        }

        changesMade = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (changesMade) {
            analytics.logEvent("did_addFavoriteShade", null);
        }
    }
}
