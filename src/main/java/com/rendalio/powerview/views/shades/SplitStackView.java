/*
 * Draws a shade that closes from both sides toward the middle, using two images that always share
 * the same width. Its first layout pass measures half the view width as the full length of each
 * side, plus the midpoint and the grabber size. A horizontal drag on either half updates one
 * shared width fraction, and moveShade resizes both images together. notifyShadePositionChanged
 * reports the complement of that fraction as a 0–65535 value on release.
 */
package com.rendalio.powerview.views.shades;

import android.content.Context;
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

public class SplitStackView extends BaseShadeView {

    View mView;
    ImageView mLeftSlider;
    ImageView mRightSlider;
    View mRightGrabber;
    View mLeftGrabber;
    private float mInitialPos;
    private float mCurrentWidthPercentage = 1.0f;
    /**
     * X coordinate of the midpoint, used to decide which half a touch started on.
     */
    private float mMiddleXPoint;
    private float mSliderLengthTotal;
    private float mLastDxPercentage;
    private int mGrabberSize;
    /**
     * Fixed at touch-down, so a drag that crosses the middle keeps the sign of the side where it
     * began.
     */
    private boolean mLeftSideBeingMoved;

    public SplitStackView(Context context) {
        this(context, null);
    }

    public SplitStackView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.view_split_slider, this, true);

        mView = findViewById(R.id.parent);
        mLeftSlider = (ImageView) findViewById(R.id.left_slider);
        mRightSlider = (ImageView) findViewById(R.id.right_slider);
        mRightGrabber = findViewById(R.id.right_grabber);
        mLeftGrabber = findViewById(R.id.left_grabber);

        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLeftGrabber
                        .getLayoutParams();
                // The integer division happens before the value is stored as a float, so the
                // equality check in moveShade can match exactly.
                mSliderLengthTotal = mView.getWidth() / 2;
                mMiddleXPoint = mView.getX() + mSliderLengthTotal;
                // The left margin is counted twice, standing for the space on both sides of the
                // grabber.
                mGrabberSize = mLeftGrabber.getWidth() + (lp.leftMargin * 2);

                notifyViewLaidOut();
            }
        });
    }

    /**
     * These constructors only call the superclass, so no layout is inflated and the view fields
     * stay null.
     */
    public SplitStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SplitStackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mInitialPos = event.getRawX();
                // event.getX is local to this view and is compared with the midpoint computed from
                // mView's position.
                mLeftSideBeingMoved = event.getX() < mMiddleXPoint;
                mLastDxPercentage = 0;
            } else if (action == MotionEvent.ACTION_UP) {
                notifyShadePositionChanged();
            } else if (action == MotionEvent.ACTION_MOVE) {

                float currentXPos = event.getRawX();
                // With a half width of 400, a drag from rawX 300 to 340 gives -0.1.
                float dxPercentage = (mInitialPos - currentXPos) / mSliderLengthTotal;

                // The signs are opposite so that each side follows the finger: on the left, that
                // -0.1 raises a fraction of 0.5 to 0.6, which is 240 px per side.
                if (mLeftSideBeingMoved) {
                    mCurrentWidthPercentage -= (dxPercentage - mLastDxPercentage);
                } else {
                    mCurrentWidthPercentage += (dxPercentage - mLastDxPercentage);
                }

                mLastDxPercentage = dxPercentage;

                float moveToPositionPulledDown = 1.0f - mCurrentWidthPercentage;
                moveShade(moveToPositionPulledDown);
            }

            return true;
        } else {
            return true;
        }
    }

    @Override
    public void moveShade(float position) {
        mCurrentWidthPercentage = 1.0f - position;

        if (mCurrentWidthPercentage > 1.0f) {
            mCurrentWidthPercentage = 1.0f;
        } else if (mCurrentWidthPercentage < 0.0f) {
            mCurrentWidthPercentage = 0.0f;
        }

        // when the shade is almost fully open make sure the view fills the screen
        // this will make sure that whitespace isn't seen where the view can't be properly
        // measured
        float widthPercentage = mCurrentWidthPercentage;
        if (widthPercentage > 0.98f) {
            widthPercentage = 1.0f;
        }

        // The 0.98 snap makes the width equal the full half exactly, which is what the level
        // switch below tests for.
        int width = (int) (mSliderLengthTotal * widthPercentage);
        if (width < mGrabberSize) {
            width = mGrabberSize;
        }

        // to make sure that the corners of both sliders completely overlap switch the
        // underlying shape
        mLeftSlider.getLayoutParams().width = width;
        mRightSlider.getLayoutParams().width = width;
        // At full width, level 0 is shown on both images; any narrower width shows level 1, so the
        // two inner edges meet cleanly.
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

    @Override
    protected void notifyShadePositionChanged() {
        if (getOnShadePositionChangedListener() != null) {

            // A width fraction of 0.6 is reported as 0.4 * 65535, which truncates to 26214.
            float pos = 1.0f - mCurrentWidthPercentage;

            ShadePosition sp = new ShadePosition();
            sp.setPosKind1(1);
            sp.setPosition1((int) (pos * 65535));
            getOnShadePositionChangedListener().onShadePositionChanged(sp);
        }
    }
}
