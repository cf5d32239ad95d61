package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.SliderView;

public class BottomUpShadeControls extends BaseControllerFragment
	implements BaseShadeView.OnViewLaidOutListener, BaseShadeView.OnShadePositionChangedListener {

	SliderView mSlider;

	private boolean mLaidOut;

	public static BottomUpShadeControls newInstance() {
		return new BottomUpShadeControls();
	}

	/****************************************************
	 * Fragment Methods
	 ****************************************************/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_control_bottom_up, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mSlider.setOnViewLaidOutListener(this);
		mSlider.setOnShadePositionChangedListener(this);
	}

	@Override
	protected boolean allControlsAreLaidOut() {
		return mLaidOut;
	}

	@Override
	public void setPosition(ShadePosition shadePosition) {
		super.setPosition(shadePosition);

		if (getView() != null) {
			mSlider.setPosition(getPosition());
		}
	}

	@Override
	public ShadePosition getDefaultPosition() {
		ShadePosition pos = new ShadePosition();
		pos.setPosition1(ShadePosition.getPositionForPercentOpen(0.5f, getShadeType()));
		pos.setPosKind1(1);
		return pos;
	}

	@Override
	public void setControlsEnabled(boolean enabled) {
		super.setControlsEnabled(enabled);

		if (mSlider != null) {
			mSlider.setEnabled(enabled);
		}
	}

	/****************************************************
	 * Control Callbacks
	 ****************************************************/

	@Override
	public void onShadePositionChanged(ShadePosition position) {
		notifyShadePositionChanged(position);
	}

	@Override
	public void onViewLaidOut() {
		mLaidOut = true;
		restoreViewState();
	}
}
