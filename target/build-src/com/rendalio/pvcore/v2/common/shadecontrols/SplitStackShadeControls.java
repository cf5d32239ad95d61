package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.SplitStackView;

public class SplitStackShadeControls extends BaseControllerFragment implements
        BaseShadeView.OnViewLaidOutListener, BaseShadeView.OnShadePositionChangedListener {

    public static SplitStackShadeControls newInstance() {
        return new SplitStackShadeControls();
    }

    @BindView(R.id.split_slider) SplitStackView mSplitStack;

    private boolean mLaidOut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_split_stack, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSplitStack.setOnViewLaidOutListener(this);
        mSplitStack.setOnShadePositionChangedListener(this);
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mLaidOut;
    }

    @Override
    public ShadePosition getDefaultPosition() {
        ShadePosition position = new ShadePosition();
        position.setPosKind1(1);
        position.setPosition1(ShadePosition.getPositionForPercentOpen(0.5f, getShadeType()));
        return position;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);

        if(getView() != null) {
            mSplitStack.setPosition(getPosition());
        }
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        if(mSplitStack != null) {
            mSplitStack.setEnabled(enabled);
        }
    }

    @Override
    public void onShadePositionChanged(ShadePosition position) {
        notifyShadePositionChanged(position);
    }

    @Override
    public void onViewLaidOut() {
        mLaidOut = true;
        restoreViewState();
    }
}
