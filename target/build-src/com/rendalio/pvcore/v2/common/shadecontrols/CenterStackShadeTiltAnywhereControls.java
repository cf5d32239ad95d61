package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.CenterStackView;
import com.rendalio.pvcore.views.shades.ShadeVaneControls;

public class CenterStackShadeTiltAnywhereControls extends BaseTiltAnywhereFragment {

    ShadeVaneControls mVanes;
    CenterStackView mCenterStack;
    private boolean mVanesLaidOut;
    private boolean mSplitStackLaidOut;

    public static CenterStackShadeTiltAnywhereControls newInstance() {
        return new CenterStackShadeTiltAnywhereControls();
    }

    public CenterStackShadeTiltAnywhereControls() {
        mSplitStackLaidOut = false;
        mVanesLaidOut = false;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_center_stack_horizontal_180_vane, parent, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCenterStack.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override public void onViewLaidOut() {
                onSplitStackLaidOut();
            }
        });
        mCenterStack.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override public void onShadePositionChanged(ShadePosition newPosition) {
                onSplitStackMoved(newPosition);
            }
        });
        mVanes.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override public void onViewLaidOut() {
                onVanesLaidOut();
            }
        });
        mVanes.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override public void onShadePositionChanged(ShadePosition newPosition) {
                onVanesMoved(newPosition);
            }
        });
    }

    @Override protected boolean allControlsAreLaidOut() {
        return mSplitStackLaidOut && mVanesLaidOut;
    }

    @Override public void setPosition(ShadePosition position) {
        super.setPosition(position);
        if (getView() != null) {
            mCenterStack.setPosition(getBlindPosition());
            mVanes.setPosition(getVanePosition());
        }
    }

    @Override public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        if (mCenterStack != null) {
            mCenterStack.setEnabled(enabled);
            mVanes.setEnabled(enabled);
        }
    }

    public void onVanesMoved(ShadePosition newPosition) {
        getPosition().setPosition2(newPosition.getPosition1());
        notifyShadePositionChanged(getPosition());
    }

    public void onSplitStackMoved(ShadePosition newPosition) {
        getPosition().setPosition1(newPosition.getPosition1());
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
