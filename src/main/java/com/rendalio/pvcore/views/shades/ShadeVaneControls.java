package com.rendalio.pvcore.views.shades;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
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
import com.rendalio.pvcore.data.api.models.ShadePosition;

import java.util.ArrayList;
import java.util.List;

public class ShadeVaneControls extends BaseShadeView {
    private final int ORIENTATION_LEFT_RIGHT = 0;
    private final int ORIENTATION_RIGHT_LEFT = 1;

    // Inflated view
    View mGrabber;
    protected List<View> mSlatsList;

    // Rotation of the vanes (90 or 180 degrees)
    private int mRotation;
    // Orientation of the view (0 left to right, 1 right to left, anything else vertical)
    private int mOrientation;

    // The total size the slats can be expanded. This isn't the maximum size of a vane, but an
    // indication of how much extra space
    // a vane can take on top of the minimum size of a vane.
    protected int mSlatSizeTotal;

    // This value holds the minimum size of each slat. If the shade is completely open, then the
    // vane can be sized at exactly this value.
    protected int mSlatMinSize;

    // Current size as a percentage, 1 being completely closed and 0 being completely open.
    private float mCurrentSizePercentage = 1f;

    // Size of the grabber margin on the side or top. Used to pad the ends to prevent the grabber
    // from crossing the edge of the view.
    private int mGrabberMargin;
    // Size alloted for general movement of the grabber, usually this is the parent view size less
    // the margins and the width of the
    // grabber itself.
    private int mGrabberMovementSize;
    // Position of the initial down touch along the movement axis.
    private float mInitialTouchPos;
    // A percentage to keep track of where the actual move ended so that next time we don't jump all around.
    private float mLastDyDxPercentage;
    boolean mSlatsReversed = false;

    public ShadeVaneControls(Context context) {
        this(context, null);
    }

    @SuppressWarnings("deprecation")
    public ShadeVaneControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadeVaneControls, 0, 0);
        // Attribute index 1 is the rotation, index 0 the orientation
        mRotation = a.getInteger(1, 90);
        mOrientation = a.getInteger(0, 0);
        a.recycle();

        setGravity(Gravity.CENTER);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View parentView = null;

        if (mOrientation == ORIENTATION_LEFT_RIGHT) {
            parentView = mInflater.inflate(R.layout.view_horizontal_slats_left_right, this, true);
        } else if (mOrientation == ORIENTATION_RIGHT_LEFT) {
            parentView = mInflater.inflate(R.layout.view_horizontal_slats_right_left, this, true);
        } else {
            parentView = mInflater.inflate(R.layout.view_vertical_slats, this, true);
        }

        mSlatMinSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        mGrabber = findViewById(R.id.grabber);
        mSlatsList = new ArrayList<>();

        LinearLayout slats = (LinearLayout) getChildAt(0);

        for (int i = 0; i < slats.getChildCount(); i++) {
            mSlatsList.add(((FrameLayout) slats.getChildAt(i)).getChildAt(0));
        }

        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getChildAt(0).getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RelativeLayout.LayoutParams grabberParams = (RelativeLayout.LayoutParams) mGrabber.getLayoutParams();

                if (mOrientation == ORIENTATION_LEFT_RIGHT
                        || mOrientation == ORIENTATION_RIGHT_LEFT) {
                    mSlatSizeTotal = getWidth() / mSlatsList.size() - mSlatMinSize;
                    mGrabberMargin = grabberParams.rightMargin;
                    mGrabberMovementSize = getWidth() - mGrabberMargin - mGrabberMargin - mGrabber.getWidth();
                } else {
                    mSlatSizeTotal = getHeight() / mSlatsList.size() - mSlatMinSize;
                    mGrabberMargin = grabberParams.topMargin;
                    mGrabberMovementSize = getHeight() - mGrabberMargin - mGrabber.getHeight() - mGrabberMargin;
                }

                notifyViewLaidOut();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (mOrientation == ORIENTATION_LEFT_RIGHT
                            || mOrientation == ORIENTATION_RIGHT_LEFT)
                        mInitialTouchPos = event.getRawX();
                    else
                        mInitialTouchPos = event.getRawY();

                    mLastDyDxPercentage = 0;

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float xOrY;

                    if (mOrientation == ORIENTATION_LEFT_RIGHT
                            || mOrientation == ORIENTATION_RIGHT_LEFT) {
                        xOrY = event.getRawX();
                    } else {
                        xOrY = event.getRawY();
                    }

                    float dyDxPercentage;

                    if (mOrientation == ORIENTATION_LEFT_RIGHT
                            || mOrientation == ORIENTATION_RIGHT_LEFT) {
                        dyDxPercentage = (mInitialTouchPos - xOrY) / mGrabberMovementSize;
                    } else {
                        dyDxPercentage = (mInitialTouchPos - xOrY) / mGrabberMovementSize;
                    }

                    if (mOrientation == ORIENTATION_LEFT_RIGHT
                            || mOrientation == ORIENTATION_RIGHT_LEFT) {
                        mCurrentSizePercentage -= (dyDxPercentage - mLastDyDxPercentage);
                    } else {
                        mCurrentSizePercentage -= (dyDxPercentage - mLastDyDxPercentage);
                    }

                    mLastDyDxPercentage = dyDxPercentage;

                    moveShade(1 - mCurrentSizePercentage);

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

    public void moveShade(float percentage) {
        mCurrentSizePercentage = 1 - percentage;

        if (mCurrentSizePercentage > 1)
            mCurrentSizePercentage = 1;
        else if (mCurrentSizePercentage < 0.0f)
            mCurrentSizePercentage = 0;

        float cFraction = mCurrentSizePercentage;

        // For 180 degree vanes, snap to the middle position when close to it.
        if (mRotation == 180 && cFraction > 0.47f && cFraction < 0.53f) {
            cFraction = 0.5f;
        }

        // Horizontal layouts move the grabber along X, vertical ones along Y
        if (mOrientation == ORIENTATION_LEFT_RIGHT || mOrientation == ORIENTATION_RIGHT_LEFT)
            mGrabber.setX((int) (mGrabberMovementSize * cFraction) + mGrabberMargin);
        else
            mGrabber.setY((int) (mGrabberMovementSize * cFraction) + mGrabberMargin);

        // For 180 degree vanes map 0..1 onto -1..1 so the slats can close in either direction.
        if (mRotation == 180) {
            cFraction = (cFraction * 2) - 1;
            centerSlats();

            if (cFraction < -0.95f) {
                cFraction = -1f;
            }
        }

        // Slat size grows with the magnitude of the fraction on top of the minimum size.
        int newSize = cFraction < 0 ? (int) (mSlatSizeTotal * (cFraction * -1)) + mSlatMinSize
                : (int) (mSlatSizeTotal * cFraction) + mSlatMinSize;

        // Set the proper slat image and store the new slat size
        if (cFraction >= 1) {
            if (mOrientation == ORIENTATION_LEFT_RIGHT
                    || mOrientation == ORIENTATION_RIGHT_LEFT) {
                // The last slat won't have the inner shadow, so handle that here.
                for (int i = 0; i < mSlatsList.size() - 1; i++) {
                    mSlatsList.get(i).setBackgroundResource(
                            R.drawable.background_shade_control_vane_horizontal_closed);
                }

                mSlatsList.get(mSlatsList.size() - 1).setBackgroundResource(
                        R.drawable.background_shade_control_vane_horizontal_no_shadow);

            }
            // Don't add the inner shadow to the last slat
            else {
                for (int i = 0; i < mSlatsList.size() - 1; i++) {
                    mSlatsList.get(i).setBackgroundResource(
                            R.drawable.background_shade_control_vane_vertical_closed);
                }

                mSlatsList.get(mSlatsList.size() - 1).setBackgroundResource(
                        R.drawable.background_shade_control_vane_vertical_no_shadow);
            }
        } else if (cFraction < 0 && cFraction > -1) {
            for (int i = 0; i < mSlatsList.size(); i++) {
                if (mOrientation == ORIENTATION_LEFT_RIGHT
                        || mOrientation == ORIENTATION_RIGHT_LEFT) {
                    mSlatsList.get(i).setBackgroundResource(
                            R.drawable.background_shade_control_vane_horizontal_reversed_open);
                } else {
                    mSlatsList.get(i).setBackgroundResource(
                            R.drawable.background_shade_control_vane_vertical_reversed_open);
                }
            }
        }
        // Don't add the inner shadow to the first slat
        else if (cFraction <= -1) {
            if (mOrientation == ORIENTATION_LEFT_RIGHT
                    || mOrientation == ORIENTATION_RIGHT_LEFT) {
                for (int i = 1; i < mSlatsList.size(); i++) {
                    mSlatsList.get(i).setBackgroundResource(
                            R.drawable.background_shade_control_vane_horizontal_reversed_closed);
                }

                mSlatsList.get(0).setBackgroundResource(
                        R.drawable.background_shade_control_vane_horizontal_reversed_no_shadow);

            } else {
                for (int i = 1; i < mSlatsList.size(); i++) {
                    mSlatsList.get(i).setBackgroundResource(
                            R.drawable.background_shade_control_vane_vertical_reversed_closed);
                }

                mSlatsList.get(0).setBackgroundResource(
                        R.drawable.background_shade_control_vane_vertical_reversed_no_shadow);
            }
        } else {
            for (int i = 0; i < mSlatsList.size(); i++) {
                if (mOrientation == ORIENTATION_LEFT_RIGHT
                        || mOrientation == ORIENTATION_RIGHT_LEFT) {
                    mSlatsList.get(i).setBackgroundResource(
                            R.drawable.background_shade_control_vane_horizontal_open);
                } else {
                    mSlatsList.get(i).setBackgroundResource(
                            R.drawable.background_shade_control_vane_vertical_open);
                }
            }
        }

        for (int i = 0; i < mSlatsList.size(); i++) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSlatsList.get(i).getLayoutParams();

            if (mOrientation == ORIENTATION_LEFT_RIGHT
                    || mOrientation == ORIENTATION_RIGHT_LEFT) {
                params.width = newSize;
            } else {
                params.height = newSize;
            }

            mSlatsList.get(i).setLayoutParams(params);
        }
    }

    private void centerSlats() {
        for (View slat : mSlatsList) {
            FrameLayout.LayoutParams slatParams = (FrameLayout.LayoutParams) slat
                    .getLayoutParams();
            slatParams.gravity = Gravity.CENTER;

            slat.setLayoutParams(slatParams);
        }
    }

    @Override
    public void close() {
        if (mOrientation == ORIENTATION_RIGHT_LEFT)
            moveShade(1);
        else
            super.close();
    }

    @Override
    public void setPosition(ShadePosition shadePosition) {
        if (mRotation == 180) {
            int posPrimary = shadePosition.getPosition1();

            if (posPrimary < 0)
                posPrimary = 0;
            else if (posPrimary > 65535)
                posPrimary = 65535;

            moveShade(posPrimary / 65535f);
        } else {
            int posPrimary = shadePosition.getPosition1();

            if (posPrimary < 0)
                posPrimary = 0;
            else if (posPrimary > 32767)
                posPrimary = 32767;

            moveShade(posPrimary / 32767f);
        }
    }

    @Override
    protected void notifyShadePositionChanged() {
        if (getOnShadePositionChangedListener() != null) {
            float percentage = mCurrentSizePercentage;

            ShadePosition sp = new ShadePosition();
            sp.setPosKind1(3);

            if (mRotation == 90) {
                sp.setPosition1((int) ((1 - percentage) * 32767));
            } else {
                if (percentage > 0.47 && percentage < 0.53)
                    percentage = 0.5f;

                sp.setPosition1((int) ((1 - percentage) * 65535));
            }

            getOnShadePositionChangedListener().onShadePositionChanged(sp);
        }
    }
}
