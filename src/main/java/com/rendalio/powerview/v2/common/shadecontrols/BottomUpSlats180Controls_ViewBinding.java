/*
 * Binds the vanes view of a BottomUpSlats180Controls from its layout into mVanes through a
 * required, type-checked lookup, and unbind releases it. The binding holds the fragment until
 * unbind, which clears the reference first so that a repeated call fails with
 * IllegalStateException instead of running again.
 */
package com.rendalio.powerview.v2.common.shadecontrols;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.powerview.views.shades.ShadeVaneControls;

public class BottomUpSlats180Controls_ViewBinding implements Unbinder {
  private BottomUpSlats180Controls target;

  @UiThread
  public BottomUpSlats180Controls_ViewBinding(BottomUpSlats180Controls target, View source) {
    this.target = target;

    target.mVanes = Utils.findRequiredViewAsType(source, R.id.vanes, "field 'mVanes'", ShadeVaneControls.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomUpSlats180Controls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVanes = null;
  }
}
