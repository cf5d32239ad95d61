/*
 * Base for shade control views. Subclasses implement moveShade, which takes a fraction where 0 is
 * closed and 1 is fully open. The preset methods and setPosition all funnel into it, and
 * setPosition scales the ShadePosition's position1 value into that fraction. Subclasses report
 * drags back through the position listener and call the laid-out listener once their layout
 * measurements exist. The enabled flag is kept in mEnabled rather than in View's own state, and it
 * also dims the view.
 */
package com.rendalio.powerview.views.shades;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rendalio.powerview.data.api.models.ShadePosition;

public abstract class BaseShadeView extends RelativeLayout {

  private OnShadePositionChangedListener mOnShadePositionChangedListener;
  private OnViewLaidOutListener mOnViewLaidOutListener;

  /**
   * Starts false, so isEnabled reports false and subclasses ignore touches until setEnabled(true)
   * is called.
   */
  boolean mEnabled;

  public BaseShadeView(Context context) {
    super(context);
  }

  public BaseShadeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public BaseShadeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public BaseShadeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public boolean isEnabled() {
    return mEnabled;
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Disabled views are drawn at 30% opacity. Only the alpha and this flag change, so View's own
    // enabled state is left as it was.
    if (enabled) {
      setAlpha(1.0f);
    } else {
      setAlpha(0.3f);
    }

    mEnabled = enabled;
  }

  protected void notifyViewLaidOut() {
    if (mOnViewLaidOutListener != null)
      mOnViewLaidOutListener.onViewLaidOut();
  }

  /**
   * Set the position of the shade using a percentage of how open to make it
   */
  public abstract void moveShade(float movementPercentage);

  /**
   * Half raise the shade
   */
  public void half() {
    moveShade(0.5f);
  }

  /**
   * Fully raise the shade
   */
  public void open() {
    moveShade(1f);
  }

  /**
   * Fully close the shade
   */
  public void close() {
    moveShade(0f);
  }

  /**
   * Set the position of the shade based on the given position data
   */
  public void setPosition(ShadePosition position) {
    int pos = position.getPosition1();

    // Clamps to 0..65535 before scaling. For example, 32767 gives about 0.5, and 70000 is treated
    // as 65535, which is fully open.
    if (pos < 0) {
      pos = 0;
    } else if (pos > 65535) {
      pos = 65535;
    }

    moveShade(pos / 65535.0f);
  }

  /**
   * Tell the position listener the current position of the shade
   */
  protected abstract void notifyShadePositionChanged();

  public void setOnShadePositionChangedListener(OnShadePositionChangedListener listener) {
    mOnShadePositionChangedListener = listener;
  }

  protected OnShadePositionChangedListener getOnShadePositionChangedListener() {
    return mOnShadePositionChangedListener;
  }

  public void setOnViewLaidOutListener(OnViewLaidOutListener listener) {
    mOnViewLaidOutListener = listener;
  }

  protected OnViewLaidOutListener getOnViewLaidOutListener() {
    return mOnViewLaidOutListener;
  }

  public interface OnShadePositionChangedListener {
    void onShadePositionChanged(ShadePosition shadePosition);
  }

  public interface OnViewLaidOutListener {
    void onViewLaidOut();
  }
}
