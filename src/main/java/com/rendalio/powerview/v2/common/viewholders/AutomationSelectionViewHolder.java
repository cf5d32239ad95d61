/*
 * A list row for choosing an automation. The factory inflates the row layout without attaching it,
 * and the constructor binds its views. setSceneItem paints the click area with the scene's primary
 * color and the icon backdrop with its secondary color, then loads the theme icon using the
 * primary color. setScheduledEvent fills the time label. The check box and room label are bound
 * but left untouched here.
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
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.api.models.ScheduledEvent;

public class AutomationSelectionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.room_label) public TextView roomLabel;
    @BindView(R.id.scene_label) public TextView sceneLabel;
    @BindView(R.id.icon_image_view) public ImageView sceneIcon;
    @BindView(R.id.checkbox) public CheckBox checkBox;
    @BindView(R.id.click_area) public View click_area;
    @BindView(R.id.time_label) public TextView timeLabel;

    /**
     * Passing false keeps inflate from attaching the view to the parent; the parent supplies only
     * context and layout params, and RecyclerView attaches rows itself.
     */
    public static AutomationSelectionViewHolder createInParent(ViewGroup parent) {
        View view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_automation_selector,
                parent, false);
        return new AutomationSelectionViewHolder(view);
    }

    public AutomationSelectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setScheduledEvent(ScheduledEvent scheduledEvent) {
        timeLabel.setText(scheduledEvent.getFormattedTime(false));
    }

    public void setSceneItem(SceneItem item) {
        sceneLabel.setText(item.getDecodedName());
        click_area.setBackgroundColor(item.getPrimaryColor());
        sceneIcon.setBackgroundColor(item.getSecondaryColor());
        HDTheme.loadThemeIcon(item, sceneIcon, item.getPrimaryColor());
    }
}
