package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.ShadeVaneControls;
import com.rendalio.pvcore.views.shades.SplitStackView;

public class SplitStackShadeTiltAnywhereControls extends BaseTiltAnywhereFragment {

    public static SplitStackShadeTiltAnywhereControls newInstance() {
        return new SplitStackShadeTiltAnywhereControls();
    }

    @BindView(R.id.split_slider) SplitStackView mSplitStack;
    @BindView(R.id.vanes) ShadeVaneControls mVanes;

    private boolean mSplitStackLaidOut = false;
    private boolean mVanesLaidOut = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_split_stack_horizontal_180_vane, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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

        if(getView() != null) {
            mSplitStack.setPosition(getBlindPosition());
            mVanes.setPosition(getVanePosition());
        }
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        if(mSplitStack != null) {
            mSplitStack.setEnabled(enabled);
            mVanes.setEnabled(enabled);
        }
    }

    public void onVanesMoved(ShadePosition position) {
        getPosition().setPosition2(position.getPosition1());
        notifyShadePositionChanged(getPosition());
    }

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
