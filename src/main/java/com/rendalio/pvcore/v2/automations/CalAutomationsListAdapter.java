/*
 * Feeds a RecyclerView with scheduled events, optionally filtered to one weekday.
 * setScheduledEvents keeps a sorted master list, and filterEvents copies the matching events into
 * shownEvents, which is what row positions index. setSceneItems supplies the scenes and scene
 * collections each row looks up to show what its event runs. Row clicks, enable toggles and delete
 * taps are all forwarded to the listener, which owns any change to the data; edit mode is passed
 * to each row and suppresses row clicks.
 */
package com.rendalio.pvcore.v2.automations;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.util.ModelUtil;

import java.util.ArrayList;
import java.util.List;

public class CalAutomationsListAdapter extends RecyclerView.Adapter<CalAutomationsListViewHolder> {

    private List<ScheduledEvent> scheduledEvents = new ArrayList<>();
    /**
     * Holds the events from scheduledEvents that match the selected day, in the same order; row
     * positions refer to this list.
     */
    private List<ScheduledEvent> shownEvents = new ArrayList<>();
    private List<SceneItem> sceneItems = new ArrayList<>();
    /**
     * -1 shows every event; 0 to 6 keeps only events scheduled on that weekday.
     */
    private int selectedDay = -1;
    private boolean editMode = false;

    private CalAutomationsListAdapterListener listener;

    public interface CalAutomationsListAdapterListener {
        void onScheduleClicked(ScheduledEvent event);

        void onScheduleToggled(ScheduledEvent event, boolean enabled);

        void onScheduleDeleted(ScheduledEvent event);
    }

    public CalAutomationsListAdapter(CalAutomationsListAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live sorted list, including events hidden by the filter, so its positions do not
     * match row positions.
     */
    public List<ScheduledEvent> getScheduledEvents() {
        return scheduledEvents;
    }

    public void setScheduledEvents(List<ScheduledEvent> events) {
        scheduledEvents.clear();
        scheduledEvents.addAll(events);
        // Sorting before filtering lets shownEvents inherit the order without sorting again.
        ModelUtil.sortScheduledEventsByTime(scheduledEvents);
        filterEvents();
    }

    public void setSceneItems(List<SceneItem> sceneItems) {
        this.sceneItems.clear();
        this.sceneItems.addAll(sceneItems);
        notifyDataSetChanged();
    }

    public void setSelectedDay(int day) {
        selectedDay = day;
        filterEvents();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    private void filterEvents() {
        shownEvents.clear();
        for (ScheduledEvent event : scheduledEvents) {
            // With selectedDay 2, only events whose isDayTuesday is true are kept; any other value
            // outside 0 to 6 and not -1 keeps none.
            if (selectedDay == -1 || isScheduledOnDay(event, selectedDay)) {
                shownEvents.add(event);
            }
        }
        notifyDataSetChanged();
    }

    // day 0 is Sunday, 6 is Saturday
    static boolean isScheduledOnDay(ScheduledEvent event, int day) {
        // Shared with CalAutomationsDayAdapter, so both adapters use this 0-based numbering rather
        // than Calendar's 1-based constants.
        switch (day) {
            case 0:
                return event.isDaySunday();
            case 1:
                return event.isDayMonday();
            case 2:
                return event.isDayTuesday();
            case 3:
                return event.isDayWednesday();
            case 4:
                return event.isDayThursday();
            case 5:
                return event.isDayFriday();
            case 6:
                return event.isDaySaturday();
            default:
                return false;
        }
    }

    private SceneItem getSceneItemForEvent(ScheduledEvent event) {
        for (SceneItem item : sceneItems) {
            // The type check keeps a scene and a collection that share an id apart; the first
            // matching item wins, and null means none matched.
            if (event.getSceneId() == item.getId() && item.getSceneType() == SceneItem.SceneType.SCENE) {
                return item;
            } else if (event.getSceneCollectionId() == item.getId() && item.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                return item;
            }
        }
        return null;
    }

    @Override
    public CalAutomationsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CalAutomationsListViewHolder.createInParent(parent);
    }

    @Override
    public void onBindViewHolder(CalAutomationsListViewHolder holder, int position) {
        final ScheduledEvent event = shownEvents.get(position);
        holder.setScheduledEvent(event);
        holder.setSceneItem(getSceneItemForEvent(event), event.isEnabled());
        holder.setEditMode(editMode);

        // The old listener is removed before setChecked; otherwise, restoring the checked state on
        // a recycled row would report a toggle for the event it showed before.
        holder.enabledSwitch.setOnCheckedChangeListener(null);
        holder.enabledSwitch.setChecked(event.isEnabled());
        holder.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onScheduleToggled(event, isChecked);
                // Rebinds every row so each reads isEnabled from its event again.
                notifyDataSetChanged();
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onScheduleDeleted(event);
            }
        });

        holder.click_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editMode is read at tap time, so switching modes takes effect without rebinding
                // the listener.
                if (!editMode) {
                    listener.onScheduleClicked(event);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownEvents.size();
    }
}
