/*
 * A list row for selecting a scene collection, built with the room list it needs to name the rooms
 * that a collection covers. setSceneCollection colors the row and icon from the collection's
 * theme. It then shows a colored strip for each linked scene that exists and hides the strip for
 * each one that does not. Last, it fills the room-list label when the layout has one.
 */
package com.rendalio.powerview.v2.common.viewholders;

import android.support.annotation.Nullable;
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
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.util.SceneUtil;

import java.util.List;

public class SceneCollectionSelectionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.scene_label) public TextView sceneLabel;
    @Nullable @BindView(R.id.scene_room_list_label) public TextView roomListText;
    @BindView(R.id.icon_image_view) public ImageView sceneIcon;
    @BindView(R.id.scene1) public View scene1View;
    @BindView(R.id.scene2) public View scene2View;
    @BindView(R.id.checkbox) public CheckBox checkBox;
    @BindView(R.id.click_area) public View click_area;
    /**
     * Handed in at creation and used only to build the room-list text.
     */
    private final List<Room> rooms;

    public static SceneCollectionSelectionViewHolder createInParent(ViewGroup parent, List<Room> rooms) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.v2_recycler_item_scene_collection_selector, parent, false);
        return new SceneCollectionSelectionViewHolder(view, rooms);
    }

    public SceneCollectionSelectionViewHolder(View itemView, List<Room> rooms) {
        super(itemView);
        this.rooms = rooms;
        ButterKnife.bind(this, itemView);
    }

    public void setSceneCollection(SceneCollection sceneCollection) {
        sceneLabel.setText(sceneCollection.getDecodedName());
        click_area.setBackgroundColor(sceneCollection.getPrimaryColor());
        sceneIcon.setBackgroundColor(sceneCollection.getSecondaryColor());
        HDTheme.loadThemeIcon(sceneCollection, sceneIcon, sceneCollection.getPrimaryColor());

        // Each strip is set both ways because holders are reused: a row that showed a scene before
        // must hide its strip when the new collection has none there.
        if (sceneCollection.linkedScene1 == null) {
            scene1View.setVisibility(View.GONE);
        } else {
            scene1View.setVisibility(View.VISIBLE);
            scene1View.setBackgroundColor(sceneCollection.linkedScene1.getPrimaryColor());
        }

        if (sceneCollection.linkedScene2 == null) {
            scene2View.setVisibility(View.GONE);
        } else {
            scene2View.setVisibility(View.VISIBLE);
            scene2View.setBackgroundColor(sceneCollection.linkedScene2.getPrimaryColor());
        }

        // This field is null when the inflated layout has no scene_room_list_label view.
        if (roomListText != null) {
            String roomList = SceneUtil.createRoomListForSceneCollection(sceneCollection, rooms);
            // A null room list hides the label, so a reused row does not keep the previous
            // collection's text.
            if (roomList != null) {
                roomListText.setText(roomList);
                roomListText.setVisibility(View.VISIBLE);
            } else {
                roomListText.setVisibility(View.GONE);
            }
        }
    }
}
