/*
 * Fills the two view fields of a CenterStackShadeTiltAnywhereControls, the center stack and the
 * vanes, by required typed lookups in the source view, and unbind sets both back to null. Because
 * both fields are set in the constructor and cleared in unbind together, the fragment can test one
 * of them for both.
 */
package com.rendalio.powerview.v2.common.shadecontrols;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.powerview.views.shades.CenterStackView;
import com.rendalio.powerview.views.shades.ShadeVaneControls;

public class CenterStackShadeTiltAnywhereControls_ViewBinding implements Unbinder {
  private CenterStackShadeTiltAnywhereControls target;

  @UiThread
  public CenterStackShadeTiltAnywhereControls_ViewBinding(
      CenterStackShadeTiltAnywhereControls target, View source) {
    this.target = target;

    target.mCenterStack = Utils.findRequiredViewAsType(source, R.id.center_slider, "field 'mCenterStack'", CenterStackView.class);
    target.mVanes = Utils.findRequiredViewAsType(source, R.id.vanes, "field 'mVanes'", ShadeVaneControls.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterStackShadeTiltAnywhereControls target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCenterStack = null;
    target.mVanes = null;
  }
}
