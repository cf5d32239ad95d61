/*
 * Fragment that offers a split-stack slider and a vane control as two alternative ways to set the
 * shade, using the same layout as the tilt-anywhere variant. posKind1 of the current position
 * decides which control holds the value. Kind 3 goes to the vanes and closes the slider, and kind
 * 1 goes to the slider and sets the vanes to half. When the user moves one control, the other is
 * reset in the same way and the moving control's own position is forwarded. Layout is tracked for
 * each control, and allControlsAreLaidOut requires both.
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
import com.rendalio.powerview.views.shades.SplitStackView;

public class SplitStackShadeVane180Controls extends BaseControllerFragment {

    @BindView(R.id.split_slider)
    SplitStackView mSplitStack;

    @BindView(R.id.vanes)
    ShadeVaneControls mVanes;

    /**
     * Each flag is set by its control's layout callback, and both must be true for
     * allControlsAreLaidOut.
     */
    private boolean mSplitStackLaidOut = false;
    private boolean mVanesLaidOut = false;

    public static SplitStackShadeVane180Controls newInstance() {
        SplitStackShadeVane180Controls controls = new SplitStackShadeVane180Controls();
        return controls;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_split_stack_horizontal_180_vane, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSplitStack.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                onSplitStackLaidOut();
            }
        });

        mSplitStack.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition position) {
                onSplitStackMoved(position);
            }
        });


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
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mSplitStackLaidOut && mVanesLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);
        if (getView() != null) {
            // Only one of the two controls is active at a time; the other is parked.
            switch (getPosition().getPosKind1()) {
                case 3:
                    // Kind 3 example: the full position goes to the vanes and the slider is
                    // closed. A posKind1 other than 1 or 3 matches no case, so neither control
                    // changes.
                    mVanes.setPosition(getPosition());
                    mSplitStack.close();
                    break;
                case 1:
                    mSplitStack.setPosition(getPosition());
                    mVanes.half();
                    break;
            }
        }
    }

    @Override
    public ShadePosition getDefaultPosition() {
        ShadePosition position = new ShadePosition();
        // This starts in kind 1, so the first setPosition with this default drives the slider to
        // the 50%-open value and sets the vanes to half.
        position.setPosition1(ShadePosition.getPositionForPercentOpen(.5f, getShadeType()));
        position.setPosKind1(1);
        return position;
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        // mVanes is bound and unbound together with mSplitStack, so this single check covers both
        // controls.
        if (mSplitStack != null) {
            mSplitStack.setEnabled(enabled);
            mVanes.setEnabled(enabled);
        }
    }

    public void onVanesMoved(ShadePosition position) {
        // The slider is closed before the vane position is reported, which matches what
        // setPosition does for kind 3. The vane control's own position object is forwarded, not
        // the one from getPosition.
        mSplitStack.close();
        notifyShadePositionChanged(position);
    }

    public void onSplitStackMoved(ShadePosition position) {
        // The vanes are set to half while the slider position is forwarded, which matches the kind
        // 1 case in setPosition.
        mVanes.half();
        notifyShadePositionChanged(position);
    }

    public void onVanesLaidOut() {
        // restoreViewState runs on each control's layout, but allControlsAreLaidOut is true only
        // once the second control has reported.
        mVanesLaidOut = true;
        restoreViewState();
    }

    public void onSplitStackLaidOut() {
        mSplitStackLaidOut = true;
        restoreViewState();
    }
}
