/*
 * Lists the cache's scene items in sections for a single selection: scene collections first, then
 * one section of scenes per room, with Room.UNASSIGNED_ROOM always added as the last room. Each
 * call to setRooms or setSceneItems rebuilds sortedSceneSections from both stored lists and passes
 * it to SectionRecyclerAdapter, which maps adapter positions to a section and row. Rows are
 * headers, collection rows or scene rows. Tapping a row records it as the selection, reports it to
 * the listener and redraws all rows so only the chosen one stays checked.
 */
package com.rendalio.powerview.v2.automations;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.api.models.SceneItem.SceneType;
import com.rendalio.powerview.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.powerview.v2.common.viewholders.SceneCollectionSelectionViewHolder;
import com.rendalio.powerview.v2.common.viewholders.SceneSelectionViewHolder;
import com.rendalio.powerview.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewAutomationSelectSceneAdapter extends SectionRecyclerAdapter {
    /**
     * View types for item rows; section headers use 1, so these values must stay different from
     * it.
     */
    public static final int COLLECTION_TYPE_ITEM = 2;
    public static final int SCENE_TYPE_ITEM = 3;

    private List<Room> rooms = new ArrayList<>();
    private List<SceneItem> sceneItems = new ArrayList<>();
    /**
     * Each inner list holds only one kind of item, collections or scenes, which lets
     * getItemViewType judge a whole section by its first item.
     */
    private List<List<SceneItem>> sortedSceneSections = new ArrayList<>();
    /**
     * Compared by reference when binding, so a row is checked only if it is the very instance
     * stored here.
     */
    private SceneItem selectedSceneItem;

    public SceneItem getSelectedSceneItem() {
        return selectedSceneItem;
    }

    /**
     * Does not call the listener; only the tap handlers in onBindViewHolder do.
     */
    public void setSelectedSceneItem(SceneItem selectedSceneItem) {
        this.selectedSceneItem = selectedSceneItem;
        notifyDataSetChanged();
    }

    public interface NewAutomationSelectSceneAdapterListener {
        public void onSceneItemSelected(SceneItem selectedSceneItem);
    }

    NewAutomationSelectSceneAdapterListener listener;

    public NewAutomationSelectSceneAdapter(NewAutomationSelectSceneAdapterListener listener) {
        this.listener = listener;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        // The unassigned room goes last, so scenes whose room id equals its id form the final
        // section.
        this.rooms.add(Room.UNASSIGNED_ROOM);
        sortSceneItems();
        setSectionedList(sortedSceneSections);
        notifyDataSetChanged();
    }

    public void setSceneItems(List<SceneItem> sceneItems) {
        this.sceneItems.clear();
        this.sceneItems.addAll(sceneItems);
        sortSceneItems();
        setSectionedList(sortedSceneSections);
        notifyDataSetChanged();
    }

    /**
     * Example: rooms 1 and 2 plus the unassigned room, with items collection C, scene a in room 2,
     * scene b in room 1 and scene c in room 9, give sections [C], [b], [a]. Scene c lands in none
     * of them unless 9 is the unassigned room's id. Empty sections are skipped, so no header is
     * ever drawn without rows.
     */
    private void sortSceneItems() {
        sortedSceneSections.clear();

        //Scene collections section is first if there are any
        List<SceneItem> sceneCollections = new ArrayList<>();
        for (SceneItem sceneItem : sceneItems) {
            if (sceneItem.sceneType == SceneType.SCENE_COLLECTION) {
                sceneCollections.add(sceneItem);
            }
        }
        if (sceneCollections.size() > 0) {
            sortedSceneSections.add(sceneCollections);
        }

        //then add scenes from each room into a section
        for (Room room : rooms) {
            List<SceneItem> roomScenes = new ArrayList<>();

            for (SceneItem sceneItem : sceneItems) {
                if (sceneItem.sceneType == SceneType.SCENE) {
                    // Items typed SCENE must be Scene instances; any other class fails this cast.
                    Scene scene = (Scene) sceneItem;
                    int roomId = scene.getRoomId();
                    if (roomId == room.getId()) {
                        roomScenes.add(sceneItem);
                    }
                }
            }
            if (roomScenes.size() > 0) {
                sortedSceneSections.add(roomScenes);
            }
        }

    }

    /**
     * Collections map to the unassigned room, so their header reads as multiroom scenes. A scene
     * whose room id matches no room gives null.
     */
    Room getRoom(SceneItem sceneItem) {
        Room matchingRoom = null;
        if (sceneItem.sceneType == SceneType.SCENE_COLLECTION) {
            matchingRoom = Room.UNASSIGNED_ROOM;
            return matchingRoom;
        }
        Scene scene = (Scene) sceneItem;
        int roomId = scene.getRoomId();
        for (Room room : rooms) {
            if (room.getId() == roomId) {
                matchingRoom = room;
                break;
            }
        }

        return matchingRoom;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        Section positionSection = getSectionForPosition(position);
        // A row of -1 marks a section header.
        if (positionSection.row == -1) {
            viewType = 1;
        } else {
            List<SceneItem> items = sortedSceneSections.get(positionSection.section);
            SceneItem sceneItem = items.get(0);
            if (sceneItem.sceneType == SceneType.SCENE_COLLECTION) {
                viewType = COLLECTION_TYPE_ITEM;
            } else {
                viewType = SCENE_TYPE_ITEM;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == 1) {
            viewHolder = SimpleHeaderViewHolder.createInParent(parent);
        } else if (viewType == COLLECTION_TYPE_ITEM) {
            // Collection rows get the full room list, including the appended unassigned room.
            viewHolder = SceneCollectionSelectionViewHolder.createInParent(parent, rooms);
        } else {
            viewHolder = SceneSelectionViewHolder.createInParent(parent);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        if (holder instanceof SimpleHeaderViewHolder) {
            SimpleHeaderViewHolder vh = (SimpleHeaderViewHolder) holder;
            List<SceneItem> sceneItems = sortedSceneSections.get(section.section);
            SceneItem headerSceneItem = sceneItems.get(0);
            if (headerSceneItem != null) {
                Room matchingRoom = getRoom(headerSceneItem);
                // A header whose room cannot be found gets an empty label.
                if (matchingRoom != null) {
                    if (matchingRoom == Room.UNASSIGNED_ROOM) {
                        vh.headerLabel.setText(R.string.multiroom_scenes);
                    } else {
                        vh.headerLabel.setText(holder.itemView.getContext().getString(R.string.scene_header, matchingRoom.getDecodedName()));
                    }
                } else {
                    vh.headerLabel.setText("");
                }
            }
        } else {
            if (holder instanceof SceneCollectionSelectionViewHolder) {
                SceneCollectionSelectionViewHolder vh = (SceneCollectionSelectionViewHolder) holder;
                final SceneCollection sceneCollection = (SceneCollection) sortedSceneSections.get(section.section).get(section.row);
                vh.setSceneCollection(sceneCollection);
                vh.checkBox.setChecked(sceneCollection == selectedSceneItem);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored here before the listener hears of it, then every
                        // row is rebound so the previous checkbox clears.
                        selectedSceneItem = sceneCollection;
                        listener.onSceneItemSelected(sceneCollection);
                        notifyDataSetChanged();
                    }
                });

            } else if (holder instanceof SceneSelectionViewHolder) {
                SceneSelectionViewHolder vh = (SceneSelectionViewHolder) holder;
                final Scene scene = (Scene) sortedSceneSections.get(section.section).get(section.row);
                vh.setScene(scene);
                vh.checkBox.setChecked(scene == selectedSceneItem);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedSceneItem = scene;
                        listener.onSceneItemSelected(scene);
                        notifyDataSetChanged();
                    }
                });

            }
        }
    }
}
