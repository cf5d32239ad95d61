/*
 * A list row for selecting a room, inflated from the room selector layout and bound once in the
 * constructor. setRoom shows the decoded name, paints the click area with the room's primary color
 * and the icon backdrop with its secondary color, and loads the theme icon using the primary
 * color. The check box is bound here but its state is not set.
 */
package com.rendalio.powerview.v2.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HDTheme;
import com.rendalio.powerview.data.api.models.Room;

public class RoomSelectionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.room_label) public TextView roomLabel;
    @BindView(R.id.icon_image_view) public ImageView roomIcon;
    @BindView(R.id.checkbox) public CheckBox checkBox;
    @BindView(R.id.click_area) public View click_area;

    public static RoomSelectionViewHolder createInParent(ViewGroup parent) {
        // Inflating against the parent without attaching gives the row correct layout params;
        // RecyclerView adds it itself.
        View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_room_selector, parent,
                false);
        return new RoomSelectionViewHolder(view);
    }

    public RoomSelectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setRoom(Room room) {
        roomLabel.setText(room.getDecodedName());
        click_area.setBackgroundColor(room.getPrimaryColor());
        roomIcon.setBackgroundColor(room.getSecondaryColor());
        HDTheme.loadThemeIcon(room, roomIcon, room.getPrimaryColor());
    }
}
