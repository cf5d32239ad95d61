/*
 * Creates, edits or deletes one room on the selected hub. On create it loads the room named by the
 * id extra from the hub's SQL cache, or starts from a blank Room, and keeps that room's encoded
 * name in step with the text field. The theme picker sets the room's colour and icon, and
 * refreshView redraws the screen from the room. Save either creates or updates the room through
 * the hub's active API, and delete removes it; each finishes the activity with its own result
 * code. An id of -1 marks a room the hub does not have yet: it hides the delete card and routes
 * save to createRoom.
 */
package com.rendalio.powerview.v2.rooms;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.models.HDTheme;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.util.EncodedLengthTextWatcher;
import com.rendalio.powerview.util.HDStringNameFilter;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.common.themepicker.ThemePickerActivity;

import okhttp3.ResponseBody;

import rx.Observer;

public class RoomEditActivity extends StatefulNavActivity {
	/**
	 * Request code for the theme picker; onActivityResult only acts on results carrying it.
	 */
	private static final int REQUEST_EDIT_THEME = 1;
	/**
	 * Used both ways: callers pass the room to edit under this key, and RESULT_CREATED sends the
	 * new room's id back under it.
	 */
	public static final String EXTRA_ROOM_ID = "roomId";
	@BindView(R.id.room_name)
	EditText roomName;
	@BindView(R.id.icon_image_view)
	ImageView roomIcon;
	@BindView(R.id.delete_card)
	CardView deleteCard;
	/**
	 * Stays null when no hub is selected at create time; refreshView and isItemSaveable check for
	 * that.
	 */
	@Nullable
	Room selectedRoom;
	/**
	 * Result codes for the caller. Only RESULT_CREATED carries data (the new id); updated and
	 * deleted carry none.
	 */
	public static final int RESULT_CREATED = 1;
	public static final int RESULT_UPDATED = 2;
	public static final int RESULT_DELETED = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setChildContent(R.layout.v2_activity_room_edit);
		ButterKnife.bind(this);

		// Only HDStringNameFilter is installed, so it alone decides which typed characters reach
		// the field.
		roomName.setFilters(new InputFilter[]{
				new HDStringNameFilter()
		});

		if(selectedHub != null){
			// A missing extra becomes -1. When the cache has no room for the id, a blank Room
			// takes its place so the screen can create one.
			selectedRoom = selectedHub.getSqlCache().getRoom(getIntent().getIntExtra(EXTRA_ROOM_ID,-1));
			if(selectedRoom == null){
				selectedRoom = new Room();
			}

			// Each text change is encoded into the room's stored name. invalidateOptionsMenu then
			// makes onPrepareOptionsMenu run again, so the save item follows the current name.
			roomName.addTextChangedListener(new EncodedLengthTextWatcher(new EncodedLengthTextWatcher.EncodedResultListener() {
				@Override
				public void onTextResult(String result) {
					selectedRoom.encodeNameAndSet(result);
					invalidateOptionsMenu();
				}
			}));
		}


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the theme picker. setText here also
		// fires the text watcher added in onCreate.
		refreshView();
	}

	void refreshView() {
		if (selectedRoom == null) {
			return;
		}
		roomName.setText(selectedRoom.getDecodedName());
		roomIcon.setBackgroundColor(selectedRoom.getSecondaryColor());
		HDTheme.loadThemeIcon(selectedRoom, roomIcon, selectedRoom.getPrimaryColor());
		// A room with id -1 is not on the hub yet, so there is nothing to delete.
		if(selectedRoom.getId() == -1){
			deleteCard.setVisibility(View.GONE);
		}
		else{
			deleteCard.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.v2_simple_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.menu_save) {
			saveAndContinue();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Re-evaluated after every invalidateOptionsMenu call from the name watcher.
		menu.findItem(R.id.menu_save).setEnabled(isItemSaveable());
		return super.onPrepareOptionsMenu(menu);
	}

	boolean isItemSaveable() {
		// The decoded name must be non-empty: an empty field disables save, and "A" enables it.
		return selectedRoom != null && selectedRoom.getDecodedName().length() > 0;
	}

	@OnClick({R.id.icon_image_view, R.id.icon_edit_text})
	void OnClickThemeIcon() {
		// Opens the picker on the room's current colour and icon ids; the choice comes back
		// through onActivityResult.
		startActivityForResult(ThemePickerActivity.startIntent(RoomEditActivity.this,
				selectedRoom.getColorId(), selectedRoom.getIconId()), REQUEST_EDIT_THEME);
	}

	void saveAndContinue() {

		// The name is checked against the cache before any network call. On a clash an error
		// dialog shows and the screen stays open.
		if(!selectedHub.getSqlCache().isNameUnique(selectedRoom,
				selectedRoom.getDecodedName())){
			// The empty Throwable only carries the message resource into the shared error dialog.
			LifeCycleDialogs.showErrorDialog(new Throwable(), this, R.string.duplicate_name_error);
			return;
		}

		RendaLioApi api = selectedHub.getActiveApi();
		// -1 routes to createRoom; any other id routes to updateRoom.
		if (selectedRoom.getId() == -1) {
			addSubscription(api.createRoom(selectedRoom)
					.compose(RxUtil.<Room>composeThreads())
					.subscribe(new Observer<Room>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							LifeCycleDialogs.showErrorDialog(e, RoomEditActivity.this);
						}

						@Override
						public void onNext(Room res) {
							Intent data = new Intent();
							// Returns the id the hub assigned, read from the created room rather
							// than from selectedRoom.
							data.putExtra(EXTRA_ROOM_ID, res.getId());
							setResult(RESULT_CREATED, data);
							finish();
						}
					}));
		}
		else {
			addSubscription(api.updateRoom(selectedRoom)
					.compose(RxUtil.<Room>composeThreads())
					.subscribe(new Observer<Room>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							LifeCycleDialogs.showErrorDialog(e, RoomEditActivity.this);
						}

						@Override
						public void onNext(Room res) {
							setResult(RESULT_UPDATED);
							finish();
						}
					}));
		}
	}

	@OnClick(R.id.delete_button)
	void OnDeleteClicked() {

		// Deletion happens only from the positive button; cancel just closes the dialog.
		MaterialDialog dialog = new MaterialDialog.Builder(this)
				.title(R.string.delete_room)
				.content(R.string.delete_room_dialog_message)
				.positiveText(R.string.delete)
				.negativeText(R.string.cancel)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
						deleteRoom();
					}
				})
				.build();

		LifeCycleDialogs.showMaterialDialog(dialog,this);
	}

	/**
	 * Deletes by id. The response body is not read: any emitted value counts as success, and an
	 * error shows a dialog and leaves the screen open.
	 */
	public void deleteRoom() {
		RendaLioApi api = selectedHub.getActiveApi();
		addSubscription(api.deleteRoom(selectedRoom.getId())
				.compose(RxUtil.<ResponseBody>composeThreads())
				.subscribe(new Observer<ResponseBody>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						LifeCycleDialogs.showErrorDialog(e, RoomEditActivity.this);
					}

					@Override
					public void onNext(ResponseBody test) {
						setResult(RESULT_DELETED);
						finish();
					}
				}));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EDIT_THEME) {
			// Any other result code, or missing data, leaves the room unchanged. Missing extras
			// become -1.
			if (resultCode == ThemePickerActivity.RESULT_EDIT && data != null) {
				int colorId = data.getIntExtra(ThemePickerActivity.EXTRA_COLOR_ID, -1);
				int iconId = data.getIntExtra(ThemePickerActivity.EXTRA_ICON_ID, -1);
				selectedRoom.setColorId(colorId);
				selectedRoom.setIconId(iconId);
				// Redraws the icon and colours. It also resets the name text from the room, which
				// already holds the typed name.
				refreshView();
			}
		}
	}

}
