/*
 * Drives a sectioned checklist of scenes and scene collections to choose what a scene controller
 * runs. setRooms and setSceneItems each rebuild sortedSceneSections and hand it to
 * SectionRecyclerAdapter for position mapping. The sections are a leading one with all
 * collections, if any, followed by one section per room that has scenes. setSelectedMembers only
 * changes which rows show as checked, via memberForSceneItem. A tap reports the item and the
 * requested new state to the listener without touching the selection, then redraws that row.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneControllerMember;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.pvcore.v2.common.viewholders.SceneCollectionSelectionViewHolder;
import com.rendalio.pvcore.v2.common.viewholders.SceneSelectionViewHolder;
import com.rendalio.pvcore.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SceneControllerSelectScenesAdapter extends SectionRecyclerAdapter {
   /**
    * Matches the value getItemViewType returns for collection rows; headers use 1.
    */
   public static final int COLLECTION_TYPE_ITEM = 2;
   public static final int SCENE_TYPE_ITEM = 3;
   /**
    * Filled only through setSelectedMembers; each row reads it to set its checkbox.
    */
   private List<SceneControllerMember> selectedMembers;
   private List<Room> rooms;
   private List<SceneItem> sceneItems;
   /**
    * Each inner list is one section and none is empty, which matters because header and view-type
    * code read element 0.
    */
   private List<List<SceneItem>> sortedSceneSections;
   SceneControllerSelectScenesAdapterListener listener;

   public SceneControllerSelectScenesAdapter(SceneControllerSelectScenesAdapterListener listener) {
      this.selectedMembers = new ArrayList();
      this.rooms = new ArrayList();
      this.sceneItems = new ArrayList();
      this.sortedSceneSections = new ArrayList();
      this.listener = listener;
   }

   public void setRooms(List<Room> list) {
      this.rooms.clear();
      this.rooms.addAll(list);
      // Room.UNASSIGNED_ROOM is appended after each clear, so it follows every room passed in, and
      // getRoom and the header code compare against this same instance.
      this.rooms.add(Room.UNASSIGNED_ROOM);
      // Sections are rebuilt whenever rooms or items change, so the two setters may be called in
      // either order.
      this.sortSceneItems();
      this.setSectionedList(this.sortedSceneSections);
      this.notifyDataSetChanged();
   }

   public void setSceneItems(List<SceneItem> list) {
      this.sceneItems.clear();
      this.sceneItems.addAll(list);
      this.sortSceneItems();
      this.setSectionedList(this.sortedSceneSections);
      this.notifyDataSetChanged();
   }

   public void setSelectedMembers(List<SceneControllerMember> list) {
      this.selectedMembers.clear();
      this.selectedMembers.addAll(list);
      // Sections don't depend on selection, so only a rebind is needed.
      this.notifyDataSetChanged();
   }

   public List<SceneControllerMember> getSelectedMembers() {
      // Returns the live list, not a copy; changes the caller makes appear in the rows on the next
      // bind.
      return this.selectedMembers;
   }

   // Returns the selected member that refers to the given scene or scene collection, or null.
   public SceneControllerMember memberForSceneItem(SceneItem item) {
      Iterator iterator = this.selectedMembers.iterator();

      SceneControllerMember member;
      // Returns the first match: a scene item matches a member by scene id, a collection by
      // collection id. Example: for a scene with id 7 and members whose scene ids are 3 then 7,
      // the loop skips the first and returns the second; with no match it returns null.
      do {
         if(!iterator.hasNext()) {
            return null;
         }

         member = (SceneControllerMember)iterator.next();
      } while(!(item.getSceneType() == SceneItem.SceneType.SCENE && member.getSceneId().intValue() == item.getId())
            && !(item.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION && member.getSceneCollectionId().intValue() == item.getId()));

      return member;
   }

   // Builds the sections: scene collections first, then the scenes of each room.
   private void sortSceneItems() {
      this.sortedSceneSections.clear();
      ArrayList collections = new ArrayList();
      Iterator iterator = this.sceneItems.iterator();

      SceneItem item;
      while(iterator.hasNext()) {
         item = (SceneItem)iterator.next();
         if(item.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
            collections.add(item);
         }
      }

      // An empty group is never added, so every section has at least one item.
      if(collections.size() > 0) {
         this.sortedSceneSections.add(collections);
      }

      // Rooms are walked in list order, so room sections follow setRooms order with the unassigned
      // room last; a scene whose room id matches no room is in no section and isn't shown.
      iterator = this.rooms.iterator();

      while(iterator.hasNext()) {
         Room room = (Room)iterator.next();
         ArrayList roomScenes = new ArrayList();
         Iterator itemIterator = this.sceneItems.iterator();

         while(itemIterator.hasNext()) {
            item = (SceneItem)itemIterator.next();
            // Example: with rooms [room 5, room 8, unassigned], none sharing an id, and items
            // [collection A, scene B in room 8, scene C in room 5], the sections become [[A], [C],
            // [B]].
            if(item.getSceneType() == SceneItem.SceneType.SCENE && ((Scene)item).getRoomId() == room.getId()) {
               roomScenes.add(item);
            }
         }

         if(roomScenes.size() > 0) {
            this.sortedSceneSections.add(roomScenes);
         }
      }

   }

   Room getRoom(SceneItem item) {
      // Collections have no room of their own, so they map to the unassigned room, which gives the
      // collections section the multi-room header.
      if(item.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION) {
         return Room.UNASSIGNED_ROOM;
      } else {
         int roomId = ((Scene)item).getRoomId();
         Iterator iterator = this.rooms.iterator();

         Room room;
         do {
            if(!iterator.hasNext()) {
               // A scene whose room id isn't in rooms gets null, and its header then shows an
               // empty label.
               return null;
            }

            room = (Room)iterator.next();
         } while(room.getId() != roomId);

         return room;
      }
   }

   @Override
   public int getItemViewType(int position) {
      SectionRecyclerAdapter.Section section = this.getSectionForPosition(position);
      // A row of -1 is taken as the section header (type 1); other rows take their type from the
      // section's first item, because a section holds either only collections or only scenes.
      if(section.row == -1) {
         return 1;
      } else {
         return ((SceneItem)((List)this.sortedSceneSections.get(section.section)).get(0)).getSceneType() == SceneItem.SceneType.SCENE_COLLECTION?2:3;
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if(viewType == 1) {
         return SimpleHeaderViewHolder.createInParent(parent);
      } else {
         // Collection rows receive the adapter's own rooms list, the same list that setRooms later
         // clears and refills.
         return (RecyclerView.ViewHolder)(viewType == 2?SceneCollectionSelectionViewHolder.createInParent(parent, this.rooms):SceneSelectionViewHolder.createInParent(parent));
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      SectionRecyclerAdapter.Section section = this.getSectionForPosition(position);
      if(holder instanceof SimpleHeaderViewHolder) {
         SimpleHeaderViewHolder headerHolder = (SimpleHeaderViewHolder)holder;
         // The header text comes from the section's first item; comparing identity with
         // UNASSIGNED_ROOM covers both the collections section and scenes in the unassigned room.
         SceneItem firstItem = (SceneItem)((List)this.sortedSceneSections.get(section.section)).get(0);
         if(firstItem != null) {
            Room room = this.getRoom(firstItem);
            if(room != null) {
               if(room == Room.UNASSIGNED_ROOM) {
                  headerHolder.headerLabel.setText(R.string.multiroom_scenes);
               } else {
                  headerHolder.headerLabel.setText(holder.itemView.getContext().getString(R.string.scene_header, new Object[]{room.getDecodedName()}));
               }
            } else {
               headerHolder.headerLabel.setText("");
            }
         }
      } else {
         boolean isCollection = holder instanceof SceneCollectionSelectionViewHolder;
         boolean checkedValue = true;
         if(isCollection) {
            SceneCollectionSelectionViewHolder collectionHolder = (SceneCollectionSelectionViewHolder)holder;
            final SceneCollection collection = (SceneCollection)((List)this.sortedSceneSections.get(section.section)).get(section.row);
            collectionHolder.setSceneCollection(collection);
            CheckBox checkBox = collectionHolder.checkBox;
            boolean checked;
            // Checked only when some selected member refers to this collection.
            if(this.memberForSceneItem(collection) == null) {
               checked = false;
            } else {
               checked = true;
            }

            checkBox.setChecked(checked);
            collectionHolder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  // The flag is true when the collection isn't selected yet, asking the listener
                  // to add it, and false to remove it; the adapter doesn't change its selection
                  // here, so the listener has to.
                  SceneControllerSelectScenesAdapter.this.listener.onSceneItemSelected(collection, SceneControllerSelectScenesAdapter.this.memberForSceneItem(collection) == null);
                  // Rebinds this row so its checkbox reflects whatever selection the listener left
                  // in place.
                  SceneControllerSelectScenesAdapter.this.notifyItemChanged(position);
               }
            });
         } else if(holder instanceof SceneSelectionViewHolder) {
            SceneSelectionViewHolder sceneHolder = (SceneSelectionViewHolder)holder;
            final Scene scene = (Scene)((List)this.sortedSceneSections.get(section.section)).get(section.row);
            // The room comes from getRoom and is null when the scene's room isn't in rooms.
            sceneHolder.setScene(scene, this.getRoom(scene));
            CheckBox sceneCheckBox = sceneHolder.checkBox;
            boolean sceneChecked;
            if(this.memberForSceneItem(scene) == null) {
               sceneChecked = false;
            } else {
               sceneChecked = checkedValue;
            }

            sceneCheckBox.setChecked(sceneChecked);
            sceneHolder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  // Same add-or-remove rule as for collections, matched by the scene's id.
                  SceneControllerSelectScenesAdapter.this.listener.onSceneItemSelected(scene, SceneControllerSelectScenesAdapter.this.memberForSceneItem(scene) == null);
                  SceneControllerSelectScenesAdapter.this.notifyItemChanged(position);
               }
            });
         }
      }

   }

   /**
    * Implemented by whatever owns the selection; the flag is the state the user asked for, not the
    * current one.
    */
   public interface SceneControllerSelectScenesAdapterListener {
      void onSceneItemSelected(SceneItem item, boolean selected);
   }
}
