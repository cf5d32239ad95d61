/*
 * Fills the automation row's six public view fields by id from the row view and clears them on
 * unbind. click_area is looked up as a plain View; the other five are cast to their widget types.
 * Every lookup is required, so a layout missing any of these ids fails while the holder is being
 * built.
 */
package com.rendalio.powerview.v2.common.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AutomationSelectionViewHolder_ViewBinding implements Unbinder {
  private AutomationSelectionViewHolder target;

  @UiThread
  public AutomationSelectionViewHolder_ViewBinding(AutomationSelectionViewHolder target,
      View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.click_area = Utils.findRequiredView(source, R.id.click_area, "field 'click_area'");
    target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'sceneIcon'", ImageView.class);
    target.sceneLabel = Utils.findRequiredViewAsType(source, R.id.scene_label, "field 'sceneLabel'", TextView.class);
    target.roomLabel = Utils.findRequiredViewAsType(source, R.id.room_label, "field 'roomLabel'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'timeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutomationSelectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so only the first unbind succeeds and a repeat call throws.
    this.target = null;

    target.checkBox = null;
    target.click_area = null;
    target.sceneIcon = null;
    target.sceneLabel = null;
    target.roomLabel = null;
    target.timeLabel = null;
  }
}
