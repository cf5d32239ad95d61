package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.SliderView;

public class TopDownArchShadeControls extends BaseControllerFragment
        implements BaseShadeView.OnViewLaidOutListener,
        BaseShadeView.OnShadePositionChangedListener {

    SliderView mSlider;
    private boolean mSliderLaidOut;

    public static TopDownArchShadeControls newInstance() {
        return new TopDownArchShadeControls();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_top_down_arch_slider, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSlider.setOnViewLaidOutListener(this);
        mSlider.setOnShadePositionChangedListener(this);
    }

    @Override
    public ShadePosition getDefaultPosition() {
        //set position 1 to 50% open
        ShadePosition pos = new ShadePosition();
        pos.setPosition1(ShadePosition.getPositionForPercentOpen(0.5f, getShadeType()));
        pos.setPosKind1(1);
        return pos;
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mSliderLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);

        if (getView() != null) {
            mSlider.setPosition(getPosition());
        }
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);

        if (mSlider != null) {
            mSlider.setEnabled(enabled);
        }
    }

    @Override
    public void onShadePositionChanged(ShadePosition pos) {
        notifyShadePositionChanged(pos);
    }

    @Override
    public void onViewLaidOut() {
        mSliderLaidOut = true;
        restoreViewState();
    }
}
