/*
 * Connects AutomationDetailsActivity's view fields to views found under a root view, including the
 * seven day buttons as one list, and unbind clears them again. Every lookup is required, so a
 * layout missing any of these ids fails during binding rather than later when the field is used.
 * unbind may run only once; a second call throws.
 */
package com.rendalio.powerview.v2.automations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AutomationDetailsActivity_ViewBinding implements Unbinder {
  private AutomationDetailsActivity target;

  @UiThread
  public AutomationDetailsActivity_ViewBinding(AutomationDetailsActivity target) {
    // With no root given, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutomationDetailsActivity_ViewBinding(AutomationDetailsActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mClockTime = Utils.findRequiredViewAsType(source, R.id.clock_time, "field 'mClockTime'", TextView.class);
    target.daysSelected = Utils.findRequiredViewAsType(source, R.id.days_selected, "field 'daysSelected'", TextView.class);
    target.toggleAll = Utils.findRequiredViewAsType(source, R.id.toggle_all, "field 'toggleAll'", Button.class);
    target.enabledSwitch = Utils.findRequiredViewAsType(source, R.id.enabled_switch, "field 'enabledSwitch'", SwitchCompat.class);
    // The list order is Sunday through Saturday, so list index i is the day index used by
    // isDayEnabled and setDayEnabled. Reordering these entries breaks that match.
    target.toggleViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.toggle_sunday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_monday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_tuesday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_wednesday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_thursday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_friday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_saturday, "field 'toggleViews'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AutomationDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind is caught by the check above.
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mClockTime = null;
    target.daysSelected = null;
    target.toggleAll = null;
    target.enabledSwitch = null;
    // No listeners are set by this binding, so only the fields need clearing.
    target.toggleViews = null;
  }
}
