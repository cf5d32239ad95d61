/*
 * Shows the selected hub's scheduled events in a list and offers a floating menu to enable or
 * disable them all or to add a new one. Each resume subscribes to live queries on the hub's SQL
 * cache for rooms, scenes, scene collections, collection members and scheduled events, and pushes
 * every result into AutomationsAdapter on the main thread. It also watches user data for the
 * hub-wide enable flag. Showing the tab asks the hub's API for all scheduled events. Taps on a
 * schedule or a menu button are checked against the hub's local, remote, demo and enabled state
 * before opening AutomationDetailsActivity or NewAutomationSelectSceneActivity, or before calling
 * the API.
 */
package com.rendalio.powerview.v2.automations;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneCollectionMember;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.PrimaryTabFragment;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AutomationsFragment extends PrimaryTabFragment implements AutomationsAdapter.OnScheduleClickedListener, AutomationsAdapter.OnDataReceivedListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;

    /**
     * Built in onViewCreated; fed room, scene, collection and scheduled-event lists by the
     * subscriptions made in startLiveQuery.
     */
    AutomationsAdapter adapter;

    @Override
    protected String getTabScreenName() {
        return "Automations";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_automations, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound here, before recyclerView is configured and given the adapter below.
        ButterKnife.bind(this, view);
        adapter = new AutomationsAdapter(getActivity());
        adapter.setOnScheduleClickedListener(this);
        adapter.registerDataReceivedListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Stays hidden until the first scheduled-events result arrives; from then on the live
        // query in startLiveQuery decides whether it shows.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onAllDataReceived() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Live queries are started again on every resume, so the list is fed from the cache each
        // time the fragment returns to the foreground.
        startLiveQuery();

    }

    /**
     * Registers six subscriptions through addSubscription, and every callback touches the adapter
     * or views. The five cache streams are moved to the main thread with observeOn, and the
     * user-data stream goes through RxUtil.composeThreads instead.
     */
    void startLiveQuery() {
        final HDCache cache = selectedHub.getSqlCache();
        addSubscription(selectedHub.watchUserData()
                .compose(RxUtil.<UserData>composeThreads())
                .subscribe(new Action1<UserData>() {
                    @Override
                    public void call(UserData userData) {
                        // The emitted userData is not read; the flag is taken from
                        // selectedHub.getUserData() at the moment of each emission.
                        boolean enableScheduledEvents = selectedHub.getUserData().isEnableScheduledEvents();
                        adapter.setEventsEnabled(enableScheduledEvents);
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
        addSubscription(cache.liveQueryScenes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Scene>>() {
                    @Override
                    public void call(List<Scene> scenes) {
                        adapter.setScenes(scenes);
                    }
                }));
        addSubscription(cache.liveQuerySceneCollections()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SceneCollection>>() {
                    @Override
                    public void call(List<SceneCollection> sceneCollections) {
                        adapter.setSceneCollections(sceneCollections);
                    }
                }));
        addSubscription(cache.liveQuerySceneCollectionMembers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SceneCollectionMember>>() {
                    @Override
                    public void call(List<SceneCollectionMember> sceneCollectionMembers) {
                        adapter.setSceneCollectionMembers(sceneCollectionMembers);
                    }
                }));

        addSubscription(cache.liveQueryScheduledEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ScheduledEvent>>() {
                    @Override
                    public void call(List<ScheduledEvent> scheduledEvents) {
                        // The adapter is updated first either way. Example: an empty list from the
                        // cache makes emptyView visible, and a later list of two events hides it
                        // again.
                        adapter.setScheduledEvents(scheduledEvents);
                        if (scheduledEvents.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    @Override
    public void onTabShow() {
        super.onTabShow();
        // The result goes to RxUtil.SwallowAll rather than to this fragment, so the list on screen
        // comes only from the cache query in startLiveQuery.
        addSubscription(selectedHub.getActiveApi().getAllScheduledEvents()
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.SwallowAll()));
    }

    @Override
    public boolean showFab() {
        // Remote hubs always get the floating menu; for other hubs, PrimaryTabFragment's answer
        // stands.
        boolean showFab = super.showFab();
        if (selectedHub.isRemote()) {
            showFab = true;
        }
        return showFab;
    }

    @Override
    public void setFloatingActionMenu(final FloatingActionMenu floatingActionMenu) {
        super.setFloatingActionMenu(floatingActionMenu);
        floatingActionMenu.getMenuIconView().setImageResource(R.drawable.ic_more_horiz_white_24dp);
        floatingActionMenu.setIconAnimated(false);
        // Icon animation is turned off above, so the open and closed icons are swapped by hand
        // here whenever the menu toggles.
        floatingActionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    floatingActionMenu.getMenuIconView().setImageResource(R.drawable.fab_ic_close);
                } else {
                    floatingActionMenu.getMenuIconView().setImageResource(R.drawable.ic_more_horiz_white_24dp);
                }
            }
        });

        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons are rebuilt on every press so the enable/disable label and icon match
                // the current user-data flag. toggle(false) then flips the menu's open state
                // without animation.
                floatingActionMenu.removeAllMenuButtons();
                floatingActionMenu.toggle(false);

                // Which buttons appear: a hub that is local and not demo gets both, a demo hub
                // gets only add, and a hub that is neither local nor demo gets only
                // enable/disable.
                if (!selectedHub.isDemo()) {
                    FloatingActionButton enableAutomationsButton = new FloatingActionButton(getActivity());
                    enableAutomationsButton.setButtonSize(FloatingActionButton.SIZE_MINI);
                    // Label and icon offer the opposite of the current state; for example, with
                    // scheduled events enabled, the button offers to disable them.
                    enableAutomationsButton.setLabelText(getString(selectedHub.getUserData().isEnableScheduledEvents() ?
                            R.string.disable_automations : R.string.enable_automations));
                    enableAutomationsButton.setImageResource(selectedHub.getUserData().isEnableScheduledEvents() ? R.drawable.ic_disable_white : R.drawable.ic_check_white);
                    enableAutomationsButton.setColorNormal(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    enableAutomationsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the menu again, with animation, before running the action.
                            floatingActionMenu.toggle(true);
                            toggleSchedules();
                        }
                    });
                    floatingActionMenu.addMenuButton(enableAutomationsButton);
                }

                if (selectedHub.isLocal() || selectedHub.isDemo()) {
                    FloatingActionButton addAutomationButton = new FloatingActionButton(getActivity());
                    addAutomationButton.setButtonSize(FloatingActionButton.SIZE_MINI);
                    addAutomationButton.setLabelText(getString(R.string.add_an_automation));
                    addAutomationButton.setImageResource(R.drawable.fab_add);
                    addAutomationButton.setColorNormal(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                    addAutomationButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            floatingActionMenu.toggle(true);
                            createNewSchedule();
                        }
                    });
                    floatingActionMenu.addMenuButton(addAutomationButton);
                }

            }
        });
    }

    private void createNewSchedule() {
        // Only the scenes table is counted. With zero rows, a dialog explains there is nothing to
        // schedule and no activity starts.
        long sceneCount = selectedHub.getSqlCache().getTableCount("scenes");
        if (sceneCount == 0) {
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.no_scenes)
                    .content(R.string.you_currently_have_no_scenes)
                    .positiveText(R.string.ok)
                    .build();
            LifeCycleDialogs.showMaterialDialog(dialog, getActivity());
        } else {
            // When scenes exist but the hub is not enabled, the tap does nothing.
            if (selectedHub.isEnabled()) {
                startActivity(new Intent(getActivity(), NewAutomationSelectSceneActivity.class));
            }
        }
    }

    @Override
    public void onScheduleClicked(ScheduledEvent scheduledEvent) {
        // Remote and disabled hubs ignore taps. Otherwise the details screen gets the event id
        // under the "scheduleId" extra, the same key NewAutomationSelectSceneActivity uses.
        if (selectedHub.isRemote()) {
            return;
        }
        if (!selectedHub.isEnabled()) {
            return;
        }
        Intent intent = new Intent(getActivity(), AutomationDetailsActivity.class);
        intent.putExtra("scheduleId", scheduledEvent.getId());
        startActivity(intent);
    }

    /**
     * Flips the hub-wide scheduled-event flag. It is skipped for a local hub that is not enabled
     * and for any demo hub; remote hubs go ahead whatever their enabled state.
     */
    void toggleSchedules() {
        if (selectedHub.isLocal() && !selectedHub.isEnabled()) {
            return;
        }
        if (selectedHub.isDemo()) {
            return;
        }

        // The requested value is the negation of the cached flag: if events are enabled now, false
        // is sent.
        final boolean enabled = !selectedHub.getUserData().isEnableScheduledEvents();
        addSubscription(selectedHub.getActiveApi().enableDisableAllScheduledEvents(enabled)
                .compose(RxUtil.<UserData>composeThreads())
                .subscribe(new Observer<UserData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only show an error dialog; nothing in this fragment changes, so
                        // the next menu build still reads the cached flag.
                        LifeCycleDialogs.showErrorDialog(e, getActivity());
                    }

                    @Override
                    public void onNext(UserData userData) {
                        // Only remote hubs show a confirmation snackbar, worded for the requested
                        // direction, for example disabling_automations when enabled is false.
                        if (selectedHub.isRemote()) {
                            String statusText = getString(R.string.enabling_automations);
                            if (!enabled) {
                                statusText = getString(R.string.disabling_automations);
                            }
                            Snackbar.make(getView(), statusText, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }));
    }

}
