/*
 * Lists scenes for picking one, grouped into sections: scene collections first, then one section
 * per room holding that room's scenes, each section headed by a label row. setRooms and
 * setSceneItems each copy their input, rebuild the sections through sortSceneItems and hand them
 * to SectionRecyclerAdapter, which maps a flat list position to a section and a row within it.
 * Binding checks the row whose item is the current selection. Tapping a row makes that item the
 * selection, reports it to the listener and redraws the list, so only one row stays checked.
 */
package com.rendalio.pvcore.v2.automations;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.util.ModelUtil;
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.pvcore.v2.common.viewholders.SceneCollectionSelectionViewHolder;
import com.rendalio.pvcore.v2.common.viewholders.SceneSelectionViewHolder;
import com.rendalio.pvcore.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CalAutomationsSelectSceneAdapter extends SectionRecyclerAdapter {

    /**
     * View type for rows in the collection section; header rows use view type 1, which
     * getItemViewType returns and onCreateViewHolder checks for.
     */
    public static final int COLLECTION_TYPE_ITEM = 2;
    public static final int SCENE_TYPE_ITEM = 3;

    private List<Room> rooms = new ArrayList<>();
    private List<SceneItem> sceneItems = new ArrayList<>();
    /**
     * Built by sortSceneItems, and every inner list holds at least one item, which getItemViewType
     * and onBindViewHolder rely on when they read element 0 of a section.
     */
    private List<List<SceneItem>> sortedSceneSections = new ArrayList<>();
    /**
     * Compared by reference, not equality, so a row shows checked only when this is the very
     * instance held in sceneItems.
     */
    private SceneItem selectedSceneItem;

    CalAutomationSelectSceneAdapterListener listener;

    public interface CalAutomationSelectSceneAdapterListener {
        void onSceneItemSelected(SceneItem sceneItem);
    }

    public CalAutomationsSelectSceneAdapter(CalAutomationSelectSceneAdapterListener listener) {
        this.listener = listener;
    }

    public SceneItem getSelectedSceneItem() {
        return selectedSceneItem;
    }

    public void setSelectedSceneItem(SceneItem sceneItem) {
        selectedSceneItem = sceneItem;
        notifyDataSetChanged();
    }

    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        // The unassigned room is appended so that its scenes get a section too; the same
        // listing-order sort then places it among the real rooms.
        this.rooms.add(Room.UNASSIGNED_ROOM);
        ModelUtil.sortRoomsBySceneListingOrder(this.rooms);
        // Both setters rebuild the sections, so rooms and scene items may arrive in either order.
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
     * Example: scene items C1 (a collection), S1 in room 5 and S2 in room 7, with rooms sorted as
     * 7 then 5, give sections [C1], [S2], [S1]. A scene whose room id matches none of the rooms is
     * left out, and a room with no scenes adds no section.
     */
    private void sortSceneItems() {
        sortedSceneSections.clear();
        // collection scenes
        List<SceneItem> collectionScenes = new ArrayList<>();
        for (SceneItem sceneItem : sceneItems) {
            if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                collectionScenes.add(sceneItem);
            }
        }
        if (collectionScenes.size() > 0) {
            sortedSceneSections.add(collectionScenes);
        }
        // room scenes
        for (Room room : rooms) {
            List<SceneItem> sceneList = new ArrayList<>();
            for (SceneItem sceneItem : sceneItems) {
                if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE) {
                    Scene scene = (Scene) sceneItem;
                    if (scene.getRoomId() == room.getId()) {
                        sceneList.add(sceneItem);
                    }
                }
            }
            if (sceneList.size() > 0) {
                sortedSceneSections.add(sceneList);
            }
        }
    }

    /**
     * Every collection maps to the unassigned room; a scene's room is looked up by id and may come
     * back null, which the header binding handles.
     */
    Room getRoom(SceneItem sceneItem) {
        if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
            return Room.UNASSIGNED_ROOM;
        }
        Scene scene = (Scene) sceneItem;
        return ModelUtil.findRoom(scene.getRoomId(), rooms);
    }

    @Override
    public int getItemViewType(int pos) {
        Section section = getSectionForPosition(pos);
        if (section.row == -1) {
            // header
            return 1;
        } else {
            // A section holds only one kind of item, so its first item decides the view type for
            // all of its rows.
            SceneItem firstScene = sortedSceneSections.get(section.section).get(0);
            if (firstScene.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                return COLLECTION_TYPE_ITEM;
            } else {
                return SCENE_TYPE_ITEM;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // header view
            return SimpleHeaderViewHolder.createInParent(parent);
        } else if (viewType == COLLECTION_TYPE_ITEM){
            // collection view
            return SceneCollectionSelectionViewHolder.createInParent(parent, rooms);
        } else {
            // scene view
            return SceneSelectionViewHolder.createInParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Section section = getSectionForPosition(position);

        if (viewHolder instanceof SimpleHeaderViewHolder) {
            SimpleHeaderViewHolder headerViewHolder = (SimpleHeaderViewHolder) viewHolder;
            // A header row takes its label from the first item of its section.
            SceneItem sceneItem = sortedSceneSections.get(section.section).get(0);
            if (sceneItem != null) {
                Room room = getRoom(sceneItem);
                if (room != null) {
                    // Collections get the scene-groups label, the unassigned room and rooms of
                    // type 2 get the generic scenes label, and any other room is named in the
                    // header.
                    if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                        headerViewHolder.headerLabel.setText(R.string.scene_groups);
                    } else if (room == Room.UNASSIGNED_ROOM || room.getType() == 2) {
                        headerViewHolder.headerLabel.setText(R.string.scenes_tab);
                    } else {
                        headerViewHolder.headerLabel.setText(viewHolder.itemView.getContext().getString(R.string.scene_header, room.getDecodedName()));
                    }
                } else {
                    headerViewHolder.headerLabel.setText("");
                }
            }
        } else {
            if (viewHolder instanceof SceneCollectionSelectionViewHolder) {
                SceneCollectionSelectionViewHolder collectionHolder = (SceneCollectionSelectionViewHolder) viewHolder;
                final SceneCollection collection = (SceneCollection) sortedSceneSections.get(section.section).get(section.row);
                collectionHolder.setSceneCollection(collection);
                collectionHolder.checkBox.setChecked(collection == selectedSceneItem);

                collectionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the selection and then redrawing every row clears the check on
                        // the row that was selected before.
                        selectedSceneItem = collection;
                        listener.onSceneItemSelected(selectedSceneItem);
                        notifyDataSetChanged();
                    }
                });

            } else if (viewHolder instanceof SceneSelectionViewHolder) {
                SceneSelectionViewHolder sceneHolder = (SceneSelectionViewHolder) viewHolder;
                final Scene scene = (Scene) sortedSceneSections.get(section.section).get(section.row);
                sceneHolder.setScene(scene, getRoom(scene));
                sceneHolder.checkBox.setChecked(scene == selectedSceneItem);

                sceneHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedSceneItem = scene;
                        listener.onSceneItemSelected(selectedSceneItem);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

}
