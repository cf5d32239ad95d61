/*
 * Shows shades in room sections. setShades and setRooms each store their list, rebuild
 * sortedShadeSections with sortShades, pass it to SectionRecyclerAdapter, then redraw everything.
 * Each section holds the shades that share one room id, sorted by name; the section with room id
 * -1 comes first and the rest follow room order. Header rows take their label and color from the
 * room of the section's first shade, and shade rows forward taps to the listener.
 */
package com.rendalio.powerview.v2.shades;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.powerview.v2.common.viewholders.ShadeSimpleViewHolder;
import com.rendalio.powerview.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShadesAdapter extends SectionRecyclerAdapter {

    ShadesAdapter.ShadesAdapterListener listener;

    /**
     * Raw list as last received; ShadesActivity also reads it for refresh-all.
     */
    List<Shade> shades = new ArrayList<>();
    List<Room> rooms = new ArrayList<>();
    /**
     * One inner list per room id, and no inner list is ever empty. The comparator and header
     * binding rely on this when they read element 0.
     */
    List<List<Shade>> sortedShadeSections = new ArrayList<>();

    public ShadesAdapter(ShadesAdapter.ShadesAdapterListener listener) {
        this.listener = listener;
    }

    public interface ShadesAdapterListener {
        void onShadeSelected(Shade shade);
    }

    public void setShades(List<Shade> hubDevices) {
        shades.clear();
        // Also cleared here because sortShades returns early for an empty list, so an empty update
        // leaves no stale sections.
        sortedShadeSections.clear();
        shades.addAll(hubDevices);
        sortShades();
        setSectionedList(sortedShadeSections);
        notifyDataSetChanged();
    }

    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        // Re-added after the clear on every call, so repeated updates do not pile up copies of the
        // unassigned room.
        this.rooms.add(Room.UNASSIGNED_ROOM);
        sortShades();
        setSectionedList(sortedShadeSections);
        notifyDataSetChanged();
    }

    private void sortShades() {
        // With no shades the previous sections are kept; setShades has already cleared them in
        // that case.
        if (shades.size() == 0) {
            return;
        }

        sortedShadeSections.clear();

        // populate set of room ids
        Set<Integer> roomIds = new HashSet<>();
        for (Shade shade : shades) {
            Integer roomId = shade.getRoomId();
            roomIds.add(roomId);
        }

        // sort in to sections by roomId
        for (Integer roomId : roomIds) {
            List<Shade> shadesForRoomId = new ArrayList<>();
            for (Shade shade : shades) {
                // Compared as int values, so shades match their room by value and not by boxed
                // identity.
                if (shade.getRoomId() == roomId.intValue()) {
                    shadesForRoomId.add(shade);
                }
            }
            // sort alphabetically
            Collections.sort(shadesForRoomId, new Comparator<Shade>() {
                @Override
                public int compare(Shade lhs, Shade rhs) {
                    // Case-insensitive, so for example "bedroom left" sorts before "Kitchen".
                    return lhs.getDecodedName().compareToIgnoreCase(rhs.getDecodedName());
                }
            });
            sortedShadeSections.add(shadesForRoomId);
        }

        // unassigned room first, then by room order
        Collections.sort(sortedShadeSections, new Comparator<List<Shade>>() {
            @Override
            public int compare(List<Shade> lhs, List<Shade> rhs) {
                Room lhsRoom = getRoom(lhs.get(0).getRoomId());
                Room rhsRoom = getRoom(rhs.get(0).getRoomId());
                // A section whose room is not in rooms, for example before the room query has
                // emitted, compares equal to any other section.
                if (lhsRoom == null || rhsRoom == null) {
                    return 0;
                } else if (lhsRoom.getId() == -1) {
                    return -1;
                } else if (rhsRoom.getId() == -1) {
                    return 1;
                } else {
                    return Integer.compare(lhsRoom.getOrder(), rhsRoom.getOrder());
                }
            }
        });
    }

    /**
     * Linear search of rooms; returns null when the id is not listed.
     */
    Room getRoom(int roomId) {
        for (Room room : rooms) {
            if (room.getId() == roomId) {
                return room;
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is a section header
        if (viewType == 1) {
            return SimpleHeaderViewHolder.createInParent(parent);
        } else {
            return ShadeSimpleViewHolder.createInParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);

        // Row -1 from SectionRecyclerAdapter marks a section header.
        if (section.row == -1) {
            SimpleHeaderViewHolder viewHolder = (SimpleHeaderViewHolder) holder;
            Shade shade = sortedShadeSections.get(section.section).get(0);
            if (shade != null) {
                Room room = getRoom(shade.getRoomId());
                if (room != null) {
                    viewHolder.headerLabel.setText(room.getDecodedName());
                    // Identity check against the shared unassigned instance added in setRooms.
                    // Both colors are set because header views are recycled between rooms.
                    if (room == Room.UNASSIGNED_ROOM) {
                        viewHolder.headerLabel.setTextColor(ContextCompat.getColor(viewHolder
                                .itemView.getContext(), R.color.red));
                    } else {
                        viewHolder.headerLabel.setTextColor(ContextCompat.getColor(viewHolder
                                .itemView.getContext(), R.color.colorTextPrimary));
                    }
                } else {
                    // The text is cleared for the same reason: a recycled header must not keep an
                    // old room name.
                    viewHolder.headerLabel.setText("");
                }
            }
        } else {
            final Shade shade = sortedShadeSections.get(section.section).get(section.row);
            ShadeSimpleViewHolder viewHolder = (ShadeSimpleViewHolder) holder;
            viewHolder.setShade(shade);
            // The listener is replaced on every bind, so a recycled row reports the shade it now
            // shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShadeSelected(shade);
                }
            });
        }
    }
}
