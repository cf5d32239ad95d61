package com.rendalio.pvcore.v2.dashboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.util.ModelUtil;
import com.rendalio.pvcore.util.ViewUtil;
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.pvcore.v2.common.viewholders.SimpleHeaderViewHolder;
import com.rendalio.pvcore.v2.scenes.EditableSceneCollectionViewHolder;
import com.rendalio.pvcore.v2.scenes.EditableSceneViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DashboardAdapter extends SectionRecyclerAdapter {

    public static final int TYPE_FAVORITE_SCENE_HEADER = 1;
    public static final int TYPE_FAVORITE_SCENE_COLLECTION_ITEM = 2;
    public static final int TYPE_FAVORITE_SCENE_ITEM = 3;
    public static final int TYPE_FAVORITE_AUTOMATION_HEADER = 4;
    public static final int TYPE_FAVORITE_AUTOMATION_ITEM = 5;
    public static final int TYPE_FAVORITE_SHADE_HEADER = 6;
    public static final int TYPE_FAVORITE_SHADE_ITEM = 7;
    public static final int TYPE_DISABLED_AUTOMATIONS = 8;
    public static final int TYPE_DISABLED_AUTOMATIONS_HEADER = 9;

    List<Shade> shades = new ArrayList<Shade>();
    List<Room> rooms = new ArrayList<Room>();
    List<SceneItem> allSceneItems = new ArrayList<SceneItem>();
    List<SceneItem> favoriteSceneItems = new ArrayList<SceneItem>();
    List<ScheduledEvent> schedules = new ArrayList<ScheduledEvent>();

    List allItems = new ArrayList();

    int favoriteShadesCount = -1;
    int favoriteScenesCount = -1;
    int favoriteSchedulesCount = -1;

    public interface DashboardAdapterListener {
        void onSceneActivated(SceneItem scene);

        void onSceneSelected(SceneItem scene);

        void onShadeSelected(Shade shade);

        void onScheduledEventToggled(ScheduledEvent scheduledEvent, boolean on);

        void onScheduledEventSelected(ScheduledEvent scheduledEvent);

        void onEnableAutomationsToggled(boolean enableAutomations);
    }

    private DashboardAdapter.DashboardAdapterListener listener;
    private boolean automationsEnabled;
    private boolean hubEnabled;

    private boolean isRemoteHub;


    public DashboardAdapter(DashboardAdapterListener listener) {
        super();
        this.listener = listener;
    }

    public void setAutomationsEnabled(boolean automationsEnabled) {
        this.automationsEnabled = automationsEnabled;
        createSectionList();
        notifyDataSetChanged();
    }

    public void setHubEnabled(boolean hubEnabled) {
        this.hubEnabled = hubEnabled;
        notifyDataSetChanged();
    }

    public void setIsRemoteHub(boolean isRemoteHub) {
        this.isRemoteHub = isRemoteHub;
        notifyDataSetChanged();
    }

    public void setShades(List<Shade> shadeList) {
        this.shades.clear();
        this.shades.addAll(shadeList);

        this.favoriteShadesCount = this.shades.size();

        createSectionList();
        notifyDataSetChanged();
    }


    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.add(Room.UNASSIGNED_ROOM);
        this.rooms.addAll(rooms);
        ModelUtil.sortRoomsBySceneListingOrder(this.rooms);


        sortFavoriteSceneItems();

        createSectionList();
        notifyDataSetChanged();
    }

    public void setAllSceneItems(List<SceneItem> sceneItems) {
        this.allSceneItems.clear();
        this.allSceneItems.addAll(sceneItems);

        sortFavoriteSceneItems();

        createSectionList();
        notifyDataSetChanged();
    }

    /**
     * Sorts the favorite scenes on the dashboard.
     * The favorite scenes will be sorted like this...
     * 1. Scene collections will be listed before other scenes
     * 2. Scenes will be listed in room order.
     */
    private void sortFavoriteSceneItems() {
        this.favoriteSceneItems.clear();
        // first just add all the scene collections
        for (SceneItem item : this.allSceneItems) {
            if (item.isFavorite() && item.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                favoriteSceneItems.add(item);
            }
        }

        for (Room room : this.rooms) {
            for (SceneItem item : this.allSceneItems) {
                if (item.isFavorite() && item.getSceneType() == SceneItem.SceneType.SCENE && ((Scene) (item)).getRoomId() == room.getId()) {
                    favoriteSceneItems.add(item);
                }
            }
        }

        this.favoriteScenesCount = this.favoriteSceneItems.size();
    }

    public void setScheduledEvents(List<ScheduledEvent> events) {
        this.schedules.clear();
        this.schedules.addAll(events);

        this.favoriteSchedulesCount = this.schedules.size();

        createSectionList();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return favoriteShadesCount == 0 && favoriteScenesCount == 0 && favoriteSchedulesCount == 0;
    }

    // Attempts to find a scene item this scheduled event can map to
    private SceneItem getSceneItemForEvent(ScheduledEvent event) {
        if (event == null) {
            return null;
        }
        for (SceneItem item : this.allSceneItems) {
            if (event.getSceneId() == item.getId() && item.getSceneType() == SceneItem.SceneType.SCENE) {
                return item;
            } else if (event.getSceneCollectionId() == item.getId() && item.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                return item;
            }
        }
        return null;
    }


    static class DisabledAutomations {}


    /**
     * Builds the sections: favorite scenes, shades, then either the automations
     * or a placeholder section when automations are disabled.
     */
    void createSectionList() {
        allItems.clear();

        if (!favoriteSceneItems.isEmpty()) {
            allItems.add(favoriteSceneItems);
        }

        if (!shades.isEmpty()) {
            allItems.add(shades);
        }

        if (!schedules.isEmpty() && automationsEnabled) {
            allItems.add(schedules);
        }

        if (!automationsEnabled && !schedules.isEmpty()) {
            allItems.add(Collections.singletonList(new DisabledAutomations()));
        }

        setSectionedList(allItems);
    }

    @Override
    public int getItemViewType(int position) {
        Section scion = getSectionForPosition(position);
        List items = (List) allItems.get(scion.section);
        Object sample = items.get(0);
        // a row of -1 marks the section header
        if (sample instanceof SceneItem) {
            if (scion.row == -1) {
                return TYPE_FAVORITE_SCENE_HEADER;
            } else if (((SceneItem) items.get(scion.row)).getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                return TYPE_FAVORITE_SCENE_COLLECTION_ITEM;
            } else {
                return TYPE_FAVORITE_SCENE_ITEM;
            }
        } else if (sample instanceof Shade) {
            if (scion.row == -1) {
                return TYPE_FAVORITE_SHADE_HEADER;
            } else {
                return TYPE_FAVORITE_SHADE_ITEM;
            }
        } else if (sample instanceof ScheduledEvent) {
            if (scion.row == -1) {
                return TYPE_FAVORITE_AUTOMATION_HEADER;
            } else {
                return TYPE_FAVORITE_AUTOMATION_ITEM;
            }
        } else if (sample instanceof DisabledAutomations) {
            if (scion.row == -1) {
                return TYPE_DISABLED_AUTOMATIONS_HEADER;
            } else {
                return TYPE_DISABLED_AUTOMATIONS;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FAVORITE_SCENE_HEADER || viewType == TYPE_FAVORITE_SHADE_HEADER || viewType == TYPE_FAVORITE_AUTOMATION_HEADER) {
            return SimpleHeaderViewHolder.createInParent(parent);
        } else if (viewType == DashboardAdapter.TYPE_FAVORITE_SHADE_ITEM) {
            return DashboardShadeViewHolder.Companion.createInParent(parent);
        } else if (viewType == DashboardAdapter.TYPE_FAVORITE_SCENE_ITEM) {
            return EditableSceneViewHolder.createInParent(parent);
        } else if (viewType == DashboardAdapter.TYPE_FAVORITE_SCENE_COLLECTION_ITEM) {
            return EditableSceneCollectionViewHolder.createInParent(parent);
        } else if (viewType == DashboardAdapter.TYPE_FAVORITE_AUTOMATION_ITEM) {
            return DashboardAutomationsViewHolder.createInParent(parent);
        } else if (viewType == TYPE_DISABLED_AUTOMATIONS) {
            return SectionRecyclerAdapter.EmptyViewHolder.createInParent(parent);
        } else if (viewType == TYPE_DISABLED_AUTOMATIONS_HEADER) {
            return DashboardDisabledAutomationsViewHolder.createInParent(parent);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        final List items = (List) allItems.get(section.section);
        int type = getItemViewType(position);

        if (type == TYPE_FAVORITE_SCENE_HEADER) {
            SimpleHeaderViewHolder header = (SimpleHeaderViewHolder) holder;
            header.headerLabel.setText(R.string.favorite_scenes);
        } else if (type == TYPE_FAVORITE_SHADE_HEADER) {
            SimpleHeaderViewHolder header = (SimpleHeaderViewHolder) holder;
            header.headerLabel.setText(R.string.favorite_shades);
        } else if (type == TYPE_FAVORITE_AUTOMATION_HEADER) {
            SimpleHeaderViewHolder header = (SimpleHeaderViewHolder) holder;
            header.headerLabel.setText(R.string.favorite_automations);
        } else if (type == TYPE_FAVORITE_SHADE_ITEM) {
            final DashboardShadeViewHolder shadeVH = (DashboardShadeViewHolder) holder;
            final Shade shade = (Shade) items.get(section.row);
            shadeVH.setShade(shade);
            shadeVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShadeSelected(shade);
                    }
                }
            });
        } else if (type == TYPE_FAVORITE_SCENE_COLLECTION_ITEM) {
            EditableSceneCollectionViewHolder sceneCollectionVH = (EditableSceneCollectionViewHolder) holder;
            final SceneCollection collection = (SceneCollection) items.get(section.row);
            sceneCollectionVH.setSceneCollection(collection);
            sceneCollectionVH.setEditMode(false);
            sceneCollectionVH.click_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSceneActivated(collection);
                    }
                }
            });

            sceneCollectionVH.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSceneSelected(collection);
                    }
                }
            });
        } else if (type == TYPE_FAVORITE_SCENE_ITEM) {
            EditableSceneViewHolder sceneVH = (EditableSceneViewHolder) holder;
            final Scene scene = (Scene) items.get(section.row);
            sceneVH.setScene(scene, ModelUtil.findRoom(scene.getRoomId(), rooms));
            sceneVH.setEditMode(false);
            sceneVH.click_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSceneActivated(scene);
                    }
                }
            });

            sceneVH.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSceneSelected(scene);
                    }
                }
            });
        } else if (type == TYPE_FAVORITE_AUTOMATION_ITEM) {
            DashboardAutomationsViewHolder automationsVH = (DashboardAutomationsViewHolder) holder;
            final ScheduledEvent event = (ScheduledEvent) items.get(section.row);
            final SceneItem sceneItem = getSceneItemForEvent(event);
            automationsVH.setScheduledEvent(event);
            if (sceneItem != null) {
                automationsVH.setSceneItem(sceneItem, event.isEnabled());
            }
            ViewUtil.setLayoutVisible(automationsVH.enabledSwitch, hubEnabled);
            automationsVH.enabledSwitch.setOnCheckedChangeListener(null);
            automationsVH.enabledSwitch.setChecked(event.isEnabled());
            automationsVH.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onScheduledEventToggled(event, isChecked);
                    }
                }
            });

            automationsVH.click_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onScheduledEventSelected(event);
                    }
                }
            });
        } else if (type == TYPE_DISABLED_AUTOMATIONS_HEADER) {
            DashboardDisabledAutomationsViewHolder disabledVH = (DashboardDisabledAutomationsViewHolder) holder;
            disabledVH.standbySwitch.setOnCheckedChangeListener(null);
            disabledVH.standbySwitch.setChecked(true);
            disabledVH.standbySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onEnableAutomationsToggled(!isChecked);
                    }
                }
            });
            ViewUtil.setLayoutVisible(disabledVH.click_area, hubEnabled);
        }
    }

    public int getSpanForPosition(int position) {
        int type = getItemViewType(position);
        Context appContext = PowerViewApplication.getAppContext();
        if (type == TYPE_FAVORITE_SCENE_ITEM || type == TYPE_FAVORITE_SCENE_COLLECTION_ITEM) {
            int span = appContext.getResources().getInteger(R.integer.dashboard_scene_column_span);
            return span;
        } else if (type == TYPE_FAVORITE_AUTOMATION_HEADER || type == TYPE_FAVORITE_AUTOMATION_ITEM || type == TYPE_DISABLED_AUTOMATIONS_HEADER || type == TYPE_DISABLED_AUTOMATIONS) {
            int span = appContext.getResources().getInteger(R.integer.dashboard_automation_column_span);
            return span;
        } else {
            int span = appContext.getResources().getInteger(R.integer.dashboard_shade_column_span);
            return span;
        }
    }
}
