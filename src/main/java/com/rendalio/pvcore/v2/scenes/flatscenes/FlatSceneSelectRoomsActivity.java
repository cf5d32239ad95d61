/*
 * Lets the user pick the rooms for a new flat scene before it is named. newIntentToCreateScene
 * creates a temporary FlatSceneDataStore on the hub, holding a new scene with a random color, and
 * passes only the store id. onCreate looks the store up by that id and finishes when the store or
 * its scene is missing. RoomsAdapter shows the hub's room list and keeps the selection as room
 * ids. Next writes the rooms and the scene's room id into the store and opens
 * FlatSceneNameActivity for a result; on RESULT_OK this activity opens FlatSceneEditActivity on
 * the same store and finishes with RESULT_OK.
 */
package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.wizards.FlatSceneDataStore;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;
import com.rendalio.pvcore.v2.common.viewholders.RoomSelectionViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlatSceneSelectRoomsActivity extends StatefulNavActivity {

	/**
	 * Id of the temporary store. It is passed on to the name and edit screens so all of them work
	 * on the same store.
	 */
	public static final String EXTRA_STORE_ID = "storeId";

	private static final int REQUEST_CREATE_SCENE = 40;

	private FlatSceneDataStore dataStore;
	private RoomsAdapter adapter;
	private Button nextButton;

	public static Intent newIntentToCreateScene(Context context, Hub hub) {
		FlatSceneDataStore store = hub.getTemporaryCache().createTemporaryFlatSceneStore();
		Scene scene = new Scene();
		scene.setColorId(HDTheme.getRandomColorId());
		store.setScene(scene);

		Intent intent = new Intent(context, FlatSceneSelectRoomsActivity.class);
		intent.putExtra(EXTRA_STORE_ID, store.getStoreId());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setChildContent(R.layout.v2_activity_flatscene_select_rooms);
		getSupportActionBar().setTitle(R.string.flatscene_select_rooms_title);

		RecyclerView recyclerView = findViewById(R.id.flatscene_select_rooms_recycler);
		nextButton = findViewById(R.id.flatscene_select_rooms_next);

		// Without a hub, adapter stays null, so onResume skips the room query and the Next button
		// gets no listener.
		if (selectedHub == null) {
			return;
		}
		dataStore = selectedHub.getTemporaryCache().getTemporaryFlatSceneStore(getIntent().getIntExtra(EXTRA_STORE_ID, -1));
		if (dataStore == null || dataStore.getScene() == null) {
			finish();
			return;
		}

		adapter = new RoomsAdapter();
		// Rooms already held by the store start out checked.
		for (Room room : dataStore.getSelectedRooms()) {
			adapter.selectedRoomIds.add(room.getId());
		}
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		nextButton.setOnClickListener(v -> onNextClicked());
		updateNextButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter == null) {
			return;
		}

		// Each emission replaces the whole list while the checked ids stay. A checked room that
		// disappears is therefore left out of getSelectedRooms, although the Next button, which
		// looks only at the ids, may still be enabled.
		addDisposable(selectedHub.getSqlCache()
			              .liveQueryRooms()
			              .observeOn(AndroidSchedulers.mainThread())
			              .subscribe(rooms -> adapter.setRooms(rooms)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from the naming flow moves on. Any other result leaves this screen open
		// with its selection intact.
		if (requestCode == REQUEST_CREATE_SCENE && resultCode == Activity.RESULT_OK) {
			// Shades are chosen: review and save the new scene
			Intent intent = new Intent(this, FlatSceneEditActivity.class);
			intent.putExtra(EXTRA_STORE_ID, dataStore.getStoreId());
			startActivity(intent);

			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private void onNextClicked() {
		List<Room> selectedRooms = adapter.getSelectedRooms();
		// Handles the case where none of the checked ids match a listed room: nothing happens.
		if (selectedRooms.isEmpty()) {
			return;
		}
		dataStore.setSelectedRooms(selectedRooms);
		// A scene of several rooms belongs to the hub's default room
		Room defaultRoom = selectedRooms.size() > 1 ? selectedHub.getSqlCache().getDefaultRoom() : null;
		dataStore.getScene().setRoomId(defaultRoom != null ? defaultRoom.getId() : selectedRooms.get(0).getId());

		Intent intent = new Intent(this, FlatSceneNameActivity.class);
		intent.putExtra(EXTRA_STORE_ID, dataStore.getStoreId());
		startActivityForResult(intent, REQUEST_CREATE_SCENE);
	}

	private void updateNextButton() {
		nextButton.setEnabled(!adapter.selectedRoomIds.isEmpty());
	}

	private class RoomsAdapter extends RecyclerView.Adapter<RoomSelectionViewHolder> {
		private final List<Room> rooms = new ArrayList<>();
		private final Set<Integer> selectedRoomIds = new HashSet<>();

		void setRooms(List<Room> newRooms) {
			rooms.clear();
			rooms.addAll(newRooms);
			notifyDataSetChanged();
		}

		List<Room> getSelectedRooms() {
			List<Room> selected = new ArrayList<>();
			for (Room room : rooms) {
				if (selectedRoomIds.contains(room.getId())) {
					selected.add(room);
				}
			}
			return selected;
		}

		private void toggle(Room room) {
			// Set.remove returns false when the id was absent, so one call both unchecks and
			// checks.
			if (!selectedRoomIds.remove(room.getId())) {
				selectedRoomIds.add(room.getId());
			}
			notifyDataSetChanged();
			updateNextButton();
		}

		@Override
		public RoomSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return RoomSelectionViewHolder.createInParent(parent);
		}

		@Override
		public void onBindViewHolder(RoomSelectionViewHolder holder, int position) {
			Room room = rooms.get(position);
			holder.setRoom(room);
			holder.checkBox.setChecked(selectedRoomIds.contains(room.getId()));
			// Both the checkbox and the row toggle the room. notifyDataSetChanged then resets the
			// checkbox from the id set.
			holder.checkBox.setOnClickListener(v -> toggle(room));
			holder.itemView.setOnClickListener(v -> toggle(room));
		}

		@Override
		public int getItemCount() {
			return rooms.size();
		}
	}
}
