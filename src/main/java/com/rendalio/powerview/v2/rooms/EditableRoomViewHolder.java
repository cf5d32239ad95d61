/*
 * Holds one room row in an editable list. It inflates the room item layout and binds its child
 * views. It paints the row and the icon with the room's primary and secondary colours and loads
 * the theme icon tinted with the primary colour. It also switches the drag gripper and the delete
 * button on or off for edit mode.
 */
package com.rendalio.powerview.v2.rooms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HDTheme;
import com.rendalio.powerview.data.api.models.Room;

public class EditableRoomViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.click_area)  public View click_area;
    @BindView(R.id.icon_image_view) public ImageView roomIcon;
    @BindView(R.id.room_label)  public TextView roomName;
    @BindView(R.id.shade_info_label)    public TextView shadeInfo;
    @BindView(R.id.gripper) public ImageView gripper;
    @BindView(R.id.delete_button)   public View deleteButton;
    private Room room;

    public static EditableRoomViewHolder createInParent(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_recycler_item_room, parent, false);
        EditableRoomViewHolder holder = new EditableRoomViewHolder(v);
        return holder;
    }

    public EditableRoomViewHolder(View itemView) {
        super(itemView);
        // Binding here fills every BindView field before any setter can run, so setRoom and
        // setEditMode can be called on any holder this constructor returns.
        ButterKnife.bind(this, itemView);
    }

    private boolean editMode;

    public void setRoom(Room room) {
        this.room = room;

        roomName.setText(room.getDecodedName());
        click_area.setBackgroundColor(room.getPrimaryColor());
        roomIcon.setBackgroundColor(room.getSecondaryColor());
        HDTheme.loadThemeIcon(room, roomIcon, room.getPrimaryColor());
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode == true) {
            gripper.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so outside edit mode the hidden controls take no space
            // in the row.
            gripper.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }
}
