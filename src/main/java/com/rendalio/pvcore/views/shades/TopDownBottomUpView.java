/*
 * Shows a shade with two independently movable edges as one image whose top and bottom pixel
 * positions are set directly, with a grabber following each edge. The first layout measures the
 * grabber and derives the travel limits. A second, permanent layout listener re-applies the stored
 * edges after every layout pass. Touches drag whichever grabber is nearer, clamped so the edges
 * stay at least two grabber sizes apart. Position values are converted both ways, with rail 1 for
 * the bottom edge and rail 2 for the top.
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

public class TopDownBottomUpView extends BaseShadeView {
    /**
     * Y of the previous touch event in view coordinates, so that each move applies only the newest
     * delta.
     */
    float  mLastY;
    View mView;
    ImageView mSLiderView;
    View             mTopGrabber;
    View             mBottomGrabber;
    private boolean  mMovingTop;
    private int      mGrabberSize;
    /**
     * Lowest position used for the top edge in the mapping: view height minus two grabber sizes.
     */
    private int      mTopMaxOpen;
    /**
     * Highest position used for the bottom edge in the mapping: two grabber sizes from the top.
     */
    private int      mBottomMaxOpen;
    /**
     * Last edge positions set by a drag or by setPosition; the second layout listener restores the
     * image to them.
     */
    private int      mTop;
    private int      mBottom;
    private int      mGrabberMargin;

    public TopDownBottomUpView(Context context) {
        this(context, null);
    }

    public TopDownBottomUpView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_top_down_bottom_up, this, true);

        mView = findViewById(android.support.constraint.R.id.parent);
        mSLiderView = (ImageView) ((RelativeLayout) getChildAt(0)).getChildAt(0);
        mTopGrabber = findViewById(R.id.grabber_top);
        mBottomGrabber = findViewById(R.id.grabber_bottom);

        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopGrabber.getLayoutParams();
                // Example: a 26px grabber with 2px margins gives 30, so on a 400px view the bottom
                // edge's limit is 60 and the top edge's is 340.
                mGrabberSize = mTopGrabber.getHeight() + params.topMargin + params.bottomMargin;
                mGrabberMargin = params.topMargin;
                mBottomMaxOpen = mGrabberSize * 2;
                mTopMaxOpen = getHeight() - (mGrabberSize * 2);

                notifyViewLaidOut();
            }
        });

        // This listener is never removed: a layout pass places the image at its laid-out bounds,
        // so the stored edges are written back each time.
        mSLiderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mSLiderView.getTop() != mTop) {
                    mSLiderView.setTop(mTop);
                }
                if (mSLiderView.getBottom() != mBottom) {
                    mSLiderView.setBottom(mBottom);
                }
            }
        });
    }

    public TopDownBottomUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public TopDownBottomUpView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mLastY = event.getY();
                    float mY = event.getY();
                    float top = mTopGrabber.getY();
                    float bottom = mBottomGrabber.getY();
                    float topDistance = Math.abs(top - mY);
                    float bottomDistance = Math.abs(bottom - mY);
                    // A touch picks the grabber whose top is nearer; a tie goes to the bottom one.
                    mMovingTop = topDistance < bottomDistance;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float y = event.getY();
                    float dy = mLastY - y;
                    if (mMovingTop) {
                        // Event y is local to this view and dy is positive when the finger moves
                        // up, so the chosen edge moves up by the same number of pixels.
                        moveTopToPos(mSLiderView.getTop() - (int) dy);
                    } else {
                        moveBottomToPos(mSLiderView.getBottom() - (int) dy);
                    }
                    mLastY = y;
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

    private void moveTopToPos(int pixelsFromTop) {
        // The top edge stays between 0 and two grabber sizes above the current bottom edge.
        // Example: a bottom at 300 with 30px grabbers caps the top at 240.
        if (pixelsFromTop < 0) {
            pixelsFromTop = 0;
        } else if (pixelsFromTop + mGrabberSize > mSLiderView.getBottom() - mGrabberSize) {
            pixelsFromTop = (mSLiderView.getBottom() - (mGrabberSize * 2));
        }
        mSLiderView.setTop(pixelsFromTop);
        mTopGrabber.setY(mSLiderView.getY() + mGrabberMargin);
        mTop = pixelsFromTop;
    }

    private void moveBottomToPos(int pixelsFromTopOfScreen) {
        // The bottom edge stays between two grabber sizes below the current top and the view's
        // height.
        if (pixelsFromTopOfScreen > getHeight()) {
            pixelsFromTopOfScreen = getHeight();
        } else if (pixelsFromTopOfScreen - mGrabberSize < (mSLiderView.getTop() + mGrabberSize)) {
            pixelsFromTopOfScreen = (mSLiderView.getTop() + (mGrabberSize * 2));
        }
        mSLiderView.setBottom(pixelsFromTopOfScreen);
        // The grabber sits inside the image, its margin above the bottom edge.
        mBottomGrabber.setY(mSLiderView.getBottom() - mGrabberMargin - mBottomGrabber.getHeight());
        mBottom = pixelsFromTopOfScreen;
    }

    @Override
    public void setPosition(ShadePosition position) {
        float maxBottom = mBottomMaxOpen;
        float maxTop = mTopMaxOpen;
        float range;
        float totalSize = getHeight();
        int top;
        int bottom;

        // Rail 1 maps to the bottom edge and rail 2 to the top edge, each running from 0 to 65535.
        float bottomPos = position.getPosition1();
        float topPos = position.getPosition2();

        range = totalSize - maxBottom;
        top = Math.round((topPos/65535f)*maxTop);
        // This computes bottom = height − fraction × range. Example with height 400 and limit 60:
        // a value of 0 puts the bottom at 400, 65535 puts it at 60, and 32768 puts it at about
        // 230. A top value of 32768 gives about 170 of 340.
        bottom = Math.round(bottomPos/65535f * (-1f) * range + (range + maxBottom));

        // The top moves first and is clamped against the bottom edge as it stands; the bottom is
        // then clamped against the new top.
        moveTopToPos(top);
        moveBottomToPos(bottom);
    }

    @Override
    protected void notifyShadePositionChanged() {
        if(getOnShadePositionChangedListener() != null){
            float maxBottom = mBottomMaxOpen;
            float maxTop = mTopMaxOpen;
            float range;
            float totalSize = getHeight();
            float top = mSLiderView.getTop();
            float bottom = mSLiderView.getBottom();
            int topPos;
            int bottomPos;

            range = totalSize - maxBottom;
            // This reverses setPosition. On the 400px view, a bottom at 230 gives (1 − 170/340) ×
            // 65535, which rounds to 32768, and a top at 170 of 340 also gives 32768.
            bottomPos = Math.round( (1- ((bottom-maxBottom) / range)) * 65535f);
            topPos = Math.round( (top/maxTop) * 65535f);

            ShadePosition pos = new ShadePosition();
            // Both rails are reported, with kinds 1 and 2.
            pos.setPosKind1(1);
            pos.setPosKind2(2);
            pos.setPosition1(bottomPos);
            pos.setPosition2(topPos);
            getOnShadePositionChangedListener().onShadePositionChanged(pos);
        }
    }

    @Override
    public void moveShade(float position) {

    }
}
