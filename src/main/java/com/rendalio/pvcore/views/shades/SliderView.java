/*
 * Draws a single-rail shade as an image that grows from one edge, in one of four directions chosen
 * by a styled orientation attribute. The constructor inflates the matching layout and waits for
 * the first global layout to measure the track and the grabber; until then the track length and
 * grabber size are zero. Drags in onTouchEvent turn finger travel into a change of the length
 * fraction. moveShade clamps that fraction and resizes the image, and on release
 * notifyShadePositionChanged turns it into a 0 to 65535 value for the listener. setPosition maps
 * incoming values back through moveShade.
 */
package com.rendalio.pvcore.views.shades;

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
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.util.DrawableColor;

public class SliderView extends BaseShadeView {
    public static final int ORIENTATION_BOTTOM_UP  = 0;
    public static final int ORIENTATION_TOP_DOWN   = 1;
    public static final int ORIENTATION_LEFT_RIGHT = 2;
    public static final int ORIENTATION_RIGHT_LEFT = 3;

    private int mOrientation;
    private boolean mVerticalOrientation;
    /**
     * Track length in pixels along the drag axis, taken from this view's height or width at first
     * layout; it is zero until then.
     */
    private int            mSliderLengthTotal;
    /**
     * Grabber extent along the drag axis, including its margins; moveShade never makes the image
     * shorter than this, so the grabber stays visible when the shade is closed.
     */
    int                    grabberSize        = 0;
    /**
     * Visible image length as a fraction of the track, from 0 to 1; it starts at 1, so the image
     * fills the track until a position arrives.
     */
    private float          mCurrentLengthPercentage;
    /**
     * Drag distance fraction reached at the previous move event, so that each move applies only
     * the change since then.
     */
    private float          mLastDyDxPercentage;
    private float          mInitialPos;
    ImageView mSliderView;
    ImageView mGrabber;
    View      mView;
    private boolean mTranslucent;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrentLengthPercentage = 1f;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderView, 0, 0);
        // Index 0 of the styled attributes selects the orientation and defaults to bottom-up;
        // index 1 turns on the translucent look.
        mOrientation = a.getInt(0, ORIENTATION_BOTTOM_UP);
        mTranslucent = a.getBoolean(1, false);
        a.recycle();

        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(context);

        if (mOrientation == ORIENTATION_BOTTOM_UP) {
            inflater.inflate(R.layout.view_vertical_slider_bottom_up, this, true);
            mVerticalOrientation = true;
        } else if (mOrientation == ORIENTATION_TOP_DOWN) {
            inflater.inflate(R.layout.view_vertical_slider_top_down, this, true);
            mVerticalOrientation = true;
        } else if (mOrientation == ORIENTATION_LEFT_RIGHT) {
            inflater.inflate(R.layout.view_horizontal_slider_left_right, this, true);
            mVerticalOrientation = false;
        } else if (mOrientation == ORIENTATION_RIGHT_LEFT) {
            inflater.inflate(R.layout.view_horizontal_slider_right_left, this, true);
            mVerticalOrientation = false;
        }
        mView = findViewById(android.support.constraint.R.id.parent);
        // The slider image is found by position: the inflated layout's first child must be a
        // RelativeLayout whose first child is the image.
        mSliderView = (ImageView) ((RelativeLayout) getChildAt(0)).getChildAt(0);
        mGrabber = (ImageView) findViewById(R.id.grabber);

        // Translucent mode replaces the image with a semi-transparent background color and tints
        // the grabber darker.
        if(mTranslucent){
            mSliderView.setBackgroundColor(Color.parseColor("#80333333"));
            mSliderView.setImageDrawable(null);
            Drawable tinted = DrawableColor.setTint(mGrabber.getDrawable(), Color.parseColor("#474747"));
            mGrabber.setImageDrawable(tinted);
        }


        if (mView.getViewTreeObserver() != null) {
            mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the sizes come from the first layout only;
                    // later size changes do not update them.
                    mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) mGrabber.getLayoutParams());
                    if (mVerticalOrientation) {
                        // A vertical slider uses grabber height plus top and bottom margins; a
                        // horizontal one uses width plus side margins.
                        grabberSize = mGrabber.getHeight() + params.topMargin + params.bottomMargin;
                        mSliderLengthTotal = getHeight();
                    } else {
                        grabberSize = mGrabber.getWidth() + params.leftMargin + params.rightMargin;
                        mSliderLengthTotal = getWidth();
                    }

                    notifyViewLaidOut();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {

            switch (event.getAction()) {

                // Raw screen coordinates keep the reference point fixed while the image is resized
                // under the finger.
                case MotionEvent.ACTION_DOWN: {
                    if (mVerticalOrientation) {
                        mInitialPos = event.getRawY();
                    } else {
                        mInitialPos = event.getRawX();
                    }
                    mLastDyDxPercentage = 0;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float currentPos;
                    currentPos = mVerticalOrientation ? event.getRawY() : event.getRawX();

                    float dxDy;
                    int totalSize;

                    if (mVerticalOrientation) {
                        // dxDy is positive when the finger has moved up or left from where it went
                        // down.
                        dxDy = mInitialPos - currentPos;
                        totalSize = getHeight();
                    } else {
                        dxDy = mInitialPos - currentPos;
                        totalSize = getWidth();
                    }

                    // Example: on a 500px-tall bottom-up slider, dragging up 50px gives 0.1; if
                    // the previous move reached 0.04, the fraction drops by 0.06.
                    float currentDistancePercentage = dxDy / totalSize;

                    // For bottom-up and right-left, moving up or left shrinks the fraction; for
                    // top-down and left-right, the same motion grows it.
                    if (mOrientation == ORIENTATION_BOTTOM_UP) {
                        mCurrentLengthPercentage -= (currentDistancePercentage - mLastDyDxPercentage);
                    } else if (mOrientation == ORIENTATION_TOP_DOWN) {
                        mCurrentLengthPercentage += (currentDistancePercentage - mLastDyDxPercentage);
                    } else if (mOrientation == ORIENTATION_LEFT_RIGHT) {
                        mCurrentLengthPercentage += (currentDistancePercentage - mLastDyDxPercentage);//Dx is inverse of Dy. Pulling down
                    } else {
                        mCurrentLengthPercentage -= (currentDistancePercentage - mLastDyDxPercentage);//Dx is inverse of Dy. Pulling up
                    }

                    mLastDyDxPercentage = currentDistancePercentage;

                    // Going through moveShade clamps the fraction to 0..1 and writes it back, so
                    // dragging past an end does not build up beyond the track.
                    moveShade(1f - mCurrentLengthPercentage);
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
        mCurrentLengthPercentage = 1f - position;
        if (mCurrentLengthPercentage > 1) {
            mCurrentLengthPercentage = 1;
        } else if (mCurrentLengthPercentage < 0) {
            mCurrentLengthPercentage = 0;
        }

        // Above 0.98 the image snaps to the full track. Example: with a 500px track, 0.99 gives
        // 500 instead of 495, while 0.1 gives 50, raised to grabberSize if that is larger.
        float snapValue = mCurrentLengthPercentage > .98f ? 1 : mCurrentLengthPercentage;
        int length = (int) (mSliderLengthTotal * (snapValue));

        if (length < grabberSize) {
            length = grabberSize;
        }

        if (mVerticalOrientation) {
            mSliderView.getLayoutParams().height = length;
        } else {
            mSliderView.getLayoutParams().width = length;
        }

        // Changing the layout params alone does not resize the image; requestLayout makes the new
        // length take effect.
        mSliderView.requestLayout();
    }

    @Override
    public void setPosition(ShadePosition position) {
        // Only top-down is mapped here, and the others use the base class mapping. For top-down
        // the incoming fraction becomes the visible length directly, so 16384 gives about a
        // quarter of the track.
        if(mOrientation != ORIENTATION_TOP_DOWN){
            super.setPosition(position);
        }
        else{
            float posPercent = position.getPosition1()/65535f;
            moveShade(1f - posPercent);
        }
    }

    @Override
    protected void notifyShadePositionChanged() {
        if(getOnShadePositionChangedListener() != null){
            float position;
            // Top-down reports the length fraction itself and the others report one minus it,
            // matching the top-down mapping in setPosition. Example: bottom-up with length 0.25
            // sends 0.75 × 65535, truncated to 49151.
            if(mOrientation == ORIENTATION_TOP_DOWN){
                position = mCurrentLengthPercentage;
            }
            else{
                position = 1-mCurrentLengthPercentage;
            }

            ShadePosition pos = new ShadePosition();
            pos.setPosKind1(1);
            pos.setPosition1((int)(position*65535f));

            getOnShadePositionChangedListener().onShadePositionChanged(pos);
        }
    }
}
