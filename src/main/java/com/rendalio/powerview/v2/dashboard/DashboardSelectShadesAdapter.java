/*
 * Builds the sectioned shade list for the favourite-shades screen: shades are grouped by room id,
 * each group is sorted by name, and the groups are ordered by room name. Either setter replaces
 * its list, rebuilds every section from both lists and hands them to SectionRecyclerAdapter, so
 * shades and rooms can arrive in either order. Each section binds as a header with a select-all
 * control, followed by one checkbox row per shade. Taps go to the listener, which owns the
 * favourite state and its saving.
 */
package com.rendalio.powerview.v2.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.powerview.v2.common.viewholders.ShadeSelectionViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DashboardSelectShadesAdapter extends SectionRecyclerAdapter{

    DashboardSelectShadesAdapterListener listener;
    List<Shade> shades = new ArrayList<>();
    List<Room> rooms = new ArrayList<>();
    /**
     * Rebuilt by sortShades on every setter call; each inner list holds the shades of one room and
     * is never empty.
     */
    List<List<Shade>> sortedShadeSections = new ArrayList<>();

    public DashboardSelectShadesAdapter(DashboardSelectShadesAdapterListener listener) {
        super();
        this.listener = listener;
    }

    public void setShades(List<Shade> shades) {
        this.shades.clear();
        this.shades.addAll(shades);
        sortShades();
        this.setSectionedList(sortedShadeSections);
        notifyDataSetChanged();
    }

    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        sortShades();
        this.setSectionedList(sortedShadeSections);
        notifyDataSetChanged();
    }

    private void sortShades() {

        sortedShadeSections.clear();

        if (shades.size() == 0) {
            return;
        }

        Set<Integer> roomSection = new HashSet<>();
        for (Shade shade : shades) {
            // Room id 0 gets no section, so shades with that id never appear in the list.
            if (shade.getRoomId() != 0) {
                roomSection.add(shade.getRoomId());
            }
        }

        // The HashSet gives no order, so sections are in arbitrary order until the sort below.
        for (Integer roomId : roomSection) {
            List<Shade> shadeSection = new ArrayList<>();
            for (Shade shade : shades) {
                if (shade.getRoomId() == roomId) {
                    shadeSection.add(shade);
                }
            }

            Collections.sort(shadeSection, new Comparator<Shade>() {
                @Override
                public int compare(Shade o1, Shade o2) {
                    // Case-insensitive, so for example "bay" sorts before "Den" within a room.
                    return o1.getDecodedName().compareToIgnoreCase(o2.getDecodedName());
                }
            });

            sortedShadeSections.add(shadeSection);
        }

        Collections.sort(sortedShadeSections, new Comparator<List<Shade>>() {
            @Override
            public int compare(List<Shade> shades, List<Shade> t1) {
                Room room0 = getRoom(shades.get(0).getRoomId());
                Room room1 = getRoom(t1.get(0).getRoomId());

                // If either section's room is missing from rooms, the pair compares as equal. For
                // example, rooms Kitchen (5) and bedroom (3) put bedroom first, since "bedroom"
                // precedes "Kitchen" ignoring case.
                if (room0 != null && room1 != null) {
                    // room id -1 is sorted first
                    if (room0.getId() == -1) {
                        return -1;
                    } else if (room1.getId() == -1) {
                        return 1;
                    } else {
                        return room0.getDecodedName().compareToIgnoreCase(
                                room1.getDecodedName());
                    }
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Linear search over the latest rooms list; returns null when no room has the id, and the
     * header then gets an empty label.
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
            return SelectShadesHeaderViewHolder.createInParent(parent);
        } else {
            return ShadeSelectionViewHolder.createInParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // A row of -1 marks the section's header; otherwise section.row indexes into that
        // section's shades.
        Section section = getSectionForPosition(position);
        if (section.row == -1) {
            SelectShadesHeaderViewHolder viewHolder = (SelectShadesHeaderViewHolder)holder;
            final List<Shade> sectionShades = sortedShadeSections.get(section.section);
            Shade shade = sectionShades.get(0);
            if (shade != null) {
                Room room = getRoom(shade.getRoomId());
                if (room != null) {
                    viewHolder.headerLabel.setText(room.getDecodedName());
                } else {
                    // Set explicitly so a recycled holder does not keep a previous room's name.
                    viewHolder.headerLabel.setText("");
                }
            }
            // The listener receives this section's list itself; notifyDataSetChanged then rebinds
            // every row so all checkboxes show the new flags.
            viewHolder.addAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.addAll(sectionShades);
                    notifyDataSetChanged();
                }
            });
        } else {
            final Shade shade = sortedShadeSections.get(section.section).get(section.row);
            ShadeSelectionViewHolder viewHolder = (ShadeSelectionViewHolder)holder;
            viewHolder.setShade(shade);
            viewHolder.checkBox.setChecked(shade.isFavorite());
            // position is captured at bind time, and notifyItemChanged rebinds just this row after
            // the listener toggles the shade.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onShadeSelected(shade);
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Both calls may change favourite flags on the adapter's own shade instances.
     */
    public interface DashboardSelectShadesAdapterListener {

        void addAll(List<Shade> shades);

        void onShadeSelected(Shade shade);
    }


    /**
     *  Section header with a label and a select all button.
     */
    public static class SelectShadesHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_label)
        public TextView headerLabel;

        @BindView(R.id.select_all)
        public TextView addAll;

        /**
         * Inflated without attaching to the parent, since RecyclerView attaches holders itself.
         */
        public static SelectShadesHeaderViewHolder createInParent(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.v2_recycler_item_section_header_dashboard_select_shades,
                    parent, false);
            return new SelectShadesHeaderViewHolder(view);
        }

        public SelectShadesHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
