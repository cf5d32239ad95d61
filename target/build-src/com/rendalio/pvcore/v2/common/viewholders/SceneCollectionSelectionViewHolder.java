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
import com.rendalio.pvcore.data.api.models.SceneCollection;

import java.util.List;

public class SceneCollectionSelectionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.scene1) public View scene1View;
    @BindView(R.id.scene2) public View scene2View;
    @BindView(R.id.checkbox) public CheckBox checkBox;
    @BindView(R.id.click_area) public View click_area;
    @BindView(R.id.icon_image_view) public ImageView sceneIcon;
    @BindView(R.id.scene_label) public TextView sceneLabel;
    @BindView(R.id.sub_label) public TextView subLabel;

    public static SceneCollectionSelectionViewHolder createInParent(ViewGroup parent, List<Room> rooms) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.v2_recycler_item_scene_collection_selector, parent, false);
        return new SceneCollectionSelectionViewHolder(view);
    }

    public SceneCollectionSelectionViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setSceneCollection(SceneCollection sceneCollection) {
        sceneLabel.setText(sceneCollection.getDecodedName());
        click_area.setBackgroundTintList(ColorStateList.valueOf(sceneCollection.getPrimaryColor()));
        sceneIcon.setBackgroundTintList(ColorStateList.valueOf(sceneCollection.getSecondaryColor()));
        HDTheme.loadThemeIcon(sceneCollection, sceneIcon, sceneCollection.getPrimaryColor());

        if(sceneCollection.linkedSceneColor1 == -1) {
            scene1View.setVisibility(View.GONE);
        } else {
            scene1View.setVisibility(View.VISIBLE);
            scene1View.setBackgroundTintList(ColorStateList.valueOf(HDTheme.getPrimaryColor(sceneCollection.linkedSceneColor1)));
        }
        if(sceneCollection.linkedSceneColor2 == -1) {
            scene2View.setVisibility(View.GONE);
        } else {
            scene2View.setVisibility(View.VISIBLE);
            scene2View.setBackgroundTintList(ColorStateList.valueOf(HDTheme.getPrimaryColor(sceneCollection.linkedSceneColor2)));
        }

        if(sceneCollection.linkedScenesCount == 1) {
            subLabel.setText(R.string.one_scene);
        } else {
            subLabel.setText(itemView.getContext().getString(R.string.count_scenes, sceneCollection.linkedScenesCount));
        }
    }
}
