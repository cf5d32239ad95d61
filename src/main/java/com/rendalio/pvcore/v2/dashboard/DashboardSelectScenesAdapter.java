/*
 * Builds the sectioned list for choosing favourite scenes. One section holding every scene
 * collection comes first, followed by one section per room holding that room's scenes. An
 * unassigned room is always appended to the rooms. Either setter rebuilds all sections from both
 * lists and passes them to SectionRecyclerAdapter. View types separate headers, collection rows
 * and scene rows, and row taps go to the listener, which changes and saves the favourite flag
 * before the row is rebound.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.pvcore.v2.common.viewholders.SceneCollectionSelectionViewHolder;
import com.rendalio.pvcore.v2.common.viewholders.SceneSelectionViewHolder;
import com.rendalio.pvcore.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DashboardSelectScenesAdapter extends SectionRecyclerAdapter {

    /**
     * View types for item rows; headers use 1, and onCreateViewHolder checks 1 first, so these
     * must differ from it.
     */
    public static final int COLLECTION_TYPE_ITEM = 2;
    public static final int SCENE_TYPE_ITEM = 3;

    DashboardSelectScenesAdapterListener listener;
    private List<Room> rooms = new ArrayList<>();
    private List<SceneItem> sceneItems = new ArrayList<>();
    private List<List<SceneItem>> sortedSceneSections = new ArrayList<>();

    public DashboardSelectScenesAdapter(DashboardSelectScenesAdapterListener listener) {
        super();
        this.listener = listener;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        // Appended after each copy, so scenes whose room id matches Room.UNASSIGNED_ROOM get a
        // section, which always comes after those of the rooms passed in.
        this.rooms.add(Room.UNASSIGNED_ROOM);
        sortSceneItems();
        setSectionedList(sortedSceneSections);
        this.notifyDataSetChanged();
    }

    public void setSceneItems(List<SceneItem> sceneItems) {
        this.sceneItems.clear();
        this.sceneItems.addAll(sceneItems);
        sortSceneItems();
        setSectionedList(sortedSceneSections);
        this.notifyDataSetChanged();
    }

    private void sortSceneItems() {
        sortedSceneSections.clear();

        // Collections keep their input order and form at most one section, placed first.
        List<SceneItem> sceneCollectionSection = new ArrayList<>();

        for (SceneItem sceneItem : sceneItems) {
            if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                sceneCollectionSection.add(sceneItem);
            }
        }

        if (sceneCollectionSection.size() > 0) {
            sortedSceneSections.add(sceneCollectionSection);
        }

        // Scene sections follow the rooms list order, unassigned last, and rooms with no scenes
        // get no section. For example, with rooms [Kitchen 5], a scene whose room id matches
        // neither Kitchen nor the unassigned room is left out entirely.
        for (Room room : rooms) {
            List<SceneItem> sceneSection = new ArrayList<>();
            for (SceneItem sceneItem : sceneItems) {
                if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE) {
                    Scene scene = (Scene)sceneItem;
                    if (scene.getRoomId() == room.getId()) {
                        sceneSection.add(scene);
                    }
                }
            }

            if (sceneSection.size() > 0) {
                sortedSceneSections.add(sceneSection);
            }
        }
    }

    /**
     * Collections always map to the unassigned room, which gives the collection section the
     * multiroom header label. Scenes use a linear search and get null when no room matches.
     */
    Room getRoom(SceneItem sceneItem) {
        if (sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
            return Room.UNASSIGNED_ROOM;
        }

        int roomId = ((Scene)sceneItem).getRoomId();
        for (Room room : rooms) {
            if (room.getId() == roomId) {
                return room;
            }
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = getSectionForPosition(position);
        if (section.row == -1) {
            // header row
            return 1;
        } else if (sortedSceneSections.get(section.section).get(0).getSceneType() ==
                SceneItem.SceneType.SCENE_COLLECTION){
            return COLLECTION_TYPE_ITEM;
        } else {
            return SCENE_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return SimpleHeaderViewHolder.createInParent(parent);
        } else if (viewType == COLLECTION_TYPE_ITEM) {
            // Collection holders receive the adapter's rooms list at creation.
            return SceneCollectionSelectionViewHolder.createInParent(parent, rooms);
        } else {
            return SceneSelectionViewHolder.createInParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Section section = getSectionForPosition(position);
        // Binding dispatches on the holder's class rather than the view type, and each branch
        // casts the section's items to the matching model.
        if (holder instanceof SimpleHeaderViewHolder) {
            SimpleHeaderViewHolder headerViewHolder = (SimpleHeaderViewHolder)holder;
            SceneItem sceneItem = sortedSceneSections.get(section.section).get(0);
            if (sceneItem != null) {
                Room room = getRoom(sceneItem);
                if (room != null) {
                    // This is an identity comparison with the shared unassigned instance. A room
                    // of type 2 gets the plain scenes title, and any other room has its name
                    // inserted into scene_header.
                    if (room == Room.UNASSIGNED_ROOM) {
                        headerViewHolder.headerLabel.setText(R.string.multiroom_scenes);
                    } else if (room.getType() == 2) {
                        headerViewHolder.headerLabel.setText(R.string.scenes_tab);
                    } else {
                        headerViewHolder.headerLabel.setText(
                                holder.itemView.getContext().getString(R.string.scene_header,
                                        room.getDecodedName()));
                    }
                } else {
                    // Set explicitly so a recycled header does not keep an earlier label.
                    headerViewHolder.headerLabel.setText("");
                }
            }
        } else if (holder instanceof SceneCollectionSelectionViewHolder) {
            SceneCollectionSelectionViewHolder collectionViewHolder =
                    (SceneCollectionSelectionViewHolder)holder;
            final SceneCollection sceneCollection = (SceneCollection)sortedSceneSections.get(section.section).get(section.row);
            collectionViewHolder.setSceneCollection(sceneCollection);
            collectionViewHolder.checkBox.setChecked(sceneCollection.isFavorite());
            collectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener flips and saves the flag on this same instance, so rebinding
                    // the row picks up the new checkbox state.
                    listener.onSceneItemSelected(sceneCollection);
                    notifyItemChanged(position);
                }
            });
        } else if (holder instanceof SceneSelectionViewHolder) {
            SceneSelectionViewHolder sceneViewHolder = (SceneSelectionViewHolder)holder;
            final Scene scene = (Scene)sortedSceneSections.get(section.section).get(section.row);
            sceneViewHolder.setScene(scene, getRoom(scene));
            sceneViewHolder.checkBox.setChecked(scene.isFavorite());
            sceneViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSceneItemSelected(scene);
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Implemented by the screen that persists favourite changes.
     */
    public interface DashboardSelectScenesAdapterListener {

        void onSceneItemSelected(SceneItem sceneItem);
    }
}
