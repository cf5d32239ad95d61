/*
 * Groups scene items into one section per room for a sectioned RecyclerView, then binds a header,
 * scene rows and collection rows, passing taps, deletes, edits and drags to a listener. setRooms
 * and setSceneItems each rebuild sortedSceneSections from both stored lists, hand it to the base
 * class and refresh, so they can be called in either order. The base class's getSectionForPosition
 * turns an adapter position into a section index and a row, with row -1 marking a header. Dragging
 * swaps items inside one section list as the drag moves, and the drop reports that section in its
 * new order.
 */
package com.rendalio.powerview.v2.scenes;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.v2.common.recycler.ItemTouchHelperAdapter;
import com.rendalio.powerview.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.powerview.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScenesAdapter extends SectionRecyclerAdapter implements ItemTouchHelperAdapter {
    /**
     * Holds the caller's rooms plus UNASSIGNED_ROOM, which setRooms appends after clearing, so it
     * appears once; getRoom searches this list and collection holders receive it.
     */
    private List<Room> rooms = new ArrayList<>();
    private List<SceneItem> sceneItems = new ArrayList<>();
    /**
     * One inner list per room id found in sceneItems, passed to the base class by setSectionedList
     * and reordered in place by onItemMove.
     */
    private List<List<SceneItem>> sortedSceneSections = new ArrayList<>();

    /**
     * Decides whether a row's click area activates its item on tap or starts a drag on touch.
     */
    private boolean editMode = false;

    /**
     * View type 1 is used for headers; collections use 2, and scenes use SCENE_TYPE_ITEM plus the
     * section index.
     */
    public static final int COLLECTION_TYPE_ITEM = 2;
    public static final int SCENE_TYPE_ITEM = 10;

    private ScenesAdapterListener listener;

    public ScenesAdapter(ScenesAdapterListener l) {
        super();
        listener = l;
    }

    public void setRooms(List<Room> newRooms) {
        rooms.clear();
        rooms.addAll(newRooms);
        // Added after the caller's rooms so scenes whose room id equals the unassigned id still
        // resolve to a room in getRoom.
        rooms.add(Room.UNASSIGNED_ROOM);
        sortSceneItems();
        setSectionedList(sortedSceneSections);
        notifyDataSetChanged();
    }
    public void setSceneItems(List<SceneItem> newItems) {
        sceneItems.clear();
        sceneItems.addAll(newItems);
        sortSceneItems();
        setSectionedList(sortedSceneSections);
        notifyDataSetChanged();
    }

    private void sortSceneItems() {
        sortedSceneSections.clear();

        // With no items there are no sections, so the list shows nothing.
        if (sceneItems.size() == 0) {
            return;
        }

        // A HashSet gives no set iteration order, so section order comes only from the sort at the
        // end of this method.
        Set<Integer> sectionRooms = new HashSet<>();
        for (SceneItem sceneItem : sceneItems) {
            if (sceneItem instanceof Scene) {
                int roomId = ((Scene) sceneItem).getRoomId();
                sectionRooms.add(roomId);
            } else {
                sectionRooms.add(Room.UNASSIGNED_ROOM.getId());
            }
        }

        for (Integer id : sectionRooms) {
            List<SceneItem> sectionItems = new ArrayList<>();
            // The unboxed id is compared to the unassigned id; that section gets all collections
            // first, then any scenes whose room id matches.
            if (id == Room.UNASSIGNED_ROOM.getId()) {
                for (SceneItem i : sceneItems) {
                    if (i.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
                        sectionItems.add(i);
                    }
                }
            }
            for (SceneItem i : sceneItems) {
                if (i.sceneType == SceneItem.SceneType.SCENE) {
                    int roomId = ((Scene) i).getRoomId();
                    if (roomId == id) {
                        sectionItems.add(i);
                    }
                }
            }
            // Sorts ascending by getOrder: for orders 3 and 1 the comparator returns 2, so the
            // item with order 1 comes first.
            Collections.sort(sectionItems, new Comparator<SceneItem>() {
                @Override
                public int compare(SceneItem lhs, SceneItem rhs) {
                    return lhs.getOrder() - rhs.getOrder();
                }
            });
            sortedSceneSections.add(sectionItems);
        }

        // Orders sections by the order of the room of each section's first item; if either room is
        // unknown the comparator returns 0, and since Collections.sort is stable those sections
        // keep their current relative order.
        Collections.sort(sortedSceneSections, new Comparator<List<SceneItem>>() {
            @Override
            public int compare(List<SceneItem> lhs, List<SceneItem> rhs) {
                Room lRoom = getRoom(lhs.get(0));
                Room rRoom = getRoom(rhs.get(0));
                if (lRoom != null && rRoom != null) {
                    return lRoom.getOrder() - rRoom.getOrder();
                }
                return 0;
            }
        });
    }

    /**
     * Collections always map to UNASSIGNED_ROOM; scenes are matched by id with a linear scan,
     * returning null when no room matches, for example before setRooms has been called.
     */
    Room getRoom(SceneItem sceneItem) {
        if (sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
            // currently scene collections are stored in no-rooms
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
            // section header
            return 1;
        } else {
            SceneItem item = sortedSceneSections.get(section.section).get(section.row);
            if (item.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
                return ScenesAdapter.COLLECTION_TYPE_ITEM;
            }
            // Adding the section index gives each section its own view type, for example 10 for
            // section 0 and 13 for section 3, so RecyclerView pools and reuses holders per
            // section.
            return ScenesAdapter.SCENE_TYPE_ITEM + section.section;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the header or collection type gets a scene holder, which covers
        // every per-section scene type.
        if (viewType == 1) {
            return SimpleHeaderViewHolder.createInParent(parent);
        } else if (viewType == COLLECTION_TYPE_ITEM) {
            return EditableSceneCollectionViewHolder.createInParent(parent, rooms);
        } else {
            return EditableSceneViewHolder.createInParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        if (holder instanceof SimpleHeaderViewHolder) {
            SimpleHeaderViewHolder headerHolder = (SimpleHeaderViewHolder)holder;
            // The header has no item of its own, so the section's first item decides which room
            // name is shown.
            SceneItem sceneItem = sortedSceneSections.get(section.section).get(0);
            if (sceneItem != null) {
                Room room = getRoom(sceneItem);
                if (room != null) {
                    if (room == Room.UNASSIGNED_ROOM) {
                        // The unassigned section is labelled as multi-room scenes rather than by a
                        // room name; an unresolved room gets an empty label.
                        headerHolder.headerLabel.setText(R.string.multiroom_scenes);
                    } else {
                        headerHolder.headerLabel.setText(holder.itemView.getContext().getString(R.string.scene_header, room.getDecodedName()));
                    }
                } else {
                    headerHolder.headerLabel.setText("");
                }
            }
        } else if (holder instanceof EditableSceneCollectionViewHolder) {
            final EditableSceneCollectionViewHolder collectionHolder = (EditableSceneCollectionViewHolder)holder;
            final SceneCollection collection = (SceneCollection) sortedSceneSections.get(section.section).get(section.row);
            // Holders are recycled, so every listener is set again on each bind, each capturing
            // the item bound here.
            collectionHolder.setSceneCollection(collection);
            collectionHolder.setEditMode(editMode);
            collectionHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSceneDeleteRequested(collection);
                    }
                }
            });
            collectionHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSceneSelected(collection);
                    }
                }
            });
            if (editMode) {
                // In edit mode the tap action is removed, and an ACTION_DOWN on the click area
                // asks the listener to start a drag; returning false leaves the event unconsumed.
                collectionHolder.click_area.setOnClickListener(null);
                collectionHolder.click_area.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                            listener.onViewHolderStartDrag(collectionHolder);
                        }
                        return false;
                    }
                });
            } else {
                // Clearing the touch listener stops a holder that was bound in edit mode from
                // still starting drags after edit mode ends.
                collectionHolder.click_area.setOnTouchListener(null);
                collectionHolder.click_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSceneActivated(collection);
                        }
                    }
                });
            }
        } else if (holder instanceof EditableSceneViewHolder) {
            // Same wiring as the collection branch, but for a single Scene taken from the bound
            // section and row.
            final EditableSceneViewHolder sceneHolder = (EditableSceneViewHolder)holder;
            final Scene scene = (Scene) sortedSceneSections.get(section.section).get(section.row);
            sceneHolder.setScene(scene);
            sceneHolder.setEditMode(editMode);
            sceneHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSceneDeleteRequested(scene);
                    }
                }
            });
            sceneHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSceneSelected(scene);
                    }
                }
            });
            if (editMode) {
                sceneHolder.click_area.setOnClickListener(null);
                sceneHolder.click_area.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                            listener.onViewHolderStartDrag(sceneHolder);
                        }
                        return false;
                    }
                });
            } else {
                sceneHolder.click_area.setOnTouchListener(null);
                sceneHolder.click_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSceneActivated(scene);
                        }
                    }
                });
            }
        }
    }

    /**
     * A full refresh rebinds every visible row, which swaps each click area between tap and drag
     * listeners.
     */
    public void setEditMode(boolean newEditMode) {
        editMode = newEditMode;
        notifyDataSetChanged();
    }

    // Sorting

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both positions are converted to section and row, and only the from section's list is
        // changed, using the two row indexes.
        Section fromSection = getSectionForPosition(fromPosition);
        Section toSection = getSectionForPosition(toPosition);
        // will always be within the same section, but the indexes within each
        // section may be different
        List<SceneItem> items = sortedSceneSections.get(fromSection.section);
        // Swapping the backing list before notifyItemMoved keeps data and display in step; for
        // example, moving the item at row 2 to row 3 exchanges those two entries in that section.
        Collections.swap(items, fromSection.row, toSection.row);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDrop(int fromPosition, int toPosition) {
        // The returned section is not used; the dropped item is read from the drop position.
        getSectionForPosition(fromPosition);
        Section toSection = getSectionForPosition(toPosition);
        // After the swaps during the drag, the item now at toPosition is the one that was dragged.
        SceneItem sceneItem = sortedSceneSections.get(toSection.section).get(toSection.row);
        if (listener != null) {
            // The listener receives the dropped item and the whole section list in its current
            // order.
            listener.onSceneItemReordered(sceneItem, sortedSceneSections.get(toSection.section));
        }
    }

    /**
     * Callbacks through which the adapter reports drag starts, edit and delete requests,
     * activation taps and finished reorders.
     */
    public interface ScenesAdapterListener {
        void onViewHolderStartDrag(RecyclerView.ViewHolder viewHolder);
        void onSceneSelected(SceneItem sceneItem);
        void onSceneDeleteRequested(SceneItem sceneItem);
        void onSceneActivated(SceneItem sceneItem);
        void onSceneItemReordered(SceneItem sceneItem, List<SceneItem> sceneItems);
    }

}
