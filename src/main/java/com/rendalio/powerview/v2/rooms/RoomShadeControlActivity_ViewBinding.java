/*
 * Connects the activity's shadeLabel field to the TextView with id title_label, and clears that
 * field again on unbind.
 */
package com.rendalio.powerview.v2.rooms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RoomShadeControlActivity_ViewBinding implements Unbinder {
  private RoomShadeControlActivity target;

  @UiThread
  public RoomShadeControlActivity_ViewBinding(RoomShadeControlActivity target) {
    // With no explicit source view, the search runs over the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomShadeControlActivity_ViewBinding(RoomShadeControlActivity target, View source) {
    this.target = target;

    target.shadeLabel = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'shadeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomShadeControlActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shadeLabel = null;
  }
}
