package com.rendalio.pvcore.v2.scenes;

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
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.util.ColorHelper;

public class EditableSceneViewHolder extends RecyclerView.ViewHolder {

    public View click_area;
    public ImageView sceneIcon;
    public TextView sceneName;
    public TextView subLabel;
    public ImageView gripper;
    public View deleteButton;
    public View editButton;
    public View flatSceneShadow;

    public static EditableSceneViewHolder createInParent(ViewGroup parent) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.v2_recycler_item_scene, parent, false);
        return new EditableSceneViewHolder(view);
    }

    public EditableSceneViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setScene(Scene scene, Room room) {
        this.sceneName.setText(scene.getDecodedName());
        click_area.setBackgroundTintList(ColorStateList.valueOf(scene.getPrimaryColor()));
        sceneIcon.setBackgroundTintList(ColorStateList.valueOf(scene.getSecondaryColor()));
        HDTheme.loadThemeIcon(scene, sceneIcon, scene.getPrimaryColor());
        // Room type 2 shows the flat scene shadow and linked-room count
        if (room == null || room.getType() != 2) {
            flatSceneShadow.setVisibility(View.GONE);
            if (subLabel != null) {
                subLabel.setVisibility(View.GONE);
            }
        } else {
            flatSceneShadow.setVisibility(View.VISIBLE);
            int secondaryColor = ColorHelper.getShadowColor(scene.getPrimaryColor());
            flatSceneShadow.setBackgroundTintList(ColorStateList.valueOf(secondaryColor));

            if (subLabel != null) {
                Hub hub = HubManager.getInstance().getSelectedHub();
                if (hub != null && hub.isRemote()) {
                    subLabel.setVisibility(View.GONE);
                } else {
                    subLabel.setVisibility(View.VISIBLE);
                    subLabel.setText(itemView.getContext().getString(
                            R.string.count_rooms, scene.linkedRoomsCount));
                }
            }
        }
    }

    public void setEditMode(boolean editMode) {
        if (editMode) {
            gripper.setImageResource(R.drawable.ic_gripper_white);
            deleteButton.setVisibility(View.VISIBLE);
        }
        else {
            gripper.setImageResource(R.drawable.ic_scene_settings);
            deleteButton.setVisibility(View.GONE);
        }
    }

}
