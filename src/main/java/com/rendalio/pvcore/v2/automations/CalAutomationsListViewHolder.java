/*
 * Holds the views of one calendar-automation row in a RecyclerView and fills them from a scheduled
 * event and its scene. createInParent inflates the row layout, and the constructor binds the
 * annotated fields with ButterKnife, so the fields can be used only after construction. An adapter
 * then calls setScheduledEvent for the time and repeat text, setSceneItem for the label, colors
 * and icon, and setEditMode to swap the enable switch for the delete button.
 */
package com.rendalio.pvcore.v2.automations;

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
import com.rendalio.pvcore.util.ViewUtil;

public class CalAutomationsListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.click_area) public View click_area;
    @BindView(R.id.icon_image_view) public ImageView sceneIcon;
    @BindView(R.id.scene_label) public TextView sceneLabel;
    @BindView(R.id.time_label) public TextView timeLabel;
    @BindView(R.id.repeat_label) public TextView repeatLabel;
    @BindView(R.id.enabled_switch) public SwitchCompat enabledSwitch;
    @BindView(R.id.delete_button) public ViewGroup deleteButton;

    public static CalAutomationsListViewHolder createInParent(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it, since the RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.v2_recycler_item_calendar_automation, parent, false);
        return new CalAutomationsListViewHolder(view);
    }

    public CalAutomationsListViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setScheduledEvent(ScheduledEvent schedule) {
        timeLabel.setText(schedule.getFormattedTime(false));
        repeatLabel.setText(schedule.getRepeatedDaysString(itemView.getResources()));
    }

    public void setSceneItem(SceneItem sceneItem, boolean isEnabled) {
        // A null scene clears the label and icon, so a recycled row does not keep the previous
        // scene's text or image; background colors are left as they were.
        if (sceneItem == null) {
            sceneLabel.setText("");
            sceneIcon.setImageDrawable(null);
            return;
        }
        sceneLabel.setText(sceneItem.getDecodedName());
        // A disabled automation gets the masked colors for the row and icon backgrounds, but the
        // icon is loaded with the unmasked primary color in both cases.
        if (isEnabled) {
            click_area.setBackgroundColor(sceneItem.getPrimaryColor());
            sceneIcon.setBackgroundColor(sceneItem.getSecondaryColor());
        } else {
            click_area.setBackgroundColor(sceneItem.getPrimaryMaskedColor());
            sceneIcon.setBackgroundColor(sceneItem.getSecondaryMaskedColor());
        }
        HDTheme.loadThemeIcon(sceneItem, sceneIcon, sceneItem.getPrimaryColor());
    }

    public void setEditMode(boolean editMode) {
        // The two calls get opposite flags, so the switch and the delete button trade places
        // whenever the mode changes.
        ViewUtil.setLayoutVisible(enabledSwitch, !editMode);
        ViewUtil.setLayoutVisible(deleteButton, editMode);
    }
}
