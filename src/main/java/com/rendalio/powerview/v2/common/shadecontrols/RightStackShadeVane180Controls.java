/*
 * Controls a right-stack shade whose vane view and slider view are used one at a time. Moving one
 * view resets the other: a vane move closes the slider, and a slider move sets the vanes to half.
 * The touched view's position is then forwarded unchanged. An incoming position is routed by
 * posKind1, with 1 going to the slider and 3 going to the vanes. Each view's layout callback sets
 * its own flag and calls restoreViewState, and allControlsAreLaidOut reports when both are set.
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

public class RightStackShadeVane180Controls extends BaseControllerFragment {
  @BindView(R.id.vanes)
  ShadeVaneControls mVanes;
  @BindView(R.id.slider)
  SliderView mSliderView;

  /**
   * Set by the vane view's first layout callback and never cleared; allControlsAreLaidOut reads it
   * together with mSliderLaidOut.
   */
  private boolean mSlatsLaidOut;
  private boolean mSliderLaidOut;

  public static RightStackShadeVane180Controls newInstance() {
    return new RightStackShadeVane180Controls();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_control_right_stack_horizontal_180_vane, container, false);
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
      public void onShadePositionChanged(ShadePosition position) {
        onVanesMoved(position);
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
      public void onShadePositionChanged(ShadePosition position) {
        onSliderMoved(position);
      }
    });
  }

  /**
   * The slider is closed first, then only the vane view's position is forwarded. No shared
   * position object is edited.
   */
  public void onVanesMoved(ShadePosition position) {
    mSliderView.close();
    notifyShadePositionChanged(position);
  }

  /**
   * A slider move puts the vanes at half, and the slider's own position is forwarded as it is.
   */
  public void onSliderMoved(ShadePosition position) {
    mVanes.half();
    notifyShadePositionChanged(position);
  }

  /**
   * This method and onSliderLaidOut are public, so a caller other than the listeners can also set
   * these layout flags.
   */
  public void onVanesLaidOut() {
    mSlatsLaidOut = true;
    restoreViewState();
  }

  public void onSliderLaidOut() {
    mSliderLaidOut = true;
    restoreViewState();
  }

  @Override
  protected boolean allControlsAreLaidOut() {
    return mSlatsLaidOut && mSliderLaidOut;
  }

  @Override
  public void setPosition(ShadePosition position) {
    super.setPosition(position);

    if (getView() != null) {
      // Kinds other than 1 and 3 fall through the switch, which leaves both views untouched.
      switch (getPosition().getPosKind1()) {
        // slider position
        case 1:
          mVanes.half();
          mSliderView.setPosition(getPosition());
          break;

        // vane position
        case 3:
          mSliderView.close();
          mVanes.setPosition(getPosition());
          break;
      }
    }
  }

  @Override
  public ShadePosition getDefaultPosition() {
    // The default is a slider-kind position at the fraction 0.5 for this shade type. When it is
    // applied, setPosition takes the case 1 branch and sets the vanes to half.
    ShadePosition shadePosition = new ShadePosition();
    shadePosition.setPosition1(ShadePosition.getPositionForPercentOpen(0.5f, getShadeType()));
    shadePosition.setPosKind1(1);
    return shadePosition;
  }

  @Override
  public void setControlsEnabled(boolean enabled) {
    super.setControlsEnabled(enabled);

    // If either view is unbound, only the base class's enabled state changes.
    if (mVanes != null && mSliderView != null) {
      mVanes.setEnabled(enabled);
      mSliderView.setEnabled(enabled);
    }
  }

}
