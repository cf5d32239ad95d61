/*
 * Lists shades that can be moved into a current room, with one section for each other room those
 * shades belong to. setShades and setRooms both rebuild the sections from the latest lists and
 * refresh the whole list, so either may arrive first. Sections are sorted by room name with id -1
 * first, and shades are sorted by name within each section. Tapping a shade row toggles it in a
 * selection set, which the activity reads when saving, and notifies the listener.
 */
package com.rendalio.powerview.v2.rooms;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.powerview.v2.common.viewholders.ShadeSelectionViewHolder;
import com.rendalio.powerview.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomAddShadesAdapter extends SectionRecyclerAdapter {

    List<Shade> shades;
    List<Room> rooms;
    Room currentRoom;
    /**
     * Selection is keyed on Shade objects, so membership depends on Shade's equals and hashCode.
     */
    Set<Shade> selectedShades;
    RoomAddShadesAdapterListener listener;
    /**
     * Each inner list holds the shades of one room and is never empty, because a section is made
     * only for a room id seen on some shade.
     */
    List<List<Shade>> sortedShadeSections;

    public RoomAddShadesAdapter(RoomAddShadesAdapterListener listener) {
        this.shades = new ArrayList();
        this.rooms = new ArrayList();
        this.currentRoom = null;
        this.selectedShades = new HashSet();
        this.sortedShadeSections = new ArrayList();
        this.listener = listener;
    }

    public void setCurrentRoom(Room room) {
        this.currentRoom = room;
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
        // The unassigned room goes in first, so shades carrying its id still resolve to a room for
        // headers and sorting.
        this.rooms.add(Room.UNASSIGNED_ROOM);
        this.rooms.addAll(rooms);
        sortShades();
        setSectionedList(sortedShadeSections);
        notifyDataSetChanged();
    }

    private void sortShades() {
        // With no shades, the previous sections are kept as they are.
        if (shades.size() == 0) {
            return;
        }

        sortedShadeSections.clear();
        // The set yields each room id once, so each room gives exactly one section.
        Set<Integer> roomIds = new HashSet();
        for (Shade shade : shades) {
            roomIds.add(shade.getRoomId());
        }

        // Shades already in the current room are left out
        if (currentRoom != null) {
            roomIds.remove(currentRoom.getId());
        }

        for (Integer roomId : roomIds) {
            List<Shade> shadesInRoomId = new ArrayList();
            for (Shade shade : shades) {
                if (shade.getRoomId() == roomId) {
                    shadesInRoomId.add(shade);
                }
            }
            Collections.sort(shadesInRoomId, new Comparator<Shade>() {
                @Override
                public int compare(Shade lhs, Shade rhs) {
                    return lhs.getDecodedName().compareToIgnoreCase(rhs.getDecodedName());
                }
            });
            sortedShadeSections.add(shadesInRoomId);
        }

        // Unassigned room by default is sorted first
        Collections.sort(sortedShadeSections, new Comparator<List<Shade>>() {
            @Override
            public int compare(List<Shade> lhs, List<Shade> rhs) {
                // Every shade in a section shares a room id, so the first shade stands for the
                // whole section.
                Room lhsRoom = getRoom(lhs.get(0).getRoomId());
                Room rhsRoom = getRoom(rhs.get(0).getRoomId());
                // If either room is missing from the rooms list, the pair compares as equal. For
                // example, before setRooms runs every pair returns 0, and the stable sort keeps
                // the id-set order.
                if (lhsRoom != null && rhsRoom != null) {
                    // Id -1 sorts first. Otherwise names are compared ignoring case, so "attic"
                    // comes before "Bedroom".
                    if (lhsRoom.getId() == -1) {
                        return -1;
                    } else if (rhsRoom.getId() == -1) {
                        return 1;
                    } else {
                        return lhsRoom.getDecodedName().compareToIgnoreCase(rhsRoom.getDecodedName());
                    }
                }
                return 0;
            }
        });
    }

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
        // View type 1 gets a header and every other type gets a shade row, matching the row == -1
        // check in onBindViewHolder.
        if (viewType == 1) {
            // Section header
            return SimpleHeaderViewHolder.createInParent(parent);
        } else {
            return ShadeSelectionViewHolder.createInParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SectionRecyclerAdapter.Section sectionIndices = getSectionForPosition(position);
        // A row of -1 marks the section's header position.
        if (sectionIndices.row == -1) {
            SimpleHeaderViewHolder headerHolder = (SimpleHeaderViewHolder) holder;
            Shade shade = sortedShadeSections.get(sectionIndices.section).get(0);
            if (shade != null) {
                Room room = getRoom(shade.getRoomId());
                if (room != null) {
                    headerHolder.headerLabel.setText(room.getDecodedName());
                } else {
                    headerHolder.headerLabel.setText("");
                }
            }
        } else {
            final Shade shade = sortedShadeSections.get(sectionIndices.section).get(sectionIndices.row);
            ShadeSelectionViewHolder shadeHolder = (ShadeSelectionViewHolder) holder;
            shadeHolder.setShade(shade);
            // The checkbox is set on every bind because holders are reused for other shades.
            shadeHolder.checkBox.setChecked(selectedShades.contains(shade));
            shadeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedShades.contains(shade)) {
                        selectedShades.remove(shade);
                    } else {
                        selectedShades.add(shade);
                    }
                    listener.onShadeSelected(shade);
                    // Only this row is redrawn, which refreshes its checkbox from selectedShades.
                    notifyItemChanged(position);
                }
            });
        }
    }

    public interface RoomAddShadesAdapterListener {
        void onShadeSelected(Shade shade);
    }
}
