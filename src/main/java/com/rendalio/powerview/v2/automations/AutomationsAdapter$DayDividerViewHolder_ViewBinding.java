/*
 * Binds DayDividerViewHolder's fields to views under the given root. The day name view must exist,
 * while the circle may be absent and is then left null. unbind clears both fields and throws if it
 * is called a second time.
 */
package com.rendalio.powerview.v2.automations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.powerview.views.CircleView;

public class AutomationsAdapter$DayDividerViewHolder_ViewBinding implements Unbinder {
  private AutomationsAdapter.DayDividerViewHolder target;

  @UiThread
  public AutomationsAdapter$DayDividerViewHolder_ViewBinding(AutomationsAdapter.DayDividerViewHolder target,
      View source) {
    this.target = target;

    target.dayName = Utils.findRequiredViewAsType(source, R.id.day_name, "field 'dayName'", TextView.class);
    // Because this lookup is optional, the holder checks circle for null before using it.
    target.circle = Utils.findOptionalViewAsType(source, R.id.circle, "field 'circle'", CircleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutomationsAdapter.DayDividerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayName = null;
    target.circle = null;
  }
}
