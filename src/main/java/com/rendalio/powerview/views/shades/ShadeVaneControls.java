/*
 * Draws a vane control whose grabber slides along one axis while the slats widen or narrow with
 * it. XML attributes choose the rotation mode and one of three layouts: left-right, right-left or
 * vertical. After the first layout, the constructor's callback measures the grabber's travel and
 * each slat's growth room. Drags, setPosition and close all end in moveShade, which places the
 * grabber, sizes every slat and picks backgrounds. With rotation 180, the fraction is mapped to
 * -1..1 so the middle is open and the ends close in opposite directions; rotation 90 exchanges
 * positions in 0..32767 and 180 in 0..65535.
 */
package com.rendalio.powerview.views.shades;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.ShadePosition;

import java.util.ArrayList;
import java.util.List;

public class ShadeVaneControls extends BaseShadeView {

  private final int ORIENTATION_LEFT_RIGHT = 0;
  private final int ORIENTATION_RIGHT_LEFT = 1;

  View mGrabber;
  protected List<View> mSlatsList;
  private float mInitialTouchPos;
  /**
   * Grabber offset as a fraction of its travel, equal to 1 minus the open fraction. In 180 mode,
   * 0.5 is the open middle.
   */
  private float mCurrentSizePercentage = 1.0f;
  private float mLastDyDxPercentage;
  private int mGrabberMargin;
  private int mGrabberMovementSize;
  protected int mSlatSizeTotal;
  protected int mSlatMinSize;

  private int mRotation;
  private int mOrientation;
  boolean mSlatsReversed = false;

  public ShadeVaneControls(Context context) {
    this(context, null);
  }

  public ShadeVaneControls(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray attributes =
        context.obtainStyledAttributes(attrs, R.styleable.ShadeVaneControls, 0, 0);

    // Styleable index 1 is the rotation (default 90) and index 0 is the orientation (default 0).
    // Any orientation other than 0 or 1 falls through to the vertical layout.
    mRotation = attributes.getInteger(1, 90); // 90 degree default
    mOrientation = attributes.getInteger(0, 0); // left-right

    attributes.recycle();

    setGravity(Gravity.CENTER);

    LayoutInflater inflater = LayoutInflater.from(context);
    View v;

    if (mOrientation == ORIENTATION_LEFT_RIGHT)
      v = inflater.inflate(R.layout.view_horizontal_slats_left_right, this, true);
    else if (mOrientation == ORIENTATION_RIGHT_LEFT)
      v = inflater.inflate(R.layout.view_horizontal_slats_right_left, this, true);
    else
      v = inflater.inflate(R.layout.view_vertical_slats, this, true);

    final DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Smallest slat thickness: 4 dp converted to pixels. Every slat size is this value plus a
    // share of mSlatSizeTotal.
    mSlatMinSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);

    mGrabber = findViewById(R.id.grabber);

    mSlatsList = new ArrayList<View>();

    // The first child must be a LinearLayout of FrameLayouts, each wrapping one slat, or these
    // casts throw ClassCastException. The inner views are the ones kept as slats.
    LinearLayout slatsLayout = (LinearLayout) getChildAt(0);
    for (int i = 0; i < slatsLayout.getChildCount(); i++) {
      FrameLayout childLayout = (FrameLayout) slatsLayout.getChildAt(i);
      mSlatsList.add(childLayout.getChildAt(0));
    }

    v.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            getChildAt(0).getViewTreeObserver().removeGlobalOnLayoutListener(this);

            RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mGrabber.getLayoutParams();

            if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT) {
              // Each slat gets an equal share of the length minus its minimum size; for example,
              // 400 px over 5 slats with a 12 px minimum gives 68 px of growth room. The grabber
              // travels the length minus its own size and the margin counted at both ends.
              mSlatSizeTotal = getWidth() / mSlatsList.size() - mSlatMinSize;
              mGrabberMargin = params.rightMargin;

              mGrabberMovementSize =
                  getWidth() - mGrabberMargin - mGrabberMargin - mGrabber.getWidth();
            } else {
              mSlatSizeTotal = getHeight() / mSlatsList.size() - mSlatMinSize;
              mGrabberMargin = params.topMargin;

              mGrabberMovementSize =
                  getHeight() - mGrabberMargin - mGrabber.getHeight() - mGrabberMargin;
            }

            // Until this runs, the travel and growth room are zero, so earlier moveShade calls put
            // the grabber at offset 0 and give the slats only their minimum size.
            notifyViewLaidOut();
          }
        });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (isEnabled()) {
      float pos;

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Only one raw coordinate is tracked: X for both horizontal layouts and Y for the
          // vertical one. Resetting the last step stops a new drag from reusing the previous
          // drag's offset.
          if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT)
            mInitialTouchPos = event.getRawX();
          else
            mInitialTouchPos = event.getRawY();

          mLastDyDxPercentage = 0;
          break;
        case MotionEvent.ACTION_MOVE:
          if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT)
            pos = event.getRawX();
          else
            pos = event.getRawY();

          float dyDxPercentage;
          // Total drag as a fraction of the grabber travel, applied as the change since the
          // previous event. Example: with 400 px of travel, a 100 px drag left or up gives 0.25
          // and lowers the size fraction by 0.25, so the grabber follows the finger.
          if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT)
            dyDxPercentage = (mInitialTouchPos - pos) / mGrabberMovementSize;
          else
            dyDxPercentage = (mInitialTouchPos - pos) / mGrabberMovementSize;

          if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT) {
            mCurrentSizePercentage -= dyDxPercentage - mLastDyDxPercentage;
          } else {
            mCurrentSizePercentage -= dyDxPercentage - mLastDyDxPercentage;
          }

          mLastDyDxPercentage = dyDxPercentage;

          // moveShade clamps and writes back mCurrentSizePercentage, so a drag past either end
          // stops there.
          moveShade(1.0f - mCurrentSizePercentage);
          break;
        // Only the release reports a position; move events update the view alone.
        case MotionEvent.ACTION_UP:
          notifyShadePositionChanged();
      }
    }

    return true;
  }

  @Override
  public void moveShade(float movementPercentage) {
    // Mirror the value since the procedures below assume 0 is full open and 1 is full closed
    mCurrentSizePercentage = 1.0f - movementPercentage;

    if (mCurrentSizePercentage > 1.0f)
      mCurrentSizePercentage = 1.0f;
    else if (mCurrentSizePercentage < 0)
      mCurrentSizePercentage = 0.0f;

    float useSizePercentage = mCurrentSizePercentage;

    // In 180 mode, fractions within 0.03 of the middle snap to exactly 0.5.
    if (mRotation == 180 && useSizePercentage > 0.47f && useSizePercentage < 0.53f) {
      useSizePercentage = 0.5f;
    }

    int marginSize;
    if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT) {
      marginSize = (int) (mGrabberMovementSize * useSizePercentage);
      // Offset is travel times fraction plus the starting margin; for example, 0.5 of 400 px with
      // a 20 px margin puts the grabber at 220.
      mGrabber.setX(marginSize + mGrabberMargin);
    } else {
      marginSize = (int) (mGrabberMovementSize * useSizePercentage);
      mGrabber.setY(marginSize + mGrabberMargin);
    }

    if (mRotation == 180) {
      // Spans from -1 to 1
      useSizePercentage = (useSizePercentage * 2.0f) - 1;

      // Slats are centered in their frames so they grow evenly from the middle. Values below -0.95
      // snap to -1; for example, a fraction of 0.02 maps to -0.96 and becomes -1.
      centerSlats();

      if (useSizePercentage < -0.95f)
        useSizePercentage = -1;
    }

    int slatSize;
    if (useSizePercentage < 0) {
      // Size uses the magnitude, so -0.5 and 0.5 both give half the growth room plus the minimum,
      // and 0 gives the minimum size.
      slatSize = (int) (mSlatSizeTotal * (useSizePercentage * -1)) + mSlatMinSize;
    } else {
      slatSize = (int) (mSlatSizeTotal * useSizePercentage) + mSlatMinSize;
    }

    // At 1, every slat but the last gets the closed image and the last has no shadow. Between -1
    // and 0 the slats show reversed open, and at -1 reversed closed with the first slat
    // unshadowed; anything else, including 0, is open. Outside 180 mode the fraction stays within
    // 0..1, so only open or closed occur.
    if (useSizePercentage >= 1.0f) {
      if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT) {
        for (int i = 0; i < mSlatsList.size() - 1; i++) {
          mSlatsList.get(i).setBackgroundResource(R.drawable.background_shade_control_vane_horizontal_closed);
        }

        mSlatsList.get(mSlatsList.size() - 1).setBackgroundResource(R.drawable.background_shade_control_vane_horizontal_no_shadow);
      } else {
        for (int i = 0; i < mSlatsList.size() - 1; i++) {
          mSlatsList.get(i).setBackgroundResource(R.drawable.background_shade_control_vane_vertical_closed);
        }

        mSlatsList.get(mSlatsList.size() - 1).setBackgroundResource(R.drawable.background_shade_control_vane_vertical_no_shadow);
      }
    } else if (useSizePercentage < 0 && useSizePercentage > -1.0f) {
      for (int i = 0; i < mSlatsList.size(); i++) {
        if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT)
          mSlatsList.get(i).setBackgroundResource(R.drawable.background_shade_control_vane_horizontal_reversed_open);
        else
          mSlatsList.get(i).setBackgroundResource(R.drawable.background_shade_control_vane_vertical_reversed_open);
      }
    } else if (useSizePercentage <= -1.0f) {
      if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT) {
        for (int i = 1; i < mSlatsList.size(); i++) {
          mSlatsList.get(i).setBackgroundResource(R.drawable.background_shade_control_vane_horizontal_reversed_closed);
        }

        mSlatsList.get(0).setBackgroundResource(R.drawable.background_shade_control_vane_horizontal_reversed_no_shadow);
      } else {
        for (int i = 1; i < mSlatsList.size(); i++) {
          mSlatsList.get(i).setBackgroundResource(R.drawable.background_shade_control_vane_vertical_reversed_closed);
        }

        mSlatsList.get(0).setBackgroundResource(R.drawable.background_shade_control_vane_vertical_reversed_no_shadow);
      }
    } else {
      for (int i = 0; i < mSlatsList.size(); i++) {
        if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT)
          mSlatsList.get(i).setBackgroundResource(R.drawable.background_shade_control_vane_horizontal_open);
        else
          mSlatsList.get(i).setBackgroundResource(R.drawable.background_shade_control_vane_vertical_open);
      }
    }

    // setLayoutParams requests a relayout, so each slat picks up its new size.
    for (int i = 0; i < mSlatsList.size(); i++) {
      FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) mSlatsList.get(i).getLayoutParams());

      if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT)
        params.width = slatSize;
      else
        params.height = slatSize;

      mSlatsList.get(i).setLayoutParams(params);
    }
  }

  private void centerSlats() {
    for (View v : mSlatsList) {
      FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) v.getLayoutParams());
      // Runs on every 180 mode move and resets each slat's gravity to CENTER.
      params.gravity = Gravity.CENTER;
      v.setLayoutParams(params);
    }
  }

  @Override
  public void close() {
    // The right-left layout closes with moveShade(1f), which sets the size fraction to 0 and puts
    // the grabber at its starting margin. Other layouts close through the base class with
    // moveShade(0f), which gives a size fraction of 1.
    if (mOrientation == ORIENTATION_RIGHT_LEFT) {
      moveShade(1f);
    } else {
      super.close();
    }
  }

  @Override
  public void setPosition(ShadePosition position) {
    // Positions are clamped, then scaled against 65535 in 180 mode and against 32767 otherwise.
    // For example, 16383 in 90 mode gives about 0.5.
    if (mRotation == 180) { // max of 65535
      int pos = position.getPosition1();

      if (pos < 0) {
        pos = 0;
      } else if (pos > 65535) {
        pos = 65535;
      }

      moveShade(pos / 65535.0f);
    } else { // max of 32767
      int pos = position.getPosition1();

      if (pos < 0) {
        pos = 0;
      } else if (pos > 32767) {
        pos = 32767;
      }

      moveShade(pos / 32767.0f);
    }
  }

  @Override
  protected void notifyShadePositionChanged() {
    if (getOnShadePositionChangedListener() != null) {
      float pos = mCurrentSizePercentage;

      ShadePosition shadePosition = new ShadePosition();
      shadePosition.setPosKind1(3);
      // Sends position kind 3. Rotation 90 sends the open fraction times 32767. Other rotations
      // snap near-middle fractions to 0.5 and send 1 minus the fraction times 65535, so the middle
      // is reported as 32767.
      if (mRotation == 90) { // max of 32767
        shadePosition.setPosition1((int) ((1.0f - pos) * 32767.0f));
      } else { // max of 65535
        pos = (1.0f - ((pos > 0.47 && pos < 0.53) ? 0.5f : mCurrentSizePercentage));
        shadePosition.setPosition1((int) (pos * 65535.0f));
      }
      getOnShadePositionChangedListener().onShadePositionChanged(shadePosition);
    }
  }
}
