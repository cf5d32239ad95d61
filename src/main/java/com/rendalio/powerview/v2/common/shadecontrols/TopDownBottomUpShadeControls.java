/*
 * Fragment for a shade with two rails, driven by one top-down/bottom-up slider that is bound to
 * the slider id. The slider's layout and position callbacks come back to this fragment itself.
 * Position changes are forwarded unchanged to notifyShadePositionChanged. setPosition stores the
 * value in the base class and copies it into the slider while a view exists. The first layout sets
 * mLaidOut and calls restoreViewState.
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
import com.rendalio.powerview.views.shades.TopDownBottomUpView;

public class TopDownBottomUpShadeControls extends BaseControllerFragment
        implements BaseShadeView.OnViewLaidOutListener,
        BaseShadeView.OnShadePositionChangedListener {

    @BindView(R.id.slider)
    TopDownBottomUpView mTopDownBottomUpSlider;

    /**
     * Set only by onViewLaidOut. allControlsAreLaidOut reports it, and nothing here resets it.
     */
    private boolean mLaidOut = false;

    public static TopDownBottomUpShadeControls newInstance() {
        TopDownBottomUpShadeControls controls = new TopDownBottomUpShadeControls();
        return controls;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_top_down_bottom_up, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopDownBottomUpSlider.setOnViewLaidOutListener(this);
        mTopDownBottomUpSlider.setOnShadePositionChangedListener(this);
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);
        // getView returns null before the view is created or after it is destroyed, and then the
        // slider field may be unbound. In that case the position is only stored in the base class.
        if (getView() != null) {
            mTopDownBottomUpSlider.setPosition(getPosition());
        }
    }

    @Override
    public ShadePosition getDefaultPosition() {
        // Unlike the single-rail fragments, the default sets both rails: position1 0 with posKind1
        // 1, and position2 0 with posKind2 2. No percent-open conversion is used.
        ShadePosition position = new ShadePosition();
        position.setPosition1(0);
        position.setPosKind1(1);
        position.setPosition2(0);
        position.setPosKind2(2);
        return position;
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        // The slider field is null before binding and after unbind. At those times only the base
        // class records the enabled state.
        if (mTopDownBottomUpSlider != null) {
            mTopDownBottomUpSlider.setEnabled(enabled);
        }
    }

    @Override
    public void onShadePositionChanged(ShadePosition position) {
        notifyShadePositionChanged(position);
    }

    @Override
    public void onViewLaidOut() {
        // The flag is set first so that allControlsAreLaidOut is already true when
        // restoreViewState checks it.
        mLaidOut = true;
        restoreViewState();
    }
}
