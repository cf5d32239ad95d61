package com.rendalio.pvcore.v2.rooms;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.util.ModelUtil;
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.pvcore.v2.common.viewholders.ShadeSelectionViewHolder;
import com.rendalio.pvcore.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomAddShadesAdapter extends SectionRecyclerAdapter {

    List<Shade> shades = new ArrayList<>();
    List<Room> rooms = new ArrayList<>();
    Room currentRoom = null;
    Set<Shade> selectedShades = new HashSet<>();
    List<List<Shade>> sortedShadeSections = new ArrayList<>();


    RoomAddShadesAdapterListener listener;

    public RoomAddShadesAdapter(RoomAddShadesAdapterListener listener) {
        this.listener = listener;
    }

    public void setCurrentRoom(Room room) {
        currentRoom = room;
    }

    public Set<Shade> getSelectedShades() {
        return selectedShades;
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
        rooms.remove(currentRoom);
        this.rooms.addAll(rooms);
        ModelUtil.sortRoomsByDefaultOrder(this.rooms);
        sortShades();
        setSectionedList(sortedShadeSections);
        notifyDataSetChanged();
    }

    private void sortShades() {

        sortedShadeSections.clear();

        for (Room room : rooms) {

            List<Shade> shadesOfRoom = new ArrayList<>();

            for (Shade shade : shades) {
                if (shade.getRoomId() == room.getId()) {
                    shadesOfRoom.add(shade);
                }
            }

            if (shadesOfRoom.size() > 0) {
                sortedShadeSections.add(shadesOfRoom);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a section header.
        if (viewType == 1) {
            return SimpleHeaderViewHolder.createInParent(parent);
        }
        return ShadeSelectionViewHolder.createInParent(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        Section section = getSectionForPosition(position);

        if (section.row == -1) {
            SimpleHeaderViewHolder holder = (SimpleHeaderViewHolder) h;

            // Figure out the room id by the first shade in the section.
            Shade shadeForHeader = sortedShadeSections.get(section.section).get(0);

            if (shadeForHeader != null) {
                Room section_room = ModelUtil.findRoom(shadeForHeader.getRoomId(), rooms);
                if (section_room != null) {
                    holder.headerLabel.setText(section_room.getDecodedName());
                } else {
                    holder.headerLabel.setText("");
                }
            }
        } else {
            final Shade shade = sortedShadeSections.get(section.section).get(section.row);
            ShadeSelectionViewHolder holder = (ShadeSelectionViewHolder) h;
            holder.setShade(shade);
            holder.checkBox.setChecked(selectedShades.contains(shade));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedShades.contains(shade)) {
                        selectedShades.remove(shade);
                    } else {
                        selectedShades.add(shade);
                    }
                    listener.onShadeSelected(shade);
                    notifyItemChanged(position);
                }
            });
        }
    }

    public interface RoomAddShadesAdapterListener {
        void onShadeSelected(Shade shade);
    }
}
