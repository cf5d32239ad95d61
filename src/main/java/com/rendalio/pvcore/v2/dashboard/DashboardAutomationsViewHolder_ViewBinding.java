/*
 * Connects a DashboardAutomationsViewHolder to the views of its row and later releases them. The
 * constructor looks up each required view by id, checks its type and stores it in the matching
 * holder field; unbind sets those fields back to null.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class DashboardAutomationsViewHolder_ViewBinding implements Unbinder {
  private DashboardAutomationsViewHolder target;

  @UiThread
  public DashboardAutomationsViewHolder_ViewBinding(DashboardAutomationsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row layout has no view with that
    // id or the view has a different type.
    target.click_area = Utils.findRequiredView(source, R.id.click_area, "field 'click_area'");
    target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'sceneIcon'", ImageView.class);
    target.sceneLabel = Utils.findRequiredViewAsType(source, R.id.scene_label, "field 'sceneLabel'", TextView.class);
    target.roomLabel = Utils.findRequiredViewAsType(source, R.id.room_label, "field 'roomLabel'", TextView.class);
    target.enabledSwitch = Utils.findRequiredViewAsType(source, R.id.enabled_switch, "field 'enabledSwitch'", SwitchCompat.class);
  }

  /**
   * A second call to unbind throws IllegalStateException, because the target is cleared on the
   * first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    DashboardAutomationsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.click_area = null;
    target.sceneIcon = null;
    target.sceneLabel = null;
    target.roomLabel = null;
    target.enabledSwitch = null;
  }
}
