/*
 * Shows the selected hub's rooms in a grid with drag-to-reorder and an edit mode, and routes room
 * taps, creation and deletion to other screens or hub API calls. On resume it subscribes to live
 * cache queries for rooms and shades; these feed the adapter and switch the empty view. Results of
 * API fetches for all rooms or shades are not handled here, so the grid is redrawn only from those
 * live queries. Edit mode lives in the editMode flag, which is kept across saved state and
 * mirrored by the adapter and an action mode bar. Views are bound in onViewCreated, before
 * onResume uses the adapter.
 */
package com.rendalio.powerview.v2.rooms;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.github.clans.fab.FloatingActionMenu;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.PrimaryTabFragment;
import com.rendalio.powerview.v2.common.recycler.GridV2SpacingDecoration;
import com.rendalio.powerview.v2.common.recycler.SimpleItemTouchHelperCallback;

import icepick.State;

import java.util.List;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Tab Fragment for displaying Rooms on a single hub.
 */
public class RoomsFragment extends PrimaryTabFragment implements RoomsAdapter.RoomsAdapterListener {

  /**
   * Request codes passed to startActivityForResult and matched in onActivityResult.
   */
  private static int REQUEST_NEW_ROOM = 1;
  private static int REQUEST_ROOM_DETAILS = 2;

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  @BindView(R.id.empty_view)
  View emptyView;

  RoomsAdapter adapter;
  ItemTouchHelper touchHelper;

  /**
   * Saved and restored by the generated Icepick injector so edit mode survives recreation; reset
   * to false when the tab hides or the action mode ends.
   */
  @State
  boolean editMode = false;

  /**
   * The bar shown while editing; null until edit mode first starts, and the reference is kept
   * after the bar finishes.
   */
  private ActionMode editActionMode;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for the edit menu item.
    setHasOptionsMenu(true);
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    return inflater.inflate(R.layout.v2_fragment_rooms, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come first because the lines below use recyclerView and emptyView.
    ButterKnife.bind(this, view);

    this.adapter = new RoomsAdapter(this);

    recyclerView.setHasFixedSize(true);
    int spacing = getResources().getDimensionPixelSize(R.dimen.v2_grid_spacing);
    recyclerView.addItemDecoration(new GridV2SpacingDecoration(spacing));
    recyclerView.setAdapter(adapter);

    // The callback gets the adapter so drag gestures from the touch helper reach it; drags
    // themselves are started through onViewHolderStartDrag.
    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
    touchHelper = new ItemTouchHelper(callback);
    touchHelper.attachToRecyclerView(recyclerView);

    // Stays hidden until the first rooms result arrives, so an empty message doesn't show before
    // data loads.
    emptyView.setVisibility(View.GONE);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Reapplies a restored editMode to the adapter and the action bar, since onViewCreated creates
    // a new adapter.
    updateEditMode(editMode);

    startLiveQuery();
    // Makes onPrepareOptionsMenu run again so the edit item follows the hub's current enabled
    // state.
    getActivity().invalidateOptionsMenu();
  }

  void startLiveQuery() {
    // Listen for updates to shades (or rooms) and update the adapter.
    HDCache cache = selectedHub.getSqlCache();

    // Both streams are observed on the main thread because their callbacks touch the adapter and
    // views.
    addSubscription(
        cache.liveQueryRooms()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<Room>>() {
              @Override
              public void call(List<Room> rooms) {
                adapter.setRooms(rooms);

                // An empty list, for example after the last room is deleted, shows the empty view;
                // any non-empty list hides it again.
                if (rooms.size() == 0) {
                  emptyView.setVisibility(View.VISIBLE);
                } else {
                  emptyView.setVisibility(View.GONE);
                }
              }
            })
    );

    addSubscription(
        cache.liveQueryShades()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<Shade>>() {
              @Override
              public void call(List<Shade> shades) {
                adapter.setShades(shades);
              }
            })
    );
  }

  @Override
  public void onTabShow() {
    super.onTabShow();

    // Fetches all rooms each time the tab is shown; the subscriber is RxUtil.SwallowAll, and no
    // result or error is handled here.
    addSubscription(
        selectedHub.getActiveApi().getAllRooms()
            .compose(RxUtil.<List<Room>>composeThreads())
            .subscribe(new RxUtil.SwallowAll<List<Room>>())
    );
  }

  @Override
  public void onTabHide() {
    super.onTabHide();
    // Leaving the tab clears edit mode; the bar is finished only for an enabled hub, because
    // updateEditMode returns early otherwise.
    editMode = false;
    updateEditMode(editMode);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.v2_rooms_tab, menu);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem editItem = menu.findItem(R.id.menu_edit);
    if (editItem != null) {
      // Editing is offered only for an enabled hub; findItem returns null if the menu has no such
      // item.
      editItem.setVisible(selectedHub.isEnabled());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_edit) {
      // Toggles edit mode: false becomes true and starts the action bar, while true becomes false
      // and finishes it.
      editMode = !editMode;
      updateEditMode(editMode);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setFloatingActionMenu(final FloatingActionMenu floatingActionMenu) {
    super.setFloatingActionMenu(floatingActionMenu);

    floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Removes any menu buttons before opening the room editor; on a disabled hub the click
        // does nothing else.
        floatingActionMenu.removeAllMenuButtons();
        if (selectedHub.isEnabled()) {
          Intent i = new Intent(getActivity(), RoomEditActivity.class);

          startActivityForResult(i, REQUEST_NEW_ROOM);
        }
      }
    });
  }

  @Override
  public void onViewHolderStartDrag(RecyclerView.ViewHolder viewHolder) {
    touchHelper.startDrag(viewHolder);
  }

  @Override
  public void onRoomReordered(Room draggedRoom, List<Room> newOrder) {
    // First, update the room order locally, then send a request.
    for (int index = 0; index < newOrder.size(); index++) {
      // Each room's order becomes its list position; rooms A, B, C with C dragged to the front are
      // stored as C=0, A=1, B=2.
      newOrder.get(index).setOrder(index);
    }

    HDCache cache = selectedHub.getSqlCache();
    // The whole list goes to the cache, but only draggedRoom is sent to the hub below, so the
    // other rooms' new order values are saved locally only.
    cache.cacheAllRooms(newOrder);

    addSubscription(
        selectedHub.getActiveApi().updateRoom(draggedRoom)
            .compose(RxUtil.<Room>composeThreads())
            .subscribe(new RxUtil.OnErrorObserver<Room>() {
              @Override
              public void onError(Throwable e) {
                LifeCycleDialogs.showErrorDialog(e, getActivity());
              }
            })
    );
  }

  @Override
  public void onRoomSelected(Room room) {
    // Type 0 rooms open the shade screen and expect a result; every other type opens the repeater
    // screen without one.
    if (room.getType() == 0) {
      Intent i = new Intent(getActivity(), RoomShadeActivity.class);
      i.putExtra(RoomShadeActivity.EXTRA_ROOM_ID, room.getId());
      i.putExtra("callingClass", 2);
      startActivityForResult(i, REQUEST_ROOM_DETAILS);

    } else {
      Intent i = new Intent(getActivity(), RoomRepeaterActivity.class);
      i.putExtra(RoomRepeaterActivity.EXTRA_ROOM_ID, room.getId());
      startActivity(i);
    }
  }

  @Override
  public void onRoomDeleteRequested(final Room room) {
    // Deletion runs only from the positive button; cancel or dismissal leaves the room untouched.
    MaterialDialog d = new MaterialDialog.Builder(getActivity())
        .title(R.string.delete_room)
        .content(R.string.delete_room_dialog_message)
        .positiveText(R.string.delete)
        .negativeText(R.string.cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            deleteRoom(room);
          }
        })
        .build();

    LifeCycleDialogs.showMaterialDialog(d, getActivity());
  }

  /**
   * Deletes the room on the hub, then reloads shades on success or shows an error dialog on
   * failure; the room list is not refetched here.
   */
  public void deleteRoom(Room room) {
    addSubscription(
        selectedHub.getActiveApi().deleteRoom(room.getId())
            .compose(RxUtil.<ResponseBody>composeThreads())
            .subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
              @Override
              public void onError(Throwable e) {
                LifeCycleDialogs.showErrorDialog(e, getActivity());
              }

              @Override
              public void onNext(ResponseBody responseBody) {
                // Get the latest shade list after the room is gone.
                refreshAllShades();
              }
            })
    );
  }

  void refreshAllShades() {
    addSubscription(
        selectedHub.getActiveApi().getAllShades()
            .compose(RxUtil.<List<Shade>>composeThreads())
            .subscribe(new RxUtil.SwallowAll<List<Shade>>())
    );
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A new room needs resultCode 1 and non-null data; a missing roomId extra defaults to -1 and
    // skips the follow-up screen.
    if (requestCode == REQUEST_NEW_ROOM && resultCode == 1 && data != null) {
      int roomId = data.getIntExtra("roomId", -1);

      if (roomId != -1) {
        // Opens the new room's shade screen right after creation, with the same request code as a
        // tapped room so its result is handled below.
        Intent i = new Intent(getActivity(), RoomShadeActivity.class);
        i.putExtra(RoomShadeActivity.EXTRA_ROOM_ID, roomId);

        startActivityForResult(i, REQUEST_ROOM_DETAILS);
      }
    }

    // Result code 3 from the room details screen triggers a shade reload; any other code is
    // ignored.
    if (requestCode == REQUEST_ROOM_DETAILS && resultCode == 3) {
      refreshAllShades();
    }
  }

  @Override
  protected String getTabScreenName() {
    return "Rooms";
  }

  /**
   * Applies edit mode to the adapter and the action bar, and does nothing for a disabled hub. The
   * bar decision reads the field, not the parameter, but every caller passes editMode, so the two
   * agree.
   */
  private void updateEditMode(boolean editModeEnabled) {
    if (!selectedHub.isEnabled()) {
      return;
    }

    adapter.setEditMode(editModeEnabled);

    if (editMode) {
      // Starts a new action mode on each call while editMode is true, for example on each resume
      // while editing.
      startEditMode();
    } else if (editActionMode != null) {
      // Finishing the bar triggers onDestroyActionMode, which also clears editMode and the adapter
      // flag.
      editActionMode.finish();
    }
  }

  private void startEditMode() {
    editActionMode = getActivity().startActionMode(new ActionMode.Callback() {
      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.v2_menu_done, menu);
        mode.setTitle(R.string.edit_rooms);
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
          // These flags are cleared here and again in onDestroyActionMode, which finish()
          // triggers.
          editMode = false;
          adapter.setEditMode(false);
          mode.finish();
          return true;
        }
        return false;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {
        // Runs however the bar closes, including its own close button, so editMode is never left
        // true once the bar is gone.
        editMode = false;
        adapter.setEditMode(false);
      }
    });
  }
}
