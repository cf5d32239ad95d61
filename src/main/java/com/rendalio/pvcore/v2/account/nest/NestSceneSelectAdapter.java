/*
 * Feeds a sectioned RecyclerView that lets the user pick one scene or scene collection. setRooms
 * and setSceneItems each store their list and regroup the items through sortSceneItems. The result
 * is one section of collections followed by one section per room that has scenes, and these groups
 * are handed to the base class. Each row is typed as header, collection or scene from its
 * section's first item. Tapping a row records it as selected, reports it to the listener and
 * redraws all rows, so only the matching checkbox stays checked. The adapter keeps its own copies
 * of rooms and items rather than the caller's lists.
 */
package com.rendalio.pvcore.v2.account.nest;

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

public class NestSceneSelectAdapter extends SectionRecyclerAdapter
{
	public interface NestSceneSelectAdapterListener
	{
		public abstract void onSceneItemSelected( SceneItem sceneItem );
	}
	
	/**
	 * These values match the view types returned by getItemViewType, where header rows use 1.
	 */
	public static final int COLLECTION_TYPE_ITEM = 2;
	public static final int SCENE_TYPE_ITEM = 3;
	private SceneItem selectedSceneItem;
	private List<Room> rooms;
	NestSceneSelectAdapterListener listener;
	private List<SceneItem> sceneItems;
	/**
	 * sortSceneItems rebuilds this list from scratch, and the base class's section indices point
	 * straight into it, so it must be passed to setSectionedList after every rebuild.
	 */
	private List<List<SceneItem>> sortedSceneSections;
	
	public NestSceneSelectAdapter( NestSceneSelectAdapterListener listener )
	{
		super();
		this.rooms = new ArrayList<>();
		this.sceneItems = new ArrayList<>();
		this.sortedSceneSections = new ArrayList<>();
		this.listener = listener;
	}
	
	@Override
	public int getItemViewType( int position )
	{
		SectionRecyclerAdapter.Section section = this.getSectionForPosition( position );
		// Row -1 marks a section header
		if(section.row == -1)
		{
			// Headers return 1, collection rows 2 and scene rows 3, and onCreateViewHolder relies
			// on the same numbers.
			return 1;
		}
		
		// Checking only the first item works because sortSceneItems never mixes collections and
		// scenes in one section.
		if(this.sortedSceneSections.get( section.section ).get( 0 ).getSceneType() == SceneItem.SceneType.SCENE_COLLECTION)
		{
			return 2;
		}
		
		return 3;
	}
	
	Room getRoom( SceneItem sceneItem )
	{
		// Collections map to the unassigned placeholder room. A scene whose room id matches none
		// of the rooms gives null, which leaves its section header blank.
		if(sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION)
		{
			return Room.UNASSIGNED_ROOM;
		}
		
		int roomId = ((Scene)sceneItem).getRoomId();
		for(Room room : this.rooms)
		{
			if(room.getId() == roomId)
			{
				return room;
			}
		}
		
		return null;
	}
	
	public SceneItem getSelectedSceneItem()
	{
		return this.selectedSceneItem;
	}
	
	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
	{
		SectionRecyclerAdapter.Section section = this.getSectionForPosition( position );
		if((holder instanceof SimpleHeaderViewHolder))
		{
			SimpleHeaderViewHolder headerHolder = (SimpleHeaderViewHolder)holder;
			SceneItem firstItem = this.sortedSceneSections.get( section.section ).get( 0 );
			if(firstItem != null)
			{
				Room room = this.getRoom( firstItem );
				if(room != null)
				{
					if(firstItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION)
					{
						headerHolder.headerLabel.setText( R.string.scene_groups );
					}
					else if(room == Room.UNASSIGNED_ROOM || room.getType() == 2)
					{
						headerHolder.headerLabel.setText( R.string.scenes_tab );
					}
					else
					{
						headerHolder.headerLabel.setText( room.getDecodedName() );
					}
				}
				else
				{
					headerHolder.headerLabel.setText( "" );
				}
			}
		}
		else if((holder instanceof SceneCollectionSelectionViewHolder))
		{
			SceneCollectionSelectionViewHolder collectionHolder = (SceneCollectionSelectionViewHolder)holder;
			final SceneCollection collection = (SceneCollection)this.sortedSceneSections.get( section.section ).get( section.row );
			collectionHolder.setSceneCollection( collection );
			// Selection is matched with equals, so an item selected from elsewhere still shows as
			// checked if it compares equal.
			collectionHolder.checkBox.setChecked( collection.equals( this.selectedSceneItem ) );
			collectionHolder.itemView.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View view )
				{
					// The selection is stored before the listener runs, so getSelectedSceneItem
					// already returns the new item inside the callback.
					NestSceneSelectAdapter.this.setSelectedSceneItem( collection );
					NestSceneSelectAdapter.this.listener.onSceneItemSelected( collection );
					// A full refresh is needed because the previously checked row may sit in
					// another section and must be unchecked.
					NestSceneSelectAdapter.this.notifyDataSetChanged();
				}
			} );
		}
		else if((holder instanceof SceneSelectionViewHolder))
		{
			SceneSelectionViewHolder sceneHolder = (SceneSelectionViewHolder)holder;
			final Scene scene = (Scene)this.sortedSceneSections.get( section.section ).get( section.row );
			sceneHolder.setScene( scene, this.getRoom( scene ) );
			sceneHolder.checkBox.setChecked( scene.equals( this.selectedSceneItem ) );
			sceneHolder.itemView.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View view )
				{
					NestSceneSelectAdapter.this.setSelectedSceneItem( scene );
					NestSceneSelectAdapter.this.listener.onSceneItemSelected( scene );
					NestSceneSelectAdapter.this.notifyDataSetChanged();
				}
			} );
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		if(viewType == 1)
		{
			return SimpleHeaderViewHolder.createInParent( parent );
		}
		
		if(viewType == 2)
		{
			// Collection rows receive the adapter's own room list, the same instance that setRooms
			// later clears and refills in place.
			return SceneCollectionSelectionViewHolder.createInParent( parent, this.rooms );
		}
		
		return SceneSelectionViewHolder.createInParent( parent );
	}
	
	public void setRooms( List<Room> rooms )
	{
		this.rooms.clear();
		this.rooms.addAll( rooms );
		// The placeholder room is appended before sorting so that it is ordered along with the
		// others. Because the list is cleared first, repeated calls do not add it twice.
		this.rooms.add( Room.UNASSIGNED_ROOM );
		ModelUtil.sortRoomsBySceneListingOrder( this.rooms );
		// Regrouping here as well as in setSceneItems lets the two setters be called in either
		// order.
		this.sortSceneItems();
		this.setSectionedList( this.sortedSceneSections );
		this.notifyDataSetChanged();
	}
	
	public void setSceneItems( List<SceneItem> sceneItems )
	{
		this.sceneItems.clear();
		this.sceneItems.addAll( sceneItems );
		this.sortSceneItems();
		this.setSectionedList( this.sortedSceneSections );
		this.notifyDataSetChanged();
	}
	
	public void setSelectedSceneItem( SceneItem selectedSceneItem )
	{
		this.selectedSceneItem = selectedSceneItem;
	}
	
	private void sortSceneItems()
	{
		// Scene collections form the first section, followed by one section per room
		this.sortedSceneSections.clear();
		// Example: two collections, three scenes in room A and none in room B give the sections
		// [two collections] and [A's three scenes], and B gets no section.
		List<SceneItem> collections = new ArrayList<>();
		for(SceneItem sceneItem : this.sceneItems)
		{
			if(sceneItem.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION)
			{
				collections.add( sceneItem );
			}
		}
		
		if(collections.size() > 0)
		{
			this.sortedSceneSections.add( collections );
		}
		
		for(Room room : this.rooms)
		{
			List<SceneItem> roomScenes = new ArrayList<>();
			for(SceneItem sceneItem : this.sceneItems)
			{
				// Each room scans every item, so the cost grows with rooms times items. A scene
				// whose room id matches no room appears in no section.
				if(sceneItem.getSceneType() == SceneItem.SceneType.SCENE && ((Scene)sceneItem).getRoomId() == room.getId())
				{
					roomScenes.add( sceneItem );
				}
			}
			
			if(roomScenes.size() > 0)
			{
				this.sortedSceneSections.add( roomScenes );
			}
		}
	}
}
