/*
 * Feeds a RecyclerView of rooms. The shade list serves only to count the shades in each room.
 * Rooms of type 0 are the editable kind. In edit mode they are the only ones that show delete
 * controls, and pressing them starts a drag. Outside edit mode a click on any room selects it.
 * During a drag, onItemMove reorders the held list step by step. onItemDrop then hands the dropped
 * room and the new order to the listener.
 */
package com.rendalio.powerview.v2.rooms;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.v2.common.recycler.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomsAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    public interface RoomsAdapterListener {

        void onRoomReordered(Room fromItem, List<Room> newOrder);

        void onRoomDeleteRequested(Room room);

        void onRoomSelected(Room room);

        void onViewHolderStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    private RoomsAdapterListener listener;
    /**
     * setRooms copies its argument into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<Room> rooms = new ArrayList<>();
    private List<Shade> shades = new ArrayList<>();
    private boolean editMode;

    public RoomsAdapter(RoomsAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item uses the same holder class, but returning the room type keeps recycled
        // holders pooled per type.
        return rooms.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return EditableRoomViewHolder.createInParent(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Room room = rooms.get(position);
        final EditableRoomViewHolder roomHolder = (EditableRoomViewHolder) holder;
        roomHolder.setRoom(room);
        // Delete and edit controls appear only for type 0 rooms, and only while edit mode is on.
        roomHolder.setEditMode(editMode && room.getType() == 0);
        roomHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (listener != null) {
                    listener.onRoomDeleteRequested(room);
                }
            }
        });

        // show shade count
        if (room.getType() == 0) {
            // Each bind scans the full shade list. With three shades whose room id matches, the
            // label becomes 3 followed by the shades_tab string.
            int shadeCount = 0;
            for (Shade shade : shades) {
                if (shade.getRoomId() == room.getId()) {
                    shadeCount++;
                }
            }

            String shadesString = PowerViewApplication.getAppContext().getString(R.string.shades_tab);
            roomHolder.shadeInfo.setVisibility(View.VISIBLE);
            roomHolder.shadeInfo.setText(String.format("%d %s", shadeCount, shadesString));
        } else {
            roomHolder.shadeInfo.setVisibility(View.GONE);
        }

        if (editMode) {
            // Holders are recycled, so the click listener from normal mode is cleared here, as the
            // touch listener is in the else branch.
            roomHolder.click_area.setOnClickListener(null);
            if (room.getType() == 0) {
                roomHolder.click_area.setOnTouchListener(new View.OnTouchListener() {
                    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                        // A drag starts on the first touch-down in the click area, with no long
                        // press needed.
                        if(MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                            listener.onViewHolderStartDrag(roomHolder);
                        }

                        // Returning false leaves the touch event for the view's other handlers.
                        return false;
                    }
                });
            }
        } else {
            roomHolder.click_area.setOnTouchListener(null);
            roomHolder.click_area.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (listener != null) {
                        listener.onRoomSelected(room);
                    }
                }
            });
        }
    }

    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        // Any data change rebinds every row, which also refreshes the shade counts.
        notifyDataSetChanged();
    }

    public void setShades(List<Shade> shades) {
        this.shades.clear();
        this.shades.addAll(shades);
        notifyDataSetChanged();
    }

    public Room getRoom(int adapterPosition) {
        return rooms.get(adapterPosition);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The rebind switches each row's listeners and delete visibility to the new mode.
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return rooms.size();
    }

    @Override public boolean onItemMove(int fromPosition, int toPosition) {

        // Adjacent swaps move the dragged room one step at a time and shift the rooms it passes.
        // Moving from 1 to 3 swaps (1,2) and then (2,3), so the room ends at 3 and the former 2
        // and 3 move up to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(rooms, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(rooms, i, i - 1);
            }
        }
        // This tells the RecyclerView about the move so its animation matches the reordered list.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override public void onItemDrop(int fromPosition, int toPosition) {
        // onItemMove has already placed the dragged room at toPosition, so reading that index
        // gives the moved room. The listener receives the adapter's own list, not a copy.
        Room fromItem = rooms.get(toPosition);
        if (listener != null) {
            listener.onRoomReordered(fromItem, rooms);
        }
    }
}
