package com.rendalio.pvcore.v2.common.shadecontrols;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.ShadeVaneControls;

public class BottomUpSlats180Controls_ViewBinding implements Unbinder {
  private BottomUpSlats180Controls target;

  public BottomUpSlats180Controls_ViewBinding(BottomUpSlats180Controls target, View source) {
    this.target = target;

    target.mVanes = Utils.findRequiredViewAsType(source, R.id.vanes, "field 'mVanes'", ShadeVaneControls.class);
  }

  @Override
  public void unbind() {
    BottomUpSlats180Controls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVanes = null;
  }
}
