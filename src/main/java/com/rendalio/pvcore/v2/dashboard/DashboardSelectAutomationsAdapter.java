/*
 * Lists every scheduled event as a checkbox row for choosing favorites and passes taps to a
 * listener. Each setter replaces its whole list and then redraws every row. Only the events list
 * sets the row count; scene items are used to label each row with its scene or scene collection.
 * After calling the listener, a tap redraws that row so the checkbox follows any change to the
 * event's favorite flag at once.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.v2.common.viewholders.AutomationSelectionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DashboardSelectAutomationsAdapter extends RecyclerView.Adapter {

    /**
     * Each setter copies into these lists rather than keeping the caller's list, and an empty
     * input clears the list.
     */
    List<ScheduledEvent> events = new ArrayList<>();
    List<SceneItem> sceneItems = new ArrayList<>();
    List<Room> rooms = new ArrayList<>();
    DashboardSelectAutomationsAdapter.DashboardSelectAutomationsAdapterListener listener;

    public interface DashboardSelectAutomationsAdapterListener {
        void onAutomationSelected(ScheduledEvent event);
    }

    public DashboardSelectAutomationsAdapter(DashboardSelectAutomationsAdapter.DashboardSelectAutomationsAdapterListener listener) {
        this.listener = listener;
    }

    //region data

    public void setEvents(List<ScheduledEvent> events) {
        this.events.clear();
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    public void setSceneItems(List<SceneItem> sceneItems) {
        this.sceneItems.clear();
        this.sceneItems.addAll(sceneItems);
        notifyDataSetChanged();
    }

    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    /**
     * Returns the first item whose id equals the event's scene id for a SCENE, or its
     * scene-collection id for a SCENE_COLLECTION. For example, an event with scene id 7 matches a
     * SCENE with id 7 but not a collection with id 7. The result is null for a null event or when
     * nothing matches.
     */
    private SceneItem getSceneItemForEvent(ScheduledEvent event) {
        if (event == null) {
            return null;
        }

        for (SceneItem item : sceneItems) {
            if (event.getSceneId() == item.getId() && item.getSceneType() == SceneItem.SceneType.SCENE) {
                return item;
            } else if (event.getSceneCollectionId() == item.getId() && item.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                return item;
            }
        }

        return null;
    }

    private Room getRoomForScene(Scene scene) {
        for (Room room : rooms) {
            if (scene.getRoomId() == room.getId()) {
                return room;
            }
        }

        return null;
    }

    //endregion

    //region adapter

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AutomationSelectionViewHolder.createInParent(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AutomationSelectionViewHolder vh = (AutomationSelectionViewHolder) holder;
        final ScheduledEvent event = events.get(position);
        vh.setScheduledEvent(event);

        SceneItem sceneItem = getSceneItemForEvent(event);
        // When no scene item matches, setSceneItem is skipped for this row.
        if (sceneItem != null) {
            vh.setSceneItem(sceneItem);
        }

        // The checkbox is set from the event on every bind, so a recycled holder never shows
        // another event's state.
        vh.checkBox.setChecked(event.isFavorite());
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and the redraw second, so the row shows the flag as the
                // listener left it.
                listener.onAutomationSelected(event);
                // Update UI instantly
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only events count toward the rows; scene items and rooms add none.
        return events.size();
    }

    //endregion
}
