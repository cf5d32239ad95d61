/*
 * Controls a shade whose stack and vanes are set independently but kept in one shared position:
 * the center stack writes position1 and the vanes write position2 of getPosition(), and each move
 * sends that whole position through notifyShadePositionChanged. Both views report layout through
 * listeners set in onViewCreated, and restoreViewState is called after each, with
 * allControlsAreLaidOut true only once both flags are set. setPosition feeds getBlindPosition() to
 * the stack and getVanePosition() to the vanes.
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
import com.rendalio.powerview.views.shades.CenterStackView;
import com.rendalio.powerview.views.shades.ShadeVaneControls;

public class CenterStackShadeTiltAnywhereControls extends BaseTiltAnywhereFragment {
    @BindView(R.id.center_slider)
    CenterStackView mCenterStack;

    @BindView(R.id.vanes)
    ShadeVaneControls mVanes;

    private boolean mSplitStackLaidOut = false;
    private boolean mVanesLaidOut = false;

    public static CenterStackShadeTiltAnywhereControls newInstance () {
        return new CenterStackShadeTiltAnywhereControls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_center_stack_horizontal_180_vane, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCenterStack.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                onSplitStackLaidOut();
            }
        });

        mCenterStack.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition newPosition) {
                onSplitStackMoved(newPosition);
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
            public void onShadePositionChanged(ShadePosition newPosition) {
                onVanesMoved(newPosition);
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
            // There is no kind switch here: both views are updated every time, each from its own
            // derived position.
            mCenterStack.setPosition(getBlindPosition());
            mVanes.setPosition(getVanePosition());
        }
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);

        // Only mCenterStack is checked; the binding sets and clears both fields together, so it
        // stands for both.
        if (mCenterStack != null) {
            mCenterStack.setEnabled(enabled);
            mVanes.setEnabled(enabled);
        }
    }

    /**
     * The vanes report their value in position1 of their own object, and it is copied into
     * position2 of the shared position, so the stack value in position1 is kept. For example, a
     * vane move reporting 200 changes only position2 to 200 before the whole position is sent.
     */
    public void onVanesMoved(ShadePosition position) {
        getPosition().setPosition2(position.getPosition1());

        notifyShadePositionChanged(getPosition());
    }

    /**
     * The stack's value goes to position1, leaving the vane value in position2 unchanged.
     */
    public void onSplitStackMoved(ShadePosition position) {
        getPosition().setPosition1(position.getPosition1());

        notifyShadePositionChanged(getPosition());
    }

    public void onVanesLaidOut() {
        mVanesLaidOut = true;

        restoreViewState();
    }

    public void onSplitStackLaidOut() {
        mSplitStackLaidOut = true;

        restoreViewState();
    }
}
