/*
 * Lists the rooms from the selected hub's cache and lets the user move one shade, given by id in
 * the launching intent, into a room. refreshData loads the shade and its current room, marks that
 * room in the adapter, and subscribes to a live room query that replaces the adapter's list.
 * Tapping a row marks it, calls onRoomSelected, which sends the changed shade to the hub API
 * behind a saving dialog, and redraws the list. The add button opens RoomEditActivity for a
 * result, and this screen finishes unless that result is RESULT_FIRST_USER.
 */
package com.rendalio.powerview.v2.shades;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.common.viewholders.RoomSelectionViewHolder;
import com.rendalio.powerview.v2.rooms.RoomEditActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class ShadeRoomSelectorActivity extends StatefulNavActivity {
    public static final String EXTRA_SHADE_ID = "shadeId";
    /**
     * Request code for the room-creation screen; onActivityResult matches it.
     */
    public static final int CREATE_NEW_ROOM = 555;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    ShadeRoomSelectorAdapter adapter;

    /**
     * Both fields stay null until refreshData finds them in the cache. onRoomSelected dereferences
     * selectedShade, so it relies on the shade having been found.
     */
    @Nullable Shade selectedShade;
    @Nullable Room selectedRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.v2_activity_shade_room_selector);
        ButterKnife.bind(this);

        adapter = new ShadeRoomSelectorAdapter(this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the cache and adds a new live-query subscription on every resume.
        refreshData();
    }

    void refreshData() {
        // selectedHub is a field of the parent activity.
        HDCache cache = selectedHub.getSqlCache();
        Bundle bundle = getIntent().getExtras();
        // Without extras, the shade and room loaded earlier are kept. getInt returns 0 when the id
        // key is absent.
        if (bundle != null) {
            selectedShade = cache.getShade(bundle.getInt(EXTRA_SHADE_ID));
        }
        if (selectedShade != null) {
            selectedRoom = cache.getRoom(selectedShade.getRoomId());
        }
        if (selectedRoom != null) {
            adapter.setSelectedRoom(selectedRoom);
        }

        // Each emission replaces the whole list. observeOn delivers it on the main thread because
        // setRooms notifies the RecyclerView.
        addSubscription(cache.liveQueryShadeRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Room>>() {
                    @Override public void call(List<Room> rooms) {
                        adapter.setRooms(rooms);
                    }
                })
        );
    }

    @OnClick(R.id.btn_add_room)
    void onAddRoom() {
        startActivityForResult(new Intent(this, RoomEditActivity.class), CREATE_NEW_ROOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_FIRST_USER, including RESULT_CANCELED when the user backs
        // out, also closes this selector. super still runs afterwards.
        if (requestCode == CREATE_NEW_ROOM && resultCode != RESULT_FIRST_USER) {
            Timber.d("Room not created, finishing selector activity");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The room id is set on the local shade before the request goes out. On success the shade
     * returned by the hub replaces it and the saving dialog is dismissed; on failure an error
     * dialog is shown instead.
     */
    public void onRoomSelected(Room room) {
        selectedRoom = room;
        selectedShade.setRoomId(room.getId());

        final RendaLioApi api = selectedHub.getActiveApi();
        LifeCycleDialogs.showSavingDialog(this);
        addSubscription(api.updateShade(selectedShade)
                .compose(RxUtil.<Shade>composeThreads())
                .subscribe(new Observer<Shade>() {
                    @Override public void onCompleted() {}
                    @Override public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, ShadeRoomSelectorActivity.this);
                    }
                    @Override public void onNext(Shade shade) {
                        selectedShade = shade;
                        LifeCycleDialogs.dismissDialog(ShadeRoomSelectorActivity.this);
                    }
                })
        );
    }

    /**
     * Keeps its own copy of the room list and the checked room. The activity is both its click
     * listener and the source of its data.
     */
    public static class ShadeRoomSelectorAdapter extends RecyclerView.Adapter {
        Room selectedRoom;
        List<Room> rooms = new ArrayList<>();
        ShadeRoomSelectorActivity listener;

        public ShadeRoomSelectorAdapter(ShadeRoomSelectorActivity listener) {
            this.listener = listener;
        }


        public Room getSelectedRoom() {
            return selectedRoom;
        }

        public void setSelectedRoom(Room selectedRoom) {
            this.selectedRoom = selectedRoom;
        }

        /**
         * Copies the rooms into the adapter's own list, so later changes to the caller's list do
         * not change what is shown until the next call.
         */
        public void setRooms(List<Room> rooms) {
            this.rooms.clear();
            this.rooms.addAll(rooms);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RoomSelectionViewHolder.createInParent(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Room room = rooms.get(position);
            RoomSelectionViewHolder rHolder = (RoomSelectionViewHolder)holder;

            rHolder.setRoom(room);
            // A row is checked when its getId() equals the selected room's getId() under ==. No
            // row is checked while selectedRoom is null.
            rHolder.checkBox.setChecked(selectedRoom != null && room.getId() == selectedRoom.getId());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The steps run in this order: mark the room, tell the activity, which starts
                    // the save, then redraw every row so only the new choice is checked.
                    setSelectedRoom(room);
                    listener.onRoomSelected(room);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

    }
}
