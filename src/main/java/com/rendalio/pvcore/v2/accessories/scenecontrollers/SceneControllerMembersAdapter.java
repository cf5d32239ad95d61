/*
 * Shows a scene controller's members in a RecyclerView and looks up each member's scene or scene
 * collection, and its room, from lookup lists supplied separately. The three setters copy new
 * contents into their own lists and redraw every row, so they can arrive in any order. A row whose
 * scene or room is not loaded yet simply skips those label updates until a later setter triggers a
 * rebind. Heart choices, drag starts from the gripper and the order after a drop go to the
 * listener. During a drag, rows are reordered by swapping entries in the member list.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneControllerMember;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.v2.common.recycler.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SceneControllerMembersAdapter extends RecyclerView.Adapter
    implements ItemTouchHelperAdapter {
  /**
   * The list handed out by getControllerMembers and onMembersReordered, so receivers see later
   * swaps.
   */
  private List<SceneControllerMember> controllerMembers = new ArrayList<>();
  private List<SceneItem> allSceneItems = new ArrayList<>();
  private List<Room> allRooms = new ArrayList<>();
  private SceneControllerMembersAdapterListener listener;


  public SceneControllerMembersAdapter(SceneControllerMembersAdapterListener listener) {
    super();
    this.listener = listener;
  }

  /**
   * Copies into the existing list instead of keeping the caller's list, so drag swaps never
   * reorder the caller's list.
   */
  public void setControllerMembers(List<SceneControllerMember> newControllerMembers) {
    controllerMembers.clear();
    controllerMembers.addAll(newControllerMembers);
    notifyDataSetChanged();
  }

  /**
   * Returns the internal list itself, including any reordering done by drags.
   */
  public List<SceneControllerMember> getControllerMembers() {
    return controllerMembers;
  }

  public void setAllSceneItems(List<SceneItem> newSceneItems) {
    allSceneItems.clear();
    allSceneItems.addAll(newSceneItems);
    notifyDataSetChanged();
  }

  public void setAllRooms(List<Room> newRooms) {
    allRooms.clear();
    allRooms.addAll(newRooms);
    notifyDataSetChanged();
  }


  /**
   * A linear scan that also checks sceneType, so a scene and a collection with the same id are not
   * confused; it returns null when nothing matches.
   */
  public Scene getSceneWithId(int id) {
    for (SceneItem item : allSceneItems) {
      if (item.getSceneType() == SceneItem.SceneType.SCENE && item.getId() == id) {
        return (Scene)item;
      }
    }
    return null;
  }

  public SceneCollection getSceneCollectionWithId(int id) {
    for (SceneItem item : allSceneItems) {
      if (item.getSceneType() == SceneItem.SceneType.SCENE_COLLECTION && item.getId() == id) {
        return (SceneCollection)item;
      }
    }
    return null;
  }

  /**
   * Returns null when no loaded room has the id, for example before setAllRooms has run.
   */
  public Room getRoom(int id) {
    for (Room room : allRooms) {
      if (room.getId() == id) {
        return room;
      }
    }
    return null;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return SceneControllerMemberViewHolder.createInParent(parent);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int rawPosition) {
    final SceneControllerMember controllerMember = controllerMembers.get(rawPosition);
    final SceneControllerMemberViewHolder memberHolder = (SceneControllerMemberViewHolder)holder;

    // Heart state is applied before the scene lookups, so it shows even when the scene is missing.
    memberHolder.setMember(controllerMember);

    // Scene members show their room's name, while a member that is neither a scene nor a
    // collection gets only its heart state.
    if (controllerMember.isScene()) {
      Scene scene = getSceneWithId(controllerMember.getSceneId());
      if (scene != null) {
        memberHolder.setScene(scene);
        Room room = getRoom(scene.getRoomId());
        if (room != null) {
          memberHolder.roomLabel.setText(room.getDecodedName());
        }
      }
    } else if (controllerMember.isSceneCollection()) {
      SceneCollection scene = getSceneCollectionWithId(controllerMember.getSceneCollectionId());
      if (scene != null) {
        memberHolder.setScene(scene);
      }
      // Collections always show the multi-room label, even when the collection itself is not
      // found.
      memberHolder.roomLabel.setText(R.string.multiroom_scene);
    }

    // Tapping the row closes the heart picker opened by OnClickHearts without reporting anything.
    memberHolder.clickArea.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        memberHolder.heartController.setVisibility(View.GONE);
      }
    });

    // The picker reports the choice and hides itself. setMember is not called here, so the row's
    // heart icons stay the same until the row is bound again.
    memberHolder.heartSelector1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.memberSelectedWithSingleHeart(controllerMember);
        memberHolder.heartController.setVisibility(View.GONE);
      }
    });

    memberHolder.heartSelector2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.memberSelectedWithDualHearts(controllerMember);
        memberHolder.heartController.setVisibility(View.GONE);
      }
    });

    // Only ACTION_DOWN starts a drag; returning false leaves the touch free for the view's other
    // handling.
    memberHolder.gripper.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
          listener.onViewHolderStartDrag(memberHolder);
        }
        return false;
      }
    });
  }

  @Override
  public int getItemCount() {
    return controllerMembers.size();
  }

  @Override
  public boolean onItemMove(int from, int to) {
    // Each call swaps only the two given positions. For example, moves 0→1 and then 1→2 turn
    // [A,B,C] into [B,A,C] and then [B,C,A].
    Collections.swap(controllerMembers, from, to);
    notifyItemMoved(from, to);
    return true;
  }

  @Override
  public void onItemDrop(int from, int to) {
    // After the swaps, the dragged member sits at the drop position, so it is read from there.
    SceneControllerMember droppedMember = controllerMembers.get(to);
    if (listener != null) {
      listener.onMembersReordered(droppedMember, controllerMembers);
    }
  }


  /**
   * The callbacks through which rows report heart choices, drag starts and the final order; they
   * are supplied by the adapter's owner.
   */
  public interface SceneControllerMembersAdapterListener {
    void memberSelectedWithSingleHeart(SceneControllerMember sceneControllerMember);
    void memberSelectedWithDualHearts(SceneControllerMember sceneControllerMember);
    void onViewHolderStartDrag(RecyclerView.ViewHolder viewHolder);
    void onMembersReordered(SceneControllerMember droppedMember,
                                   List<SceneControllerMember> newMembers);
  }


  /**
   * Holds one member row; its fields are filled by the ButterKnife binding in the constructor.
   */
  static class SceneControllerMemberViewHolder extends RecyclerView.ViewHolder {
    public static SceneControllerMemberViewHolder createInParent(ViewGroup parent) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.v2_recycler_scene_controller_member, parent, false);
      return new SceneControllerMemberViewHolder(view);
    }


    @BindView(R.id.click_area) public View clickArea;
    @BindView(R.id.icon_image_view) public ImageView sceneIcon;
    @BindView(R.id.gripper) public ImageView gripper;
    @BindView(R.id.scene_label) public TextView sceneLabel;
    @BindView(R.id.room_label) public TextView roomLabel;
    @BindView(R.id.hearts_image_view) public ImageView heartsImageView;
    @BindView(R.id.heart_controller) public View heartController;
    @BindView(R.id.heart_selector_1) public ImageView heartSelector1;
    @BindView(R.id.heart_selector_2) public ImageView heartSelector2;


    public SceneControllerMemberViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }

    public void setMember(SceneControllerMember member) {
      // A count of 0 shows empty hearts, and 1 fills the single-heart icons. Any other value,
      // including negatives, shows the two-heart state, where selector 1 appears empty.
      switch (member.getHeartCount()) {
        case 0:
          heartsImageView.setImageResource(R.drawable.icon_scene_controller_fav_1_empty);
          heartSelector1.setImageResource(R.drawable.icon_scene_controller_fav_1_empty);
          heartSelector2.setImageResource(R.drawable.icon_scene_controller_fav_2_empty);
          break;
        case 1:
          heartsImageView.setImageResource(R.drawable.icon_scene_controller_fav_1);
          heartSelector1.setImageResource(R.drawable.icon_scene_controller_fav_1);
          heartSelector2.setImageResource(R.drawable.icon_scene_controller_fav_2_empty);
          break;
        default:
          heartsImageView.setImageResource(R.drawable.icon_scene_controller_fav_2);
          heartSelector1.setImageResource(R.drawable.icon_scene_controller_fav_1_empty);
          heartSelector2.setImageResource(R.drawable.icon_scene_controller_fav_2);
          break;
      }

      // Every bind closes the picker, so a recycled row never shows a picker left open from
      // another member.
      heartController.setVisibility(View.GONE);
    }

    /**
     * Takes a SceneItem so that both scenes and scene collections can fill the label and icon.
     */
    public void setScene(SceneItem scene) {
      sceneLabel.setText(scene.getDecodedName());
      sceneIcon.setBackgroundColor(scene.getSecondaryColor());
      HDTheme.loadThemeIcon(scene, sceneIcon, scene.getPrimaryColor());
    }


    /**
     * Opens the picker; the picker is closed again by the listeners set in onBindViewHolder.
     */
    @OnClick(R.id.hearts_image_view) void OnClickHearts() {
      heartController.setVisibility(View.VISIBLE);
    }
  }
}
