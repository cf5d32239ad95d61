/*
 * Holds the views of one scheduled-event row and fills them from the event and from the scene it
 * runs. The adapter calls setScheduledEvent first, then setSceneItem when a scene is found, and
 * that order decides which text ends up in roomLabel.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;

public class DashboardAutomationsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon_image_view) public ImageView sceneIcon;
    @BindView(R.id.scene_label) public TextView sceneLabel;
    @BindView(R.id.room_label) public TextView roomLabel;
    @BindView(R.id.enabled_switch) public SwitchCompat enabledSwitch;
    @BindView(R.id.click_area) public View click_area;


    /**
     * Inflates the row without attaching it, because RecyclerView attaches item views itself.
     */
    public static DashboardAutomationsViewHolder createInParent(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View scheduledEventView = inflater.inflate(R.layout.v2_recycler_item_dashboard_automation, parent, false);
        DashboardAutomationsViewHolder holder = new DashboardAutomationsViewHolder(scheduledEventView);
        return holder;
    }

    public DashboardAutomationsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Writes the event time into roomLabel and copies the enabled state onto the switch.
     */
    public void setScheduledEvent(final ScheduledEvent scheduledEvent) {
        roomLabel.setText(scheduledEvent.getFormattedTime(false));
        enabledSwitch.setChecked(scheduledEvent.isEnabled());
    }

    /**
     * An enabled event shows the scene's primary and secondary colors and a disabled one shows the
     * masked variants; the icon is always loaded with the unmasked primary color.
     */
    public void setSceneItem(SceneItem sceneItem, boolean isEnabled) {
        sceneLabel.setText(sceneItem.getDecodedName());
        if (isEnabled) {
            click_area.setBackgroundColor(sceneItem.getPrimaryColor());
            sceneIcon.setBackgroundColor(sceneItem.getSecondaryColor());
        } else {
            click_area.setBackgroundColor(sceneItem.getPrimaryMaskedColor());
            sceneIcon.setBackgroundColor(sceneItem.getSecondaryMaskedColor());
        }
        HDTheme.loadThemeIcon(sceneItem, sceneIcon, sceneItem.getPrimaryColor());
    }
}
