/*
 * Shows a tab listing the selected hub's scenes and multi-room scene collections, and lets the
 * user activate, open, create, delete and reorder them. The list comes from two live queries on
 * the hub's SQL cache, which feed rooms and scene items to the adapter on the main thread. Showing
 * the tab also subscribes to four API fetches. The adapter reports taps, drags, deletes and
 * reorders back through the ScenesAdapterListener callbacks, which call the active API or start
 * activities. Edit mode lives in the editMode field. The options menu toggles it, a contextual
 * ActionMode mirrors it, and it survives recreation through the saved-state Bundle.
 */
package com.rendalio.powerview.v2.scenes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.hub.HubChannel;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.ViewUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.PrimaryTabFragment;
import com.rendalio.powerview.v2.common.recycler.GridV2SpacingDecoration;
import com.rendalio.powerview.v2.common.recycler.SimpleItemTouchHelperCallback;

import icepick.State;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ScenesFragment extends PrimaryTabFragment implements ScenesAdapter.ScenesAdapterListener {

    /**
     * Request codes that let onActivityResult tell which creation flow returned.
     */
    private static final int REQUEST_NEW_SCENE = 1;
    private static final int REQUEST_NEW_SCENE_COLLECTION = 2;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;

    /**
     * Persisted across recreation by ScenesFragment$$Icepick. onResume reapplies it, so a restored
     * true value reopens the action mode.
     */
    @State
    boolean editMode = false;

    /**
     * Created in onViewCreated; every adapter call and callback assumes the view has been created.
     */
    ScenesAdapter adapter;
    /**
     * Drives drag reordering through SimpleItemTouchHelperCallback wrapping the adapter;
     * onViewHolderStartDrag hands it the dragged holder.
     */
    ItemTouchHelper touchHelper;
    /**
     * The most recent mode started by startEditMode; updateEditMode finishes it whenever the
     * editMode field is false.
     */
    private ActionMode editActionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called, so the edit
        // menu item would never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.v2_fragment_scenes, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before recyclerView or emptyView are touched below, since both fields are
        // filled by this binding.
        ButterKnife.bind(this, view);

        // The fragment is passed as the listener, so all adapter events come back to the callbacks
        // in this class.
        adapter = new ScenesAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridV2SpacingDecoration(0));
        recyclerView.setAdapter(adapter);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Hidden until the first scene-item query result decides whether anything is listed.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the current flag on every resume, including a value restored from saved state;
        // it does nothing while the hub is disabled.
        updateEditMode(editMode);
        startLiveQuery();
        // Forces onPrepareOptionsMenu to run again, so the edit item's visibility matches the
        // hub's current enabled state.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Registers two independent live queries. Room results and scene-item results reach the
     * adapter separately, and only the scene-item list decides whether the empty view shows. For
     * example, a list of zero scene items shows emptyView even when rooms exist.
     */
    void startLiveQuery() {
        HDCache cache = selectedHub.getSqlCache();
        addSubscription(cache.liveQueryRooms()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<Room>>() {
                @Override
                public void call(List<Room> items) {
                adapter.setRooms(items);
                }
            }));
        addSubscription(cache.liveQuerySceneItemsWithLinks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<SceneItem>>() {
                @Override
                public void call(List<SceneItem> items) {
                    adapter.setSceneItems(items);
                    ViewUtil.setLayoutVisible(emptyView, items.size() == 0);
                }
            })
       );
    }

    @Override
    public void onTabShow() {
        super.onTabShow();
        RendaLioApi api = selectedHub.getActiveApi();
        addSubscription(api.getAllScenes()
            .compose(RxUtil.<List<Scene>>composeThreads())
            .subscribe(new RxUtil.SwallowAll()));
        addSubscription(api.getAllSceneMembers()
            .compose(RxUtil.composeThreads())
            .subscribe(new RxUtil.SwallowAll()));
        addSubscription(api.getAllSceneCollections()
            .compose(RxUtil.<List<SceneCollection>>composeThreads())
            .subscribe(new RxUtil.SwallowAll()));
        addSubscription(api.getAllSceneCollectionMembers()
            .compose(RxUtil.composeThreads())
            .subscribe(new RxUtil.SwallowAll()));
    }

    @Override
    protected String getTabScreenName() {
        return "Scenes";
    }

    @Override
    public void onTabHide() {
        // Leaving the tab forces edit mode off. If the hub is disabled, updateEditMode returns
        // early, so the field becomes false but the adapter and any open action mode are left as
        // they were.
        super.onTabHide();
        editMode = false;
        updateEditMode(editMode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // For remote hubs the edit menu is not inflated, so menu_edit is absent and the null check
        // in onPrepareOptionsMenu skips it.
        if (!selectedHub.isRemote()) {
            menuInflater.inflate(R.menu.v2_scenes_tab, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem editItem = menu.findItem(R.id.menu_edit);
        if (editItem != null) {
            // The edit item only shows while the hub is enabled, matching updateEditMode, which
            // ignores changes on a disabled hub.
            editItem.setVisible(selectedHub.isEnabled());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit) {
            // Flips the persisted flag and applies it. For example, false becomes true, which
            // makes updateEditMode start the action mode.
            editMode = !editMode;
            updateEditMode(editMode);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void setFloatingActionMenu(final FloatingActionMenu floatingActionMenu) {
        super.setFloatingActionMenu(floatingActionMenu);

        floatingActionMenu.setIconAnimated(true);
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingActionMenu.removeAllMenuButtons();
                floatingActionMenu.toggle(true);

                FloatingActionButton createGroupButton = new FloatingActionButton(getActivity());
                createGroupButton.setButtonSize(FloatingActionButton.SIZE_MINI);
                createGroupButton.setLabelText(getString(R.string.fab_menu_create_multi_room_scene));
                createGroupButton.setImageResource(R.drawable.fab_add);
                createGroupButton.setColorNormal(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                createGroupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        floatingActionMenu.toggle(true);
                        createNewSceneCollection();
                    }
                });
                floatingActionMenu.addMenuButton(createGroupButton);

                FloatingActionButton createSceneButton = new FloatingActionButton(getActivity());
                createSceneButton.setButtonSize(FloatingActionButton.SIZE_MINI);
                createSceneButton.setLabelText(getString(R.string.fab_menu_create_new_scene));
                createSceneButton.setImageResource(R.drawable.fab_add);
                createSceneButton.setColorNormal(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                createSceneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        floatingActionMenu.toggle(true);
                        createNewScene();
                    }
                });
                floatingActionMenu.addMenuButton(createSceneButton);
            }
        });
    }

    @Override
    public void onViewHolderStartDrag(RecyclerView.ViewHolder holder) {
        // Lets the adapter's drag handles start a drag on the touch helper attached in
        // onViewCreated.
        touchHelper.startDrag(holder);
    }

    public void createNewSceneCollection() {
        // The collection editor only opens on an enabled hub that already has at least one cached
        // scene; otherwise the tap is silently ignored.
        if (selectedHub.isEnabled() && selectedHub.getSqlCache().getTableCount("scenes") > 0L) {
            Intent newIntent = new Intent(getActivity(), SceneItemEditActivity.class);
            // Passes -1 as the collection id, the same value onActivityResult treats as no id.
            newIntent.putExtra("sceneCollectionId", -1);
            startActivityForResult(newIntent, REQUEST_NEW_SCENE_COLLECTION);
        }
    }

    public void createNewScene() {
        // The room count is checked before the enabled state, so a hub with zero rooms always gets
        // the explanatory dialog; otherwise the room selector opens only on an enabled hub.
        if (selectedHub.getSqlCache().getTableCount("rooms") == 0L) {
            MaterialDialog showsLoading = new MaterialDialog.Builder(getActivity())
                    .title(R.string.no_rooms)
                    .content(R.string.you_currently_have_no_rooms)
                    .positiveText(R.string.ok)
                    .build();
            LifeCycleDialogs.showMaterialDialog(showsLoading, getActivity());
        } else if (selectedHub.isEnabled()) {
            Intent newSceneIntent = new Intent(getActivity(), NewSceneRoomSelectorActivity.class);
            startActivityForResult(newSceneIntent, REQUEST_NEW_SCENE);
        }
    }

    @Override
    public void onSceneSelected(SceneItem sceneItem) {
        // On remote or disabled hubs, tapping a scene item does nothing.
        if (selectedHub.isRemote() || !selectedHub.isEnabled()) return;

        if (sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
            Intent groupControlIntent = new Intent(getActivity(), SceneCollectionControlActivity.class);
            groupControlIntent.putExtra("sceneCollectionId", sceneItem.getId());
            startActivity(groupControlIntent);
        } else {
            // Any item that is not a collection is cast to Scene, so non-collection items must be
            // Scene instances.
            Scene scene = (Scene) sceneItem;
            Room room = selectedHub.getSqlCache().getRoom(scene.getRoomId());
            // A room of type 1 opens the repeater screen; a missing room or any other type opens
            // the shade screen. onActivityResult uses the same routing.
            if (room != null && room.getType() == 1) {
                Intent intent = new Intent(getActivity(), SceneRepeaterActivity.class);
                intent.putExtra(SceneRepeaterActivity.EXTRA_SCENE_ID, sceneItem.getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SceneShadeActivity.class);
                intent.putExtra(SceneShadeActivity.EXTRA_SCENE_ID, sceneItem.getId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSceneActivated(final SceneItem sceneItem) {
        RendaLioApi api = selectedHub.getActiveApi();

        // One observer serves both activation calls. onNext shows an indefinite snackbar for a
        // remote channel and a short snackbar naming the scene otherwise, and errors open an error
        // dialog.
        Observer<Integer> observer = new Observer<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LifeCycleDialogs.showErrorDialog(e, getActivity());
            }

            @Override
            public void onNext(Integer integer) {
                if (selectedHub.getActiveChannel().getChannelType() == HubChannel.ChannelType.REMOTE) {
                    String remotemessage = getString(R.string.activating_on_remote);
                    Snackbar.make(getView(), remotemessage, Snackbar.LENGTH_INDEFINITE).show();
                } else {
                    String message = String.format(getString(R.string.activating_scene), sceneItem.getDecodedName());
                    Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
                }
            }
        };

        if (sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
            addSubscription(api.activateSceneCollection(sceneItem.getId())
                    .compose(RxUtil.<Integer>composeThreads())
                    .subscribe(observer));
        } else {
            addSubscription(api.activateScene(sceneItem.getId())
                    .compose(RxUtil.<Integer>composeThreads())
                    .subscribe(observer));
        }

        Bundle bundle = new Bundle();
        // Logged as soon as activation is requested, whatever its outcome. SCENE maps to
        // single_room and any other type maps to multi_room.
        bundle.putString("sceneType", sceneItem.sceneType == SceneItem.SceneType.SCENE ? "single_room" : "multi_room");
        bundle.putString("sceneName", sceneItem.getDecodedName());
        analytics.logEvent("did_activate_scene", bundle);
    }

    @Override
    public void onSceneDeleteRequested(final SceneItem sceneItem) {
        // Deletion runs only from the positive button; Cancel or dismissing the dialog deletes
        // nothing.
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_scene)
                .content(R.string.delete_scene_dialog_message)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteSceneItem(sceneItem);
                    }
                });

        LifeCycleDialogs.showMaterialDialog(dialog.build(), getActivity());

    }

    /**
     * Picks the collection or scene endpoint by item type. Only errors are handled here; nothing
     * in this class removes the item from the list on success.
     */
    public void deleteSceneItem(final SceneItem sceneItem) {
        RendaLioApi api = selectedHub.getActiveApi();
        if (sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
            addSubscription(api.deleteSceneCollection(sceneItem.getId())
                .compose(RxUtil.<ResponseBody>composeThreads())
                .subscribe(new RxUtil.OnErrorObserver<ResponseBody>() {
                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, getActivity());
                    }
                }));
        } else {
            addSubscription(api.deleteScene(sceneItem.getId())
                    .compose(RxUtil.<ResponseBody>composeThreads())
                    .subscribe(new RxUtil.OnErrorObserver<ResponseBody>() {
                        @Override
                        public void onError(Throwable e) {
                            LifeCycleDialogs.showErrorDialog(e, getActivity());
                        }
                    }));
        }
    }

    @Override
    public void onSceneItemReordered(SceneItem sceneItem, List<SceneItem> sceneItems) {
        for (int i = 0; i < sceneItems.size(); ++i) {
            sceneItems.get(i).setOrder(i);
        }

        HDCache cache = selectedHub.getSqlCache();
        RendaLioApi api = selectedHub.getActiveApi();
        if (sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
            SceneCollection sceneCollection = (SceneCollection) sceneItem;

            cache.cacheAllSceneCollections((List) sceneItems);

            addSubscription(api.updateSceneCollection(sceneCollection)
                .compose(RxUtil.<SceneCollection>composeThreads())
                .subscribe(new RxUtil.OnErrorObserver<SceneCollection>() {
                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, getActivity());
                    }
                }));
        } else {
            Scene scene = (Scene) sceneItem;

            cache.cachePartialScenes((List) sceneItems);

            addSubscription(api.updateScene(scene)
                .compose(RxUtil.<Scene>composeThreads())
                .subscribe(new RxUtil.OnErrorObserver<Scene>() {
                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, getActivity());
                    }
                }));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEW_SCENE) {
            // A result code of 1 with data means an item was created; an id of -1 means none was
            // returned, and nothing opens.
            if (resultCode == 1 && data != null) {
                final int sceneId = data.getIntExtra("sceneId", -1);
                if (sceneId != -1) {
                    HDCache cache = selectedHub.getSqlCache();
                    Scene scene = cache.getScene(sceneId);
                    // The room of the new scene picks the screen by the same type-1 rule as
                    // onSceneSelected.
                    Room room = cache.getRoom(scene.getRoomId());
                    if (room != null && room.getType() == 1) {
                        Intent intent = new Intent(getActivity(), SceneRepeaterActivity.class);
                        intent.putExtra(SceneRepeaterActivity.EXTRA_SCENE_ID, sceneId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SceneShadeActivity.class);
                        intent.putExtra(SceneShadeActivity.EXTRA_SCENE_ID, sceneId);
                        startActivity(intent);
                    }
                }
            }
        } else if (requestCode == REQUEST_NEW_SCENE_COLLECTION) {
            if (resultCode == 1 && data != null) {
                final int sceneCollectionId = data.getIntExtra("sceneCollectionId", -1);
                if (sceneCollectionId != -1) {
                    // A newly created collection opens straight into its control screen.
                    Intent intent = new Intent(getActivity(), SceneCollectionControlActivity.class);
                    intent.putExtra("sceneCollectionId", sceneCollectionId);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The parameter goes to the adapter, but the branch reads the field. Every caller passes the
     * field, so the two agree. On a disabled hub, nothing changes.
     */
    private void updateEditMode(boolean editMode) {
        if (!selectedHub.isEnabled()) return;
        adapter.setEditMode(editMode);
        if (this.editMode) {
            startEditMode();
        } else if (editActionMode != null) {
            editActionMode.finish();
        }
    }

    /**
     * Opens a contextual bar titled with the edit-scenes string and holding a done item. Both the
     * done item and any other way the mode ends reset the field and the adapter, so edit mode
     * cannot outlive its bar.
     */
    private void startEditMode() {
        editActionMode = getActivity().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                getActivity().getMenuInflater().inflate(R.menu.v2_menu_done, menu);
                mode.setTitle(R.string.edit_scenes);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.menu_done) {
                    editMode = false;
                    adapter.setEditMode(false);
                    // Finishing triggers onDestroyActionMode, which repeats the same resets.
                    mode.finish();
                    return true;

                } else
                    return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Handles the mode ending by means other than the done item, such as the back key,
                // so the flag and the adapter are cleared there too.
                editMode = false;
                adapter.setEditMode(false);
            }
        });
    }
}
