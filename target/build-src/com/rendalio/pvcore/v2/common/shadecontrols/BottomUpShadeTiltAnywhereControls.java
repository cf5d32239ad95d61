package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.ShadeVaneControls;
import com.rendalio.pvcore.views.shades.SliderView;

public class BottomUpShadeTiltAnywhereControls extends BaseTiltAnywhereFragment {
	ShadeVaneControls mVanes;
	SliderView mSliderView;

	private boolean mSliderLaidOut;
	private boolean mVanesLaidOut;

	public static BottomUpShadeTiltAnywhereControls newInstance() {
		return new BottomUpShadeTiltAnywhereControls();
	}

	/****************************************************
	 * Fragment Methods
	 ****************************************************/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_control_bottom_up_anywhere_180_vane, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mVanes.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
			@Override
			public void onViewLaidOut() {
				onVanesLaidOut();
			}
		});
		mVanes.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
			@Override
			public void onShadePositionChanged(ShadePosition shadePosition) {
				onVanesMoved(shadePosition);
			}
		});

		mSliderView.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
			@Override
			public void onViewLaidOut() {
				onSliderLaidOut();
			}
		});
		mSliderView.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
			@Override
			public void onShadePositionChanged(ShadePosition shadePosition) {
				onSliderMoved(shadePosition);
			}
		});
	}

	@Override
	protected boolean allControlsAreLaidOut() {
		return mSliderLaidOut && mVanesLaidOut;
	}

	@Override
	public void setPosition(ShadePosition shadePosition) {
		super.setPosition(shadePosition);

		if (getView() != null) {
			mSliderView.setPosition(getBlindPosition());
			mVanes.setPosition(getVanePosition());
		}
	}

	@Override
	public void setControlsEnabled(boolean enabled) {
		super.setControlsEnabled(enabled);
		mVanes.setEnabled(enabled);
		mSliderView.setEnabled(enabled);
	}

	/****************************************************
	 * Control Callbacks
	 ****************************************************/

	private void onVanesMoved(ShadePosition position) {
		getPosition().setPosition2(position.getPosition1());
		notifyShadePositionChanged(getPosition());
	}

	private void onSliderMoved(ShadePosition position) {
		getPosition().setPosition1(position.getPosition1());
		notifyShadePositionChanged(getPosition());
	}

	private void onVanesLaidOut() {
		mVanesLaidOut = true;
		restoreViewState();
	}

	public void onSliderLaidOut() {
		mSliderLaidOut = true;
		restoreViewState();
	}
}
