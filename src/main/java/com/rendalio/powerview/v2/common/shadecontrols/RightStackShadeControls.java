/*
 * Controls a shade through a single slider view. The fragment itself acts as both the layout
 * listener and the position listener for the slider. On the first layout it sets mLaidOut and
 * calls restoreViewState. Every slider move is passed straight to notifyShadePositionChanged, and
 * positions set from outside are sent back to the slider whenever a view exists.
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

public class RightStackShadeControls extends BaseControllerFragment
    implements BaseShadeView.OnViewLaidOutListener, BaseShadeView.OnShadePositionChangedListener {

  @BindView(R.id.slider)
  SliderView mSlider;

  /**
   * The only layout flag, because the slider is the only control. It is set once and never
   * cleared.
   */
  private boolean mLaidOut;

  public static RightStackShadeControls newInstance() {
    return new RightStackShadeControls();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_control_right_stack, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Registering this fragment as the listener sends the slider's callbacks to onViewLaidOut and
    // onShadePositionChanged below.
    mSlider.setOnViewLaidOutListener(this);
    mSlider.setOnShadePositionChangedListener(this);
  }

  @Override
  protected boolean allControlsAreLaidOut() {
    return mLaidOut;
  }

  @Override
  public ShadePosition getDefaultPosition() {
    // The default is a slider-kind position built from the fraction 0.5 for the current shade
    // type.
    ShadePosition shadePosition = new ShadePosition();
    shadePosition.setPosKind1(1);
    shadePosition.setPosition1(ShadePosition.getPositionForPercentOpen(0.5f, getShadeType()));
    return shadePosition;
  }

  @Override
  public void setPosition(ShadePosition position) {
    super.setPosition(position);

    // Without a view the slider is not bound, so only the stored position is updated.
    if (getView() != null) {
      mSlider.setPosition(getPosition());
    }
  }

  @Override
  public void setControlsEnabled(boolean enabled) {
    super.setControlsEnabled(enabled);

    // The field is null before binding and after unbind.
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
