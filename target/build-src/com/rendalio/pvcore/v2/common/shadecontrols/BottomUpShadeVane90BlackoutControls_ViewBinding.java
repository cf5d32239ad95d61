package com.rendalio.pvcore.v2.common.shadecontrols;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.ShadeVaneControls;
import com.rendalio.pvcore.views.shades.SliderView;

public class BottomUpShadeVane90BlackoutControls_ViewBinding implements Unbinder {
  private BottomUpShadeVane90BlackoutControls target;

  public BottomUpShadeVane90BlackoutControls_ViewBinding(
      BottomUpShadeVane90BlackoutControls target, View source) {
    this.target = target;

    target.mSliderShade = Utils.findRequiredViewAsType(source, R.id.slider_shade, "field 'mSliderShade'", SliderView.class);
    target.mVanes = Utils.findRequiredViewAsType(source, R.id.vanes, "field 'mVanes'", ShadeVaneControls.class);
    target.mSliderBlackout = Utils.findRequiredViewAsType(source, R.id.slider_blackout, "field 'mSliderBlackout'", SliderView.class);
  }

  @Override
  public void unbind() {
    BottomUpShadeVane90BlackoutControls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSliderShade = null;
    target.mVanes = null;
    target.mSliderBlackout = null;
  }
}
