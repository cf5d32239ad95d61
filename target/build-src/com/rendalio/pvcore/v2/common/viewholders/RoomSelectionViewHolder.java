package com.rendalio.pvcore.v2.common.viewholders;

import android.content.res.ColorStateList;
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
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Room;

public class RoomSelectionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.checkbox)
    public CheckBox checkBox;
    @BindView(R.id.click_area)
    public View click_area;
    @BindView(R.id.icon_image_view)
    public ImageView roomIcon;
    @BindView(R.id.room_label)
    public TextView roomLabel;

    public static RoomSelectionViewHolder createInParent(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.v2_recycler_item_room_selector, parent, false);
        return new RoomSelectionViewHolder(view);
    }

    public RoomSelectionViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setRoom(Room room) {
        roomLabel.setText(room.getDecodedName());
        click_area.setBackgroundTintList(ColorStateList.valueOf(room.getPrimaryColor()));
        roomIcon.setBackgroundTintList(ColorStateList.valueOf(room.getSecondaryColor()));

        HDTheme.loadThemeIcon(room, roomIcon, room.getPrimaryColor());
    }
}
