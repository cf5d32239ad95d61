package com.rendalio.pvcore.v2.scenes;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.data.hub.HubChannel;
import com.rendalio.pvcore.data.wizards.FlatSceneGroupDataStore;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.util.ViewUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.PrimaryTabFragment;
import com.rendalio.pvcore.v2.common.recycler.GridV2SpacingDecoration;
import com.rendalio.pvcore.v2.common.recycler.SimpleItemTouchHelperCallback;
import com.rendalio.pvcore.v2.scenes.flatscenes.FlatSceneEditActivity;
import com.rendalio.pvcore.v2.scenes.flatscenes.FlatSceneGroupEditActivity;
import com.rendalio.pvcore.v2.scenes.flatscenes.FlatSceneSelectRoomsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import timber.log.Timber;

/**
 * Shows scenes
 */
public class ScenesFragment extends PrimaryTabFragment implements ScenesAdapter.ScenesAdapterListener {

	private static final int REQUEST_NEW_SCENE = 0x01;
	private static final int REQUEST_NEW_SCENE_COLLECTION = 0x02;

	boolean editMode = false;

	RecyclerView recyclerView;
	View emptyView;
	ScenesAdapter adapter;
	ItemTouchHelper touchHelper;
	private ActionMode editActionMode;

	@Override
	protected String getTabScreenName() {
		return getString(R.string.scenes_tab);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.v2_fragment_scenes, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		adapter = new ScenesAdapter(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new GridV2SpacingDecoration(0));

		recyclerView.setAdapter(adapter);

		SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
		touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(recyclerView);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateEditMode(editMode);
		startLiveQuery();
		getActivity().invalidateOptionsMenu();
	}

	void startLiveQuery() {
		HDCache sqlCache = selectedHub.getSqlCache();
		addDisposable(sqlCache.liveQueryRooms()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(rooms -> adapter.setRooms(rooms)));
		addDisposable(sqlCache.liveQuerySceneItemsWithLinks()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(sceneItems -> {
					adapter.setSceneItems(sceneItems);
					ViewUtil.setLayoutVisible(emptyView, (sceneItems.size() == 0));
				}));
	}

	@Override
	public void onTabShow() {
		super.onTabShow();

		// refresh scenes and scene collections from the hub
		RendaLioApi api = selectedHub.getActiveApi();
		addDisposable(api.getAllScenes().compose(RxUtil.composeSingleThreads()).subscribeWith(new RxUtil.SwallowAllSingleObserver<>()));
		addDisposable(api.getAllSceneMembers().compose(RxUtil.composeSingleThreads()).subscribeWith(new RxUtil.SwallowAllSingleObserver<>()));
		addDisposable(api.getAllSceneCollections().compose(RxUtil.composeSingleThreads()).subscribeWith(new RxUtil.SwallowAllSingleObserver<>()));
		addDisposable(api.getAllSceneCollectionMembers().compose(RxUtil.composeSingleThreads()).subscribeWith(new RxUtil.SwallowAllSingleObserver<>()));
	}

	@Override
	public void onTabHide() {
		super.onTabHide();
		//turn off edit mode onLeave
		editMode = false;
		updateEditMode(editMode);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (!selectedHub.isRemote()) {
			inflater.inflate(R.menu.v2_scenes_tab, menu);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem editMenuItem = menu.findItem(R.id.menu_edit);

		if (editMenuItem != null) {
			editMenuItem.setVisible(selectedHub.isEnabled());
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menu_edit) {
			editMode = !editMode;
			updateEditMode(editMode);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setFloatingActionMenu(final FloatingActionMenu actionMenu) {
		super.setFloatingActionMenu(actionMenu);
		actionMenu.setIconAnimated(true);
		actionMenu.setOnMenuButtonClickListener((view) -> {
			if (selectedHub.isV2()) {
				createNewScene();
			} else {
				actionMenu.removeAllMenuButtons();
				actionMenu.toggle(true);
				FloatingActionButton fabNewGroup = new FloatingActionButton(getActivity());
				fabNewGroup.setButtonSize(FloatingActionButton.SIZE_MINI);
				fabNewGroup.setLabelText(getString(R.string.fab_menu_create_new_scene_group));
				fabNewGroup.setImageResource(R.drawable.fab_add);
				fabNewGroup.setColorNormalResId(R.color.accent_color);
				fabNewGroup.setColorPressedResId(R.color.accent_color_dark);
				fabNewGroup.setOnClickListener((fab) -> {
					actionMenu.toggle(true);
					createNewSceneCollection();
				});

				actionMenu.addMenuButton(fabNewGroup);

				FloatingActionButton fabNewScene = new FloatingActionButton(getActivity());
				fabNewScene.setButtonSize(FloatingActionButton.SIZE_MINI);
				fabNewScene.setLabelText(getString(R.string.fab_menu_create_new_scene));
				fabNewScene.setImageResource(R.drawable.fab_add);
				fabNewScene.setColorNormalResId(R.color.accent_color);
				fabNewScene.setColorPressedResId(R.color.accent_color_dark);
				fabNewScene.setOnClickListener((fab) -> {
					actionMenu.toggle(true);
					createNewScene();
				});

				actionMenu.addMenuButton(fabNewScene);
			}
		});
	}

	@Override
	public void onViewHolderStartDrag(RecyclerView.ViewHolder viewHolder) {
		touchHelper.startDrag(viewHolder);
	}

	public void createNewSceneCollection() {
		if (!selectedHub.isEnabled()) {
			return;
		}
		//check sql cache to determine if scenes exist
		long sceneCount = selectedHub.getSqlCache().getTableCount("scenes");
		if (sceneCount > 0) {
			//create new store
			FlatSceneGroupDataStore groupStore = selectedHub.getTemporaryCache().createTemporaryFlatSceneGroupStore();

			SceneCollection sceneCollection = new SceneCollection();
			sceneCollection.setFavorite(true);
			sceneCollection.setColorId(HDTheme.getRandomColorId());
			groupStore.setSceneCollection(sceneCollection);

			Intent intent = new Intent(getActivity(), FlatSceneGroupEditActivity.class);
			intent.putExtra("firstStep", true);
			intent.putExtra("storeId", groupStore.getStoreId());

			startActivityForResult(intent, REQUEST_NEW_SCENE_COLLECTION);
		}
	}

	public void createNewScene() {
		if (selectedHub.getSqlCache().getTableCount("rooms") == 0) {
			LifeCycleDialogs.showMaterialDialog(
					new MaterialDialog.Builder(getActivity())
							.title(R.string.no_rooms)
							.content(R.string.you_currently_have_no_rooms)
							.positiveText(R.string.ok)
							.build(), getActivity());
		} else if (selectedHub.isEnabled()) {
			startActivityForResult(FlatSceneSelectRoomsActivity.newIntentToCreateScene(getActivity(), selectedHub), REQUEST_NEW_SCENE);
		}
	}

	@Override
	public void onSceneSelected(SceneItem sceneItem) {
		if (!selectedHub.isRemote() && selectedHub.isEnabled()) { //cant edit scenes on the remote channel
			if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
				FlatSceneGroupDataStore groupDataStore = selectedHub.getTemporaryCache().createTemporaryFlatSceneGroupStore();
				groupDataStore.setSceneCollection((SceneCollection) sceneItem);

				Intent intent = new Intent(getActivity(), FlatSceneGroupEditActivity.class);
				intent.putExtra("storeId", groupDataStore.getStoreId());
				startActivity(intent);

			} else {
				startActivity(FlatSceneEditActivity.newIntentToEditScene(getActivity(), selectedHub, (Scene) sceneItem));
			}
		}
	}

	@Override
	public void onSceneActivated(final SceneItem sceneItem) {

		RendaLioApi api = selectedHub.getActiveApi();
		DisposableSingleObserver<Integer> observer = new DisposableSingleObserver<Integer>() {
			@Override
			public void onSuccess(Integer integer) {
				String snackText;
				if (selectedHub.getActiveChannel().getChannelType() == HubChannel.ChannelType.REMOTE) {
					snackText = getString(R.string.activating_on_remote);
					Snackbar.make(getView(), snackText, Snackbar.LENGTH_INDEFINITE).show();
				} else {
					snackText = String.format(getString(R.string.activating_scene), sceneItem.getDecodedName());
					Snackbar.make(getView(), snackText, Snackbar.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable e) {
				LifeCycleDialogs.showErrorDialog(e, getActivity());
			}
		};

		if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
			addDisposable(api.activateSceneCollection(sceneItem.getId()).compose(RxUtil.composeSingleThreads()).subscribeWith(observer));
		} else {
			addDisposable(api.activateScene(sceneItem.getId()).compose(RxUtil.composeSingleThreads()).subscribeWith(observer));
		}
		getAnalytics().logDidActivateScene("did_activate_scene", sceneItem);
	}

	@Override
	public void onSceneDeleteRequested(SceneItem sceneItem) {
		LifeCycleDialogs.showMaterialDialog(
				new MaterialDialog.Builder(getActivity())
						.title(R.string.delete_scene)
						.content(R.string.delete_scene_dialog_message)
						.positiveText(R.string.delete)
						.negativeText(R.string.cancel)
						.onPositive((dialog, which) -> deleteSceneItem(sceneItem))
						.build(), getActivity());

	}

	public void deleteSceneItem(SceneItem sceneItem) {
		LifeCycleDialogs.showLoadingDialog(getContext());
		RendaLioApi api = selectedHub.getActiveApi();
		if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
			addDisposable(api.deleteSceneCollection(sceneItem.getId())
					.compose(RxUtil.composeCompletableThreads())
					.subscribe(
							() -> LifeCycleDialogs.dismissDialog(getContext()),
							(ex) -> LifeCycleDialogs.showErrorDialog(ex, getActivity())));
		} else {
			addDisposable(api.deleteScene(sceneItem.getId())
					.compose(RxUtil.composeCompletableThreads())
					.subscribe(
							() -> LifeCycleDialogs.dismissDialog(getContext()),
							(ex) -> LifeCycleDialogs.showErrorDialog(ex, getActivity())));
		}
	}

	/**
	 * Reorder a scene item.
	 * The sceneItem should already be moved in the backing dataSet.
	 * Use the sceneItem and the list to set the order.
	 */
	@Override
	public void onSceneItemReordered(SceneItem sceneItem, List<SceneItem> newSceneItemList) {
		if (newSceneItemList.size() <= 1) {
			return; //no need to order the list
		}
		int position = 0;
		for (int i = 0; i < newSceneItemList.size(); i++) {
			if (newSceneItemList.get(i).getId() == sceneItem.getId()) {
				position = i;
			}
		}

		if (position == 0) { //first position takes the order of the next item.
			int neighborOrder = newSceneItemList.get(position + 1).getOrder();
			sceneItem.setOrder(neighborOrder);
		} else if (position == newSceneItemList.size() - 1) { //last position takes the order of the previous item.
			int neighborOrder = newSceneItemList.get(position - 1).getOrder();
			sceneItem.setOrder(neighborOrder);
		} else {
			//Compare with the scenes behind and in front to set its order.
			SceneItem behindSceneItem = newSceneItemList.get(position - 1);
			SceneItem frontSceneItem = newSceneItemList.get(position + 1);
			if (sceneItem.getOrder() < behindSceneItem.getOrder()) {
				sceneItem.setOrder(behindSceneItem.getOrder());
			} else if (sceneItem.getOrder() > frontSceneItem.getOrder()) {
				sceneItem.setOrder(frontSceneItem.getOrder());
			}
		}
		Timber.d("set item %s at pos %d to order %d", sceneItem.getDecodedName(), position, sceneItem.getOrder());

		RendaLioApi api = selectedHub.getActiveApi();

		LifeCycleDialogs.showSavingDialog(getActivity()); // dismisses after incoming list come in.

		//patch scene or sceneCollection to new order.
		if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
			addDisposable(api.updateSceneCollection((SceneCollection) sceneItem)
					.flatMap(collection -> api.getAllSceneCollections())
					.compose(RxUtil.composeSingleThreads())
					.subscribe(
							(collection) -> LifeCycleDialogs.dismissDialog(getActivity()),
							(ex) -> LifeCycleDialogs.showErrorDialog(ex, getActivity())));
		} else {
			addDisposable(api.updateScene((Scene) sceneItem)
					.flatMap(scene -> api.getAllScenes())
					.compose(RxUtil.composeSingleThreads())
					.subscribe(
							(collection) -> LifeCycleDialogs.dismissDialog(getActivity()),
							(ex) -> LifeCycleDialogs.showErrorDialog(ex, getActivity())));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void updateEditMode(boolean enable) {
		if (!selectedHub.isEnabled()) {
			return;
		}
		adapter.setEditMode(enable);

		if (editMode) {
			startEditMode();
		} else {
			if (editActionMode != null) {
				editActionMode.finish();
			}
		}
	}

	private void startEditMode() {
		editActionMode = getActivity().startActionMode(new ActionMode.Callback() {
			// Called when the action mode is created; startActionMode() was called
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Inflate a menu resource providing context menu items
				MenuInflater inflater = getActivity().getMenuInflater();
				inflater.inflate(R.menu.v2_menu_done, menu);
				mode.setTitle(R.string.edit_scenes);
				return true;
			}

			// Called each time the action mode is shown. Always called after onCreateActionMode, but
			// may be called multiple times if the mode is invalidated.
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false; // Return false if nothing is done
			}

			// Called when the user selects a contextual menu item
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				if (item.getItemId() == R.id.menu_done) {
					editMode = false;
					adapter.setEditMode(false);
					mode.finish(); // Action picked, so close the CAB
					return true;
				}
				return false;
			}

			// Called when the user exits the action mode
			@Override
			public void onDestroyActionMode(ActionMode mode) {
				editMode = false;
				adapter.setEditMode(false);
			}
		});
	}
}
