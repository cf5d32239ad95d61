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
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.util.ColorHelper;

public class SceneSelectionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.checkbox)
    public CheckBox checkBox;
    @BindView(R.id.click_area)
    public View click_area;
    @BindView(R.id.icon_image_view)
    public ImageView sceneIcon;
    @BindView(R.id.scene_label)
    public TextView sceneLabel;
    @BindView(R.id.sub_label)
    public TextView subLabel;
    @BindView(R.id.flat_scene_shadow)
    public View flatSceneShadow;

    public static SceneSelectionViewHolder createInParent(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.v2_recycler_item_scene_selector, parent, false);
        return new SceneSelectionViewHolder(view);
    }

    public SceneSelectionViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setScene(Scene scene, Room room) {
        sceneLabel.setText(scene.getDecodedName());
        click_area.setBackgroundTintList(ColorStateList.valueOf(scene.getPrimaryColor()));
        sceneIcon.setBackgroundTintList(ColorStateList.valueOf(scene.getSecondaryColor()));
        HDTheme.loadThemeIcon(scene, sceneIcon, scene.getPrimaryColor());

        if (room != null && room.getType() == 2) {
            flatSceneShadow.setVisibility(View.VISIBLE);
            int color = ColorHelper.getShadowColor(scene.getPrimaryColor());
            flatSceneShadow.setBackgroundTintList(ColorStateList.valueOf(color));

            subLabel.setVisibility(View.VISIBLE);
            if (scene.linkedRoomsCount == 0) {
                subLabel.setText(R.string.multiple_rooms);
            } else {
                subLabel.setText(itemView.getContext().getString(R.string.count_rooms, scene.linkedRoomsCount));
            }
        } else {
            flatSceneShadow.setVisibility(View.GONE);
            subLabel.setVisibility(View.GONE);
        }

    }
}
