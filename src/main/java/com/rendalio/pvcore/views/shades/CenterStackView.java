package com.rendalio.pvcore.views.shades;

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

public class CenterStackView extends BaseShadeView {
    // Current width on the view from 0.0 to 1.0
    private float mCurrentWidthPercentage = 1f;

    // Total length of the slider (half the width of the view, or the distance between slider1 and
    // slider2, either works.)
    private float mSliderLengthTotal;

    // Width of the grabber(s)
    private int mGrabberSize;

    // The midpoint on the view, let it be used to figure out if the user is touching the left or
    // right slider for the purpose of
    // knowing which side to actually move.
    private float mMiddleXPoint;

    // Position of the initial touch down on the X axis.
    private float mInitialPos;

    // A flag to keep track of the last touch and whether or not it needs to be performed on the
    // left or right side.
    private boolean mLeftSideBeingMoved;

    // A percentage to keep track of where the actual move ended so that next time we don't jump all around
    private float mLastDxPercentage;

    View mView;
    ImageView mLeftSlider;
    ImageView mRightSlider;
    View mLeftGrabber;
    View mRightGrabber;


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

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_center_slider, this, true);


        mView = findViewById(R.id.parent);
        mLeftSlider = (ImageView) findViewById(R.id.left_slider);
        mRightSlider = (ImageView) findViewById(R.id.right_slider);
        mRightGrabber = findViewById(R.id.right_grabber);
        mLeftGrabber = findViewById(R.id.left_grabber);

        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLeftGrabber.getLayoutParams();

                mSliderLengthTotal = mView.getWidth() / 2; // View half the width
                mMiddleXPoint = mView.getX() + mSliderLengthTotal;
                mGrabberSize = mLeftGrabber.getWidth() + (params.leftMargin * 2);

                notifyViewLaidOut();
            }
        });
    }

    public CenterStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CenterStackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mInitialPos = event.getRawX();
                    mLeftSideBeingMoved = event.getX() < mMiddleXPoint;
                    mLastDxPercentage = 0;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float x = event.getRawX();

                    float dxPercentage = (mInitialPos - x) / mSliderLengthTotal;

                    if (mLeftSideBeingMoved) {
                        mCurrentWidthPercentage += (dxPercentage - mLastDxPercentage);
                    } else {
                        mCurrentWidthPercentage -= (dxPercentage - mLastDxPercentage);
                    }

                    mLastDxPercentage = dxPercentage;

                    moveShade(1 - mCurrentWidthPercentage);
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

    public void moveShade(float openFraction) {
        mCurrentWidthPercentage = 1 - openFraction;

        if (mCurrentWidthPercentage > 1)
            mCurrentWidthPercentage = 1;
        else if (mCurrentWidthPercentage < 0)
            mCurrentWidthPercentage = 0;

        // Snap to the full width above 98%
        float widthPercentage = mCurrentWidthPercentage;

        if (widthPercentage > 0.98f) {
            widthPercentage = 1;
        }

        int newWidth = (int) (mSliderLengthTotal * widthPercentage);

        if (newWidth < mGrabberSize)
            newWidth = mGrabberSize;

        mLeftSlider.getLayoutParams().width = newWidth;
        mRightSlider.getLayoutParams().width = newWidth;

        int imageLevel;

        if (newWidth == mSliderLengthTotal) {
            imageLevel = 0;
        } else {
            imageLevel = 1;
        }

        mLeftSlider.setImageLevel(imageLevel);
        mRightSlider.setImageLevel(imageLevel);

        mLeftSlider.requestLayout();
        mRightSlider.requestLayout();
    }

    @Override
    protected void notifyShadePositionChanged() {
        if (getOnShadePositionChangedListener() != null) {
            float openFraction = 1 - mCurrentWidthPercentage;

            ShadePosition sp = new ShadePosition();
            sp.setPosKind1(1);
            sp.setPosition1((int) (openFraction * 65535));

            getOnShadePositionChangedListener().onShadePositionChanged(sp);
        }
    }

}
