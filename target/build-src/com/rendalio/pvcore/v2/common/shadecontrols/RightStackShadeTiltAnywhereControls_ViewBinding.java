package com.rendalio.pvcore.v2.common.shadecontrols;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.ShadeVaneControls;
import com.rendalio.pvcore.views.shades.SliderView;

public class RightStackShadeTiltAnywhereControls_ViewBinding implements Unbinder {
  private RightStackShadeTiltAnywhereControls target;

  public RightStackShadeTiltAnywhereControls_ViewBinding(RightStackShadeTiltAnywhereControls target,
      View source) {
    this.target = target;

    target.mVanes = Utils.findRequiredViewAsType(source, R.id.vanes, "field 'mVanes'", ShadeVaneControls.class);
    target.mSliderView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mSliderView'", SliderView.class);
  }

  @Override
  public void unbind() {
    RightStackShadeTiltAnywhereControls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVanes = null;
    target.mSliderView = null;
  }
}
