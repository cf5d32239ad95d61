/*
 * Shows the selected hub's favorite shades, scenes and automations in a sectioned grid and sends
 * taps to control, edit and activation screens. On every resume it subscribes to live cache
 * queries whose results are copied into the DashboardAdapter, and most of them then call
 * refreshView. refreshView picks one of three views: the no-shades message, the no-favorites
 * message or the grid. It also shows or hides the floating action menu. The adapter calls back
 * into this fragment for selections, scene activation and automation toggles, which go through the
 * selected hub's active API and show an error dialog on failure.
 */
package com.rendalio.powerview.v2.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.data.hub.HubChannel;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.automations.AutomationDetailsActivity;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.PrimaryTabFragment;
import com.rendalio.powerview.v2.common.recycler.GridV2SpacingDecoration;
import com.rendalio.powerview.v2.rooms.RoomShadeControlActivity;
import com.rendalio.powerview.v2.scenes.SceneCollectionControlActivity;
import com.rendalio.powerview.v2.scenes.SceneShadeActivity;
import com.rendalio.powerview.v2.shades.ShadesActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class DashboardFragment extends PrimaryTabFragment implements DashboardAdapter.DashboardAdapterListener {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.empty_view) View emptyView;
    @BindView(R.id.empty_shades_view) View emptyShadesView;
    DashboardAdapter adapter;
    /**
     * Count of all shades in the cache, favorite or not. The value -1 means the shade query has
     * not reported yet, so refreshView treats the count as non-zero and cannot show the
     * discover-shades message before real data arrives.
     */
    int allShadesCount = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to happen before anything below touches recyclerView or the empty views,
        // because the bound fields stay null until this call.
        ButterKnife.bind(this, view);

        adapter = new DashboardAdapter(this);

        int gridSpacing = getResources().getDimensionPixelSize(R.dimen.v2_grid_spacing);
        recyclerView.addItemDecoration(new GridV2SpacingDecoration(gridSpacing));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Set special span size lookup
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // The span lookup is only installed when the layout's manager is a grid; any other
            // manager keeps its own sizing.
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A position whose section row is -1 fills the whole row. For example, with a
                    // span count of 4 it takes all 4 columns. Every other position takes the span
                    // the adapter assigns to it.
                    if (adapter.getSectionForPosition(position).row == -1) {
                        return layoutManager.getSpanCount();
                    } else {
                        return adapter.getSpanForPosition(position);
                    }
                }
            });
        }

        // Hide empty messages on init
        emptyView.setVisibility(View.GONE);
        emptyShadesView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Live queries start here rather than in onViewCreated, so they are set up again on each
        // resume. The refreshView that follows draws a first state straight away from what the
        // adapter and the count already hold.
        startLiveQuery();
        refreshView();
    }

    @OnClick(R.id.button_discover_shades)
    void discoverButtonClicked() {
        Intent intent = ShadesActivity.createIntent(getActivity(), true);
        startActivity(intent);
    }

    /**
     * Hides all three content views first so that exactly one ends up visible. The no-shades view
     * wins when the cache holds zero shades; otherwise the no-favorites view shows if the adapter
     * is empty, and the grid shows if it is not. The hub's enabled flag is pushed to the adapter
     * on every call, before the choice is made.
     */
    void refreshView() {
        emptyView.setVisibility(View.GONE);
        emptyShadesView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        adapter.setHubEnabled(selectedHub.isEnabled());

        if (allShadesCount == 0) {
            emptyShadesView.setVisibility(View.VISIBLE);

            // The floating menu is changed only while this tab is the one the user sees and only
            // after a menu has been set. It is hidden when there are no shades at all, since there
            // would be nothing to add as a favorite.
            if (getUserVisibleHint() && floatingActionMenu != null) {
                floatingActionMenu.setVisibility(View.GONE);
                Timber.d("fab visibility GONE");
            }
        } else {
            if (getUserVisibleHint() && floatingActionMenu != null) {
                floatingActionMenu.setVisibility(View.VISIBLE);
                Timber.d("fab visibility VISIBLE");
            }
            // This branch also runs while allShadesCount is still -1, so the choice before the
            // first shade result depends only on the adapter.
            if (adapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    void startLiveQuery() {
        // Each subscription below is registered through addSubscription. Each list result replaces
        // the matching adapter data. All results except user data and rooms then rerun
        // refreshView, so the empty states follow the data as it changes.
        HDCache cache = selectedHub.getSqlCache();

        addSubscription(selectedHub.watchUserData()
                .compose(RxUtil.composeThreads())
                .subscribe(new Action1<UserData>() {
                    @Override
                    public void call(UserData userData) {
                        // A null user data value is ignored, so the adapter keeps whatever
                        // automations-enabled flag it last received.
                        if (userData != null) {
                            adapter.setAutomationsEnabled(userData.isEnableScheduledEvents());
                        }
                    }
                }));

        // All shades (for empty state)
        addSubscription(cache.liveQueryShades()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxUtil.OnNextObserver<List<Shade>>() {
                    @Override
                    public void onNext(List<Shade> shades) {
                        // Only the size is kept. Zero switches refreshView to the no-shades state,
                        // and any positive size lets the favorites decide.
                        allShadesCount = shades.size();
                        refreshView();
                    }
                }));

        // Favorite Shades
        addSubscription(cache.liveQueryFavoriteShades()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Shade>>() {
                    @Override
                    public void call(List<Shade> shades) {
                        adapter.setShades(shades);
                        // The favorite shade count is stored as a string user property each time
                        // the list changes.
                        analytics.setUserProperty("dashboardTotalShades", String.valueOf(shades.size()));
                        refreshView();
                    }
                }));

        // Rooms
        addSubscription(cache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Room>>() {
                    @Override
                    public void call(List<Room> rooms) {
                        // Rooms do not trigger refreshView, so a change in rooms alone never
                        // changes which empty state is shown.
                        adapter.setRooms(rooms);
                    }
                }));

        // Favorite Scenes
        addSubscription(cache.liveQuerySceneItemsWithLinks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SceneItem>>() {
                    @Override
                    public void call(List<SceneItem> scenes) {
                        // Filter to create Favorite Scenes list
                        List<SceneItem> filteredList = new ArrayList<>();
                        for (SceneItem scene : scenes) {
                            if (scene.isFavorite()) {
                                filteredList.add(scene);
                            }
                        }
                        // The adapter receives both the full list and the favorites subset. For
                        // example, 5 scenes with 2 marked favorite give the adapter lists of 5 and
                        // 2, and the analytics property records 2.
                        adapter.setAllSceneItems(scenes);
                        adapter.setFavoriteSceneItems(filteredList);
                        analytics.setUserProperty("dashboardTotalScenes", String.valueOf(filteredList.size()));
                        refreshView();
                    }
                }));

        // Favorite Automations
        addSubscription(cache.liveQueryFavoriteScheduledEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ScheduledEvent>>() {
                    @Override
                    public void call(List<ScheduledEvent> events) {
                        analytics.setUserProperty("dashboardTotalAutomation", String.valueOf(events.size()));
                        // The favorite automation count is reported to analytics before the
                        // adapter is updated.
                        adapter.setScheduledEvents(events);
                        refreshView();
                    }
                }));
    }

    //region edit favorites

    void editFavoriteScenes() {
        Intent intent = new Intent(getActivity(), DashboardSelectScenesActivity.class);
        startActivity(intent);
    }

    void editFavoriteShades() {
        Intent intent = new Intent(getActivity(), DashboardSelectShadesActivity.class);
        startActivity(intent);
    }

    void editFavoriteAutomations() {
        // None of these screens returns a result. Any favorites they change reach this fragment
        // through the live queries, which are started again in onResume when the user comes back.
        Intent intent = new Intent(getActivity(), DashboardSelectAutomationsActivity.class);
        startActivity(intent);
    }

    //endregion

    @Override
    public void setFloatingActionMenu(final FloatingActionMenu fabMenu) {
        super.setFloatingActionMenu(fabMenu);

        // The menu opens and closes with its icon animated.
        fabMenu.setIconAnimated(true);
        fabMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu buttons are rebuilt on each press: the old ones are removed first, so
                // repeated presses do not pile up copies. After the menu is toggled, the scene,
                // shade and automation buttons are added in that order.
                fabMenu.removeAllMenuButtons();
                fabMenu.toggle(true);

                FloatingActionButton fabScenes = new FloatingActionButton(getActivity());
                fabScenes.setButtonSize(FloatingActionButton.SIZE_MINI);
                fabScenes.setLabelText(getString(R.string.favorite_scenes));
                fabScenes.setImageResource(R.drawable.fab_add);
                fabScenes.setColorNormal(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                fabScenes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editFavoriteScenes();
                        // Each mini button opens its selection screen and then toggles the menu
                        // again to close it.
                        fabMenu.toggle(true);
                    }
                });
                fabMenu.addMenuButton(fabScenes);

                FloatingActionButton fabShades = new FloatingActionButton(getActivity());
                fabShades.setButtonSize(FloatingActionButton.SIZE_MINI);
                fabShades.setLabelText(getString(R.string.favorite_shades));
                fabShades.setImageResource(R.drawable.fab_add);
                fabShades.setColorNormal(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                fabShades.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editFavoriteShades();
                        fabMenu.toggle(true);
                    }
                });
                fabMenu.addMenuButton(fabShades);

                FloatingActionButton fabAutomations = new FloatingActionButton(getActivity());
                fabAutomations.setButtonSize(FloatingActionButton.SIZE_MINI);
                fabAutomations.setLabelText(getString(R.string.favorite_automations));
                fabAutomations.setImageResource(R.drawable.fab_add);
                fabAutomations.setColorNormal(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                fabAutomations.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editFavoriteAutomations();
                        fabMenu.toggle(true);
                    }
                });
                fabMenu.addMenuButton(fabAutomations);
            }
        });
    }

    //region listener

    @Override
    public void onShadeSelected(Shade shade) {
        // Unlike the scene and automation handlers, this one runs even when the hub is disabled.
        analytics.logEvent("did_dashboard_shadeControl", null);

        // The shade control screen receives the shade id and a fixed callingClass extra of 1.
        Intent intent = new Intent(getActivity(), RoomShadeControlActivity.class);
        intent.putExtra("shadeId", shade.getId());
        intent.putExtra("callingClass", 1);
        startActivity(intent);
    }

    @Override
    public void onSceneSelected(SceneItem sceneItem) {
        // A disabled hub makes this a silent no-op, and no analytics event is logged.
        if (!selectedHub.isEnabled()) {
            return;
        }

        analytics.logEvent("did_dashboard_sceneEdit", null);

        // Scene collections open the collection control screen keyed by sceneCollectionId. Every
        // other scene type opens SceneShadeActivity with that screen's own extra key.
        if (sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
            Intent intent = new Intent(getActivity(), SceneCollectionControlActivity.class);
            intent.putExtra("sceneCollectionId", sceneItem.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), SceneShadeActivity.class);
            intent.putExtra(SceneShadeActivity.EXTRA_SCENE_ID, sceneItem.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onSceneActivated(final SceneItem sceneItem) {
        Bundle params = new Bundle();
        // Any type other than SCENE, including scene collections, is reported as multi_room.
        params.putString("sceneType", sceneItem.sceneType == SceneItem.SceneType.SCENE ? "single_room" : "multi_room");
        params.putString("sceneName", sceneItem.getDecodedName());
        analytics.logEvent("did_dashboard_sceneActivate", params);

        // Activation does not check whether the hub is enabled; it uses whichever API the hub
        // currently has active.
        RendaLioApi api = selectedHub.getActiveApi();

        // One observer serves both activation calls, and the Integer it receives is not read. On
        // success it shows an indefinite snackbar on a remote channel, or a short snackbar naming
        // the scene otherwise. On error it shows an error dialog.
        Observer<Integer> observer = new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LifeCycleDialogs.showErrorDialog(e, getActivity());
            }

            @Override
            public void onNext(Integer result) {
                if (selectedHub.getActiveChannel().getChannelType() == HubChannel.ChannelType.REMOTE) {
                    String message = getString(R.string.activating_on_remote);
                    Snackbar.make(getView(), message, Snackbar.LENGTH_INDEFINITE).show();
                } else {
                    String message = String.format(getString(R.string.activating_scene), sceneItem.getDecodedName());
                    Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
                }
            }
        };

        // The scene type decides which API call is made, and both calls share the same thread
        // handling and observer.
        if (sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
            addSubscription(api.activateSceneCollection(sceneItem.getId())
                    .compose(RxUtil.composeThreads())
                    .subscribe(observer));
        } else {
            addSubscription(api.activateScene(sceneItem.getId())
                    .compose(RxUtil.composeThreads())
                    .subscribe(observer));
        }
    }

    @Override
    public void onScheduledEventToggled(ScheduledEvent event, boolean isEnabled) {
        // Toggling is ignored while the hub is disabled, so the event object is left unchanged.
        if (!selectedHub.isEnabled()) {
            return;
        }

        analytics.logEvent("did_dashboard_automationToggle", null);

        // Update on server
        event.setEnabled(isEnabled);
        // The new flag is written into the event object itself before the request. Only errors are
        // observed: a failure shows a dialog and leaves that flag as it was set.
        addSubscription(selectedHub.getActiveApi().updateScheduledEvent(event)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnErrorObserver<ScheduledEvent>() {
                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, getActivity());
                    }
                }));
    }

    @Override
    public void onScheduledEventSelected(ScheduledEvent event) {
        // Edits are blocked while the hub is disabled, in the same way as scene edits.
        if (!selectedHub.isEnabled()) {
            return;
        }

        analytics.logEvent("did_dashboard_automationEdit", null);

        Intent intent = new Intent(getActivity(), AutomationDetailsActivity.class);
        intent.putExtra("scheduleId", event.getId());
        startActivity(intent);
    }

    @Override
    public void onEnableAutomationsToggled(final boolean isEnabled) {
        // Like the other hub actions, this returns without a request or a message when the hub is
        // disabled.
        if (!selectedHub.isEnabled()) {
            return;
        }

        addSubscription(selectedHub.getActiveApi().enableDisableAllScheduledEvents(isEnabled)
                .compose(RxUtil.composeThreads())
                .subscribe(new Observer<UserData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, getActivity());
                    }

                    @Override
                    public void onNext(UserData userData) {
                        // On success a long snackbar appears only for a remote hub. It uses the
                        // enabling or disabling text according to isEnabled. A local hub shows
                        // nothing on success.
                        if (selectedHub.isRemote()) {
                            String message = getString(R.string.enabling_automations);
                            if (!isEnabled) {
                                message = getString(R.string.disabling_automations);
                            }
                            Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }));
    }

    //endregion

    @Override
    public void onTabShow() {
        super.onTabShow();
        // A refresh is needed when the tab appears, because refreshView only changes the floating
        // menu while getUserVisibleHint is true. A result that arrived while the tab was hidden
        // would otherwise leave the menu in a stale state.
        refreshView();
    }

    @Override
    protected String getTabScreenName() {
        return "Dashboard";
    }
}
