/*
 * Fragment for a top-down shade with one SliderView, inflated from its own layout. It registers
 * itself for the slider's layout and position callbacks and forwards each position change
 * unchanged to notifyShadePositionChanged. setPosition stores the value in the base class and
 * mirrors it into the slider while a view exists. The first slider layout sets mSliderLaidOut and
 * calls restoreViewState.
 */
package com.rendalio.powerview.v2.common.shadecontrols;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.ShadePosition;
import com.rendalio.powerview.views.shades.BaseShadeView;
import com.rendalio.powerview.views.shades.SliderView;

public class TopDownShadeControls extends BaseControllerFragment
        implements BaseShadeView.OnViewLaidOutListener,
        BaseShadeView.OnShadePositionChangedListener {

    @BindView(R.id.slider)
    SliderView mSlider;

    /**
     * Defaults to false and becomes true only in onViewLaidOut. allControlsAreLaidOut returns this
     * flag.
     */
    private boolean mSliderLaidOut;

    public static TopDownShadeControls newInstance() {
        TopDownShadeControls controls = new TopDownShadeControls();
        return controls;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_top_down_slider, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSlider.setOnViewLaidOutListener(this);
        mSlider.setOnShadePositionChangedListener(this);
    }

    @Override
    public ShadePosition getDefaultPosition() {
        ShadePosition position = new ShadePosition();
        // The default is posKind1 1, with position1 set to the value ShadePosition maps 50% open
        // to for this shade type.
        position.setPosition1(ShadePosition.getPositionForPercentOpen(.5f, getShadeType()));
        position.setPosKind1(1);
        return position;
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mSliderLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);
        // Without a view, mSlider may be unbound, so the position is kept only in the base class.
        if (getView() != null) {
            mSlider.setPosition(getPosition());
        }
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        // mSlider is null before binding and after unbind. In that case only the base class is
        // told about the enabled state.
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
        // Marking the slider as laid out before restoreViewState lets allControlsAreLaidOut return
        // true during the restore.
        mSliderLaidOut = true;
        restoreViewState();
    }
}
