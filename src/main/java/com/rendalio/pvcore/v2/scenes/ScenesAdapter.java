/*
 * Shows scene collections and scenes in a sectioned RecyclerView list. Each section has a header
 * row and is grouped by room. setRooms and setSceneItems each store their input and rebuild
 * sortedSceneSections, which is the per-section item lists handed to SectionRecyclerAdapter.
 * Binding and reordering both map a flat position to a section and row through
 * getSectionForPosition. Taps, deletes, drag starts and drops are reported through
 * ScenesAdapterListener. The editMode flag picks which click or touch handlers each row gets.
 */
package com.rendalio.pvcore.v2.scenes;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.util.ModelUtil;
import com.rendalio.pvcore.v2.common.recycler.ItemTouchHelperAdapter;
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.pvcore.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScenesAdapter extends SectionRecyclerAdapter implements ItemTouchHelperAdapter {
    /**
     * Room.UNASSIGNED_ROOM is always added to this list on top of the supplied rooms, before the
     * list is sorted.
     */
    private List<Room> rooms = new ArrayList<>();
    /**
     * Flat, unsorted copy of the last list given to setSceneItems; sortSceneItems splits it into
     * sections.
     */
    private List<SceneItem> sceneItems = new ArrayList<>();
    /**
     * Every inner list is non-empty, because sortSceneItems skips empty groups. When any
     * collections exist, they form section 0. Row lookups and the get(0) calls below depend on
     * both rules.
     */
    private List<List<SceneItem>> sortedSceneSections = new ArrayList<>();
    private ScenesAdapterListener listener;
    private boolean editMode = false;

    /**
     * Base offset for scene-section view types. Section 3 maps to view type 13, so no scene type
     * can ever equal the header type 1 or COLLECTION_TYPE_ITEM.
     */
    public static final int SCENE_TYPE_ITEM = 10;
    public static final int COLLECTION_TYPE_ITEM = 2;

    public ScenesAdapter(ScenesAdapterListener listener) {
        this.listener = listener;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.add(Room.UNASSIGNED_ROOM);
        this.rooms.addAll(rooms);
        //sorts the list of rooms by the order of scenes so the section headers will show in the same order.
        ModelUtil.sortRoomsBySceneListingOrder(this.rooms);
        // Sections are rebuilt here because their order follows the rooms list; changing rooms
        // without resorting would leave stale groupings.
        sortSceneItems();
        setSectionedList(sortedSceneSections);
        notifyDataSetChanged();
    }

    public void setSceneItems(List<SceneItem> items) {
        this.sceneItems.clear();
        this.sceneItems.addAll(items);
        sortSceneItems();
        setSectionedList(sortedSceneSections);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the sections from scratch, keeping each item's order from sceneItems. Scenes go
     * under each room whose id equals their room id. A scene whose room id matches no entry in
     * rooms ends up in no section and is not shown.
     */
    private void sortSceneItems() {
        sortedSceneSections.clear();
        List<SceneItem> sceneCollections = new ArrayList<>();

        for (SceneItem item : sceneItems) {
            if (item.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                sceneCollections.add(item);
            }
        }

        // An empty collection section is never added, so section indexes start at the first room
        // that has scenes.
        if (sceneCollections.size() > 0)
            sortedSceneSections.add(sceneCollections);

        for (Room room : rooms) {
            List<SceneItem> scenes = new ArrayList<>();
            for (SceneItem item : sceneItems) {
                if (item.getSceneType() == SceneItem.SceneType.SCENE) {
                    if (((Scene) item).getRoomId() == room.getId()) {
                        scenes.add(item);
                    }
                }
            }
            if (scenes.size() > 0)
                sortedSceneSections.add(scenes);
        }
    }

    /**
     * Gives collections the unassigned room. For a scene, the room is whatever ModelUtil.findRoom
     * returns from the current rooms list, which may differ from the room used for grouping if
     * rooms changed since the last sort.
     */
    Room getRoom(final SceneItem item) {
        if (item.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
            return Room.UNASSIGNED_ROOM;
        } else {
            return ModelUtil.findRoom(((Scene) item).getRoomId(), rooms);
        }
    }

    @Override
    public int getItemViewType(int position) {
        SectionRecyclerAdapter.Section section = getSectionForPosition(position);
        if (section.row == -1) {
            // header row
            return 1;
        }
        // Reading row 0 is safe because no section is empty. Only the collections section starts
        // with a SCENE_COLLECTION item.
        if (sortedSceneSections.get(section.section).get(0).getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
            return COLLECTION_TYPE_ITEM;
        } else {
            // Each scene section gets its own view type, so RecyclerView, which pools holders per
            // view type, never reuses a scene holder from one section in another.
            return SCENE_TYPE_ITEM + section.section;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return SimpleHeaderViewHolder.createInParent(parent);
        if (viewType == COLLECTION_TYPE_ITEM)
            return EditableSceneCollectionViewHolder.createInParent(parent);
        // Every view type that is neither 1 nor COLLECTION_TYPE_ITEM, which means all values from
        // SCENE_TYPE_ITEM upward, gets a scene holder.
        return EditableSceneViewHolder.createInParent(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SectionRecyclerAdapter.Section section = getSectionForPosition(position);
        if (holder instanceof SimpleHeaderViewHolder) {
            SimpleHeaderViewHolder headerViewHolder = (SimpleHeaderViewHolder) holder;
            SceneItem sectionItem = sortedSceneSections.get(section.section).get(0);

            if (sectionItem != null) {
                Room room = getRoom(sectionItem);
                if (room != null) {
                    // Header text is chosen in this order: the collections section shows the
                    // scene_groups label. The unassigned room, or a room whose type is 2, shows
                    // the generic scenes_tab label. Any other room fills its decoded name into
                    // scene_header.
                    if (sectionItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
                        headerViewHolder.headerLabel.setText(R.string.scene_groups);
                    } else {
                        if(room == Room.UNASSIGNED_ROOM || room.getType() == 2){
                            headerViewHolder.headerLabel.setText(R.string.scenes_tab);
                        }else{
                            headerViewHolder.headerLabel.setText(holder.itemView.getContext().getString(R.string.scene_header, room.getDecodedName()));
                        }
                    }
                }else{
                    // The empty-text branch only runs when getRoom returns null for a scene.
                    headerViewHolder.headerLabel.setText("");
                }
            }

        } else {
            if (holder instanceof EditableSceneCollectionViewHolder) {
                final EditableSceneCollectionViewHolder sceneCollectionViewHolder = (EditableSceneCollectionViewHolder) holder;

                final SceneCollection sceneCollection = (SceneCollection) sortedSceneSections.get(section.section).get(section.row);
                sceneCollectionViewHolder.setSceneCollection(sceneCollection);
                sceneCollectionViewHolder.setEditMode(editMode);
                // The delete listener is set on every bind whatever the mode, so a recycled holder
                // never keeps the listener of the item it showed before.
                sceneCollectionViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            listener.onSceneDeleteRequested(sceneCollection);
                        }
                    }
                });
                if (editMode) {
                    // Clearing the click listeners in edit mode stops a tap from activating or
                    // selecting the item while rows are being dragged.
                    sceneCollectionViewHolder.click_area.setOnClickListener(null);
                    sceneCollectionViewHolder.editButton.setOnClickListener(null);
                    sceneCollectionViewHolder.editButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // A drag starts as soon as the finger touches down on the edit button.
                            // Returning false leaves the event unconsumed, so the view still
                            // receives the rest of the gesture.
                            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                                listener.onViewHolderStartDrag(sceneCollectionViewHolder);
                            }
                            return false;
                        }
                    });
                } else {
                    sceneCollectionViewHolder.click_area.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null) {
                                listener.onSceneActivated(sceneCollection);
                            }
                        }
                    });

                    // The touch listener has to be cleared explicitly. Holders are recycled, and
                    // one bound earlier in edit mode would otherwise still start drags.
                    sceneCollectionViewHolder.editButton.setOnTouchListener(null);
                    sceneCollectionViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null) {
                                listener.onSceneSelected(sceneCollection);
                            }
                        }
                    });
                }
            } else if (holder instanceof EditableSceneViewHolder) {
                final EditableSceneViewHolder sceneViewHolder = (EditableSceneViewHolder) holder;
                final Scene scene = (Scene) sortedSceneSections.get(section.section).get(section.row);
                // Scene rows also get the room from getRoom, resolved against the current rooms
                // list.
                sceneViewHolder.setScene(scene, getRoom(scene));
                sceneViewHolder.setEditMode(editMode);
                sceneViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            listener.onSceneDeleteRequested(scene);
                        }
                    }
                });
                if (editMode) {
                    sceneViewHolder.click_area.setOnClickListener(null);
                    sceneViewHolder.editButton.setOnClickListener(null);
                    sceneViewHolder.editButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                                listener.onViewHolderStartDrag(sceneViewHolder);
                            }
                            return false;
                        }
                    });
                } else {
                    sceneViewHolder.click_area.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null) {
                                listener.onSceneActivated(scene);
                            }
                        }
                    });
                    sceneViewHolder.editButton.setOnTouchListener(null);
                    sceneViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null) {
                                listener.onSceneSelected(scene);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which rewires its listeners for the new
     * mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        SectionRecyclerAdapter.Section fromSection = getSectionForPosition(fromPosition);
        SectionRecyclerAdapter.Section toSection = getSectionForPosition(toPosition);
        // Swaps two rows inside the source section's list, using the target position's row. For
        // example, dragging from row 1 to row 2 of section 1 exchanges those two entries, then
        // notifyItemMoved animates the change. Returns true in every case.
        Collections.swap(sortedSceneSections.get(fromSection.section), fromSection.row, toSection.row);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDrop(int fromPosition, int toPosition) {
        getSectionForPosition(fromPosition);
        SectionRecyclerAdapter.Section toSection = getSectionForPosition(toPosition);
        // By drop time, onItemMove has already applied the swaps, so the item at the target
        // position is the one that was dragged.
        SceneItem droppedScene = sortedSceneSections.get(toSection.section).get(toSection.row);

        if (listener != null) {
            // The listener receives the adapter's own section list in its new order, not a copy.
            listener.onSceneItemReordered(droppedScene, sortedSceneSections.get(toSection.section));
        }
    }

    /**
     * Callbacks for row actions. Every callback except onViewHolderStartDrag is guarded against a
     * null listener. onSceneItemReordered fires once per completed drop, after the in-memory order
     * has changed.
     */
    public interface ScenesAdapterListener {
        void onSceneItemReordered(SceneItem scene, List<SceneItem> targetList);
        void onSceneSelected(SceneItem item);
        void onSceneActivated(SceneItem item);
        void onSceneDeleteRequested(SceneItem item);
        void onViewHolderStartDrag(RecyclerView.ViewHolder holder);
    }
}
