/*
 * Screen that edits a new or saved scene held in a temporary FlatSceneDataStore, which child
 * screens open by its store id. newIntentToEditScene creates the store and puts its id in the
 * intent. onCreate fetches the store from the selected hub, fills it from the cache for a saved
 * scene whose store has no rooms yet, and wires the name and members buttons. On resume it follows
 * the store's members to redraw the screen. saveScene creates or updates the scene on the hub,
 * then deletes and creates memberships in order, and returns the id with RESULT_SCENE_SAVED.
 */
package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.Accessory;
import com.rendalio.pvcore.data.api.models.HDObject;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.wizards.FlatSceneDataStore;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlatSceneEditActivity extends StatefulNavActivity {

	public static final String EXTRA_STORE_ID = "storeId";
	public static final String EXTRA_SCENE_ID = "sceneId";
	public static final int RESULT_SCENE_SAVED = 2;

	private static final int REQUEST_EDIT_NAME = 50;
	private static final int REQUEST_EDIT_MEMBERS = 51;

	private FlatSceneDataStore dataStore;
	private Scene scene;

	private ImageView sceneIcon;
	private TextView sceneName;
	private TextView membersLabel;
	private Button saveButton;

	public static Intent newIntentToEditScene(Context context, Hub hub, Scene scene) {
		// The store lives in the hub's temporary cache, so only its int id travels in intents and
		// every screen reaches the same object.
		FlatSceneDataStore store = hub.getTemporaryCache().createTemporaryFlatSceneStore();
		store.setScene(scene);

		Intent intent = new Intent(context, FlatSceneEditActivity.class);
		intent.putExtra(EXTRA_STORE_ID, store.getStoreId());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setChildContent(R.layout.v2_activity_flatscene_edit);
		sceneIcon = findViewById(R.id.flatscene_edit_icon);
		sceneName = findViewById(R.id.flatscene_edit_name);
		membersLabel = findViewById(R.id.flatscene_edit_members);
		saveButton = findViewById(R.id.flatscene_edit_save);

		// With no selected hub the store is never read; onResume then returns early because
		// dataStore stays null.
		if (selectedHub == null) {
			return;
		}
		// A missing extra gives -1; if no store comes back, or it holds no scene, the screen
		// finishes.
		dataStore = selectedHub.getTemporaryCache().getTemporaryFlatSceneStore(getIntent().getIntExtra(EXTRA_STORE_ID, -1));
		if (dataStore == null || dataStore.getScene() == null) {
			finish();
			return;
		}
		scene = dataStore.getScene();

		// Rooms that are already set mean the store was filled earlier, so a recreated screen does
		// not reload members from the cache over the user's edits.
		if (isExistingScene() && dataStore.getSelectedRooms().isEmpty()) {
			loadExistingScene();
		}

		getSupportActionBar().setTitle(isExistingScene() ? R.string.flatscene_edit_title : R.string.flatscene_edit_title_new);

		findViewById(R.id.flatscene_edit_name_button).setOnClickListener(v -> {
			Intent intent = new Intent(this, FlatSceneNameActivity.class);
			intent.putExtra(EXTRA_STORE_ID, dataStore.getStoreId());
			startActivityForResult(intent, REQUEST_EDIT_NAME);
		});
		findViewById(R.id.flatscene_edit_members_button).setOnClickListener(v -> {
			Intent intent = new Intent(this, FlatSceneSelectAccessoryActivity.class);
			intent.putExtra(EXTRA_STORE_ID, dataStore.getStoreId());
			startActivityForResult(intent, REQUEST_EDIT_MEMBERS);
		});
		saveButton.setOnClickListener(v -> saveScene());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dataStore == null) {
			return;
		}

		// Each member list the store emits goes to refreshView; the subscription is added again on
		// every resume.
		addDisposable(dataStore
			              .liveQuerySceneMembers()
			              .compose(RxUtil.<List<SceneMember>>composeObservableThreads())
			              .subscribe(this::refreshView));
	}

	private boolean isExistingScene() {
		// DEFAULT_ID marks a scene not yet created on the hub; any other id means saving is an
		// update.
		return scene.getId() != HDObject.DEFAULT_ID;
	}

	private void loadExistingScene() {
		HDCache cache = selectedHub.getSqlCache();
		// blockingFirst waits on the calling thread for the cache's first member list.
		dataStore.setSceneMembers(cache.liveQuerySceneMembers(scene.getId()).blockingFirst());
		// Every room is offered when adding shades to a saved scene, and its color stays as chosen
		dataStore.setSelectedRooms(cache.getRooms());
		dataStore.setUserHasPickedColor(true);
	}

	private void refreshView(List<SceneMember> members) {
		String name = scene.getDecodedName();
		sceneName.setText(TextUtils.isEmpty(name) ? getString(R.string.flatscene_edit_no_name) : name);
		sceneIcon.setBackgroundColor(scene.getSecondaryColor());
		HDTheme.loadThemeIcon(scene, sceneIcon, scene.getPrimaryColor());

		List<String> names = new ArrayList<>();
		// Members are shown as accessory names from the hub cache, sorted case-insensitively, one
		// per line; for example blinds and Awning show as Awning, then blinds.
		for (Accessory accessory : selectedHub.getSqlCache().fetchAccessoriesForSceneMembers(members)) {
			names.add(accessory.getDecodedName());
		}
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		membersLabel.setText(names.isEmpty() ? getString(R.string.flatscene_edit_no_members) : TextUtils.join("\n", names));

		// Save needs both a non-empty name and at least one member.
		saveButton.setEnabled(!TextUtils.isEmpty(name) && !members.isEmpty());
	}

	private void saveScene() {
		RendaLioApi api = selectedHub.getActiveApi();
		boolean isNew = !isExistingScene();
		// A new scene gets every chosen member; a saved one only the changes
		List<SceneMember> deleteMembers = isNew ? new ArrayList<>() : new ArrayList<>(dataStore.getDeleteSceneMembers());
		// Both lists are copied before the requests start, so later changes to the store do not
		// alter what is sent.
		List<SceneMember> createMembers = new ArrayList<>(isNew ? dataStore.getActiveSceneMembers() : dataStore.getNewSceneMembers());

		LifeCycleDialogs.showSavingDialog(this);
		// The scene request runs first, and its result supplies the id for the deletes and then
		// the creates, which concatMap sends one at a time; the chain ends by emitting the saved
		// scene. For example, two deletes and one add make three requests in that order after the
		// update.
		addDisposable((isNew ? api.createScene(scene) : api.updateScene(scene))
			              .flatMap(saved -> Observable.fromIterable(deleteMembers)
				              .concatMapCompletable(member -> deleteMember(api, saved.getId(), member))
				              .andThen(Observable.fromIterable(createMembers)
					                       .concatMapSingle(member -> {
						                       // Each new member is given the saved id, which for a
						                       // new scene exists only after createScene returns.
						                       member.setSceneId(saved.getId());
						                       return api.createSceneMembership(member.toNewSceneMember(false));
					                       })
					                       .ignoreElements())
				              .toSingleDefault(saved))
			              .compose(RxUtil.composeSingleThreads())
			              .subscribe(saved -> {
				              LifeCycleDialogs.dismissDialog(this);
				              Intent result = new Intent();
				              result.putExtra(EXTRA_SCENE_ID, saved.getId());
				              setResult(RESULT_SCENE_SAVED, result);
				              finish();
			              }, e -> LifeCycleDialogs.showErrorDialog(e, this)));
	}

	private Completable deleteMember(RendaLioApi api, int sceneId, SceneMember member) {
		// Repeater members use their own delete call; every other type goes through the shade
		// call.
		if (member.getType() == SceneMember.TYPE_REPEATER) {
			return api.deleteSceneRepeaterMembership(sceneId, member);
		}
		return api.deleteSceneShadeMembership(sceneId, member);
	}
}
