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

public class BottomUpShadeVane90BlackoutControls extends BaseControllerFragment {

    @BindView(R.id.slider_shade)
    SliderView mSliderShade;
    @BindView(R.id.vanes)
    ShadeVaneControls mVanes;
    @BindView(R.id.slider_blackout)
    SliderView mSliderBlackout;
    boolean mVanesLaidOut;
    boolean mSliderShadeLaidOut;
    boolean mSliderBlackoutLaidOut;

    /**
     * Empty public constructor required.
     */
    public BottomUpShadeVane90BlackoutControls() {
        super();
    }

    public static BottomUpShadeVane90BlackoutControls newInstance() {
        return new BottomUpShadeVane90BlackoutControls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_blackout_vane, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVanes.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                BottomUpShadeVane90BlackoutControls.this.onVanesLaidOut();
            }
        });

        mVanes.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition position) {
                BottomUpShadeVane90BlackoutControls.this.onVanesMoved(position);
            }
        });

        mSliderShade.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                BottomUpShadeVane90BlackoutControls.this.onSliderShadeLaidOut();
            }
        });

        mSliderShade.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition position) {
                BottomUpShadeVane90BlackoutControls.this.onSliderShadeMoved(position);
            }
        });

        mSliderBlackout.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                BottomUpShadeVane90BlackoutControls.this.onSliderBlackoutLaidOut();
            }
        });

        mSliderBlackout.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition position) {
                BottomUpShadeVane90BlackoutControls.this.onSliderBlackoutMoved(position);
            }
        });
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mVanesLaidOut && mSliderShadeLaidOut && mSliderBlackoutLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);

        if (getView() == null)
            return;

        switch (getPosition().getPosKind1()) {
            case 1: // shade
                mSliderShade.setPosition(getPosition());
                mSliderBlackout.open();
                mVanes.close();
                break;
            case 2: // blackout
                mSliderBlackout.setPosition(getPosition());
                mVanes.open();
                mSliderShade.close();
                break;
            case 3: // vanes
                mVanes.setPosition(getPosition());
                mSliderBlackout.open();
                mSliderShade.close();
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

        if (mVanes != null)
            mVanes.setEnabled(enabled);

        if (mSliderShade != null)
            mSliderShade.setEnabled(enabled);

        if (mSliderBlackout != null)
            mSliderBlackout.setEnabled(enabled);
    }

    private void onVanesLaidOut() {
        mVanesLaidOut = true;
        restoreViewState();
    }

    private void onSliderShadeLaidOut() {
        mSliderShadeLaidOut = true;
        restoreViewState();
    }

    private void onSliderBlackoutLaidOut() {
        mSliderBlackoutLaidOut = true;
        restoreViewState();
    }

    private void onVanesMoved(ShadePosition position) {
        mSliderBlackout.open();
        mSliderShade.close();
        position.setPosKind1(3);
        notifyShadePositionChanged(position);
    }

    private void onSliderShadeMoved(ShadePosition position) {
        mSliderBlackout.open();
        mVanes.close();
        position.setPosKind1(1);
        notifyShadePositionChanged(position);
    }

    private void onSliderBlackoutMoved(ShadePosition position) {
        mVanes.open();
        mSliderShade.close();
        position.setPosKind1(2);
        notifyShadePositionChanged(position);
    }


}
