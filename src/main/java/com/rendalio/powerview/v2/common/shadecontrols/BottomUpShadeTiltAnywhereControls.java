/*
 * Fragment for a bottom-up shade whose controls are a SliderView and a ShadeVaneControls that feed
 * one shared ShadePosition: the slider writes position1 and the vanes write position2. Listeners
 * attached in onViewCreated route each control's drags and layout events to private handlers, and
 * every drag sends the whole shared position through notifyShadePositionChanged. Each control's
 * first layout sets its own flag and calls restoreViewState, and allControlsAreLaidOut is true
 * only once both flags are set. Incoming positions go the other way: getBlindPosition and
 * getVanePosition split them into the two views.
 */
package com.rendalio.powerview.v2.common.shadecontrols;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.ShadePosition;
import com.rendalio.powerview.views.shades.BaseShadeView;
import com.rendalio.powerview.views.shades.ShadeVaneControls;
import com.rendalio.powerview.views.shades.SliderView;

public class BottomUpShadeTiltAnywhereControls extends BaseTiltAnywhereFragment {
    public static BottomUpShadeTiltAnywhereControls newInstance() {
        return new BottomUpShadeTiltAnywhereControls();
    }

    @BindView(R.id.vanes) ShadeVaneControls mVanes;
    @BindView(R.id.slider) SliderView mSliderView;

    private boolean mVanesLaidOut;
    private boolean mSliderLaidOut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_bottom_up_anywhere_180_vane, container,
            false);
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
        mSliderView.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                onSliderLaidOut();
            }
        });
        mSliderView.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition position) {
                onSliderMoved(position);
            }
        });
    }

    /**
     * The vane view reports its angle in its own position1, which is copied into position2 of the
     * fragment's position so the slider's value in position1 is kept; for example, a slider at 300
     * and vanes reporting 40 give position1 300 and position2 40.
     */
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

    @Override
    protected boolean allControlsAreLaidOut() {
        return mVanesLaidOut && mSliderLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);
        if (getView() == null) {
            // don't bother updating positions if view is gone
            return;
        }

        // The slider and the vanes each get their own part rather than the combined position.
        mSliderView.setPosition(getBlindPosition());
        mVanes.setPosition(getVanePosition());
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        mVanes.setEnabled(enabled);
        mSliderView.setEnabled(enabled);
    }
}
