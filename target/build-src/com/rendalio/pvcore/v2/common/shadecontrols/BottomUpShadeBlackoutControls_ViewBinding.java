package com.rendalio.pvcore.v2.common.shadecontrols;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.shades.SliderView;

public class BottomUpShadeBlackoutControls_ViewBinding implements Unbinder {
	private BottomUpShadeBlackoutControls target;

	public BottomUpShadeBlackoutControls_ViewBinding(BottomUpShadeBlackoutControls target, View source) {
		this.target = target;

		target.mSliderShade = Utils.findRequiredViewAsType(source, R.id.slider_shade, "field 'mSliderShade'", SliderView.class);
		target.mSliderBlackout = Utils.findRequiredViewAsType(source, R.id.slider_blackout, "field 'mSliderBlackout'", SliderView.class);
	}

	@Override
	public void unbind() {
		BottomUpShadeBlackoutControls target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSliderShade = null;
		target.mSliderBlackout = null;
	}
}
