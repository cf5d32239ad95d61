package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.SliderView;

public class BottomUpShadeBlackoutControls extends BaseControllerFragment {
	SliderView mSliderShade;
	SliderView mSliderBlackout;

	boolean mSliderShadeLaidOut;
	boolean mSliderBlackoutLaidOut;

	public static BottomUpShadeBlackoutControls newInstance() {
		return new BottomUpShadeBlackoutControls();
	}

	/****************************************************
	 * Fragment Methods
	 ****************************************************/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_control_blackout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mSliderShade.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
			@Override
			public void onViewLaidOut() {
				onSliderShadeLaidOut();
			}
		});

		mSliderShade.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
			@Override
			public void onShadePositionChanged(ShadePosition shadePosition) {
				onSliderShadeMoved(shadePosition);
			}
		});

		mSliderBlackout.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
			@Override
			public void onViewLaidOut() {
				onSliderBlackoutLaidOut();
			}
		});

		mSliderBlackout.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
			@Override
			public void onShadePositionChanged(ShadePosition shadePosition) {
				onSliderBlackoutMoved(shadePosition);
			}
		});
	}

	@Override
	protected boolean allControlsAreLaidOut() {
		return mSliderShadeLaidOut && mSliderBlackoutLaidOut;
	}

	@Override
	public void setPosition(ShadePosition shadePosition) {
		super.setPosition(shadePosition);

		if (getView() != null) {
			switch (getPosition().getPosKind1()) {
				case 1:
					mSliderShade.setPosition(getPosition());
					mSliderBlackout.open();
					break;
				case 2:
					mSliderBlackout.setPosition(getPosition());
					mSliderShade.close();
					break;
			}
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

		if (mSliderShade != null) {
			mSliderShade.setEnabled(enabled);
		}

		if (mSliderBlackout != null) {
			mSliderBlackout.setEnabled(enabled);
		}
	}

	/****************************************************
	 * View Callbacks
	 ****************************************************/

	private void onSliderShadeLaidOut() {
		mSliderShadeLaidOut = true;
		restoreViewState();
	}

	private void onSliderBlackoutLaidOut() {
		mSliderBlackoutLaidOut = true;
		restoreViewState();
	}

	private void onSliderShadeMoved(ShadePosition position) {
		mSliderBlackout.open();
		position.setPosKind1(1);
		notifyShadePositionChanged(position);
	}

	private void onSliderBlackoutMoved(ShadePosition position) {
		mSliderShade.close();
		position.setPosKind1(2);
		notifyShadePositionChanged(position);
	}

}
