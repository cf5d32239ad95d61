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
import com.rendalio.pvcore.views.shades.SliderView;

public class RightStackShadeVane180Controls extends BaseControllerFragment {

    public static RightStackShadeVane180Controls newInstance() {
        return new RightStackShadeVane180Controls();
    }

    @BindView(R.id.vanes) ShadeVaneControls mVanes;
    @BindView(R.id.slider) SliderView mSliderView;

    private boolean mSlatsLaidOut;
    private boolean mSliderLaidOut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_right_stack_horizontal_180_vane, container, false);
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

    public void onVanesMoved(ShadePosition position) {
        mSliderView.close();
        notifyShadePositionChanged(position);
    }

    public void onSliderMoved(ShadePosition position) {
        mVanes.half();
        notifyShadePositionChanged(position);
    }

    public void onVanesLaidOut() {
        mSlatsLaidOut = true;
        restoreViewState();
    }

    public void onSliderLaidOut() {
        mSliderLaidOut = true;
        restoreViewState();
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mSlatsLaidOut && mSliderLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);

        if(getView() != null) {
            switch (getPosition().getPosKind1()) {
                case 1:
                    mVanes.half();
                    mSliderView.setPosition(getPosition());
                    break;
                case 3:
                    mSliderView.close();
                    mVanes.setPosition(getPosition());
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
        if(mVanes != null && mSliderView != null) {
            mVanes.setEnabled(enabled);
            mSliderView.setEnabled(enabled);
        }
    }
}
