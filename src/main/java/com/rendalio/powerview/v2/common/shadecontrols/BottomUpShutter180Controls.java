/*
 * Drives a shade with only a vane control. The vanes report layout and moves through listeners set
 * in onViewCreated; each move is forwarded through notifyShadePositionChanged, and layout sets the
 * single flag that allControlsAreLaidOut returns before restoreViewState is called. setPosition
 * applies a stored position to the vanes only when its first kind is 3, and the default position
 * uses that same kind at half open.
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
import com.rendalio.powerview.views.shades.ShadeVaneControls;

/**
 * Shade controls that allows control of the vanes only.
 */
public class BottomUpShutter180Controls extends BaseControllerFragment {
    @BindView(R.id.vanes)
    protected ShadeVaneControls mVanes;

    /**
     * Stays false until the vanes' first layout callback and is never reset in this class, so a
     * later layout callback only repeats restoreViewState.
     */
    private boolean mVanesLaidOut;

    public static BottomUpShutter180Controls newInstance () {
        return new BottomUpShutter180Controls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_bottom_up_180_shutter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVanes.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                onVanesLaidOut();
            }
        });

        mVanes.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition newPosition) {
                onVanesMoved(newPosition);
            }
        });
    }

    private void onVanesMoved(ShadePosition newPosition) {
        notifyShadePositionChanged(newPosition);
    }

    private void onVanesLaidOut() {
        mVanesLaidOut  = true;
        restoreViewState();
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mVanesLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);

        if (getView() != null) {
            // Only kind 3 reaches the vanes; a position of any other kind is passed to
            // super.setPosition but not applied to the vanes.
            switch (getPosition().getPosKind1())
            {
                case 3:
                    mVanes.setPosition(getPosition());
                    break;
            }
        }
    }

    @Override
    public ShadePosition getDefaultPosition() {
        // Uses kind 3, the one case setPosition applies, with the position
        // getPositionForPercentOpen gives for half open.
        ShadePosition position = new ShadePosition();
        position.setPosition1(ShadePosition.getPositionForPercentOpen(.5f, getShadeType()));
        position.setPosKind1(3);
        return position;
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);

        mVanes.setEnabled(enabled);
    }

}
