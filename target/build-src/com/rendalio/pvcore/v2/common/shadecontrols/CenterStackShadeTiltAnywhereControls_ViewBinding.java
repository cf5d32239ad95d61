package com.rendalio.pvcore.v2.common.shadecontrols;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.CenterStackView;
import com.rendalio.pvcore.views.shades.ShadeVaneControls;

public class CenterStackShadeTiltAnywhereControls_ViewBinding implements Unbinder {
  private CenterStackShadeTiltAnywhereControls target;

  public CenterStackShadeTiltAnywhereControls_ViewBinding(CenterStackShadeTiltAnywhereControls target,
      View source) {
    this.target = target;

    target.mCenterStack = Utils.findRequiredViewAsType(source, R.id.center_slider, "field 'mCenterStack'", CenterStackView.class);
    target.mVanes = Utils.findRequiredViewAsType(source, R.id.vanes, "field 'mVanes'", ShadeVaneControls.class);
  }

  @Override
  public void unbind() {
    CenterStackShadeTiltAnywhereControls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCenterStack = null;
    target.mVanes = null;
  }
}
