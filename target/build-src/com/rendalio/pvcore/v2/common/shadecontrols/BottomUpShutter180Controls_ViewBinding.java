package com.rendalio.pvcore.v2.common.shadecontrols;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.ShadeVaneControls;

public class BottomUpShutter180Controls_ViewBinding implements Unbinder {
  private BottomUpShutter180Controls target;

  public BottomUpShutter180Controls_ViewBinding(BottomUpShutter180Controls target, View source) {
    this.target = target;

    target.mVanes = Utils.findRequiredViewAsType(source, R.id.vanes, "field 'mVanes'", ShadeVaneControls.class);
  }

  @Override
  public void unbind() {
    BottomUpShutter180Controls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVanes = null;
  }
}
