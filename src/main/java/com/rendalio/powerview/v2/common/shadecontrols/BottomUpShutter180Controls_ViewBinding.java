/*
 * Looks up the vanes view by id in the given layout and stores it in the target fragment's mVanes
 * field. unbind clears the field and the target reference, and a second unbind throws
 * IllegalStateException.
 */
package com.rendalio.powerview.v2.common.shadecontrols;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.powerview.views.shades.ShadeVaneControls;

public class BottomUpShutter180Controls_ViewBinding implements Unbinder {
  private BottomUpShutter180Controls target;

  @UiThread
  public BottomUpShutter180Controls_ViewBinding(BottomUpShutter180Controls target, View source) {
    this.target = target;

    target.mVanes = Utils.findRequiredViewAsType(source, R.id.vanes, "field 'mVanes'", ShadeVaneControls.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomUpShutter180Controls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field means any further unbind hits the null check above.
    this.target = null;

    target.mVanes = null;
  }
}
