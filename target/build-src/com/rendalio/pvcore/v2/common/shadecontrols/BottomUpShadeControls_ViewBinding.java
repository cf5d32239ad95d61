package com.rendalio.pvcore.v2.common.shadecontrols;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.SliderView;

public class BottomUpShadeControls_ViewBinding implements Unbinder {
	private BottomUpShadeControls target;

	public BottomUpShadeControls_ViewBinding(BottomUpShadeControls target, View source) {
		this.target = target;

		target.mSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mSlider'", SliderView.class);
	}

	@Override
	public void unbind() {
		BottomUpShadeControls target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSlider = null;
	}
}
