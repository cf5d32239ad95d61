/*
 * Turns favorite scenes, favorite shades and scheduled events into a sectioned grid for the
 * dashboard, each section drawn with a header row followed by its items. Each setter copies new
 * data into the adapter's own lists, rebuilds the section list with createSectionList and
 * refreshes the view. getItemViewType picks a row type from the class of a section's first element
 * and whether the row is a header. onCreateViewHolder and onBindViewHolder then turn that type
 * into a holder, fill it in, and send taps and switch changes to the DashboardAdapterListener.
 * getSpanForPosition gives the column span for each row type.
 */
package com.rendalio.powerview.v2.dashboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.util.ViewUtil;
import com.rendalio.powerview.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.powerview.v2.common.viewholders.SimpleHeaderViewHolder;
import com.rendalio.powerview.v2.scenes.EditableSceneCollectionViewHolder;
import com.rendalio.powerview.v2.scenes.EditableSceneViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DashboardAdapter extends SectionRecyclerAdapter {

    /**
     * Callbacks for taps and switch changes on dashboard rows; every call site checks that the
     * listener is not null before calling it.
     */
    public interface DashboardAdapterListener {
        void onShadeSelected(Shade shade);
        void onSceneActivated(SceneItem sceneItem);
        void onSceneSelected(SceneItem sceneItem);

        void onScheduledEventSelected(ScheduledEvent scheduledEvent);
        void onScheduledEventToggled(ScheduledEvent scheduledEvent, boolean enabled);
        void onEnableAutomationsToggled(boolean isChecked);
    }

    /**
     * Row view types come in header and item pairs per section, and the same values are matched
     * again in onCreateViewHolder, onBindViewHolder and getSpanForPosition, so a new type must be
     * handled in all four places.
     */
    public static final int TYPE_FAVORITE_SCENE_HEADER = 1;
    public static final int TYPE_FAVORITE_SCENE_COLLECTION_ITEM = 2;
    public static final int TYPE_FAVORITE_SCENE_ITEM = 3;
    public static final int TYPE_FAVORITE_AUTOMATION_HEADER = 4;
    public static final int TYPE_FAVORITE_AUTOMATION_ITEM = 5;
    public static final int TYPE_FAVORITE_SHADE_HEADER = 6;
    public static final int TYPE_FAVORITE_SHADE_ITEM = 7;
    public static final int TYPE_DISABLED_AUTOMATIONS = 8;
    public static final int TYPE_DISABLED_AUTOMATIONS_HEADER = 9;
    /**
     * Chooses between showing the schedules section and the single disabled-automations
     * placeholder; changing it needs a rebuild of the sections.
     */
    private boolean automationsEnabled;
    /**
     * Only controls whether switches and click areas on automation rows are visible, so changing
     * it redraws rows without rebuilding the sections.
     */
    private boolean hubEnabled;

    /**
     * These lists are cleared and refilled in place, never replaced, so the references that
     * allItems holds to them keep pointing at the current data.
     */
    List<Shade> shades = new ArrayList<>();
    List<Room> rooms = new ArrayList<>();
    List<SceneItem> allSceneItems = new ArrayList<>();
    List<SceneItem> favoriteSceneItems = new ArrayList<>();
    List<ScheduledEvent> schedules = new ArrayList<>();
    /**
     * Sections in display order, each one a List whose first element sets the section's row types;
     * the list is raw because the sections hold different element classes.
     */
    List allItems = new ArrayList();

    /**
     * A count of -1 means that kind of data has not been set yet, which keeps isEmpty false until
     * all three setters have run.
     */
    int favoriteShadesCount = -1;
    int favoriteScenesCount = -1;
    int favoriteSchedulesCount = -1;

    private DashboardAdapterListener listener;


    /**
     * Marker class; a one-element list holding an instance stands for the disabled-automations
     * section.
     */
    static class DisabledAutomations{}

    public DashboardAdapter(DashboardAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the sections because this flag decides whether schedules or the placeholder is
     * shown.
     */
    public void setAutomationsEnabled(boolean automationsEnabled) {
        this.automationsEnabled = automationsEnabled;
        createSectionList();
        notifyDataSetChanged();
    }

    /**
     * No rebuild is needed, because the flag is read only while binding automation rows.
     */
    public void setHubEnabled(boolean hubEnabled) {
        this.hubEnabled = hubEnabled;
        notifyDataSetChanged();
    }

    public void setShades(List<Shade> shades) {
        this.shades.clear();
        this.shades.addAll(shades);
        favoriteShadesCount = this.shades.size();
        createSectionList();
        notifyDataSetChanged();
    }

    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        createSectionList();
        notifyDataSetChanged();
    }

    /**
     * Only replaces the lookup list used to find the scene for a scheduled event; it neither
     * rebuilds sections nor notifies, so automation rows show the new scene items the next time
     * they are bound.
     */
    public void setAllSceneItems(List<SceneItem> allSceneItems) {
        this.allSceneItems.clear();
        this.allSceneItems.addAll(allSceneItems);
    }

    public void setFavoriteSceneItems(List<SceneItem> favoriteSceneItems) {
        this.favoriteSceneItems.clear();
        this.favoriteSceneItems.addAll(favoriteSceneItems);
        favoriteScenesCount = this.favoriteSceneItems.size();
        createSectionList();
        notifyDataSetChanged();
    }

    public void setScheduledEvents(List<ScheduledEvent> schedules) {
        this.schedules.clear();
        this.schedules.addAll(schedules);
        favoriteSchedulesCount = this.schedules.size();
        createSectionList();
        notifyDataSetChanged();
    }

    /**
     * True only once shades, favorite scenes and schedules have all been set and all came back
     * empty; for example with shades 0, scenes 0 and schedules still -1 it returns false.
     */
    public boolean isEmpty() {
        return ((favoriteShadesCount == 0) && (favoriteScenesCount == 0) && (favoriteSchedulesCount == 0));
    }

    /**
     * Linear search by id that returns the first match, or null when no room has that id.
     */
    Room getRoom(int id) {
        for (Room room : rooms) {
            if (room.getId() == id) {
                return room;
            }
        }
        return null;
    }

    /**
     * Resolves the scene or scene collection a scheduled event runs, searching allSceneItems in
     * order and returning the first match, or null for a null event or no match.
     */
    private SceneItem getSceneItemForEvent(ScheduledEvent scheduledEvent) {
        // Find scene
        if (scheduledEvent == null) {
            return null;
        }

        for (SceneItem sceneItem : allSceneItems) {
            // The scene type is checked with the id, so a scene and a scene collection that share
            // a numeric id do not match each other's events.
            if (scheduledEvent.getSceneId() == sceneItem.getId() && sceneItem.sceneType == SceneItem.SceneType.SCENE) {
                return sceneItem;
            } else if (scheduledEvent.getSceneCollectionId() == sceneItem.getId() && sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
                return sceneItem;
            }
        }
        return null;
    }

    /**
     * Sections appear in a fixed order: favorite scenes, shades, then schedules or the
     * placeholder. An empty list is never added, which keeps items.get(0) in getItemViewType
     * valid.
     */
    void createSectionList() {
        allItems.clear();
        if (!favoriteSceneItems.isEmpty()) {
            allItems.add(favoriteSceneItems);
        }

        if (!shades.isEmpty()) {
            allItems.add(shades);
        }

        // With schedules present, exactly one of this branch and the next one runs, depending on
        // automationsEnabled; with no schedules neither runs.
        if (!schedules.isEmpty() && automationsEnabled) {
            allItems.add(schedules);
        }

        // The placeholder section has one element, so it shows as a header row plus one item row,
        // which get the disabled header type and the disabled item type.
        if (!automationsEnabled && !schedules.isEmpty()) {
            allItems.add(Collections.singletonList(new DisabledAutomations()));
        }

        // Hands the sections to the base adapter, which maps flat positions to section and row
        // pairs.
        setSectionedList(allItems);
    }

    @Override
    public int getItemViewType(int position) {
        // Section.row is -1 for a section's header position, and every branch below uses that to
        // choose the header type.
        Section section = getSectionForPosition(position);
        List items = (List) allItems.get(section.section);
        // The first element is enough to classify the whole section, since createSectionList
        // builds each section from a single list of one kind.
        Object item = items.get(0);
        if (item instanceof SceneItem) {
            if (section.row == -1) {
                return TYPE_FAVORITE_SCENE_HEADER;
            } else {
                // Scenes and scene collections share one section, so each row checks its own
                // sceneType rather than the section's first element.
                if (((SceneItem) items.get(section.row)).sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
                    return TYPE_FAVORITE_SCENE_COLLECTION_ITEM;
                } else {
                    return TYPE_FAVORITE_SCENE_ITEM;
                }
            }
        } else if (item instanceof Shade) {
            if (section.row == -1) {
                return TYPE_FAVORITE_SHADE_HEADER;
            } else {
                return TYPE_FAVORITE_SHADE_ITEM;
            }
        } else if (item instanceof ScheduledEvent) {
            if (section.row == -1) {
                return TYPE_FAVORITE_AUTOMATION_HEADER;
            } else {
                return TYPE_FAVORITE_AUTOMATION_ITEM;
            }
        } else if (item instanceof DisabledAutomations) {
            if (section.row == -1) {
                return TYPE_DISABLED_AUTOMATIONS_HEADER;
            } else {
                return TYPE_DISABLED_AUTOMATIONS;
            }
        } else {
            // Only reached for a section whose element class is none of the four above.
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three section headers share one simple header layout; only the label text set in
        // onBindViewHolder differs.
        if (viewType == TYPE_FAVORITE_SCENE_HEADER || viewType == TYPE_FAVORITE_SHADE_HEADER
                || viewType == TYPE_FAVORITE_AUTOMATION_HEADER) {
            return SimpleHeaderViewHolder.createInParent(parent);

        } else if (viewType == TYPE_FAVORITE_SHADE_ITEM) {
            return DashboardShadeViewHolder.createInParent(parent);

        } else if (viewType == TYPE_FAVORITE_SCENE_ITEM) {
            return EditableSceneViewHolder.createInParent(parent);

        } else if (viewType == TYPE_FAVORITE_SCENE_COLLECTION_ITEM) {
            // The scene collection holder is given the adapter's rooms list when it is created.
            return EditableSceneCollectionViewHolder.createInParent(parent, rooms);

        } else if (viewType == TYPE_FAVORITE_AUTOMATION_ITEM) {
            return DashboardAutomationsViewHolder.createInParent(parent);

        } else if (viewType == TYPE_DISABLED_AUTOMATIONS) {
            // The item row of the placeholder section uses an empty holder, and the disabled
            // automations header holder carries the switch.
            return EmptyViewHolder.createInParent(parent);

        } else if (viewType == TYPE_DISABLED_AUTOMATIONS_HEADER) {
            return DashboardDisabledAutomationsViewHolder.createInParent(parent);
        }
        // Types not listed above get no holder here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        Section section = getSectionForPosition(position);
        List items = (List) allItems.get(section.section);

        // The row type is worked out again from the position, so it matches the one used to create
        // the holder.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FAVORITE_SCENE_HEADER) {
            SimpleHeaderViewHolder holder = (SimpleHeaderViewHolder) rawHolder;
            holder.headerLabel.setText(R.string.favorite_scenes);

        } else if (viewType == TYPE_FAVORITE_SHADE_HEADER) {
            SimpleHeaderViewHolder holder = (SimpleHeaderViewHolder) rawHolder;
            holder.headerLabel.setText(R.string.favorite_shades);

        }  else if (viewType == TYPE_FAVORITE_AUTOMATION_HEADER) {
            SimpleHeaderViewHolder holder = (SimpleHeaderViewHolder) rawHolder;
            holder.headerLabel.setText(R.string.favorite_automations);

        } else if (viewType == TYPE_FAVORITE_SHADE_ITEM) {
            DashboardShadeViewHolder holder = (DashboardShadeViewHolder) rawHolder;
            final Shade shade = (Shade) items.get(section.row);
            holder.setShade(shade);
            // Holders are reused, so click listeners are set again on every bind to capture the
            // item now at this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShadeSelected(shade);
                    }
                }
            });

        } else if (viewType == TYPE_FAVORITE_SCENE_COLLECTION_ITEM) {
            final EditableSceneCollectionViewHolder holder = (EditableSceneCollectionViewHolder) rawHolder;
            // Assumes every item whose sceneType is SCENE_COLLECTION is a SceneCollection
            // instance, and in the next branch that every SCENE item is a Scene.
            final SceneCollection collection = (SceneCollection) items.get(section.row);
            holder.setSceneCollection(collection);
            // Dashboard rows are never in edit mode, but a reused holder may have been, so the
            // mode is reset on each bind.
            holder.setEditMode(false);

            holder.click_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSceneActivated(collection);
                    }
                }
            });

            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSceneSelected(collection);
                    }
                }
            });

        } else if (viewType == TYPE_FAVORITE_SCENE_ITEM) {
            final EditableSceneViewHolder holder = (EditableSceneViewHolder) rawHolder;
            final Scene scene = (Scene) items.get(section.row);
            holder.setScene(scene);
            holder.setEditMode(false);

            holder.click_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSceneActivated(scene);
                    }
                }
            });

            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSceneSelected(scene);
                    }
                }
            });

        } else if (viewType == TYPE_FAVORITE_AUTOMATION_ITEM) {
            final DashboardAutomationsViewHolder holder = (DashboardAutomationsViewHolder) rawHolder;
            final ScheduledEvent scheduledEvent = (ScheduledEvent) items.get(section.row);

            // Can be null when allSceneItems has no match yet, in which case the row keeps the
            // time text and switch state from setScheduledEvent.
            SceneItem sceneItem = getSceneItemForEvent(scheduledEvent);

            // setScheduledEvent writes the formatted time into roomLabel; when a scene is found,
            // the code below writes over it, first with the multiroom text and then, for a plain
            // scene with a known room, with the room name.
            holder.setScheduledEvent(scheduledEvent);
            if (sceneItem != null) {
                holder.setSceneItem(sceneItem, scheduledEvent.isEnabled());
                holder.roomLabel.setText(PowerViewApplication.getAppContext().getString(R.string.multiroom_scene));

                // Only a plain Scene has a room id; a scene collection keeps the multiroom label.
                if (sceneItem.sceneType == SceneItem.SceneType.SCENE) {
                    Room room = getRoom(((Scene) sceneItem).getRoomId());
                    if (room != null) {
                        holder.roomLabel.setText(room.getDecodedName());
                    }
                }
            }

            // The switch reports the new checked state together with the event captured for this
            // bind.
            holder.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onScheduledEventToggled(scheduledEvent, isChecked);
                    }
                }
            });
            // Without the hub the enable switch is hidden, so no toggle can be sent.
            ViewUtil.setLayoutVisible(holder.enabledSwitch, hubEnabled);
            holder.click_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onScheduledEventSelected(scheduledEvent);
                    }
                }
            });

        } else if (viewType == TYPE_DISABLED_AUTOMATIONS_HEADER) {
            DashboardDisabledAutomationsViewHolder holder = (DashboardDisabledAutomationsViewHolder) rawHolder;
            // The adapter only reports the toggle here; the owner decides whether to call
            // setAutomationsEnabled, which then swaps the placeholder for the schedules section.
            holder.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onEnableAutomationsToggled(isChecked);
                    }
                }
            });
            // Hides the whole click area of the disabled-automations header when the hub is off.
            ViewUtil.setLayoutVisible(holder.click_area, hubEnabled);
        }
    }

    /**
     * Reads the column span for each row type from integer resources, so spans can vary by
     * resource configuration. Automation rows share one span, scene rows another, and shade rows,
     * shade headers, scene headers and any other type use the shade span.
     */
    public int getSpanForPosition(int position) {
        int viewType = getItemViewType(position);
        Context context = PowerViewApplication.getAppContext();
        switch (viewType) {
            case TYPE_FAVORITE_AUTOMATION_HEADER:
            case TYPE_FAVORITE_AUTOMATION_ITEM:
            case TYPE_DISABLED_AUTOMATIONS_HEADER:
            case TYPE_DISABLED_AUTOMATIONS:
                return context.getResources().getInteger(R.integer.dashboard_automation_column_span);
            case TYPE_FAVORITE_SCENE_COLLECTION_ITEM:
            case TYPE_FAVORITE_SCENE_ITEM:
                return context.getResources().getInteger(R.integer.dashboard_scene_column_span);
            case TYPE_FAVORITE_SCENE_HEADER:
            case TYPE_FAVORITE_SHADE_HEADER:
            case TYPE_FAVORITE_SHADE_ITEM:
            default:
                return context.getResources().getInteger(R.integer.dashboard_shade_column_span);
        }
    }
}
