package com.rendalio.pvcore.v2.rooms;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.v2.common.recycler.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomsAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

  private List<Room> rooms = new ArrayList<>();
  private List<Shade> shades = new ArrayList<>();
  private boolean editMode;
  private RoomsAdapterListener listener;

  public RoomsAdapter(RoomsAdapterListener listener) {
    this.listener = listener;
  }

  public void setRooms(List<Room> rooms) {
    this.rooms.clear();
    this.rooms.addAll(rooms);
    notifyDataSetChanged();
  }

  public List<Shade> getShades() {
    return shades;
  }

  public void setShades(List<Shade> shades) {
    this.shades.clear();
    this.shades.addAll(shades);
    notifyDataSetChanged();
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    return rooms.get(position).getType();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return EditableRoomViewHolder.createInParent(parent);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    Room room = rooms.get(position);
    EditableRoomViewHolder holder = (EditableRoomViewHolder) viewHolder;
    holder.setRoom(room);
    holder.setEditMode(editMode && room.getType() == 0);

    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onRoomDeleteRequested(room);
        }
      }
    });

    boolean showShadeInfo = (room.getType() == 0) || (room.getType() == 2);
    if (showShadeInfo) {
      int count = 0;
      for (Shade shade : shades) {
        if (shade.getRoomId() == room.getId()) {
          count++;
        }
      }
      String info = PowerViewApplication.getAppContext().getString(R.string.shades_tab);

      holder.shadeInfo.setVisibility(View.VISIBLE);
      holder.shadeInfo.setText(String.format("%d %s", count, info));
    } else {
      holder.shadeInfo.setVisibility(View.GONE);
    }

    if (editMode) {
      holder.click_area.setOnClickListener(null);
      if (room.getType() == 0) {
        holder.editButton.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
              listener.onViewHolderStartDrag(holder);
            }
            return false;
          }
        });
      }
    } else {
      holder.editButton.setOnTouchListener(null);
      holder.click_area.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onRoomSelected(room);
          }
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return rooms.size();
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(rooms, i, i + 1);
      }
    } else {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(rooms, i, i - 1);
      }
    }
    notifyItemMoved(fromPosition, toPosition);
    return true;
  }

  @Override
  public void onItemDrop(int fromPosition, int toPosition) {
    Room room = rooms.get(toPosition);
    if (listener != null) {
      listener.onRoomReordered(room, rooms);
    }
  }

  public interface RoomsAdapterListener {
    void onViewHolderStartDrag(RecyclerView.ViewHolder holder);

    void onRoomReordered(Room room, List<Room> updatedRooms);

    void onRoomSelected(Room room);

    void onRoomDeleteRequested(Room room);
  }
}
