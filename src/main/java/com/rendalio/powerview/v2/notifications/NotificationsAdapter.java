/*
 * Turns the selected hub's state and a list of low-battery shades into sectioned rows for the
 * notifications screen. Either setter stores its input, rebuilds groupedNotifications as a list of
 * sections and passes that to SectionRecyclerAdapter. The base class then maps each adapter
 * position to a section and a row, with row -1 meaning the section header. Binding reads the same
 * nested list, so it has to be rebuilt before every notifyDataSetChanged. Row taps go to the
 * listener given at construction.
 */
package com.rendalio.powerview.v2.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.powerview.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationsAdapter extends SectionRecyclerAdapter {

    /**
     * Null until setSelectedHub is called. While it is null no section is built, even when shades
     * are present.
     */
    Hub selectedHub;
    List<Shade> shades = new ArrayList<>();
    /**
     * One inner list per section; the type of the first item decides the section's header.
     */
    List<List<Notification>> groupedNotifications = new ArrayList<>();
    NotificationsAdapterListener listener;

    public NotificationsAdapter(NotificationsAdapterListener listener) {
        this.listener = listener;
    }

    // ---------- CONFIGURATION ---------- //

    public void setShades(List<Shade> shades) {
        // Copies into the adapter's own list, so sorting does not reorder the caller's list.
        this.shades.clear();
        this.shades.addAll(shades);
        // Case-insensitive order by decoded name: shades named beta and Alpha are listed as Alpha,
        // beta.
        Collections.sort(this.shades, new Comparator<Shade>() {
            @Override public int compare(Shade lhs, Shade rhs) {
                return lhs.getDecodedName().compareToIgnoreCase(rhs.getDecodedName());
            }
        });
        buildSectionList();
        notifyDataSetChanged();
    }

    public void setSelectedHub(Hub selectedHub) {
        this.selectedHub = selectedHub;
        buildSectionList();
        notifyDataSetChanged();
    }

    void buildSectionList() {
        // A new list each time, so the list handed to setSectionedList on the previous build is
        // left unchanged.
        groupedNotifications = new ArrayList<>();

        // Sections are added in a fixed order: offline hub, update available, then one section
        // holding every shade. For example, an offline, up-to-date hub with two shades gives two
        // sections: [offline] and [shade, shade].
        if (selectedHub != null) {
            if (selectedHub.getHubInfo().isHubOffline()) {
                Notification hubNotification = new Notification();
                hubNotification.type = Notification.TYPE_OFFLINE_HUB;
                // Arrays.asList gives a fixed-size, one-item list, so this section never grows.
                groupedNotifications.add(Arrays.asList(hubNotification));
            }
            if (selectedHub.getHubInfo().isHubOutdated()) {
                Notification notification = new Notification();
                notification.type = Notification.TYPE_UPDATE_AVAILABLE;
                groupedNotifications.add(Arrays.asList(notification));
            }
            // With no shades the battery section is left out entirely rather than shown empty.
            if (shades.size() > 0) {
                List<Notification> shadeBatteryNotifications = new ArrayList<>();
                for (Shade shade : shades) {
                    Notification notification = new Notification();
                    notification.type = Notification.TYPE_SHADE;
                    notification.shade = shade;
                    shadeBatteryNotifications.add(notification);
                }
                groupedNotifications.add(shadeBatteryNotifications);
            }
        }

        setSectionedList(groupedNotifications);
    }

    // ---------- SectionRecyclerAdapter methods ---------- //

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is treated as a section header; every other type gets a notification row.
        if (viewType == 1) { //section header
            return SimpleHeaderViewHolder.createInParent(parent);
        } else {
            return NotificationViewHolder.createInParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        if (section.row == -1) {
            // A header has no data of its own, so its label comes from the first notification in
            // its section. The final else covers TYPE_UPDATE_AVAILABLE.
            Notification notification = groupedNotifications.get(section.section).get(0);
            SimpleHeaderViewHolder headerHolder = (SimpleHeaderViewHolder) holder;
            if (notification.type == Notification.TYPE_SHADE) {
                headerHolder.headerLabel.setText(R.string.battery_level);
            } else if (notification.type == Notification.TYPE_OFFLINE_HUB) {
                headerHolder.headerLabel.setText(R.string.connection);
            } else {
                headerHolder.headerLabel.setText(R.string.updates_available);
            }
        } else {
            final Notification notification = groupedNotifications.get(section.section).get(section.row);
            NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
            // Clears text left over from a recycled row. The update row sets no detail text and
            // relies on this step to show none.
            notificationViewHolder.reset();
            if (notification.type == Notification.TYPE_SHADE) {
                notificationViewHolder.setShade(notification.shade);
                notificationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        listener.onShadeSelected(notification.shade);
                    }
                });
            } else if (notification.type == Notification.TYPE_OFFLINE_HUB) {
                // Hub rows show the hub's name instead of a shade's, and a tap passes the same
                // selectedHub to the listener.
                notificationViewHolder.label.setText(selectedHub.getUserData().getHubDecodedName());
                notificationViewHolder.detailLabel.setText(R.string.no_internet);
                notificationViewHolder.iconView.setImageResource(R.drawable.ic_no_internet);
                notificationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) { listener.onNoInternetHub(selectedHub); }
                });
            } else if (notification.type == Notification.TYPE_UPDATE_AVAILABLE) {
                notificationViewHolder.label.setText(selectedHub.getUserData().getHubDecodedName());
                notificationViewHolder.iconView.setImageResource(R.drawable.ic_firmware_update);
                notificationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) { listener.onUpdateNeeded(selectedHub); }
                });
            }
        }

    }


    // ---------- CLASSES ---------- //

    public static class Notification {
        /**
         * Type codes compared by the binding code; shade is set only for TYPE_SHADE.
         */
        final static int TYPE_SHADE = 1;
        final static int TYPE_OFFLINE_HUB = 2;
        final static int TYPE_UPDATE_AVAILABLE = 3;
        int type;
        public Shade shade;
    }

    // -------------------- INTERFACES -------------------- //

    /**
     * listener for this adapter's events.
     */
    public interface NotificationsAdapterListener {
        void onShadeSelected(Shade shade);
        void onUpdateNeeded(Hub hub);
        void onNoInternetHub(Hub hub);
    }
}
