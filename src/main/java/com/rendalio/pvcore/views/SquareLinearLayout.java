/*
 * A LinearLayout measured as a square. It passes the smaller of its two offered sizes as both the
 * width and the height spec.
 */
package com.rendalio.pvcore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {
    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // For example, specs of width 300 and height 200 pass the height spec for both dimensions,
        // so with exact specs the layout measures 200 by 200.
        if (MeasureSpec.getSize(widthSpec) < MeasureSpec.getSize(heightSpec)) {
            super.onMeasure(widthSpec, widthSpec);
        } else {
            // When the sizes are equal, the height spec is used for both dimensions.
            super.onMeasure(heightSpec, heightSpec);
        }
    }
}
