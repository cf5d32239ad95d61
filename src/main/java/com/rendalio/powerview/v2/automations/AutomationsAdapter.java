/*
 * Builds a week view of schedules for a RecyclerView. Five setters supply scheduled events,
 * scenes, scene collections, collection members and rooms; once all five have arrived, each setter
 * call rebuilds the list. A rebuild joins each event to its scene and room, or to its collection
 * and member scenes, sorts the joined entries, and groups them under one header per weekday from
 * Sunday to Saturday. The flat list mixes String headers with GridEvent entries, and each item's
 * class picks its view type. Clicking a row reports the underlying event.
 */
package com.rendalio.powerview.v2.automations;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneCollectionMember;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.util.DateUtil;
import com.rendalio.powerview.views.CircleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutomationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Day keys double as header items in mData; onBindDayViewHolder turns them into localized day
   * names.
   */
  public static final String FRIDAY = "friday";
  public static final String MONDAY = "monday";
  public static final String TUESDAY = "tuesday";
  public static final String WEDNESDAY = "wednesday";
  public static final String THURSDAY = "thursday";
  public static final String SATURDAY = "saturday";
  public static final String SUNDAY = "sunday";

  /**
   * View types returned by getItemViewType; anything that is neither a header nor a scene entry
   * counts as a collection entry.
   */
  public static final int TYPE_DAY_DIVIDER = 0;
  public static final int TYPE_SCENE_SCHEDULE = 1;
  public static final int TYPE_COLLECTION_SCHEDULE = 5;

  /**
   * Flat display list: each String day key is followed by that day's GridEvent entries, with days
   * in order.
   */
  private final List<Object> mData = new ArrayList<>();

  /**
   * Each source list stays null until its setter first gets a non-null list; allDataReceived
   * treats null as not yet received, while an empty list counts as received.
   */
  private List<Scene> mScenes = null;
  private List<SceneCollection> mCollections = null;
  private List<SceneCollectionMember> mCollectionMembers = null;
  private List<ScheduledEvent> mScheduledEvents = null;
  private List<Room> mRooms = null;
  /**
   * Combined with each event's own enabled flag when rows are drawn.
   */
  private boolean mEventsAreEnabled = true;

  private LayoutInflater mInflater;

  private OnDataReceivedListener mDataReceivedListener;

  private OnScheduleClickedListener mOnScheduleClickedCallback;

  public AutomationsAdapter(Context context) {
    super();
    mInflater = LayoutInflater.from(context);
  }

  public void registerDataReceivedListener(OnDataReceivedListener listener) {
    mDataReceivedListener = listener;
  }

  /**
   * Passing null clears all scenes.
   */
  public void setScenes(List<Scene> scenes) {
    // Four cases: null clears the held list in place; the first non-null list is kept by
    // reference; later lists clear and refill that same held object; null on both sides returns
    // without rebuilding.
    if (mScenes != null && scenes == null) {
      mScenes.clear();
    } else if (mScenes == null && scenes != null) {
      mScenes = scenes;
    } else if (mScenes != null && scenes != null) {
      if (mScenes != scenes) {
        mScenes.clear();
        mScenes.addAll(scenes);
      }
    } else {
      return;
    }
    updateData();
  }

  public void setScheduledEvents(List<ScheduledEvent> events) {
    // Same handling as setScenes; clearing keeps the list non-null, so it still counts as received
    // and the rebuild shows no events.
    if (mScheduledEvents != null && events == null) {
      mScheduledEvents.clear();
    } else if (mScheduledEvents == null && events != null) {
      mScheduledEvents = events;
    } else if (mScheduledEvents != null && events != null) {
      if (mScheduledEvents != events) {
        mScheduledEvents.clear();
        mScheduledEvents.addAll(events);
      }
    } else {
      return;
    }
    updateData();
  }

  public void setRooms(List<Room> rooms) {
    if (mRooms != null && rooms == null) {
      mRooms.clear();
    } else if (mRooms == null && rooms != null) {
      mRooms = rooms;
    } else if (mRooms != null && rooms != null) {
      if (mRooms != rooms) {
        mRooms.clear();
        mRooms.addAll(rooms);
      }
    } else {
      return;
    }
    updateData();
  }

  /**
   * Changes only how rows look, so the rows are redrawn without rebuilding the day grouping.
   */
  public void setEventsEnabled(boolean enabled) {
    mEventsAreEnabled = enabled;
    notifyDataSetChanged();
  }

  public void setSceneCollections(List<SceneCollection> collections) {
    if (mCollections != null && collections == null) {
      mCollections.clear();
    } else if (mCollections == null && collections != null) {
      mCollections = collections;
    } else if (mCollections != null && collections != null) {
      if (mCollections != collections) {
        mCollections.clear();
        mCollections.addAll(collections);
      }
    } else {
      return;
    }
    updateData();
  }

  public void setSceneCollectionMembers(List<SceneCollectionMember> members) {
    if (mCollectionMembers != null && members == null) {
      mCollectionMembers.clear();
    } else if (mCollectionMembers == null && members != null) {
      mCollectionMembers = members;
    } else if (mCollectionMembers != null && members != null) {
      if (mCollectionMembers != members) {
        mCollectionMembers.clear();
        mCollectionMembers.addAll(members);
      }
    } else {
      return;
    }
    updateData();
  }

  private boolean allDataReceived() {
    // Until all five lists are non-null, updateData does nothing and the list stays empty.
    return mScheduledEvents != null
        && mScenes != null
        && mCollections != null
        && mCollectionMembers != null
        && mRooms != null;
  }

  public void updateData() {
    if (!allDataReceived()) {
      return;
    }

    // Fires on every rebuild once all data is present, not only the first time.
    if (mDataReceivedListener != null) {
      mDataReceivedListener.onAllDataReceived();
    }

    List<GridEvent> events = new ArrayList<>();
    for (ScheduledEvent event : mScheduledEvents) {
      // A scene id takes precedence over a collection id; an event with -1 in both gets no entry.
      if (event.getSceneId() != -1) {
        for (Scene scene : mScenes) {
          // Every scene with a matching id adds its own entry; an event whose scene is not in
          // mScenes is dropped.
          if (scene.getId() == event.getSceneId()) {
            GridSceneEvent gridSceneEvent = new GridSceneEvent();
            gridSceneEvent.event = event;
            gridSceneEvent.scene = scene;
            // The first room matching the scene's room id is used; with no match, room stays null.
            for (Room room : mRooms) {
              if (room.getId() == scene.getRoomId()) {
                gridSceneEvent.room = room;
                break;
              }
            }
            events.add(gridSceneEvent);
          }
        }
      } else if (event.getSceneCollectionId() != -1) {
        for (SceneCollection collection : mCollections) {
          if (collection.getId() == event.getSceneCollectionId()) {
            GridCollectionEvent gridCollectionEvent = new GridCollectionEvent();
            gridCollectionEvent.event = event;
            gridCollectionEvent.collection = collection;
            List<Scene> scenes = new ArrayList<>();
            // Member scenes are kept in member-list order; a member whose scene is not in mScenes
            // is skipped, so a collection can end up with an empty list.
            for (SceneCollectionMember member : mCollectionMembers) {
              if (member.getSceneCollectionId() == collection.getId()) {
                for (Scene scene : mScenes) {
                  if (scene.getId() == member.getSceneId()) {
                    scenes.add(scene);
                  }
                }
              }
            }
            gridCollectionEvent.scenes = scenes;
            events.add(gridCollectionEvent);
          }
        }
      }
    }

    // Sorting before the day split keeps each day's group in comparator order, because the buckets
    // are filled in list order.
    Collections.sort(events, new AutomationComparator());

    mData.clear();

    List<GridEvent> sundayEvents = new ArrayList<>();
    List<GridEvent> mondayEvents = new ArrayList<>();
    List<GridEvent> tuesdayEvents = new ArrayList<>();
    List<GridEvent> wednesdayEvents = new ArrayList<>();
    List<GridEvent> thursdayEvents = new ArrayList<>();
    List<GridEvent> fridayEvents = new ArrayList<>();
    List<GridEvent> saturdayEvents = new ArrayList<>();

    // An event set for several days goes into each matching bucket. For example, entry a set for
    // Monday and Friday yields [MONDAY, a, FRIDAY, a]. An event with no day flags appears nowhere.
    for (GridEvent event : events) {
      if (event.event.isDaySunday()) {
        sundayEvents.add(event);
      }
      if (event.event.isDayMonday()) {
        mondayEvents.add(event);
      }
      if (event.event.isDayTuesday()) {
        tuesdayEvents.add(event);
      }
      if (event.event.isDayWednesday()) {
        wednesdayEvents.add(event);
      }
      if (event.event.isDayThursday()) {
        thursdayEvents.add(event);
      }
      if (event.event.isDayFriday()) {
        fridayEvents.add(event);
      }
      if (event.event.isDaySaturday()) {
        saturdayEvents.add(event);
      }
    }

    // A header is added only for days that have at least one entry.
    if (sundayEvents.size() > 0) {
      mData.add(SUNDAY);
      mData.addAll(sundayEvents);
    }
    if (mondayEvents.size() > 0) {
      mData.add(MONDAY);
      mData.addAll(mondayEvents);
    }
    if (tuesdayEvents.size() > 0) {
      mData.add(TUESDAY);
      mData.addAll(tuesdayEvents);
    }
    if (wednesdayEvents.size() > 0) {
      mData.add(WEDNESDAY);
      mData.addAll(wednesdayEvents);
    }
    if (thursdayEvents.size() > 0) {
      mData.add(THURSDAY);
      mData.addAll(thursdayEvents);
    }
    if (fridayEvents.size() > 0) {
      mData.add(FRIDAY);
      mData.addAll(fridayEvents);
    }
    if (saturdayEvents.size() > 0) {
      mData.add(SATURDAY);
      mData.addAll(saturdayEvents);
    }

    // The whole list is redrawn, because the positions of headers and entries can all shift.
    notifyDataSetChanged();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    switch (viewType) {
      case TYPE_DAY_DIVIDER:
        View dayView = mInflater.inflate(R.layout.item_schedules_tab_day, parent, false);
        holder = new DayDividerViewHolder(dayView);
        break;
      case TYPE_COLLECTION_SCHEDULE:
        holder = ScheduledEventSceneCollectionViewHolder.createInParent(parent);
        break;
      case TYPE_SCENE_SCHEDULE:
      // Unknown view types fall back to the scene row holder.
      default:
        holder = ScheduledEventSceneItemViewHolder.createInParent(parent);
        break;
    }
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int type = getItemViewType(position);
    switch (type) {
      case TYPE_DAY_DIVIDER:
        onBindDayViewHolder(holder, position);
        break;
      case TYPE_SCENE_SCHEDULE:
        ScheduledEventSceneItemViewHolder shareholder = (ScheduledEventSceneItemViewHolder) holder;
        final GridSceneEvent gridEvent = (GridSceneEvent) mData.get(position);
        shareholder.setScheduledEvent(gridEvent.event);
        // Room is optional; without one, the roomName text is not set here.
        if (gridEvent.room != null) {
          shareholder.roomName.setText(gridEvent.room.getDecodedName());
        }
        // A row looks enabled only when both the event and the adapter-wide flag are on.
        shareholder.setSceneItem(gridEvent.scene,
            (gridEvent.event.isEnabled() && mEventsAreEnabled));
        shareholder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            if (mOnScheduleClickedCallback != null) {
              mOnScheduleClickedCallback.onScheduleClicked(gridEvent.event);
            }
          }
        });
        break;
      case TYPE_COLLECTION_SCHEDULE:
        ScheduledEventSceneCollectionViewHolder collectionViewHolder =
            (ScheduledEventSceneCollectionViewHolder) holder;
        final GridCollectionEvent collectionGridEvent = (GridCollectionEvent) mData.get(position);
        collectionViewHolder.setScheduledEvent(collectionGridEvent.event);
        // Collection rows show a fixed multi-room label instead of a looked-up room name.
        collectionViewHolder.roomName.setText(R.string.multiroom_scene);
        collectionViewHolder.setSceneItem(collectionGridEvent.collection,
            (collectionGridEvent.event.isEnabled() && mEventsAreEnabled));
        collectionViewHolder.setMemberScenes(collectionGridEvent.scenes,
            (collectionGridEvent.event.isEnabled() && mEventsAreEnabled));
        collectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (mOnScheduleClickedCallback != null) {
              mOnScheduleClickedCallback.onScheduleClicked(collectionGridEvent.event);
            }
          }
        });
        break;
    }
  }

  private void onBindDayViewHolder(RecyclerView.ViewHolder holder, int position) {
    DayDividerViewHolder dayName = (DayDividerViewHolder) holder;
    String day = (String) mData.get(position);
    // Sunday maps to index 1 through Saturday at 7; a string matching no key is shown as is.
    if (day.equals(SUNDAY)) {
      day = DateUtil.getLocalizedDayForIndex(1);
    } else if (day.equals(MONDAY)) {
      day = DateUtil.getLocalizedDayForIndex(2);
    } else if (day.equals(TUESDAY)) {
      day = DateUtil.getLocalizedDayForIndex(3);
    } else if (day.equals(WEDNESDAY)) {
      day = DateUtil.getLocalizedDayForIndex(4);
    } else if (day.equals(THURSDAY)) {
      day = DateUtil.getLocalizedDayForIndex(5);
    } else if (day.equals(FRIDAY)) {
      day = DateUtil.getLocalizedDayForIndex(6);
    } else if (day.equals(SATURDAY)) {
      day = DateUtil.getLocalizedDayForIndex(7);
    }
    dayName.dayName.setText(day);
  }

  @Override public int getItemViewType(int position) {
    Object data = mData.get(position);
    // GridCollectionEvent is the fallback type, so only Strings and GridSceneEvents need explicit
    // checks.
    if (data instanceof String) {
      return TYPE_DAY_DIVIDER;
    }
    if (data instanceof GridSceneEvent) {
      return TYPE_SCENE_SCHEDULE;
    }
    return TYPE_COLLECTION_SCHEDULE;
  }

  @Override public int getItemCount() {
    return mData.size();
  }

  public void setOnScheduleClickedListener(OnScheduleClickedListener listener) {
    mOnScheduleClickedCallback = listener;
  }

  public interface OnDataReceivedListener {
    void onAllDataReceived();
  }

  public interface OnScheduleClickedListener {
    void onScheduleClicked(ScheduledEvent scheduledEvent);
  }

  /**
   * circle is optional in the layout; when it is present, it is shown as selected.
   */
  public static class DayDividerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.day_name) TextView dayName;
    @Nullable @BindView(R.id.circle) CircleView circle;

    public DayDividerViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      if (circle != null) {
        circle.setSelected(true);
      }
    }
  }

  /**
   * Equality and hash depend only on the wrapped event, so a scene entry and a collection entry
   * that wrap equal events compare equal.
   */
  public static class GridEvent {
    public ScheduledEvent event;

    @Override public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof GridEvent)) return false;
      GridEvent gridEvent = (GridEvent) o;
      return event != null ? event.equals(gridEvent.event) : gridEvent.event == null;
    }

    @Override public int hashCode() {
      return event != null ? event.hashCode() : 0;
    }
  }

  public static class GridSceneEvent extends GridEvent {
    public Scene scene;
    /**
     * Null when no room matches the scene's room id.
     */
    public Room room;
  }

  public static class GridCollectionEvent extends GridEvent {
    /**
     * Member scenes in member order; the list may be empty.
     */
    public List<Scene> scenes;
    public SceneCollection collection;
  }
}
