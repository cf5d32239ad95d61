package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.Accessory;
import com.rendalio.pvcore.data.api.models.Repeater;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.wizards.FlatSceneDataStore;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;
import com.rendalio.pvcore.v2.common.recycler.HDSectionedRecyclerDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class FlatSceneSelectAccessoryActivity
	extends StatefulNavActivity
	implements FlatSceneSelectAccessoryAdapter.FlatSceneShadeAdapterListener,
	FlatSceneSelectAccessoryTypeAdapter.FlatSceneAccessoryTypeAdapterListener {
	
	public static final String EXTRA_STORE_ID = "storeId";
	
	FlatSceneDataStore dataStore;
	Scene scene;
	@BindView(R.id.recycler_shade_type)
	RecyclerView recyclerShadeType;
	private FlatSceneSelectAccessoryTypeAdapter accessoryTypeAdapter;
	@BindView(R.id.recycler_shade_selector)
	RecyclerView recyclerShade;
	private FlatSceneSelectAccessoryAdapter shadeAdapter;
	@BindView(R.id.configure_shades_button)
	Button configureShadesButton;
	@BindView(R.id.button_select_all_shades)
	Button selectAllButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setChildContent(R.layout.v2_activity_flatscene_control);
		ButterKnife.bind(this);
		
		if (selectedHub != null) {
			int storeId = getIntent().getIntExtra(EXTRA_STORE_ID, -1);
			dataStore = selectedHub.getTemporaryCache().getTemporaryFlatSceneStore(storeId);
			scene = dataStore.getScene();
			
			// Set up the shade type selector list.
			accessoryTypeAdapter = new FlatSceneSelectAccessoryTypeAdapter(this);
			accessoryTypeAdapter.setColorId(scene.getColorId());
			
			recyclerShadeType.setHasFixedSize(true);
			recyclerShadeType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			recyclerShadeType.setAdapter(accessoryTypeAdapter);
			
			// Set up the shade selector list.
			shadeAdapter = new FlatSceneSelectAccessoryAdapter(this);
			
			recyclerShade.setHasFixedSize(true);
			recyclerShade.setLayoutManager(new LinearLayoutManager(this));
			HDSectionedRecyclerDecoration decoration = new HDSectionedRecyclerDecoration(this);
			decoration.setRows(true, new RectF(10, 0, 10, 0));
			recyclerShade.addItemDecoration(decoration);
			recyclerShade.setAdapter(shadeAdapter);
		}
		
		configureShadesButton.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.next_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_next) {
			Intent intent = new Intent(this, FlatSceneEditActivity.class);
			intent.putExtra(EXTRA_STORE_ID, dataStore.getStoreId());
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startLiveQuery();
		
		// Return to single-select mode when resuming.
		if (!shadeAdapter.isSingleSelectMode()) {
			onSelectAllShadesClicked();
		}
	}
	
	void startLiveQuery() {
		HDCache cache = selectedHub.getSqlCache();
		
		addDisposable(dataStore
			              .liveQuerySceneMembers()
			              .compose(RxUtil.<List<SceneMember>>composeObservableThreads())
			              .subscribe(members -> shadeAdapter.setSceneMembers(members)));
		
		addDisposable(cache
			              .liveQueryRooms()
			              .observeOn(AndroidSchedulers.mainThread())
			              .subscribe(rooms -> shadeAdapter.setRooms(rooms)));
		
		if (dataStore.hasShadeRoomsSelected()) {
			addDisposable(cache
				              .liveQueryShadesInRooms(dataStore.getSelectedRooms())
				              .observeOn(AndroidSchedulers.mainThread())
				              .subscribe(shades -> accessoryTypeAdapter.setAllShades(shades)));
		}
		
		if (dataStore.hasRepeaterRoomSelected()) {
			addDisposable(cache
				              .liveQueryRepeaters()
				              .observeOn(AndroidSchedulers.mainThread())
				              .subscribe(repeater -> accessoryTypeAdapter.setAllRepeaters(repeater)));
		}
	}
	
	@OnClick(R.id.button_select_all_shades)
	protected void onSelectAllShadesClicked() {
		shadeAdapter.setSingleSelectMode(!shadeAdapter.isSingleSelectMode());
		if (shadeAdapter.isSingleSelectMode()) {
			configureShadesButton.setVisibility(View.GONE);
			selectAllButton.setText(R.string.select_multiple);
		} else {
			selectAllButton.setText(R.string.back);
		}
	}
	
	@Override
	public void onAccessoryTypeSelected(List<Accessory> accessories) {
		Timber.d("onAccessoryTypeSelected");
		shadeAdapter.setAccessories(accessories);
		shadeAdapter.clearShadeSelections();
		recyclerShadeType.scrollToPosition(accessoryTypeAdapter.getSelectedIndex());
		configureShadesButton.setVisibility(View.GONE);
		
		if (accessories.size() > 0 && accessories.get(0).getAccessoryType() == Accessory.AccessoryType.REPEATER) {
			configureShadesButton.setText(R.string.configure_wifi);
		} else {
			configureShadesButton.setText(R.string.position_shades);
		}
	}
	
	@Override
	public void onAccessorySelected(Accessory accessory) {
		if (accessory instanceof Shade) {
			showControlsForShades(Accessory.accessoriesToShades(Arrays.asList(accessory)));
		} else if (accessory instanceof Repeater) {
			showControlsForRepeaters(Accessory.accessoriesToRepeaters(Arrays.asList(accessory)));
		}
	}
	
	@Override
	public void onAccessorySwitched(Accessory accessory, boolean included) {
		if (included) {
			onAccessorySelected(accessory);
		} else {
			SceneMember sceneMember = dataStore.getActiveSceneMemberForAccessory(accessory);
			if (sceneMember != null) {
				dataStore.deleteSceneMember(sceneMember);
			}
		}
	}
	
	@Override
	public void onAccessoryGroupSelected(List<Accessory> selected) {
		if (selected.size() > 0) {
			configureShadesButton.setVisibility(View.VISIBLE);
		} else {
			configureShadesButton.setVisibility(View.GONE);
		}
	}
	
	@OnClick(R.id.configure_shades_button)
	void onConfigureShades() {
		List<Accessory> selectedAccessories = new ArrayList<>(shadeAdapter.selectedAccessories);
		if (selectedAccessories.size() > 0) {
			Accessory accessory = selectedAccessories.get(0);
			if (accessory instanceof Shade) {
				showControlsForShades(Accessory.accessoriesToShades(selectedAccessories));
			} else if (accessory instanceof Repeater) {
				showControlsForRepeaters(Accessory.accessoriesToRepeaters(selectedAccessories));
			}
		}
	}
	
	private void showControlsForShades(List<Shade> shades) {
		ArrayList<Integer> shadesIds = new ArrayList<>();
		ArrayList<Integer> memberIds = new ArrayList<>();
		for (Shade shade : shades) {
			shadesIds.add(shade.getId());
			SceneMember member = dataStore.getActiveSceneMemberForAccessory(shade);
			if (member != null) {
				memberIds.add(member.getId());
			}
		}
		Intent intent = new Intent(this, FlatSceneShadeControlActivity.class);
		intent.putExtra(EXTRA_STORE_ID, dataStore.getStoreId());
		intent.putExtra("shadeId", shadesIds);
		intent.putExtra("memberId", memberIds);
		startActivity(intent);
	}
	
	private void showControlsForRepeaters(List<Repeater> repeaters) {
		ArrayList<Integer> shadesIds = new ArrayList<>();
		ArrayList<Integer> memberIds = new ArrayList<>();
		for (Repeater repeater : repeaters) {
			shadesIds.add(repeater.getId());
			SceneMember member = dataStore.getActiveSceneMemberForAccessory(repeater);
			if (member != null) {
				memberIds.add(member.getId());
			}
		}
		Intent intent = new Intent(this, FlatSceneRepeaterControlActivity.class);
		intent.putExtra(EXTRA_STORE_ID, dataStore.getStoreId());
		intent.putExtra("repeaterId", shadesIds);
		intent.putExtra("memberId", memberIds);
		startActivity(intent);
	}
}
