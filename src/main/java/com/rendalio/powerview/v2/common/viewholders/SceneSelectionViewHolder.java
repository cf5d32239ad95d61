/*
 * Wraps one scene-selection row of a RecyclerView: createInParent inflates the row, the
 * constructor binds the four annotated views through ButterKnife, and setScene fills the label,
 * colours and icon from a Scene. Binding runs in the constructor, so the fields are ready before
 * any setScene call. The checkbox is bound but never set here, so its checked state is left to the
 * caller.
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
import com.rendalio.powerview.data.api.models.Scene;

public class SceneSelectionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon_image_view)
    public ImageView sceneIcon;

    @BindView(R.id.click_area)
    public View click_area;

    @BindView(R.id.scene_label)
    public TextView sceneLabel;

    @BindView(R.id.checkbox)
    public CheckBox checkBox;

    public SceneSelectionViewHolder(View itemView) {
        super(itemView);
        // Fills every @BindView field from itemView; without it the fields stay null and setScene
        // would fail on the first view it touches.
        ButterKnife.bind(this, itemView);
    }

    public static SceneSelectionViewHolder createInParent(ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_recycler_item_scene_selector, parent, false);
        return new SceneSelectionViewHolder(v);
    }

    public void setScene(Scene scene) {
        sceneLabel.setText(scene.getDecodedName());
        click_area.setBackgroundColor(scene.getPrimaryColor());
        sceneIcon.setBackgroundColor(scene.getSecondaryColor());
        HDTheme.loadThemeIcon(scene, sceneIcon, scene.getPrimaryColor());
    }
}
