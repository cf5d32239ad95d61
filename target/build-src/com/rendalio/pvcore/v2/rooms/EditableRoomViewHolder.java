package com.rendalio.pvcore.v2.rooms;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Room;

public class EditableRoomViewHolder extends RecyclerView.ViewHolder {
    public View click_area;

    public ImageView roomIcon;

    public ImageView gripper;

    public TextView roomName;

    public TextView shadeInfo;

    public View editButton;

    public View deleteButton;

    private Room room;
    private boolean editMode;

    public static EditableRoomViewHolder createInParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_room, parent, false);
        return new EditableRoomViewHolder(view);
    }

    public EditableRoomViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setRoom(Room room) {
        this.room = room;
        roomName.setText(room.getDecodedName());

        click_area.setBackgroundTintList(ColorStateList.valueOf(room.getPrimaryColor()));
        roomIcon.setBackgroundTintList(ColorStateList.valueOf(room.getSecondaryColor()));
        HDTheme.loadThemeIcon(room, roomIcon, room.getPrimaryColor());
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            gripper.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            gripper.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }
}
