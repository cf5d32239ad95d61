package com.rendalio.pvcore.v2.common.shadecontrols;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.TopDownBottomUpView;

public class TopDownBottomUpShadeControls_ViewBinding implements Unbinder {
  private TopDownBottomUpShadeControls target;

  @UiThread
  public TopDownBottomUpShadeControls_ViewBinding(TopDownBottomUpShadeControls target,
      View source) {
    this.target = target;

    target.mTopDownBottomUpSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mTopDownBottomUpSlider'", TopDownBottomUpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopDownBottomUpShadeControls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopDownBottomUpSlider = null;
  }
}
