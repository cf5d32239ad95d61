/*
 * Draws a shade as two side panels of equal width that shrink as the shade opens. The one-time
 * layout callback records half the view width as the full panel length, the midpoint and the
 * minimum grabber width, and moveShade depends on these values. Touch drags update
 * mCurrentWidthPercentage step by step and call moveShade. Lifting the finger reports the final
 * position as a ShadePosition scaled to 0..65535.
 */
package com.rendalio.powerview.views.shades;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.ShadePosition;

public class CenterStackView extends BaseShadeView {

  private float mInitialPos;
  private float mMiddleXPoint;
  private int mGrabberSize;

  View mView;
  ImageView mLeftSlider;
  ImageView mRightSlider;

  View mRightGrabber;
  View mLeftGrabber;

  private boolean mLeftSideBeingMoved;
  /**
   * mCurrentWidthPercentage is the panel width as a fraction of mSliderLengthTotal, equal to 1
   * minus the open fraction, so 1 means closed.
   */
  private float mSliderLengthTotal, mCurrentWidthPercentage = 1.0f;
  private float mLastDxPercentage;

  public CenterStackView(Context context) {
    super(context);
    init(context);
  }

  public CenterStackView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    setGravity(Gravity.CENTER);

    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.view_center_slider, this, true);

    mView = findViewById(R.id.parent);
    mLeftSlider = (ImageView) findViewById(R.id.left_slider);
    mRightSlider = (ImageView) findViewById(R.id.right_slider);
    mRightGrabber = findViewById(R.id.right_grabber);
    mLeftGrabber = findViewById(R.id.left_grabber);

    mView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mLeftGrabber.getLayoutParams();

            // This callback unregisters itself first, so it runs once. Until it runs, the length,
            // midpoint and grabber size are zero. The grabber size counts its left margin on both
            // sides.
            mSliderLengthTotal = mView.getWidth() / 2;
            mMiddleXPoint = mView.getX() + mSliderLengthTotal;
            mGrabberSize = mLeftGrabber.getWidth() + (params.leftMargin * 2);

            notifyViewLaidOut();
          }
        });
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public CenterStackView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CenterStackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (isEnabled()) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          mInitialPos = event.getRawX();
          // The press picks a panel by which side of the recorded midpoint it lands on, and that
          // choice decides the drag direction below.
          mLeftSideBeingMoved = event.getX() < mMiddleXPoint;
          mLastDxPercentage = 0;
          break;
        case MotionEvent.ACTION_MOVE:
          float pos = event.getRawX();

          // Total drag since the press, as a fraction of one panel length; subtracting the
          // previous value applies only this event's step. Example: with a panel length of 200, a
          // 50 px drag to the left gives 0.25, so on the left side the width fraction grows by
          // 0.25, while on the right side it shrinks by 0.25.
          float dxPercentage = (mInitialPos - pos) / mSliderLengthTotal;

          if (mLeftSideBeingMoved) {
            mCurrentWidthPercentage += dxPercentage - mLastDxPercentage;
          } else {
            mCurrentWidthPercentage -= dxPercentage - mLastDxPercentage;
          }

          mLastDxPercentage = dxPercentage;

          // moveShade clamps the fraction to 0..1 and writes it back, so later steps continue from
          // the clamped value.
          moveShade(1.0f - mCurrentWidthPercentage);
          break;
        case MotionEvent.ACTION_UP:
          notifyShadePositionChanged();
          break;
      }
    }
    return true;
  }

  @Override
  protected void notifyShadePositionChanged() {
    if (getOnShadePositionChangedListener() != null) {
      float pos = (1.0f - mCurrentWidthPercentage);

      ShadePosition shadePosition = new ShadePosition();
      shadePosition.setPosKind1(1);
      // Sends position kind 1 with the open fraction scaled to 0..65535 and truncated. For
      // example, a width fraction of 0.25 gives 0.75 * 65535, which is 49151.
      shadePosition.setPosition1((int) (pos * 65535.0f));
      getOnShadePositionChangedListener().onShadePositionChanged(shadePosition);
    }
  }

  @Override
  public void moveShade(float movementPercentage) {
    mCurrentWidthPercentage = 1.0f - movementPercentage;

    if (mCurrentWidthPercentage > 1.0f)
      mCurrentWidthPercentage = 1.0f;
    else if (mCurrentWidthPercentage < 0)
      mCurrentWidthPercentage = 0.0f;

    float workingWidthPercentage = mCurrentWidthPercentage;

    // Fractions above 0.98 count as a full panel. Example: with a length of 300, 0.99 gives width
    // 300 and image level 0, while 0.75 gives width 225; the width never drops below the grabber
    // size.
    if (workingWidthPercentage > 0.98f)
      workingWidthPercentage = 1;

    int width = (int) (mSliderLengthTotal * workingWidthPercentage);

    if (width < mGrabberSize)
      width = mGrabberSize;

    mLeftSlider.getLayoutParams().width = width;
    mRightSlider.getLayoutParams().width = width;

    // Level 0 is used only when both panels are exactly full length; any narrower width uses level
    // 1.
    if (width == mSliderLengthTotal) {
      mLeftSlider.setImageLevel(0);
      mRightSlider.setImageLevel(0);
    } else {
      mLeftSlider.setImageLevel(1);
      mRightSlider.setImageLevel(1);
    }

    mLeftSlider.requestLayout();
    mRightSlider.requestLayout();
  }
}
