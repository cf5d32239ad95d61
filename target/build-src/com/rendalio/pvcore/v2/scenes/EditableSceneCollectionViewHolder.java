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
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;

public class EditableSceneCollectionViewHolder extends RecyclerView.ViewHolder {

    public View scene1View;
    public View scene2View;
    public View click_area;
    public ImageView sceneIcon;
    public TextView sceneName;
    public ImageView gripper;
    public View deleteButton;
    public View editButton;
    public TextView subLabel;

    private SceneCollection collection;
    private boolean editMode;

    public static EditableSceneCollectionViewHolder createInParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_scene_collection, parent, false);
        return new EditableSceneCollectionViewHolder(view);
    }

    public EditableSceneCollectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setSceneCollection(SceneCollection collection) {
        this.collection = collection;
        this.sceneName.setText(collection.getDecodedName());
        click_area.setBackgroundTintList(ColorStateList.valueOf(collection.getPrimaryColor()));
        sceneIcon.setBackgroundTintList(ColorStateList.valueOf(collection.getSecondaryColor()));
        HDTheme.loadThemeIcon(collection, sceneIcon, collection.getPrimaryColor());
        if (collection.linkedSceneColor1 == -1) {
            scene1View.setVisibility(View.GONE);
        }
        else {
            scene1View.setVisibility(View.VISIBLE);
            scene1View.setBackgroundTintList(ColorStateList.valueOf(HDTheme.getPrimaryColor(collection.linkedSceneColor1)));
        }
        if (collection.linkedSceneColor2 == -1) {
            scene2View.setVisibility(View.GONE);
        }
        else {
            scene2View.setVisibility(View.VISIBLE);
            scene2View.setBackgroundTintList(ColorStateList.valueOf(HDTheme.getPrimaryColor(collection.linkedSceneColor2)));
        }

        if (subLabel != null) {
            Hub hub = HubManager.getInstance().getSelectedHub();
            if (hub != null && hub.isRemote()) {
                subLabel.setVisibility(View.GONE);
            } else {
                subLabel.setVisibility(View.VISIBLE);
                if (collection.linkedScenesCount == 1) {
                    subLabel.setText(R.string.one_scene);
                } else {
                    subLabel.setText(itemView.getContext().getString(R.string.count_scenes,collection.linkedScenesCount));
                }
            }
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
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
