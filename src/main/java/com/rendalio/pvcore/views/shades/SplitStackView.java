/*
 * Shows a split shade as two images, one per half, which are always given equal width, so one drag
 * moves both. The two-argument constructor inflates the layout, and at first layout it takes half
 * the container width as each side's track. onTouchEvent decides from the touch-down point which
 * half is being dragged and turns horizontal travel into a width fraction. moveShade clamps and
 * applies that fraction, and on release the listener gets one minus it, scaled to 0..65535.
 */
package com.rendalio.pvcore.views.shades;

import android.annotation.TargetApi;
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
import com.rendalio.pvcore.data.api.models.ShadePosition;

public class SplitStackView extends BaseShadeView {
    /**
     * Drag fraction reached at the previous move, so that each move applies only the new change.
     */
    private float  mLastDxPercentage;
    /**
     * Half the container width in pixels, which is the full length available to each side.
     */
    private float  mSliderLengthTotal;
    /**
     * Horizontal midpoint used at touch-down to decide which half the finger is on.
     */
    private float  mMiddleXPoint;
    private int    mGrabberSize;
    /**
     * Fraction of each half covered by its image, from 0 to 1, starting at 1.
     */
    private float  mCurrentWidthPercentage;
    private float  mInitialPos;
    private boolean mLeftSideBeingMoved;
    ImageView mLeftSlider;
    ImageView mRightSlider;
    View      mView;
    View      mRightGrabber;
    View      mLeftGrabber;

    public SplitStackView(Context context) {
        this(context, null);
    }

    public SplitStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrentWidthPercentage = 1;

        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_split_slider, this, true);

        mView = findViewById(android.support.constraint.R.id.parent);
        mLeftSlider = (ImageView) findViewById(R.id.left_slider);
        mRightSlider = (ImageView) findViewById(R.id.right_slider);
        mRightGrabber = findViewById(R.id.right_grabber);
        mLeftGrabber = findViewById(R.id.left_grabber);

        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) mLeftGrabber.getLayoutParams());
                // This is integer division, so a 601px container gives a 300px track on each side.
                mSliderLengthTotal = mView.getWidth() / 2;
                mMiddleXPoint = mView.getX() + mSliderLengthTotal;
                // Grabber width plus twice its left margin. Example: a 40px grabber with an 8px
                // margin gives 56.
                mGrabberSize = mLeftGrabber.getWidth() + (params.leftMargin * 2);
                notifyViewLaidOut();
            }
        });
    }

    /**
     * Only the two-argument constructor inflates the layout and looks up the child views; this
     * constructor and the next one only set the starting fraction.
     */
    public SplitStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCurrentWidthPercentage = 1;
    }

    @TargetApi(21)
    public SplitStackView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mCurrentWidthPercentage = 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    mInitialPos = event.getRawX();
                    // event.getX is relative to this view, while the midpoint includes mView's x
                    // offset; a touch left of the midpoint moves the left side.
                    mLeftSideBeingMoved = event.getX() < mMiddleXPoint;
                    mLastDxPercentage = 0;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float currentPos = event.getRawX();
                    float dx = mInitialPos - currentPos;
                    float currentDistancePercentage = dx / mSliderLengthTotal;
                    // On the left side, moving the finger left (positive dx) shrinks both images;
                    // on the right side, moving right does. Example: with a 300px track, a 30px
                    // move changes the fraction by 0.1.
                    if (mLeftSideBeingMoved) {
                        mCurrentWidthPercentage -= (currentDistancePercentage - mLastDxPercentage);
                    } else {
                        mCurrentWidthPercentage += (currentDistancePercentage - mLastDxPercentage);
                    }
                    mLastDxPercentage = currentDistancePercentage;
                    moveShade(1f - mCurrentWidthPercentage);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    notifyShadePositionChanged();
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public void moveShade(float position) {
        mCurrentWidthPercentage = 1f - position;

        if (mCurrentWidthPercentage > 1) {
            mCurrentWidthPercentage = 1;
        } else if (mCurrentWidthPercentage < 0) {
            mCurrentWidthPercentage = 0;
        }
        float snapValue = mCurrentWidthPercentage > .98f ? 1 : mCurrentWidthPercentage;
        int length = (int) (mSliderLengthTotal * (snapValue));
        if (length < mGrabberSize) {
            length = mGrabberSize;
        }
        mLeftSlider.getLayoutParams().width = length;
        mRightSlider.getLayoutParams().width = length;
        // The track is a whole number of pixels, so a snapped length equals it exactly. Image
        // level 0 marks the fully extended state and level 1 any other, so the image drawable can
        // vary by level.
        if (length == mSliderLengthTotal) {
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
        if(getOnShadePositionChangedListener() != null){
            // Goes 0 to 1
            float position = 1-mCurrentWidthPercentage;

            ShadePosition pos = new ShadePosition();
            pos.setPosKind1(1);
            // Example: a width fraction of 0.4 reports 0.6 × 65535, truncated to 39321.
            pos.setPosition1((int)(position*65535f));
            getOnShadePositionChangedListener().onShadePositionChanged(pos);
        }
    }
}
