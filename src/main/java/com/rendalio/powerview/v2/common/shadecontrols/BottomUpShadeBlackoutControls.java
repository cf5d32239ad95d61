/*
 * Controls for a shade driven by two sliders, one reporting positions of kind 1 and the other of
 * kind 2. Only one slider is active at a time: moving the shade slider opens the blackout slider,
 * and moving the blackout slider closes the shade slider. Each slider's layout callback sets its
 * flag and calls restoreViewState, which re-applies the stored enabled state and position once
 * both flags are set.
 */
package com.rendalio.powerview.v2.common.shadecontrols;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.ShadePosition;
import com.rendalio.powerview.views.shades.BaseShadeView;
import com.rendalio.powerview.views.shades.SliderView;

public class BottomUpShadeBlackoutControls extends BaseControllerFragment {

    @BindView(R.id.slider_shade)
    SliderView mSliderShade;
    @BindView(R.id.slider_blackout)
    SliderView mSliderBlackout;
    @BindView(R.id.iv_clouds)
    ImageView mImageClouds;

    /**
     * Set by the layout callbacks and never cleared; allControlsAreLaidOut requires both.
     */
    boolean mSliderShadeLaidOut;
    boolean mSliderBlackoutLaidOut;

    public static BottomUpShadeBlackoutControls newInstance() {
        return new BottomUpShadeBlackoutControls();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_blackout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSliderShade.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                onSliderShadeLaidOut();
            }
        });

        mSliderShade.setOnShadePositionChangedListener(
                new BaseShadeView.OnShadePositionChangedListener() {
                    @Override
                    public void onShadePositionChanged(ShadePosition position) {
                        onSliderShadeMoved(position);
                    }
                });

        mSliderBlackout.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                onSliderBlackoutLaidOut();
            }
        });

        mSliderBlackout.setOnShadePositionChangedListener(
                new BaseShadeView.OnShadePositionChangedListener() {
                    @Override
                    public void onShadePositionChanged(ShadePosition position) {
                        onSliderBlackoutMoved(position);
                    }
                });
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mSliderShadeLaidOut && mSliderBlackoutLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        // The base class stores the position first, replacing null with the default, so
        // getPosition below is never null.
        super.setPosition(position);
        // Before the view exists only the stored value changes; restoreViewState applies it to the
        // sliders later.
        if (getView() != null) {
            // The kind picks the slider that shows the value while the other is driven to its
            // resting state; any other kind updates the stored position without moving either
            // slider.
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
        ShadePosition defaultPosition = new ShadePosition();
        // Half open, converted to a raw position for this fragment's shade type, so it depends on
        // onCreate having already read the type.
        defaultPosition.setPosition1(ShadePosition.getPositionForPercentOpen(.5f, getShadeType()));
        defaultPosition.setPosKind1(1);
        return defaultPosition;
    }

    @Override
    public void setControlsEnabled(boolean controlsEnabled) {
        super.setControlsEnabled(controlsEnabled);
        // Null checks are needed because this can run before ButterKnife binds the views.
        if (mSliderShade != null) {
            mSliderShade.setEnabled(controlsEnabled);
        }
        if (mSliderBlackout != null) {
            mSliderBlackout.setEnabled(controlsEnabled);
        }
        if (mImageClouds != null) {
            if (controlsEnabled) {
                mImageClouds.setVisibility(View.VISIBLE);
            } else {
                mImageClouds.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onSliderShadeLaidOut() {
        mSliderShadeLaidOut = true;
        restoreViewState();
    }

    private void onSliderBlackoutLaidOut() {
        mSliderBlackoutLaidOut = true;
        restoreViewState();
    }

    private void onSliderShadeMoved(ShadePosition position) {
        // This does not change the stored position; it only relays the slider's value to the
        // listener, with the kind forced to 1 so the receiver can tell which slider moved.
        mSliderBlackout.open();
        position.setPosKind1(1);
        notifyShadePositionChanged(position);
    }

    private void onSliderBlackoutMoved(ShadePosition position) {
        mSliderShade.close();
        // Tagged as kind 2, so passing it back to setPosition routes it to the blackout slider and
        // closes the shade slider.
        position.setPosKind1(2);
        notifyShadePositionChanged(position);
    }
}
