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

public class BottomUpSlats180Controls extends BaseControllerFragment {

    @BindView(R.id.vanes)
    protected ShadeVaneControls mVanes;
    private boolean mVanesLaidOut;

    /**
     * Empty public constructor required.
     */
    public BottomUpSlats180Controls() {
        super();
    }

    public static BottomUpSlats180Controls newInstance() {
        return new BottomUpSlats180Controls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_control_bottom_up_180_slats, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVanes.setOnViewLaidOutListener(new BaseShadeView.OnViewLaidOutListener() {
            @Override
            public void onViewLaidOut() {
                BottomUpSlats180Controls.this.onVanesLaidOut();
            }
        });

        mVanes.setOnShadePositionChangedListener(new BaseShadeView.OnShadePositionChangedListener() {
            @Override
            public void onShadePositionChanged(ShadePosition position) {
                BottomUpSlats180Controls.this.onVanesMoved(position);
            }
        });
    }

    private void onVanesMoved(ShadePosition position) {
        notifyShadePositionChanged(position);
    }

    private void onVanesLaidOut() {
        mVanesLaidOut = true;
        restoreViewState();
    }

    @Override
    protected boolean allControlsAreLaidOut() {
        return mVanesLaidOut;
    }

    @Override
    public void setPosition(ShadePosition position) {
        super.setPosition(position);

        if (getView() != null && getPosition().getPosKind1() == 3)
            mVanes.setPosition(getPosition());
    }

    @Override
    public ShadePosition getDefaultPosition() {
        ShadePosition position = new ShadePosition();
        position.setPosition1(ShadePosition.getPositionForPercentOpen(0.5f, getShadeType()));
        position.setPosKind1(3);
        return position;
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        super.setControlsEnabled(enabled);
        mVanes.setEnabled(enabled);
    }


}
