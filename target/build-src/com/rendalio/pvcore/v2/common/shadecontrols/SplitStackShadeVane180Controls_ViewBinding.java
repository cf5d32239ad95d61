package com.rendalio.pvcore.v2.common.shadecontrols;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.ShadeVaneControls;
import com.rendalio.pvcore.views.shades.SplitStackView;

public class SplitStackShadeVane180Controls_ViewBinding implements Unbinder {
  private SplitStackShadeVane180Controls target;

  public SplitStackShadeVane180Controls_ViewBinding(SplitStackShadeVane180Controls target,
      View source) {
    this.target = target;

    target.mSplitStack = Utils.findRequiredViewAsType(source, R.id.split_slider, "field 'mSplitStack'", SplitStackView.class);
    target.mVanes = Utils.findRequiredViewAsType(source, R.id.vanes, "field 'mVanes'", ShadeVaneControls.class);
  }

  @Override
  public void unbind() {
    SplitStackShadeVane180Controls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplitStack = null;
    target.mVanes = null;
  }
}
