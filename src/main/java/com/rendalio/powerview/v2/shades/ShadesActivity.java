/*
 * Lists the selected hub's shades grouped by room, and offers discovery, jog-all and refresh-all
 * actions from the menu. On each resume it subscribes to live SQL cache queries for shades and
 * rooms and feeds both into ShadesAdapter. It also starts a fetch of all shades from the hub API,
 * whose results are not used here. Tapping a shade opens ShadeDetailsActivity with that shade's
 * id. The three menu actions do nothing unless the hub is local.
 */
package com.rendalio.powerview.v2.shades;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShadesActivity extends StatefulNavActivity implements ShadesAdapter.ShadesAdapterListener {

    /**
     * Intent extra read in onResume to decide whether to open the discovery dialog once.
     */
    private static final String EXTRA_AUTO_DISCOVER_SHADES = "auto_discover_shades";

    /**
     * Same as the two-argument form with auto-discovery off.
     */
    public static Intent createIntent(Context context) {
        return createIntent(context, false);
    }

    public static Intent createIntent(Context context, boolean autoDiscoverShades) {
        Intent intent = new Intent(context, ShadesActivity.class);
        intent.putExtra(EXTRA_AUTO_DISCOVER_SHADES, autoDiscoverShades);
        return intent;
    }

    ShadesAdapter adapter;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.empty_view) View emptyView;

    /**
     * Saved by Icepick (see ShadesActivity$$Icepick), so auto-discovery requested by the launching
     * intent runs once and not again when the activity is recreated with the same intent.
     */
    @State boolean autoDiscoveryHasRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_shades);
        ButterKnife.bind(this);

        adapter = new ShadesAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Kept hidden until the shade query first emits; setFetchListeners then shows it only for
        // an empty list.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shades_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            showDiscovery();
            return true;
        } else if (item.getItemId() == R.id.menu_jog) {
            jogAllShades();
            return true;
        } else if(item.getItemId() == R.id.menu_refresh_status) {
            showRefreshAll();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setFetchListeners();
        refreshDataFromHub();

        boolean autoDiscover = getIntent().getBooleanExtra(EXTRA_AUTO_DISCOVER_SHADES, false);
        // The extra stays on the intent across resumes, so this flag is what limits discovery to
        // the first resume. It is set before showDiscovery, so a non-local hub also marks
        // discovery as run.
        if (autoDiscover && !autoDiscoveryHasRun) {
            autoDiscoveryHasRun = true;
            showDiscovery();
        }
    }

    void setFetchListeners() {
        HDCache sqlCache = selectedHub.getSqlCache();
        // Results are delivered on the main thread because the callback touches the adapter and
        // views.
        addSubscription(sqlCache.liveQueryShades()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Shade>>() {
                    @Override
                    public void call(List<Shade> shades) {
                        adapter.setShades(shades);
                        // Toggled on every emission; for example, when the last shade is removed
                        // the list arrives empty and the empty view appears.
                        if (shades.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }));

        addSubscription(sqlCache.liveQueryShadeRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Room>>() {
                    @Override
                    public void call(List<Room> rooms) {
                        adapter.setRooms(rooms);
                    }
                }));
    }

    void refreshDataFromHub() {
        addSubscription(selectedHub.getActiveApi().getAllShades()
                .compose(RxUtil.<List<Shade>>composeThreads())
                .subscribe(new RxUtil.SwallowAll<List<Shade>>()));
    }

    void jogAllShades() {
        // only available on a local hub
        if (!selectedHub.isLocal()) return;
        // Sends a single jog request with -1 as the shade id argument, rather than one request per
        // shade.
        addSubscription(selectedHub.getActiveApi().jogShade(-1)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.SwallowAll()));
    }

    @Override
    public void onShadeSelected(Shade shade) {
        int shadeId = shade.getId();
        Intent intent = new Intent(this, ShadeDetailsActivity.class);
        // ShadeDetailsActivity has to read the id under this "shadeId" key.
        intent.putExtra("shadeId", shadeId);
        startActivity(intent);
    }

    void showDiscovery() {
        // only available on a local hub
        if (!selectedHub.isLocal()) return;

        ShadeDiscoveryDialog dialog = new ShadeDiscoveryDialog();
        dialog.show(this);
        dialog.startDiscovery();
    }

    void showRefreshAll() {
        // only available on a local hub
        if (!selectedHub.isLocal()) return;

        ArrayList<Integer> shadeIds = new ArrayList<>();
        // Uses the adapter's last received shade list in hub order, not the room-sorted sections.
        // Before the first emission this list is empty and the dialog gets no ids.
        for(Shade s: adapter.shades) {
            shadeIds.add(s.getId());
        }

        ShadeRefreshDialog.newInstance(shadeIds).show(getSupportFragmentManager(), "REFRESHALL");
    }
}
