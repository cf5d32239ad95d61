/*
 * Shows the accessories of one chosen type in sections, one per room, with rows sorted by name and
 * sections in room order. setAccessories and setRooms rebuild the sections, while setSceneMembers
 * only refreshes the rows. In single-select mode each row has a switch for scene membership, and a
 * tap reports that accessory. In multi-select mode rows show checkboxes and headers get a
 * select/deselect-room button, and every change reports the whole selection to the listener.
 * selectedAccessories is public and read directly by the activity.
 */
package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Accessory;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.util.ModelUtil;
import com.rendalio.pvcore.util.ViewUtil;
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.pvcore.v2.common.viewholders.ShadeConfigureViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlatSceneSelectAccessoryAdapter
	extends SectionRecyclerAdapter {
	
	/**
	 * Unsorted copy of the last list given, returned as is by getAccessories.
	 */
	List<Accessory> accessories = new ArrayList<>();
	List<SceneMember> sceneMembers = new ArrayList<>();
	List<Room> rooms = new ArrayList<>();
	
	/**
	 * One non-empty list per room, rebuilt by sortShades and handed to SectionRecyclerAdapter as
	 * its sections.
	 */
	List<List<Accessory>> sortedAccessorySections = new ArrayList<>();
	/**
	 * Cleared on every mode change and type change. Only multi-select taps and room buttons fill
	 * it.
	 */
	public HashSet<Accessory> selectedAccessories = new HashSet<>();
	
	private boolean singleSelectMode = true;
	private FlatSceneShadeAdapterListener mListener;
	
	public FlatSceneSelectAccessoryAdapter(FlatSceneShadeAdapterListener listener) {
		mListener = listener;
	}
	
	public void setAccessories(List<Accessory> accessories) {
		this.accessories.clear();
		this.accessories.addAll(accessories);
		sortShades();
		// Sections are rebuilt before the section list is reset and the views refresh.
		setSectionedList(sortedAccessorySections);
		notifyDataSetChanged();
	}
	
	public void setRooms(List<Room> rooms) {
		this.rooms.clear();
		this.rooms.addAll(rooms);
		sortShades();
		setSectionedList(sortedAccessorySections);
		notifyDataSetChanged();
	}
	
	/**
	 * Membership does not change grouping, so no re-sort is needed; the refresh just rebinds the
	 * switches.
	 */
	public void setSceneMembers(List<SceneMember> sceneMembers) {
		this.sceneMembers.clear();
		this.sceneMembers.addAll(sceneMembers);
		notifyDataSetChanged();
	}
	
	/**
	 * Accessories with room id 0 fall into no section and are not shown. Example: rooms 3, 0, 3, 5
	 * give a room-3 section of two, sorted by name, and a room-5 section of one. The section
	 * comparator can read get(0) because every section holds at least one accessory.
	 */
	private void sortShades() {
		sortedAccessorySections.clear();
		if (accessories.size() == 0) {
			return;
		}
		
		Set<Integer> roomIdSet = new HashSet<>();
		for (Accessory accessory : accessories) {
			if (accessory.getRoomId() != 0) {
				roomIdSet.add(accessory.getRoomId());
			}
		}
		
		for (Integer roomId : roomIdSet) {
			List<Accessory> sectionedAccessories = new ArrayList<>();
			for (Accessory accessory : accessories) {
				if (accessory.getRoomId() == roomId) {
					sectionedAccessories.add(accessory);
				}
			}
			Collections.sort(sectionedAccessories, new Comparator<Accessory>() {
				@Override
				public int compare(Accessory o1, Accessory o2) {
					// Row order is case-insensitive by decoded name.
					return o1.getDecodedName().compareToIgnoreCase(o2.getDecodedName());
				}
			});
			
			sortedAccessorySections.add(sectionedAccessories);
		}
		
		// Sort the sections by their rooms.
		Collections.sort(sortedAccessorySections, new Comparator<List<Accessory>>() {
			@Override
			public int compare(List<Accessory> o1, List<Accessory> o2) {
				return ModelUtil.compareRoomsDefault(ModelUtil.findRoom(o1.get(0).getRoomId(), rooms),
					ModelUtil.findRoom(o2.get(0).getRoomId(), rooms));
			}
		});
	}
	
	/**
	 * Linear scan that matches shades on shadeId and repeaters on repeaterId. Other types never
	 * match, and null means the accessory is not in the scene.
	 */
	public SceneMember getMemberForShade(Accessory accessory) {
		for (SceneMember member : sceneMembers) {
			if (accessory.getAccessoryType() == Accessory.AccessoryType.SHADE) {
				if (member.getShadeId() == accessory.getId()) {
					return member;
				}
			} else if (accessory.getAccessoryType() == Accessory.AccessoryType.REPEATER) {
				if (member.getRepeaterId() == accessory.getId()) {
					return member;
				}
			}
		}
		return null;
	}
	
	public void clearShadeSelections() {
		selectedAccessories.clear();
		notifyDataSetChanged();
	}
	
	public List<Accessory> getAccessories() {
		return accessories;
	}
	
	public boolean isSingleSelectMode() {
		return singleSelectMode;
	}
	
	/**
	 * Any call, even one with the current value, clears the selection.
	 */
	public void setSingleSelectMode(boolean singleSelectMode) {
		this.singleSelectMode = singleSelectMode;
		selectedAccessories.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View type 1 is a section header.
		if (viewType == 1) {
			return SelectRoomColoredHeaderViewHolder.createInParent(parent);
		} else {
			return ShadeConfigureViewHolder.createInParent(parent);
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// A row of -1 marks the header of section.section. Otherwise row indexes into that
		// section.
		Section section = getSectionForPosition(position);
		
		if (section.row == -1) {
			// Header row.
			SelectRoomColoredHeaderViewHolder vh = (SelectRoomColoredHeaderViewHolder) holder;
			final List<Accessory> sectionAccessories = sortedAccessorySections.get(section.section);
			
			// If the rooms are not loaded yet, findRoom finds nothing and the label is left blank.
			Accessory accessory = sectionAccessories.get(0);
			if (accessory != null) {
				Room room = ModelUtil.findRoom(accessory.getRoomId(), rooms);
				if (room != null) {
					vh.headerLabel.setText(room.getDecodedName());
					vh.colorBar.setBackgroundColor(room.getPrimaryColor());
				} else {
					vh.headerLabel.setText("");
				}
			}
			
			ViewUtil.setLayoutVisible(vh.addAll, !singleSelectMode);
			
			// True only when every accessory in the section is selected. Example: 2 of 3 selected
			// shows "select room", and a tap adds all three.
			boolean allSelected = true;
			for (Accessory a : sectionAccessories) {
				if (!selectedAccessories.contains(a)) {
					allSelected = false;
				}
			}
			if (allSelected) {
				vh.addAll.setText(R.string.deselect_room);
			} else {
				vh.addAll.setText(R.string.select_room);
			}
			// Captured at bind time. Every click refreshes the list and rebinds, so the listener's
			// value stays in step with the label.
			final boolean finalAllSelected = allSelected;
			
			vh.addAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (Accessory accessory : sectionAccessories) {
						if (finalAllSelected) {
							selectedAccessories.remove(accessory);
						} else {
							selectedAccessories.add(accessory);
						}
					}
					notifyDataSetChanged();
					// The listener gets a copy, so it cannot alter the adapter's set.
					mListener.onAccessoryGroupSelected(new ArrayList<>(selectedAccessories));
				}
			});
		} else {
			final Accessory accessory = sortedAccessorySections.get(section.section).get(section.row);
			ShadeConfigureViewHolder vh = (ShadeConfigureViewHolder) holder;
			// The old listener is removed first so the programmatic setChecked below does not
			// report a switch for a recycled row.
			vh.shadeIncludedSwitch.setOnCheckedChangeListener(null);
			
			vh.shadeLabel.setText(accessory.getDecodedName());
			ViewUtil.setLayoutVisible(vh.checkBox, !singleSelectMode);
			ViewUtil.setLayoutVisible(vh.shadeIncludedSwitch, singleSelectMode);
			vh.checkBox.setChecked(selectedAccessories.contains(accessory));
			// The switch is on exactly when the accessory has a scene member.
			vh.shadeIncludedSwitch.setChecked(getMemberForShade(accessory) != null);
			
			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The mode is read at click time, not bind time.
					if (isSingleSelectMode()) {
						mListener.onAccessorySelected(accessory);
					} else {
						if (selectedAccessories.contains(accessory)) {
							selectedAccessories.remove(accessory);
						} else {
							selectedAccessories.add(accessory);
						}
						notifyDataSetChanged();
						mListener.onAccessoryGroupSelected(new ArrayList<>(selectedAccessories));
					}
				}
			});
			
			// Toggles whether the accessory is included in the scene.
			vh.shadeIncludedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					mListener.onAccessorySwitched(accessory, b);
				}
			});
		}
	}
	
	/**
	 * Callbacks the host implements for single taps, inclusion switches and multi-select changes.
	 */
	public interface FlatSceneShadeAdapterListener {
		void onAccessorySelected(Accessory accessory);
		
		void onAccessorySwitched(Accessory accessory, boolean included);
		
		void onAccessoryGroupSelected(List<Accessory> selected);
	}
	
	/**
	 * Header row holding the room name, the room's color bar and the select/deselect-room button.
	 */
	public static class SelectRoomColoredHeaderViewHolder
		extends RecyclerView.ViewHolder {
		@BindView(R.id.header_label)
		public TextView headerLabel;
		@BindView(R.id.select_all)
		public TextView addAll;
		@BindView(R.id.color_bar)
		public View colorBar;
		
		public static SelectRoomColoredHeaderViewHolder createInParent(ViewGroup parent) {
			// attachToRoot is false because RecyclerView attaches the row view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.v2_recycler_item_section_header_scene_select_room, parent, false);
			return new SelectRoomColoredHeaderViewHolder(view);
		}
		
		public SelectRoomColoredHeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
