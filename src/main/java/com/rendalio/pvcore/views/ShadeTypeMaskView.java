/*
 * A view that fills its whole area with a color read from the ShadeTypeMaskView styleable
 * attributes. When selected, it draws the same rectangle with a triangular notch cut into the
 * middle of its top edge. setSelected stores the flag and invalidates the view, so onDraw rebuilds
 * the path with or without the notch.
 */
package com.rendalio.pvcore.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.rendalio.powerview.R;

public class ShadeTypeMaskView extends View {

    public ShadeTypeMaskView(Context context) {
        this(context, null);
    }

    public ShadeTypeMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attributes are read once, here, so the fill color cannot change later.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadeTypeMaskView);

        // This reads index 0 of the styleable. If the attribute is absent, the default 0 means a
        // transparent fill.
        int color = typedArray.getColor(0, 0);
        // Recycling returns the TypedArray to the system once the color has been read.
        typedArray.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size and selection.
        Path path = getPath(getWidth(), getHeight());

        canvas.drawPath(path, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Path getPath(int width, int height) {
        Path path = new Path();

        if (mSelected) {
            // Full rectangle with a triangular notch cut into the top centre
            path.moveTo(0, 0);
            // The notch is four heights wide and reaches down to height - 1. For example, width
            // 200 and height 10 give the points (80,0), (100,9) and (120,0).
            path.lineTo(width / 2 - 2 * height, 0);
            path.lineTo(width / 2, height - 1);
            path.lineTo(width / 2 + 2 * height, 0);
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
    public void setSelected(boolean selected) {
        mSelected = selected;

        // The view is redrawn so the notch appears or disappears.
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    private Paint mPaint;
    private boolean mSelected;
}
