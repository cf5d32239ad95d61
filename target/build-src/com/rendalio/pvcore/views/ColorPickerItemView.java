package com.rendalio.pvcore.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerItemView extends View {

    private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean mSelected;

    public ColorPickerItemView(Context context) {
        this(context, null);
    }

    public ColorPickerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        headerPaint.setStyle(Paint.Style.FILL);
        headerPaint.setColor(Color.GRAY);
        footerPaint.setStyle(Paint.Style.FILL);
        footerPaint.setColor(Color.LTGRAY);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setHeaderColor(int color) {
        headerPaint.setColor(color);
        invalidate();
    }

    public void setFooterColor(int color) {
        footerPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mSelected = selected;
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square swatch sized by the available width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float split = top + height * 2 / 3;

        rect.set(left, top, left + width, split);
        canvas.drawRect(rect, headerPaint);
        rect.set(left, split, left + width, top + height);
        canvas.drawRect(rect, footerPaint);

        if (mSelected) {
            float inset = selectedPaint.getStrokeWidth() * 2;
            rect.set(left + inset, top + inset, left + width - inset, top + height - inset);
            canvas.drawRect(rect, selectedPaint);
        }
    }
}
