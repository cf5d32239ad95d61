/*
 * Connects a DashboardDisabledAutomationsViewHolder to its click area and its switch, which has
 * the enabled_switch id, and clears both fields again on unbind.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class DashboardDisabledAutomationsViewHolder_ViewBinding implements Unbinder {
  private DashboardDisabledAutomationsViewHolder target;

  @UiThread
  public DashboardDisabledAutomationsViewHolder_ViewBinding(
      DashboardDisabledAutomationsViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the view is missing or has the
    // wrong type.
    target.click_area = Utils.findRequiredView(source, R.id.click_area, "field 'click_area'");
    target.standbySwitch = Utils.findRequiredViewAsType(source, R.id.enabled_switch, "field 'standbySwitch'", SwitchCompat.class);
  }

  /**
   * Calling unbind twice throws IllegalStateException, because the target is set to null on the
   * first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    DashboardDisabledAutomationsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.click_area = null;
    target.standbySwitch = null;
  }
}
