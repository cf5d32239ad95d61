package com.rendalio.pvcore.v2.common.shadecontrols;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.SliderView;

public class TopDownArchShadeControls_ViewBinding implements Unbinder {
  private TopDownArchShadeControls target;

  @UiThread
  public TopDownArchShadeControls_ViewBinding(TopDownArchShadeControls target, View source) {
    this.target = target;

    target.mSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mSlider'", SliderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopDownArchShadeControls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlider = null;
  }
}
