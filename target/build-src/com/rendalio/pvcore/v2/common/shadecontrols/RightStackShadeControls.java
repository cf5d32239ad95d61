package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.SliderView;

public class RightStackShadeControls extends BaseControllerFragment
        implements BaseShadeView.OnViewLaidOutListener, BaseShadeView.OnShadePositionChangedListener {

    SliderView mSlider;
    private boolean mLaidOut;

    public static RightStackShadeControls newInstance() {
        return new RightStackShadeControls();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_right_stack, parent, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSlider.setOnViewLaidOutListener(this);
        mSlider.setOnShadePositionChangedListener(this);
    }

    @Override protected boolean allControlsAreLaidOut() {
        return mLaidOut;
    }

    @Override public ShadePosition getDefaultPosition() {
        ShadePosition shadePosition = new ShadePosition();
        shadePosition.setPosKind1(1);
        int positionForPercentOpen = ShadePosition.getPositionForPercentOpen(0.5f, getShadeType());
        shadePosition.setPosition1(positionForPercentOpen);
        return shadePosition;
    }

    @Override public void setPosition(ShadePosition position) {
        super.setPosition(position);
        if (getView() != null) {
            mSlider.setPosition(getPosition());
        }
    }

    @Override public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        if (mSlider != null) {
            mSlider.setEnabled(enabled);
        }
    }

    @Override public void onShadePositionChanged(ShadePosition newPosition) {
        notifyShadePositionChanged(newPosition);
    }

    @Override public void onViewLaidOut() {
        mLaidOut = true;
        restoreViewState();
    }
}
