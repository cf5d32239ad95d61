/*
 * Fills its whole area with one mask color read from its styled attributes. When selected, it cuts
 * a downward triangular notch out of the top edge at the center. setSelected stores the flag and
 * invalidates the view, and onDraw then builds a new path from the current width and height.
 */
package com.rendalio.powerview.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.rendalio.powerview.R;

public class ShadeTypeMaskView extends View {
    private Paint mPaint;
    private boolean mSelected;

    public ShadeTypeMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadeTypeMaskView);
        // Reads the first attribute of the ShadeTypeMaskView styleable; if it is not set, the
        // color is 0, which is fully transparent.
        int mMaskColor = a.getColor(0, 0);
        a.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMaskColor);
    }

    public ShadeTypeMaskView(Context context) {
        // With null attrs no styled values are found, so the mask color falls back to 0.
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        Path path = getPath(width, height);

        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Path getPath(int width, int height) {
        Path path = new Path();

        // Example: width 400 and height 20 give notch points (160,0), (200,20) and (240,0), a
        // triangle 4×height wide whose tip touches the bottom edge at the center. The open path is
        // closed implicitly when it is filled.
        if (mSelected) {
            path.moveTo(0, 0);
            path.lineTo(width / 2 - height * 2, 0);
            path.lineTo(width / 2, height);
            path.lineTo(width / 2 + height * 2, 0);
            path.lineTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(0, height);
        } else {
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width, height);
            path.lineTo(0, height);

        }
        return path;
    }

    @Override
    public void setSelected(boolean selected){
        mSelected = selected;
        // Invalidating makes onDraw rebuild the path with or without the notch.
        invalidate();
    }

    @Override
    public boolean isSelected(){
        return mSelected;
    }
}
