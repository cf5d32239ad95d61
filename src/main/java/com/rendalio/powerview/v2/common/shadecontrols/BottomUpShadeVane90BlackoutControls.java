/*
 * Fragment for a bottom-up shade with three mutually exclusive controls, a shade SliderView, a
 * blackout SliderView and a ShadeVaneControls, plus a cloud image. Only one control carries the
 * position at a time, named by posKind1: 1 for the shade slider, 2 for the blackout slider and 3
 * for the vanes. Dragging a control resets the other two, stamps its kind on the reported position
 * and forwards it through notifyShadePositionChanged, while setPosition applies the same
 * arrangements from a stored position. Each control's layout callback sets its flag and calls
 * restoreViewState, and allControlsAreLaidOut needs all three flags.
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
import com.rendalio.powerview.views.shades.ShadeVaneControls;
import com.rendalio.powerview.views.shades.SliderView;

public class BottomUpShadeVane90BlackoutControls extends BaseControllerFragment {
    public static BottomUpShadeVane90BlackoutControls newInstance() {
        return new BottomUpShadeVane90BlackoutControls();
    }

    @BindView(R.id.slider_shade) SliderView mSliderShade;
    @BindView(R.id.vanes) ShadeVaneControls mVanes;
    @BindView(R.id.slider_blackout) SliderView mSliderBlackout;
    @BindView(R.id.iv_clouds) ImageView mImageClouds;

    /**
     * Each flag is set to true once by its control's layout callback and never reset in this
     * class.
     */
    boolean mVanesLaidOut;
    boolean mSliderShadeLaidOut;
    boolean mSliderBlackoutLaidOut;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_blackout_vane, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVanes.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                onVanesLaidOut();
            }
        });
        mVanes.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition position) {
                onVanesMoved(position);
            }
        });
        mSliderShade.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                onSliderShadeLaidOut();
            }
        });
        mSliderShade.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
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
        mSliderBlackout.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition position) {
                onSliderBlackoutMoved(position);
            }
        });
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mVanesLaidOut && mSliderShadeLaidOut && mSliderBlackoutLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);
        if (getView() == null) {
            // don't bother updating positions if view is gone
            return;
        }

        // Every case repeats the arrangement its drag handler below produces, so a stored position
        // and a drag leave the views alike: kind 1 opens the blackout slider and closes the vanes,
        // kind 2 opens the vanes and closes the shade slider, and kind 3 opens the blackout slider
        // and closes the shade slider. Other kinds change nothing.
        switch (getPosition().getPosKind1()) {
            case 1:
                mSliderShade.setPosition(getPosition());
                mSliderBlackout.open();
                mVanes.close();
                break;
            case 2:
                mSliderBlackout.setPosition(getPosition());
                mVanes.open();
                mSliderShade.close();
                break;
            case 3:
                mVanes.setPosition(getPosition());
                mSliderBlackout.open();
                mSliderShade.close();
                break;
        }
    }

    @Override
    public ShadePosition getDefaultPosition() {
        ShadePosition defaultPos = new ShadePosition();
        // Starts on the shade slider, kind 1, at the value getPositionForPercentOpen gives for 0.5
        // with this shade type.
        defaultPos.setPosition1(ShadePosition.getPositionForPercentOpen(0.5f, getShadeType()));
        defaultPos.setPosKind1(1);
        return defaultPos;
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        // Each view is null-checked because the fields are null before binding and after unbind.
        if (mVanes != null) {
            mVanes.setEnabled(enabled);
        }
        if (mSliderShade != null) {
            mSliderShade.setEnabled(enabled);
        }
        if (mSliderBlackout != null) {
            mSliderBlackout.setEnabled(enabled);
        }
        if (mImageClouds != null) {
            // INVISIBLE keeps the image's space in the layout, so hiding the clouds while disabled
            // does not shift the other controls.
            if (enabled) {
                mImageClouds.setVisibility(View.VISIBLE);
            } else {
                mImageClouds.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onVanesLaidOut() {
        mVanesLaidOut = true;
        restoreViewState();
    }

    private void onSliderShadeLaidOut() {
        mSliderShadeLaidOut = true;
        restoreViewState();
    }

    private void onSliderBlackoutLaidOut() {
        mSliderBlackoutLaidOut = true;
        restoreViewState();
    }

    /**
     * posKind1 is written onto the object the vane view passed in, after the two other controls
     * are reset, so listeners get kind 3 whatever the view had set.
     */
    private void onVanesMoved(ShadePosition position) {
        mSliderBlackout.open();
        mSliderShade.close();
        position.setPosKind1(3);
        notifyShadePositionChanged(position);
    }

    private void onSliderShadeMoved(ShadePosition position) {
        mSliderBlackout.open();
        mVanes.close();
        position.setPosKind1(1);
        notifyShadePositionChanged(position);
    }

    /**
     * A blackout drag is the only case that opens the vanes instead of closing them, and it
     * reports kind 2.
     */
    private void onSliderBlackoutMoved(ShadePosition position) {
        mVanes.open();
        mSliderShade.close();
        position.setPosKind1(2);
        notifyShadePositionChanged(position);
    }
}
