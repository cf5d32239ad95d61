/*
 * Drives a two-part top-down/bottom-up shade view. It passes positions held by the base class into
 * that view and sends the user's changes back up. TopDownBottomUpShadeControls_ViewBinding assigns
 * the view, and onViewCreated registers this fragment for its layout and position callbacks.
 * allControlsAreLaidOut stays false until the view reports that it has been laid out, and
 * restoreViewState is then called.
 */
package com.rendalio.pvcore.v2.common.shadecontrols;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.views.shades.BaseShadeView;
import com.rendalio.pvcore.views.shades.TopDownBottomUpView;

public class TopDownBottomUpShadeControls extends BaseControllerFragment
        implements BaseShadeView.OnViewLaidOutListener,
        BaseShadeView.OnShadePositionChangedListener {

    /**
     * Assigned from R.id.slider by the view binding and nulled by its unbind.
     */
    TopDownBottomUpView mTopDownBottomUpSlider;
    /**
     * Becomes true only in onViewLaidOut and never resets within this instance.
     */
    private boolean mLaidOut = false;

    public static TopDownBottomUpShadeControls newInstance() {
        return new TopDownBottomUpShadeControls();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
        // The base class stores the position before the view reads it back through getPosition().
        super.setPosition(position);

        // Skipped while the fragment has no view, so a position set earlier only lives in the base
        // class.
        if (getView() != null) {
            mTopDownBottomUpSlider.setPosition(getPosition());
        }
    }

    @Override
    public ShadePosition getDefaultPosition() {
        // Both positions start at 0, with position1 tagged kind 1 and position2 tagged kind 2.
        ShadePosition pos = new ShadePosition();
        pos.setPosition1(0);
        pos.setPosKind1(1);
        pos.setPosition2(0);
        pos.setPosKind2(2);
        return pos;
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);

        // Null after unbind, so only the base class sees the enable state then.
        if (mTopDownBottomUpSlider != null) {
            mTopDownBottomUpSlider.setEnabled(enabled);
        }
    }

    @Override
    public void onShadePositionChanged(ShadePosition pos) {
        // The view's new position is forwarded as received.
        notifyShadePositionChanged(pos);
    }

    @Override
    public void onViewLaidOut() {
        mLaidOut = true;
        restoreViewState();
    }
}
