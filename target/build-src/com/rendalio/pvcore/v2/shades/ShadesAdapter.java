package com.rendalio.pvcore.v2.shades;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.util.ModelUtil;
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.pvcore.v2.common.viewholders.ShadeSimpleViewHolder;
import com.rendalio.pvcore.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShadesAdapter extends SectionRecyclerAdapter {

  public interface ShadesAdapterListener {
    void onShadeSelected(Shade shade);
  }

  List<Shade> shades = new ArrayList<>();
  private List<Room> rooms = new ArrayList<>();
  private List<List<Shade>> sortedShadeSections = new ArrayList<>();
  private ShadesAdapterListener listener;

  ShadesAdapter(ShadesAdapterListener listener) {
    this.listener = listener;
  }

  public void setShades(List<Shade> shades) {
    this.shades.clear();
    this.shades.addAll(shades);

    sortShades();
    setSectionedList(sortedShadeSections);
    notifyDataSetChanged();
  }

  public void setRooms(List<Room> rooms) {
    this.rooms.clear();
    this.rooms.add(Room.UNASSIGNED_ROOM);
    this.rooms.addAll(rooms);
    ModelUtil.sortRoomsBySceneListingOrder(this.rooms);

    sortShades();
    setSectionedList(sortedShadeSections);
    notifyDataSetChanged();
  }

  private void sortShades() {
    sortedShadeSections.clear();
    for (Room room : rooms) {
      List<Shade> shadeList = new ArrayList<>();
      for (Shade shade : shades) {
        if (shade.getRoomId() == room.getId()) {
          shadeList.add(shade);
        }
      }
      if (shadeList.size() > 0) {
        sortedShadeSections.add(shadeList);
      }
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // view type 1 is a section header
    if (viewType == 1) {
      return SimpleHeaderViewHolder.createInParent(parent,
          R.layout.v2_recycler_item_section_header_simple_new_design);
    } else {
      return ShadeSimpleViewHolder.Companion.createInParent(parent);
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    SectionRecyclerAdapter.Section section = getSectionForPosition(position);
    // row -1 marks the section header
    if (section.row == -1) {
      SimpleHeaderViewHolder viewHolder = (SimpleHeaderViewHolder) holder;
      Shade shade = sortedShadeSections.get(section.section).get(0);
      if (shade != null) {
        Room room = ModelUtil.findRoom(shade.getRoomId(), rooms);
        if (room != null) {
          viewHolder.headerLabel.setText(room.getDecodedName());
          if (room == Room.UNASSIGNED_ROOM || room.getType() == 2) {
            viewHolder.headerLabel.setTextColor(
                ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.red));
          } else {
            viewHolder.headerLabel.setTextColor(
                ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.cardHeaderText));
          }
        } else {
          viewHolder.headerLabel.setText("");
        }
      }
    } else {
      final Shade shade = sortedShadeSections.get(section.section).get(section.row);
      ShadeSimpleViewHolder shadeViewHolder = (ShadeSimpleViewHolder) holder;
      if (shade.hasSmartPowerSupply()) {
        shadeViewHolder.setSpsShade(shade);
      } else {
        shadeViewHolder.setShade(shade);
      }
      shadeViewHolder.itemView.setOnClickListener(view -> listener.onShadeSelected(shade));
    }
  }
}
