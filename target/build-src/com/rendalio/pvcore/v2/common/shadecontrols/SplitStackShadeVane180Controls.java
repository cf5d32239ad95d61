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

public class SplitStackShadeVane180Controls extends BaseControllerFragment {

    public static SplitStackShadeVane180Controls newInstance() {
        return new SplitStackShadeVane180Controls();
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
            switch (getPosition().getPosKind1()) {
                case 1:
                    mSplitStack.setPosition(getPosition());
                    mVanes.half();
                    break;
                case 3:
                    mVanes.setPosition(getPosition());
                    mSplitStack.close();
                    break;
            }
        }
    }

    @Override
    public ShadePosition getDefaultPosition() {
        ShadePosition position = new ShadePosition();
        position.setPosition1(ShadePosition.getPositionForPercentOpen(0.5f, getShadeType()));
        position.setPosKind1(1);
        return position;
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
        mSplitStack.close();
        notifyShadePositionChanged(position);
    }

    public void onSplitStackMoved(ShadePosition position) {
        mVanes.half();
        notifyShadePositionChanged(position);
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
