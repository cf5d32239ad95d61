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

public class BottomUpShadeVane90Controls extends BaseControllerFragment {

    @BindView(R.id.vanes)
    ShadeVaneControls mVanes;
    @BindView(R.id.slider)
    SliderView mSliderView;
    private boolean mVanesLaidOut;
    private boolean mSliderLaidOut;

    /**
     * Empty public constructor required.
     */
    public BottomUpShadeVane90Controls() {
        super();
    }

    public static BottomUpShadeVane90Controls newInstance() {
        return new BottomUpShadeVane90Controls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_control_bottom_up_90_vane, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVanes.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                BottomUpShadeVane90Controls.this.onVanesLaidOut();
            }
        });

        mVanes.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition position) {
                BottomUpShadeVane90Controls.this.onVanesMoved(position);
            }
        });

        mSliderView.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                BottomUpShadeVane90Controls.this.onSliderLaidOut();
            }
        });

        mSliderView.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition position) {
                BottomUpShadeVane90Controls.this.onSliderMoved(position);
            }
        });
    }

    private void onVanesMoved(ShadePosition position) {
        mSliderView.close();
        notifyShadePositionChanged(position);
    }

    private void onSliderMoved(ShadePosition position) {
        mVanes.close();
        notifyShadePositionChanged(position);
    }

    private void onVanesLaidOut() {
        mVanesLaidOut = true;
        restoreViewState();
    }

    public void onSliderLaidOut() {
        mSliderLaidOut = true;
        restoreViewState();
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mSliderLaidOut && mVanesLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);

        if (getView() == null)
            return;

        switch (getPosition().getPosKind1()) {
            case 1:
                mVanes.close();
                mSliderView.setPosition(getPosition());
                break;
            case 3:
                mSliderView.close();
                mVanes.setPosition(getPosition());
                break;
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
        mVanes.setEnabled(enabled);
        mSliderView.setEnabled(enabled);
    }


}
