/*
 * Shows the selected hub's notifications: shades with low batteries, an offline hub and an
 * available update. On every resume it subscribes to a live query of low-battery shades in the
 * hub's local cache and hands both the hub and the shades to NotificationsAdapter. It also asks
 * the hub API for all shades. When a row is tapped, the adapter calls back into this activity,
 * which opens shade details or the update screen.
 */
package com.rendalio.powerview.v2.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.ViewUtil;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.shades.ShadeDetailsActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NotificationsActivity extends StatefulNavActivity
        implements NotificationsAdapter.NotificationsAdapterListener {

    NotificationsAdapter adapter;


    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.empty_view) View emptyView;
    @BindView(R.id.content_view) View contentView;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_notifications);
        ButterKnife.bind(this);
        adapter = new NotificationsAdapter(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // Stays hidden until the first query result decides between the empty view and the
        // content.
        emptyView.setVisibility(View.GONE);
    }

    @Override public void onResume() {
        super.onResume();
        // Listeners are attached on each resume, not once in onCreate.
        setFetchListeners();
        refreshDataFromHub();
    }

    void setFetchListeners() {
        //set observing for shades
        addSubscription(
                selectedHub.getSqlCache().liveQueryLowBatteryShades()
                           .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
            new Action1<List<Shade>>() {
                @Override public void call(List<Shade> shades) {
                    adapter.setShades(shades);
                    // Visibility counts sections, not shades. With no low-battery shades but an
                    // offline or outdated hub, the content view still shows.
                    ViewUtil.setLayoutVisible(emptyView, adapter.groupedNotifications.size() == 0);
                    ViewUtil.setLayoutVisible(contentView, adapter.groupedNotifications.size() > 0);
                }
            }));
        //hub data to adapter
        adapter.setSelectedHub(selectedHub);
    }

    void refreshDataFromHub() {
        //get shades from hub
        addSubscription(
                selectedHub.getActiveApi().getAllShades()
                        .compose(RxUtil.composeThreads())
                        .subscribe(new RxUtil.SwallowAll()));
    }

    // ---------- ON LISTENERz ---------- //

    @Override public void onShadeSelected(Shade shade) {
        int shadeId = shade.getId();
        Intent i = new Intent(this, ShadeDetailsActivity.class);
        // ShadeDetailsActivity receives the shade as an int under the key shadeId.
        i.putExtra("shadeId", shadeId);
        startActivity(i);
    }

    @Override public void onUpdateNeeded(Hub hub) {
        // The hub argument is not passed on; UpdateHubActivity works from its own selected hub.
        startActivity(new Intent(this, UpdateHubActivity.class));
    }

    @Override public void onNoInternetHub(Hub hub) {
        //nothing to show
    }
}
