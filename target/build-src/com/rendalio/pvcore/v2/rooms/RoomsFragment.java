package com.rendalio.pvcore.v2.rooms;

import android.content.Intent;
import android.os.Bundle;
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
import com.github.clans.fab.FloatingActionMenu;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.PrimaryTabFragment;
import com.rendalio.pvcore.v2.common.recycler.GridV2SpacingDecoration;
import com.rendalio.pvcore.v2.common.recycler.SimpleItemTouchHelperCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class RoomsFragment extends PrimaryTabFragment implements RoomsAdapter.RoomsAdapterListener {

  private static int REQUEST_NEW_ROOM = 1;
  private static int REQUEST_ROOM_DETAILS = 2;

  RecyclerView recyclerView;
  View emptyView;

  RoomsAdapter adapter;
  ItemTouchHelper touchHelper;
  boolean editMode = false;
  private ActionMode editActionMode;

  public RoomsFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.v2_fragment_rooms, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ButterKnife.bind(this, view);

    adapter = new RoomsAdapter(this);

    recyclerView.setHasFixedSize(true);
    int offset = getResources().getDimensionPixelSize(R.dimen.v2_grid_spacing);
    recyclerView.addItemDecoration(new GridV2SpacingDecoration(offset));
    recyclerView.setAdapter(adapter);

    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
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

  @SuppressWarnings("Convert2MethodRef")
  void startLiveQuery() {
    HDCache cache = selectedHub.getSqlCache();

    class ShadeAndRoomResult {
      List<Shade> shades;
      List<Room> rooms;
    }

    addDisposable(Observable.combineLatest(cache.liveQueryActiveShades(), cache.liveQueryRooms(),
        (shades, rooms) -> {
          ShadeAndRoomResult shadeAndRoomResult = new ShadeAndRoomResult();
          shadeAndRoomResult.shades = shades;
          shadeAndRoomResult.rooms = rooms;
          return shadeAndRoomResult;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(shadeAndRoomResult -> {
      List<Room> rooms = shadeAndRoomResult.rooms;
      List<Shade> shades = shadeAndRoomResult.shades;

      // drop rooms of type 2 that have no shade assigned; keep all others
      List<Room> shadedRooms = new ArrayList<>();
      for (Room room : rooms) {
        if (room.getType() == 2) {
          for (Shade shade : shades) {
            if (shade.getRoomId() == room.getId()) {
              shadedRooms.add(room);
              break;
            }
          }
        } else {
          shadedRooms.add(room);
        }
      }

      adapter.setShades(shadeAndRoomResult.shades);
      adapter.setRooms(shadedRooms);
      if (shadedRooms.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }
    }));
  }

  @Override
  public void onTabShow() {
    super.onTabShow();
    RendaLioApi api = selectedHub.getActiveApi();
    addDisposable(api.getAllRooms()
        .compose(RxUtil.composeFlowableThreads())
        .subscribeWith(new RxUtil.SwallowAllSubscriber<>()));
  }

  @Override
  public void onTabHide() {
    super.onTabHide();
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
      editItem.setVisible(selectedHub.isEnabled());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_edit) {
      editMode = !editMode;
      updateEditMode(editMode);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void setFloatingActionMenu(final FloatingActionMenu menu) {
    super.setFloatingActionMenu(menu);
    menu.setOnMenuButtonClickListener(view -> {
      menu.removeAllMenuButtons();
      if (selectedHub.isEnabled()) {
        Intent intent = new Intent(getActivity(), RoomEditActivity.class);
        startActivityForResult(intent, REQUEST_NEW_ROOM);
      }
    });
  }

  @Override
  public void onViewHolderStartDrag(RecyclerView.ViewHolder holder) {
    touchHelper.startDrag(holder);
  }

  @Override
  public void onRoomReordered(Room movingRoom, List<Room> rooms) {
    if (rooms.size() <= 1) {
      return;
    }

    int currentPos = 0;
    for (int i = 0; i < rooms.size(); i++) {
      Room room = rooms.get(i);
      if (movingRoom.getId() == room.getId()) {
        currentPos = i;
      }
    }

    if (currentPos == 0) {
      Room after = rooms.get(currentPos + 1);
      movingRoom.setOrder(after.getOrder());
    } else if (currentPos == rooms.size() - 1) {
      Room before = rooms.get(currentPos - 1);
      movingRoom.setOrder(before.getOrder());
    } else {
      Room before = rooms.get(currentPos - 1);
      Room after = rooms.get(currentPos + 1);

      if (movingRoom.getOrder() < before.getOrder()) {
        movingRoom.setOrder(before.getOrder());
      } else if (movingRoom.getOrder() > after.getOrder()) {
        movingRoom.setOrder(after.getOrder());
      }
    }

    RendaLioApi api = selectedHub.getActiveApi();

    LifeCycleDialogs.showSavingDialog(getActivity());
    addDisposable(api.updateRoom(movingRoom)
        .flatMap(room -> api.getAllRooms().toList())
        .compose(RxUtil.composeSingleThreads())
        .subscribe(rooms1 -> LifeCycleDialogs.dismissDialog(getActivity()),
            throwable -> LifeCycleDialogs.showErrorDialog(throwable, getActivity())));
  }

  @Override
  public void onRoomSelected(Room room) {
    if (room.getType() == 1) {
      Intent intent = new Intent(getActivity(), RoomRepeaterActivity.class);
      intent.putExtra("roomid", room.getId());
      startActivity(intent);
    } else {
      Intent intent = new Intent(getActivity(), RoomShadeActivity.class);
      intent.putExtra("roomId", room.getId());
      intent.putExtra("callingClass", 2);
      startActivityForResult(intent, REQUEST_ROOM_DETAILS);
    }
  }

  @Override
  public void onRoomDeleteRequested(final Room room) {
    MaterialDialog materialDialog =
        new MaterialDialog.Builder(getActivity()).title(R.string.delete_room)
            .content(R.string.delete_room_dialog_message)
            .positiveText(R.string.delete)
            .negativeText(R.string.cancel)
            .onPositive((dialog1, which) -> deleteRoom(room))
            .build();
    LifeCycleDialogs.showMaterialDialog(materialDialog, getActivity());
  }

  public void deleteRoom(Room room) {
    boolean hasShades = false;
    for (Shade shade : adapter.getShades()) {
      if (shade.getRoomId() == room.getId()) {
        hasShades = true;
        break;
      }
    }

    if (hasShades) {
      Intent intent = new Intent(getActivity(), RoomDeleteActivity.class);
      intent.putExtra("roomId", room.getId());
      startActivity(intent);
    } else {
      RendaLioApi api = selectedHub.getActiveApi();
      addDisposable(api.deleteRoom(room.getId())
          .compose(RxUtil.composeCompletableThreads())
          .subscribe(this::refreshAllShades,
              throwable -> LifeCycleDialogs.showErrorDialog(throwable, getActivity())));
    }
  }

  void refreshAllShades() {
    RendaLioApi api = selectedHub.getActiveApi();
    addDisposable(api.getAllShades()
        .compose(RxUtil.composeFlowableThreads())
        .subscribeWith(new RxUtil.SwallowAllSubscriber<>()));
    addDisposable(api.getAllRepeaters()
        .compose(RxUtil.composeFlowableThreads())
        .subscribeWith(new RxUtil.SwallowAllSubscriber<>()));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_NEW_ROOM && resultCode == 1
        && data != null) {
      int roomId = data.getIntExtra("roomId", -1);
      if (roomId != -1) {
        Intent intent = new Intent(getActivity(), RoomShadeActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("addShades", true);
        startActivityForResult(intent, REQUEST_ROOM_DETAILS);
      }
    }

    if (requestCode == REQUEST_ROOM_DETAILS && resultCode == 3) {
      refreshAllShades();
    }
  }

  private void updateEditMode(boolean editMode) {
    if (!selectedHub.isEnabled()) {
      return;
    }
    adapter.setEditMode(editMode);
    if (this.editMode) {
      startEditMode();
    } else if (editActionMode != null) {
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
        return false;
      }

      @Override
      public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
          editMode = false;
          adapter.setEditMode(editMode);
          mode.finish();
          return true;
        }
        return false;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {
        editMode = false;
        adapter.setEditMode(editMode);
      }
    });
  }

  @Override
  protected String getTabScreenName() {
    return getString(R.string.rooms_tab);
  }
}
