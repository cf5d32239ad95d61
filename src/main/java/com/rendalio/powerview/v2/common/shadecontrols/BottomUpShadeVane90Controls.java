/*
 * Hosts two linked inputs for one shade, a vane control and a slider, and keeps only one of them
 * showing a position at a time. Each view reports its layout and its moves through listeners set
 * in onViewCreated, and a move closes the other view before the new position goes out through
 * notifyShadePositionChanged. Two flags record layout, and restoreViewState is called after each
 * one so the stored position can be reapplied once allControlsAreLaidOut is true. setPosition
 * routes a stored position to one of the two views by its first kind value.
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
import com.rendalio.powerview.views.shades.SliderView;

public class BottomUpShadeVane90Controls extends BaseControllerFragment {
    @BindView(R.id.vanes)
    ShadeVaneControls mVanes;

    @BindView(R.id.slider)
    SliderView mSliderView;

    /**
     * Set by the vanes' layout callback; together with mSliderLaidOut it decides what
     * allControlsAreLaidOut returns.
     */
    private boolean mVanesLaidOut;
    private boolean mSliderLaidOut;

    public static BottomUpShadeVane90Controls newInstance () {
        return new BottomUpShadeVane90Controls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_control_bottom_up_90_vane, container, false);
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

        mSliderView.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                onSliderLaidOut();
            }
        });

        mSliderView.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition newPosition) {
                onSliderMoved(newPosition);
            }
        });
    }

    /**
     * Moving the vanes closes the slider first, so the two views never both show a position; the
     * vanes' own position object is then forwarded unchanged.
     */
    private void onVanesMoved(ShadePosition newPosition) {
        mSliderView.close();
        notifyShadePositionChanged(newPosition);
    }

    private void onSliderMoved(ShadePosition newPosition) {
        mVanes.close();
        notifyShadePositionChanged(newPosition);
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

        // The bound views are only in place while the fragment has a view, so the stored position
        // is applied to them only then.
        if (getView() != null) {
            // Kind 3 shows the position on the vanes and closes the slider, and kind 1 does the
            // reverse; any other kind leaves both views as they are.
            switch (getPosition().getPosKind1())
            {
                case 3:
                    mSliderView.close();
                    mVanes.setPosition(getPosition());
                    break;
                case 1:
                    mVanes.close();
                    mSliderView.setPosition(getPosition());
                    break;
            }
        }
    }

    @Override
    public ShadePosition getDefaultPosition() {
        // Starts on the slider side, with kind 1 and the position that getPositionForPercentOpen
        // gives for half open with this shade type.
        ShadePosition position = new ShadePosition();
        position.setPosition1(ShadePosition.getPositionForPercentOpen(.5f, getShadeType()));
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
