package com.rendalio.pvcore.v2.automations;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class CalAutomationsListViewHolder_ViewBinding implements Unbinder {
  private CalAutomationsListViewHolder target;

  public CalAutomationsListViewHolder_ViewBinding(CalAutomationsListViewHolder target, View source) {
    this.target = target;

    target.click_area = Utils.findRequiredView(source, R.id.click_area, "field 'click_area'");
    target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'sceneIcon'", ImageView.class);
    target.sceneLabel = Utils.findRequiredViewAsType(source, R.id.scene_label, "field 'sceneLabel'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'timeLabel'", TextView.class);
    target.repeatLabel = Utils.findRequiredViewAsType(source, R.id.repeat_label, "field 'repeatLabel'", TextView.class);
    target.enabledSwitch = Utils.findRequiredViewAsType(source, R.id.enabled_switch, "field 'enabledSwitch'", SwitchCompat.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CalAutomationsListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.click_area = null;
    target.sceneIcon = null;
    target.sceneLabel = null;
    target.timeLabel = null;
    target.repeatLabel = null;
    target.enabledSwitch = null;
    target.deleteButton = null;
  }
}
