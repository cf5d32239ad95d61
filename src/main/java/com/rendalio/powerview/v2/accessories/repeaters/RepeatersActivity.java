/*
 * Lists the selected hub's repeaters and starts repeater discovery. On each resume it subscribes
 * to the SQL cache's live repeater query, which feeds RepeatersAdapter and switches between the
 * list and an empty view, and then asks the hub for all repeaters. Tapping a row opens
 * RepeaterDetailsActivity with that repeater's id. The refresh menu item and the discover button
 * both open RepeaterDiscoveryDialog, but only for a local hub.
 */
package com.rendalio.powerview.v2.accessories.repeaters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Repeater;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RepeatersActivity extends StatefulNavActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_view)
    ViewGroup emptyView;

    RepeatersAdapter adapter;

    /**
     * The layout is set before ButterKnife.bind so recyclerView exists, and the adapter is created
     * before it is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_repeaters);
        ButterKnife.bind(this);
        adapter = new RepeatersAdapter(this);
        // Tells RecyclerView that content changes never alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.repeaters_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            showDiscovery();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The cache subscription and the hub fetch are both set up again on every resume, each through
     * addSubscription.
     */
    @Override
    public void onResume() {
        super.onResume();
        setFetchListeners();
        refreshDataFromHub();
    }

    @OnClick(R.id.button_discover_repeaters)
    public void onDiscoverButtonClicked() {
        showDiscovery();
    }

    /**
     * Every emission of the cache query replaces the whole list. An empty list shows the empty
     * view and hides the recycler; otherwise the reverse. observeOn(mainThread) is needed because
     * the callback touches views.
     */
    void setFetchListeners() {
        addSubscription(selectedHub.getSqlCache()
                .liveQueryRepeaters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Repeater>>() {
                    @Override
                    public void call(List<Repeater> repeaters) {
                        if (repeaters.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        adapter.setRepeaters(repeaters);
                    }
                }));
    }

    void refreshDataFromHub() {
        addSubscription(selectedHub.getActiveApi().getAllRepeaters()
                .compose(RxUtil.<List<Repeater>>composeThreads())
                .subscribe(new RxUtil.SwallowAll()));
    }

    /**
     * Passes only the id; the details screen reads the repeater from the cache itself.
     */
    public void repeaterSelected(Repeater repeater) {
        Intent intent = new Intent(this, RepeaterDetailsActivity.class);
        intent.putExtra(RepeaterDetailsActivity.EXTRA_REPEATER_ID, repeater.getId());
        startActivity(intent);
    }

    /**
     * Nothing happens for a hub that is not local. setRetainInstance keeps the dialog fragment
     * across configuration changes, and the tag names it in the fragment manager.
     */
    void showDiscovery() {
        if (selectedHub.isLocal()) {
            RepeaterDiscoveryDialog dialog = new RepeaterDiscoveryDialog();
            dialog.setRetainInstance(true);
            dialog.show(getSupportFragmentManager(), "RepeaterDiscoveryDialog");
        }
    }

    /**
     * The adapter keeps its own list and reports row taps to the activity passed as listener.
     */
    public static class RepeatersAdapter extends RecyclerView.Adapter {

        private RepeatersActivity listener;
        private List<Repeater> repeaters =  new ArrayList<>();

        public RepeatersAdapter(RepeatersActivity listener){
            this.listener = listener;
        }

        /**
         * Copies the elements into the adapter's own list, so later structural changes to the
         * passed list do not affect the rows. notifyDataSetChanged then redraws every row.
         */
        public void setRepeaters(List<Repeater> newRepeaters){
            repeaters.clear();
            repeaters.addAll(newRepeaters);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RepeaterViewHolder.createInParent(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RepeaterViewHolder repH = ((RepeaterViewHolder) holder);

            final Repeater repeater = repeaters.get(position);
            repH.setRepeater(repeater);

            // The listener is set on every bind and replaces the one from the row's previous item,
            // so a recycled row opens the repeater it now shows.
            repH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.repeaterSelected(repeater);
                }
            });
        }

        @Override
        public int getItemCount() {
            return repeaters.size();
        }
    }

}
