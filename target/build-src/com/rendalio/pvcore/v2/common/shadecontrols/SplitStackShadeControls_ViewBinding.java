package com.rendalio.pvcore.v2.common.shadecontrols;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.SplitStackView;

public class SplitStackShadeControls_ViewBinding implements Unbinder {
  private SplitStackShadeControls target;

  public SplitStackShadeControls_ViewBinding(SplitStackShadeControls target, View source) {
    this.target = target;

    target.mSplitStack = Utils.findRequiredViewAsType(source, R.id.split_slider, "field 'mSplitStack'", SplitStackView.class);
  }

  @Override
  public void unbind() {
    SplitStackShadeControls target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplitStack = null;
  }
}
