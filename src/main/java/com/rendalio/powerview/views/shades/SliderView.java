/*
 * Draws a one-sided shade as an image stretched along one axis and lets the user drag it to set
 * how far the shade is open. The constructor reads orientation and translucency from XML
 * attributes, inflates the matching layout and waits for the first layout pass to measure the
 * grabber and the full slider length. Touch moves update a length fraction and hand its complement
 * to moveShade, which resizes the image. On release, notifyShadePositionChanged reports the
 * fraction as a 0–65535 value, and setPosition maps such a value back through moveShade.
 */
package com.rendalio.powerview.views.shades;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.rendalio.powerview.util.DrawableColor;

public class SliderView extends BaseShadeView {

    /**
     * These values are matched against the integer read from the XML attribute, and they select
     * both the layout to inflate and the sign applied to a drag.
     */
    public static final int ORIENTATION_BOTTOM_UP = 0;
    public static final int ORIENTATION_TOP_DOWN = 1;
    public static final int ORIENTATION_LEFT_RIGHT = 2;
    public static final int ORIENTATION_RIGHT_LEFT = 3;
    View mView;
    ImageView mSliderView;
    ImageView mGrabber;
    /**
     * Grabber length plus its margins along the sliding axis; moveShade never draws the slider
     * shorter than this, and it stays 0 until the first layout pass.
     */
    int grabberSize = 0;
    private boolean mVerticalOrientation;
    private int mOrientation;
    private boolean mTranslucent;
    private int mSliderLengthTotal;
    private float mInitialPos;
    /**
     * Fraction of the full length the slider shows, from 0 to 1; it starts fully extended and
     * moveShade keeps it clamped.
     */
    private float mCurrentLengthPercentage = 1.0f;
    /**
     * Total drag fraction seen at the previous move event, so each move applies only the change
     * since then.
     */
    private float mLastDyDxPercentage;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // get the attrs from the xml to determine orientation
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderView, 0, 0);
        // Unset attributes fall back to bottom-up and opaque.
        mOrientation = a.getInt(0, 0);
        mTranslucent = a.getBoolean(1, false);
        a.recycle();

        setGravity(Gravity.CENTER);

        // determine which view hierarchy to inflate based off of the orientation
        LayoutInflater li = LayoutInflater.from(context);
        // Vertical orientations measure and drag along Y, horizontal ones along X.
        if (mOrientation == ORIENTATION_BOTTOM_UP) {
            li.inflate(R.layout.view_vertical_slider_bottom_up, this, true);
            mVerticalOrientation = true;
        } else if (mOrientation == ORIENTATION_TOP_DOWN) {
            li.inflate(R.layout.view_vertical_slider_top_down, this, true);
            mVerticalOrientation = true;
        } else if (mOrientation == ORIENTATION_LEFT_RIGHT) {
            li.inflate(R.layout.view_horizontal_slider_left_right, this, true);
            mVerticalOrientation = false;
        } else if (mOrientation == ORIENTATION_RIGHT_LEFT) {
            li.inflate(R.layout.view_horizontal_slider_right_left, this, true);
            mVerticalOrientation = false;
        }

        // store references to the views
        mView = findViewById(R.id.parent);
        // The slider image is taken as the first child of the first child of this view, so the
        // inflated layouts must keep it in that place.
        mSliderView = (ImageView) ((RelativeLayout) getChildAt(0)).getChildAt(0);
        mGrabber = (ImageView) findViewById(R.id.grabber);

        // Translucent mode replaces the image with a half-transparent grey fill and darkens the
        // grabber so it stays visible.
        if (mTranslucent) {
            mSliderView.setBackgroundColor(Color.parseColor("#80333333"));
            mSliderView.setImageDrawable(null);
            Drawable tintedGrabber = DrawableColor.setTint(mGrabber.getDrawable(), Color
                    .parseColor("#474747"));
            mGrabber.setImageDrawable(tintedGrabber);
        }
        // wait until the view is laid out before determining the size of the grabber and the
        // slider
        if (null != mView.getViewTreeObserver()) {
            mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed at once, so the sizes below come only from the first
                    // layout pass.
                    mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGrabber
                            .getLayoutParams();
                    if (mVerticalOrientation) {
                        // Margins are counted so that the grabber and its spacing still fit when
                        // the slider is at its minimum length.
                        grabberSize = mGrabber.getHeight() + lp.topMargin + lp.bottomMargin;
                        mSliderLengthTotal = getHeight();
                    } else {
                        grabberSize = mGrabber.getWidth() + lp.leftMargin + lp.rightMargin;
                        mSliderLengthTotal = getWidth();
                    }

                    notifyViewLaidOut();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN is what makes the following MOVE and UP events arrive
        // here; the disabled branch also consumes touches without acting on them.
        if (isEnabled()) {
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (mVerticalOrientation) {
                    mInitialPos = event.getRawY();
                } else {
                    mInitialPos = event.getRawX();
                }

                // Reset so the first move measures its change from the touch-down point.
                mLastDyDxPercentage = 0;
            } else if (action == MotionEvent.ACTION_UP) {
                // The listener is told only on release, not on every move.
                notifyShadePositionChanged();

            } else if (action == MotionEvent.ACTION_MOVE) {

                float currentPos;
                float dyDxPercentage;

                if (mVerticalOrientation) {
                    currentPos = event.getRawY();
                } else {
                    currentPos = event.getRawX();
                }

                if (mVerticalOrientation) {
                    // This is the drag since touch-down as a fraction of the view size, positive
                    // when the finger moves up or left; for example, with a height of 1000, going
                    // from rawY 800 to 700 gives 0.1.
                    dyDxPercentage = (mInitialPos - currentPos) / getHeight();
                } else {
                    dyDxPercentage = (mInitialPos - currentPos) / getWidth();
                }

                // Continuing that example for bottom-up, the fraction drops from 1.0 to 0.9, then
                // moveShade(0.1) draws a length of 900 px when the full length is 1000.
                if (mOrientation == ORIENTATION_BOTTOM_UP) {
                    mCurrentLengthPercentage -= (dyDxPercentage - mLastDyDxPercentage);
                } else if (mOrientation == ORIENTATION_TOP_DOWN) {
                    mCurrentLengthPercentage += (dyDxPercentage - mLastDyDxPercentage);
                } else if (mOrientation == ORIENTATION_LEFT_RIGHT) {
                    mCurrentLengthPercentage += (dyDxPercentage - mLastDyDxPercentage);
                } else {
                    mCurrentLengthPercentage -= (dyDxPercentage - mLastDyDxPercentage);
                }

                mLastDyDxPercentage = dyDxPercentage;

                // moveShade takes the pulled-down fraction, which is the complement of the visible
                // length.
                float moveToPositionPulledDown = 1.0f - mCurrentLengthPercentage;
                moveShade(moveToPositionPulledDown);
            }

            return true;
        } else {
            return true;
        }
    }

    @Override
    public void moveShade(float position) {
        // Because the clamped value is stored, dragging past an end and coming back responds at
        // once instead of first working off the overshoot.
        mCurrentLengthPercentage = 1.0f - position;

        if (mCurrentLengthPercentage > 1.0f) {
            mCurrentLengthPercentage = 1.0f;
        } else if (mCurrentLengthPercentage < 0.0f) {
            mCurrentLengthPercentage = 0.0f;
        }

        // when the shade is almost fully open make sure the view fills the screen
        // this will make sure that whitespace isn't seen where the view can't be properly
        // measured
        float lengthPercentage = mCurrentLengthPercentage;
        // The snap changes only the drawn length; the stored fraction, and so the reported
        // position, keeps its real value.
        if (lengthPercentage > 0.98f) {
            lengthPercentage = 1f;
        }

        int length = (int) (mSliderLengthTotal * lengthPercentage);
        // Before the first layout pass, both the total length and grabberSize are 0, so the length
        // becomes 0.
        if (length < grabberSize) {
            length = grabberSize;
        }

        if (mVerticalOrientation) {
            mSliderView.getLayoutParams().height = length;
        } else {
            mSliderView.getLayoutParams().width = length;
        }

        mSliderView.requestLayout();
    }

    @Override
    public void setPosition(ShadePosition position) {
        // Top-down maps position1 straight to the visible fraction, matching
        // notifyShadePositionChanged: 65535 gives moveShade(0), which is full length, and 0 gives
        // moveShade(1), which is minimum length.
        if (mOrientation != ORIENTATION_TOP_DOWN) {
            super.setPosition(position);
        } else {
            float moveToPositionPulledDown = 1.0f - ((float) position.getPosition1()) / 65535;
            moveShade(moveToPositionPulledDown);
        }
    }

    @Override
    protected void notifyShadePositionChanged() {
        if (getOnShadePositionChangedListener() != null) {

            float pos;
            // With a fraction of 0.9, top-down reports 58981 and the other orientations report 0.1
            // * 65535, which truncates to 6553.
            if (mOrientation == ORIENTATION_TOP_DOWN) {
                pos = mCurrentLengthPercentage;
            } else {
                pos = 1.0f - mCurrentLengthPercentage;
            }

            ShadePosition sp = new ShadePosition();
            sp.setPosKind1(1);
            sp.setPosition1((int) (pos * 65535));
            getOnShadePositionChangedListener().onShadePositionChanged(sp);
        }
    }
}
