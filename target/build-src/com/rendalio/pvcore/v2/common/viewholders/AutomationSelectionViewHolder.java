package com.rendalio.pvcore.v2.common.viewholders;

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
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;

public class AutomationSelectionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.checkbox)
    public CheckBox checkBox;
    @BindView(R.id.click_area)
    public View click_area;
    @BindView(R.id.icon_image_view)
    public ImageView sceneIcon;
    @BindView(R.id.scene_label)
    public TextView sceneLabel;
    @BindView(R.id.time_label)
    public TextView timeLabel;
    @BindView(R.id.repeat_label)
    public TextView repeatLabel;

    public static AutomationSelectionViewHolder createInParent(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.v2_recycler_item_automation_selector, parent, false);
        return new AutomationSelectionViewHolder(view);
    }

    public AutomationSelectionViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setScheduledEvent(ScheduledEvent schedule) {
        timeLabel.setText(schedule.getFormattedTime(false));
        repeatLabel.setText(schedule.getRepeatedDaysString(itemView.getResources()));
    }

    public void setSceneItem(SceneItem sceneItem) {
        sceneLabel.setText(sceneItem.getDecodedName());
        sceneIcon.setBackgroundColor(sceneItem.getSecondaryColor());
        HDTheme.loadThemeIcon(sceneItem, sceneIcon, sceneItem.getPrimaryColor());
    }
}
