/*
 * Draws a shade whose top and bottom edges move on their own, each dragged by its own grabber.
 * Drags move the image's top or bottom directly and store the new edges in mTop and mBottom. A
 * second, permanent layout listener puts those stored edges back after every layout pass.
 * setPosition and notifyShadePositionChanged convert between the edges and two 0–65535 values,
 * with position1 for the bottom and position2 for the top.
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

public class TopDownBottomUpView extends BaseShadeView {

    View mView;
    ImageView mSLiderView;
    View mTopGrabber;
    View mBottomGrabber;
    private boolean mMovingTop;
    /**
     * Stored pixel edges of the slider image; they stay 0 until a drag or setPosition sets them.
     */
    private int mBottom;
    private int mTop;
    private int mGrabberSize;
    /**
     * Lowest pixel the top edge can map to from a position value; it is the view height minus two
     * grabber sizes.
     */
    private int mTopMaxOpen;
    /**
     * Highest pixel the bottom edge can map to from a position value; it is two grabber sizes down
     * from the top.
     */
    private int mBottomMaxOpen;
    float mLastY;
    private int mGrabberMargin;

    public TopDownBottomUpView(Context context) {
        this(context, null);
    }

    public TopDownBottomUpView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.view_top_down_bottom_up, this, true);

        mView = findViewById(R.id.parent);
        mSLiderView = (ImageView) ((RelativeLayout) getChildAt(0)).getChildAt(0);
        mTopGrabber = findViewById(R.id.grabber_top);
        mBottomGrabber = findViewById(R.id.grabber_bottom);

        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTopGrabber
                        .getLayoutParams();
                mGrabberSize = mTopGrabber.getHeight() + lp.topMargin + lp.bottomMargin;
                mGrabberMargin = lp.topMargin;

                // With a height of 1000 and a grabber size of 50, the bottom range starts at 100
                // and the top range ends at 900.
                mBottomMaxOpen = mGrabberSize * 2;
                mTopMaxOpen = getHeight() - (mGrabberSize * 2);

                notifyViewLaidOut();
            }
        });

        // keep the slider at the stored top and bottom after every layout pass
        mSLiderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A layout pass would put the image back to its layout bounds, so this listener,
                // which is never removed, restores the stored edges each time.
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

    public TopDownBottomUpView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Left empty: this view is positioned through setPosition and touch, not through a single
     * fraction.
     */
    @Override
    public void moveShade(float position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            final int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                // get the y position and determine which grabber is closer
                mLastY = event.getY();

                float touchY = event.getY();
                float topGrabberY = mTopGrabber.getY();
                float bottomGrabberY = mBottomGrabber.getY();
                // The touch is compared with each grabber's top edge, and a tie goes to the bottom
                // grabber.
                mMovingTop = Math.abs(topGrabberY - touchY) < Math.abs(bottomGrabberY - touchY);
            } else if (action == MotionEvent.ACTION_UP) {
                notifyShadePositionChanged();
            } else if (action == MotionEvent.ACTION_MOVE) {
                float currentYTouchPos = event.getY();

                // delta y
                float dY = mLastY - currentYTouchPos;

                if (mMovingTop) {
                    moveTopToPos(mSLiderView.getTop() - (int) dY);
                } else {
                    moveBottomToPos(mSLiderView.getBottom() - (int) dY);
                }

                mLastY = currentYTouchPos;
            }

            return true;
        } else {
            return true;
        }
    }

    private void moveTopToPos(int y) {

        // The top may not come closer than two grabber sizes to the bottom: with the bottom at
        // 1000 and a grabber size of 50, a request for 880 becomes 900.
        if (y < 0) {
            y = 0;
        } else if (y + mGrabberSize > mSLiderView.getBottom() - mGrabberSize) {
            // subtracting an additional mGrabberSize to account for the height of the button
            y = mSLiderView.getBottom() - (2 * mGrabberSize);
        }

        mSLiderView.setTop(y);
        // The grabber follows the new top, offset by its own margin.
        mTopGrabber.setY(mSLiderView.getY() + mGrabberMargin);

        mTop = y;
    }

    private void moveBottomToPos(int y) {
        if (y > getHeight()) {
            y = getHeight();
        } else if (y - mGrabberSize < mSLiderView.getTop() + mGrabberSize) {
            y = mSLiderView.getTop() + (2 * mGrabberSize);
        }

        mSLiderView.setBottom(y);
        // The grabber's lower edge sits one margin above the slider's bottom.
        mBottomGrabber.setY(mSLiderView.getBottom() - mGrabberMargin - mBottomGrabber.getHeight());

        mBottom = y;
    }

    @Override
    public void setPosition(ShadePosition shadePosition) {

        float bottomRange = mBottomMaxOpen;
        float topRange = mTopMaxOpen;
        float viewRange = getHeight();

        float posBottom =  (float) shadePosition.getPosition1();
        float posTop =  (float) shadePosition.getPosition2();

        float viewBottomRange = viewRange - bottomRange;
        float viewTopRange = topRange;

        // With a height of 1000 and a grabber size of 50, position2 0 gives top 0 and 65535 gives
        // top 900; position1 0 gives bottom 1000 and 65535 gives bottom 100.
        int top = Math.round((posTop / 65535) * viewTopRange);
        int bottom = Math.round(
                (((posBottom / 65535) * -1) * viewBottomRange) + (viewBottomRange + bottomRange));

        // The top is applied first, so the bottom clamp uses the new top, while the top clamp
        // still uses the old bottom.
        moveTopToPos(top);
        moveBottomToPos(bottom);
    }

    @Override
    protected void notifyShadePositionChanged() {
        if (getOnShadePositionChangedListener() != null) {

            float bottomRange = mBottomMaxOpen;
            float topRange = mTopMaxOpen;
            float viewRange = getHeight();
            float viewTopRange = viewRange;

            float top = mSLiderView.getTop();
            float bottom = mSLiderView.getBottom();

            // This is the inverse of setPosition: a bottom at 550 gives round((1 - 450 / 900) *
            // 65535) = 32768.
            int shadePosTop = Math.round((top / topRange) * 65535);
            int shadePosBottom = Math.round((1-((bottom - bottomRange) / (viewTopRange - bottomRange))) * 65535);

            ShadePosition sp = new ShadePosition();
            sp.setPosKind1(1);
            // Two position kinds are sent, one for the bottom value in slot 1 and one for the top
            // value in slot 2.
            sp.setPosKind2(2);
            sp.setPosition1(shadePosBottom);
            sp.setPosition2(shadePosTop);

            getOnShadePositionChangedListener().onShadePositionChanged(sp);
        }
    }
}
