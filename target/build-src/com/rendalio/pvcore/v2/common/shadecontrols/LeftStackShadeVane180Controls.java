package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.ShadeVaneControls;
import com.rendalio.pvcore.views.shades.SliderView;

public class LeftStackShadeVane180Controls extends BaseControllerFragment {

    ShadeVaneControls mVanes;
    SliderView mSliderView;
    private boolean mSlatsLaidOut;
    private boolean mSliderLaidOut;

    public static LeftStackShadeVane180Controls newInstance() {
        return new LeftStackShadeVane180Controls();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_left_stack_horizontal_180_vane, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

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
        mSliderView.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override public void onViewLaidOut() {
                onSliderLaidOut();
            }
        });
        mSliderView.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override public void onShadePositionChanged(ShadePosition newPosition) {
                onSliderMoved(newPosition);
            }
        });
    }

    public void onVanesMoved(ShadePosition newPosition) {
        mSliderView.close();
        notifyShadePositionChanged(newPosition);
    }

    public void onSliderMoved(ShadePosition newPosition) {
        mVanes.half();
        notifyShadePositionChanged(newPosition);
    }

    private void onVanesLaidOut() {
        mSlatsLaidOut = true;
        restoreViewState();
    }

    private void onSliderLaidOut() {
        mSliderLaidOut = true;
        restoreViewState();
    }

    @Override protected boolean allControlsAreLaidOut() {
        return mSlatsLaidOut && mSliderLaidOut;
    }

    @Override public void setPosition(ShadePosition position) {
        super.setPosition(position);
        if (getView() != null) {
            int posKind1 = getPosition().getPosKind1();
            if (posKind1 == 1) {
                mVanes.half();
                mSliderView.setPosition(getPosition());
            } else if (posKind1 == 3) {
                mSliderView.close();
                mVanes.setPosition(getPosition());
            }
        }
    }

    @Override public ShadePosition getDefaultPosition() {
        ShadePosition shadePosition = new ShadePosition();
        shadePosition.setPosition1(ShadePosition.getPositionForPercentOpen(0.5f, getShadeType()));
        shadePosition.setPosKind1(1);
        return shadePosition;
    }

    @Override public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        if (mVanes != null && mSliderView != null) {
            mVanes.setEnabled(enabled);
            mSliderView.setEnabled(enabled);
        }
    }
}
