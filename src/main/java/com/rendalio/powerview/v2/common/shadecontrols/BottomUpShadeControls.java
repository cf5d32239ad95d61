/*
 * Fragment controlling a shade with a single SliderView: positions set on the fragment are pushed
 * into the slider, and slider drags are forwarded through notifyShadePositionChanged. The fragment
 * is itself the slider's layout and position listener, registered in onViewCreated once the slider
 * field is bound. When the slider reports its layout, mLaidOut flips to true and restoreViewState
 * runs, and allControlsAreLaidOut reports that flag.
 */
package com.rendalio.powerview.v2.common.shadecontrols;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.ShadePosition;
import com.rendalio.powerview.views.shades.BaseShadeView;
import com.rendalio.powerview.views.shades.SliderView;

public class BottomUpShadeControls
        extends BaseControllerFragment
        implements BaseShadeView.OnViewLaidOutListener, BaseShadeView.OnShadePositionChangedListener
{
    public static BottomUpShadeControls newInstance() {
        return new BottomUpShadeControls();
    }

    @BindView(R.id.slider) SliderView mSlider;

    /**
     * Set to true once by onViewLaidOut and never reset in this class.
     */
    private boolean mLaidOut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_bottom_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSlider.setOnViewLaidOutListener(this);
        mSlider.setOnShadePositionChangedListener(this);
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);
        if (getView() == null) {
            // don't bother updating positions if view is gone
            return;
        }
        // Passes the value getPosition returns after super.setPosition ran, not the argument
        // itself.
        mSlider.setPosition(getPosition());
    }

    @Override
    public ShadePosition getDefaultPosition() {
        ShadePosition defaultPos = new ShadePosition();
        // The default is the value getPositionForPercentOpen gives for 0.5 with this shade type,
        // tagged with posKind1 1.
        defaultPos.setPosition1(ShadePosition.getPositionForPercentOpen(0.5f, getShadeType()));
        defaultPos.setPosKind1(1);
        return defaultPos;
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        // mSlider is null before the view is bound and after the binding's unbind clears it, so
        // enabling is skipped at those times.
        if (mSlider != null) {
            mSlider.setEnabled(enabled);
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
