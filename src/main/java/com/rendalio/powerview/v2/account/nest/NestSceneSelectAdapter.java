/*
 * Lists the hub's scenes and scene collections in sections so the user can pick one scene item,
 * keeping a single selection and reporting clicks to a listener. Rooms and scene items arrive
 * separately. Each setter rebuilds the sections from both lists and hands them to the sectioned
 * base adapter. Collections form the first section, followed by one section per room that has
 * scenes, in room order. The view type is 1 for section headers, COLLECTION_TYPE_ITEM for
 * collection rows and SCENE_TYPE_ITEM for scene rows.
 */
package com.rendalio.powerview.v2.account.nest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.powerview.v2.common.viewholders.SceneCollectionSelectionViewHolder;
import com.rendalio.powerview.v2.common.viewholders.SceneSelectionViewHolder;
import com.rendalio.powerview.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NestSceneSelectAdapter extends SectionRecyclerAdapter
{
    /**
     * Room order here sets the order of the scene sections. setRooms always appends
     * UNASSIGNED_ROOM last.
     */
    private List<Room> rooms= new ArrayList<>();
    private List<SceneItem> sceneItems=new ArrayList<>();
    /**
     * Rebuilt in place by sortSceneItems. Every inner list is non-empty and holds either only
     * collections or only scenes, which the get(0) checks in getItemViewType and the header
     * binding rely on.
     */
    private List<List<SceneItem>> sortedSceneSections = new ArrayList<>();

    public static final int COLLECTION_TYPE_ITEM = 2;
    public static final int SCENE_TYPE_ITEM = 3;

    /**
     * Rows are checked by equals against this item. Null means nothing is selected.
     */
    private SceneItem selectedSceneItem;


    NestSceneSelectAdapterListener listener;


    public NestSceneSelectAdapter(NestSceneSelectAdapterListener listener) {
        this.listener = listener;
    }

    public SceneItem getSelectedSceneItem() {
        return selectedSceneItem;
    }


    public void setSelectedSceneItem(SceneItem selectedSceneItem){
        this.selectedSceneItem=selectedSceneItem;

    }

    public void setRooms(List<Room> rooms){
        this.rooms.clear();
        this.rooms.addAll(rooms);

        // UNASSIGNED_ROOM is appended after the given rooms, so scenes whose room id equals its id
        // form the last room section. Clearing first keeps repeated calls from adding it twice.
        this.rooms.add(Room.UNASSIGNED_ROOM);

        // Both setters rebuild from the current rooms and scene items, so either may arrive first.
        // Scenes stay out of the list until a room with their room id is known.
        sortSceneItems();
        setSectionedList(sortedSceneSections);
        notifyDataSetChanged();
    }

    public void setSceneItems(List<SceneItem> items){
        sceneItems.clear();

        sceneItems.addAll(items);
        sortSceneItems();
        setSectionedList(sortedSceneSections);
        notifyDataSetChanged();
    }

    private void sortSceneItems() {
        sortedSceneSections.clear();

        List<SceneItem> unassigned = new ArrayList<>();

        for (SceneItem item : sceneItems) {
            // Collections are not grouped by room. getRoom gives them UNASSIGNED_ROOM, which
            // selects the multiroom header.
            if (item.sceneType == SceneItem.SceneType.SCENE_COLLECTION)
                unassigned.add(item);
        }

        if (unassigned.size() > 0)
            sortedSceneSections.add(unassigned);


        for (Room room : rooms) {
            List<SceneItem> sceneItemsInRoom = new ArrayList<>();
            for (SceneItem sceneItem: sceneItems) {
                // A scene is added to every room whose id equals its room id. A scene whose room
                // id matches no room appears in no section. The cast holds because only SCENE
                // items pass the first test.
                if (sceneItem.sceneType == SceneItem.SceneType.SCENE && ((Scene) sceneItem).getRoomId() == room.getId()) sceneItemsInRoom.add(sceneItem);
            }

            if (sceneItemsInRoom.size() > 0)
                sortedSceneSections.add(sceneItemsInRoom);

        }
    }

    /**
     * Returns null for a scene whose room id is not among the rooms. onBindViewHolder then shows
     * an empty header.
     */
    Room getRoom(SceneItem sceneItem){

        Room room = null;
        if(sceneItem.sceneType==SceneItem.SceneType.SCENE_COLLECTION) {
            room = Room.UNASSIGNED_ROOM;
            return room;
        } else {

            int sceneRoomId = ((Scene)sceneItem).getRoomId();

            for (Room r : rooms) {
                if (r.getId() == sceneRoomId) {
                    room = r;
                    break;
                }
            }
        }

        return room;
    }

    @Override
    public int getItemViewType(int position) {

        // A row's type is decided by the first item of its section, which works because no section
        // mixes collections and scenes. Row -1 is the section's header position.
        Section section = getSectionForPosition(position);
        if (section.row == -1)
            return 1;
        else if(sortedSceneSections.get(section.section).get(0).sceneType==SceneItem.SceneType.SCENE_COLLECTION)
            return COLLECTION_TYPE_ITEM;

        return SCENE_TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return SimpleHeaderViewHolder.createInParent(parent);
        } else if (viewType == COLLECTION_TYPE_ITEM) {
            return SceneCollectionSelectionViewHolder.createInParent(parent, rooms);
        } else {
            return SceneSelectionViewHolder.createInParent(parent);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Section section = getSectionForPosition(position);

        if (holder instanceof SimpleHeaderViewHolder) {
            SimpleHeaderViewHolder headerViewHolder = (SimpleHeaderViewHolder) holder;
            // Header text comes from the section's first item: collections get the multiroom
            // label, scenes get their room's decoded name.
            SceneItem sceneItem = sortedSceneSections.get(section.section).get(0);
            if (sceneItem != null) {
                Room room = getRoom(sceneItem);
                if (room != null)
                {
                    if (room == Room.UNASSIGNED_ROOM)
                    {
                        headerViewHolder.headerLabel.setText(R.string.multiroom_scenes);
                    }
                    else
                        headerViewHolder.headerLabel.setText(room.getDecodedName());
                }
                else
                    headerViewHolder.headerLabel.setText("");

            }
        } else if (holder instanceof SceneCollectionSelectionViewHolder) {
            SceneCollectionSelectionViewHolder sceneCollectionSelectionViewHolder=(SceneCollectionSelectionViewHolder)holder;
            // section.row indexes within the section. The cast holds because this view type is
            // only produced for collection sections.
            SceneCollection sceneCollection = (SceneCollection)sortedSceneSections.get(section.section).get(section.row);
            sceneCollectionSelectionViewHolder.setSceneCollection(sceneCollection);

            sceneCollectionSelectionViewHolder.checkBox.setChecked(sceneCollection.equals(selectedSceneItem));

            // A click replaces the selection and tells the listener. It then redraws every row so
            // the previous row's check mark clears.
            sceneCollectionSelectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedSceneItem(sceneCollection);
                    listener.onSceneItemSelected(sceneCollection);
                    notifyDataSetChanged();
                }
            });


        } else if (holder instanceof SceneSelectionViewHolder) {
            SceneSelectionViewHolder sceneSelectionViewHolder=(SceneSelectionViewHolder)holder;
            Scene scene = (Scene) (sortedSceneSections.get(section.section).get(section.row));

            sceneSelectionViewHolder.setScene(scene);

            sceneSelectionViewHolder.checkBox.setChecked(scene.equals(selectedSceneItem));

            sceneSelectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedSceneItem(scene);
                    listener.onSceneItemSelected(scene);
                    notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * Called on each row click with the clicked item. By then the adapter has already stored that
     * item as its selection.
     */
    public interface NestSceneSelectAdapterListener {
        void onSceneItemSelected(SceneItem item);

    }
}
