package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.HDObject;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneCollectionMember;
import com.rendalio.pvcore.data.wizards.FlatSceneGroupDataStore;
import com.rendalio.pvcore.util.EncodedLengthTextWatcher;
import com.rendalio.pvcore.util.HDStringNameFilter;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;
import com.rendalio.pvcore.v2.common.themepicker.ThemePickerActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FlatSceneGroupEditActivity extends StatefulNavActivity {

	public static final String EXTRA_STORE_ID = "storeId";
	public static final String EXTRA_FIRST_STEP = "firstStep";
	public static final String EXTRA_SCENE_COLLECTION_ID = "sceneCollectionId";
	public static final int RESULT_SCENE_COLLECTION_SAVED = 200;

	private static final int REQUEST_SELECT_SCENES = 60;
	private static final int REQUEST_EDIT_THEME = 61;

	private FlatSceneGroupDataStore dataStore;
	private SceneCollection sceneCollection;

	private ImageView groupIcon;
	private EditText groupName;
	private TextView scenesLabel;
	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setChildContent(R.layout.v2_activity_flatscenegroup_edit);
		groupIcon = findViewById(R.id.flatscenegroup_edit_icon);
		groupName = findViewById(R.id.flatscenegroup_edit_name);
		scenesLabel = findViewById(R.id.flatscenegroup_edit_scenes);
		saveButton = findViewById(R.id.flatscenegroup_edit_save);

		if (selectedHub == null) {
			return;
		}
		dataStore = selectedHub.getTemporaryCache().getTemporaryFlatSceneGroupStore(getIntent().getIntExtra(EXTRA_STORE_ID, -1));
		if (dataStore == null || dataStore.getSceneCollection() == null) {
			finish();
			return;
		}
		sceneCollection = dataStore.getSceneCollection();

		if (isExistingCollection() && dataStore.getActiveCollectionMembers().isEmpty()
			    && dataStore.getDeleteCollectionMembers().isEmpty()) {
			HDCache cache = selectedHub.getSqlCache();
			dataStore.setSceneCollectionMembers(cache.liveQuerySceneCollectionMembers(sceneCollection.getId()).blockingFirst());
		}

		getSupportActionBar().setTitle(isExistingCollection() ? R.string.flatscenegroup_edit_title : R.string.flatscenegroup_edit_title_new);

		groupName.setText(sceneCollection.getDecodedName());
		groupName.setFilters(new InputFilter[]{new HDStringNameFilter()});
		groupName.addTextChangedListener(new EncodedLengthTextWatcher(text -> {
			sceneCollection.encodeNameAndSet(text);
			updateSaveButton();
		}));

		groupIcon.setOnClickListener(v -> startActivityForResult(
			ThemePickerActivity.startIntent(this, sceneCollection.getColorId(), sceneCollection.getIconId()), REQUEST_EDIT_THEME));
		findViewById(R.id.flatscenegroup_edit_choose_scenes).setOnClickListener(v -> startSelectScenes());
		saveButton.setOnClickListener(v -> saveSceneCollection());

		// A new group starts with choosing its scenes
		if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_FIRST_STEP, false)) {
			startSelectScenes();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dataStore == null) {
			return;
		}

		addDisposable(dataStore
			              .liveQueryActiveSceneCollectionMembers()
			              .compose(RxUtil.<List<SceneCollectionMember>>composeObservableThreads())
			              .subscribe(members -> refreshView()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (dataStore == null) {
			return;
		}

		if (requestCode == REQUEST_SELECT_SCENES) {
			if (resultCode != FlatSceneGroupSelectScenesActivity.RESULT_FINISHED_EDITING
				    && getIntent().getBooleanExtra(EXTRA_FIRST_STEP, false)
				    && dataStore.getActiveCollectionMembers().isEmpty()) {
				// Leaving the first step without scenes abandons the new group
				finish();
			}
		} else if (requestCode == REQUEST_EDIT_THEME && resultCode == ThemePickerActivity.RESULT_EDIT && data != null) {
			sceneCollection.setColorId(data.getIntExtra(ThemePickerActivity.EXTRA_COLOR_ID, sceneCollection.getColorId()));
			sceneCollection.setIconId(data.getIntExtra(ThemePickerActivity.EXTRA_ICON_ID, sceneCollection.getIconId()));
			refreshView();
		}
	}

	private boolean isExistingCollection() {
		return sceneCollection.getId() != HDObject.DEFAULT_ID;
	}

	private void startSelectScenes() {
		Intent intent = new Intent(this, FlatSceneGroupSelectScenesActivity.class);
		intent.putExtra(FlatSceneGroupSelectScenesActivity.EXTRA_STORE_ID, dataStore.getStoreId());
		startActivityForResult(intent, REQUEST_SELECT_SCENES);
	}

	private void refreshView() {
		groupIcon.setBackgroundColor(sceneCollection.getSecondaryColor());
		HDTheme.loadThemeIcon(sceneCollection, groupIcon, sceneCollection.getPrimaryColor());

		HDCache cache = selectedHub.getSqlCache();
		List<String> names = new ArrayList<>();
		for (SceneCollectionMember member : dataStore.getActiveCollectionMembers()) {
			Scene scene = cache.getScene(member.getSceneId());
			if (scene != null) {
				names.add(scene.getDecodedName());
			}
		}
		scenesLabel.setText(names.isEmpty() ? getString(R.string.flatscenegroup_edit_no_scenes) : TextUtils.join("\n", names));
		updateSaveButton();
	}

	private void updateSaveButton() {
		saveButton.setEnabled(!TextUtils.isEmpty(sceneCollection.getDecodedName())
			                      && dataStore.getActiveCollectionMembers().size() > 1);
	}

	private void saveSceneCollection() {
		RendaLioApi api = selectedHub.getActiveApi();
		HDCache cache = selectedHub.getSqlCache();
		boolean isNew = !isExistingCollection();
		boolean favorite = sceneCollection.isFavorite();
		// A new group gets every chosen scene; a saved one only the changes
		List<SceneCollectionMember> deleteMembers = isNew ? new ArrayList<>() : new ArrayList<>(dataStore.getDeleteCollectionMembers());
		List<SceneCollectionMember> createMembers = new ArrayList<>(isNew ? dataStore.getActiveCollectionMembers() : dataStore.getNewCollectionMembers());

		LifeCycleDialogs.showSavingDialog(this);
		addDisposable((isNew ? api.createSceneCollection(sceneCollection) : api.updateSceneCollection(sceneCollection))
			              .flatMap(saved -> Observable.fromIterable(deleteMembers)
				              .concatMapCompletable(member -> api.deleteSceneCollectionMember(saved.getId(), member.getSceneId()))
				              .andThen(Observable.fromIterable(createMembers)
					                       .concatMapSingle(member -> api.createSceneCollectionMember(saved.getId(), member.getSceneId()))
					                       .ignoreElements())
				              .toSingleDefault(saved))
			              .compose(RxUtil.composeSingleThreads())
			              .subscribe(saved -> {
				              if (isNew && favorite) {
					              saved.setFavorite(true);
					              cache.saveSceneCollectionWithLocalValues(saved);
				              }
				              LifeCycleDialogs.dismissDialog(this);
				              Intent result = new Intent();
				              result.putExtra(EXTRA_SCENE_COLLECTION_ID, saved.getId());
				              setResult(RESULT_SCENE_COLLECTION_SAVED, result);
				              finish();
			              }, e -> LifeCycleDialogs.showErrorDialog(e, this)));
	}
}
