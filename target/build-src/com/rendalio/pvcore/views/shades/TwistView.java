package com.rendalio.pvcore.views.shades;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TwistView extends ShadeVaneControls {

    public TwistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwistView(Context context) {
        super(context);
    }

    @Override
    public void moveShade(float position) {
        super.moveShade(position);
        for (int i = 0; i < mSlatsList.size(); i++) {
            if (i % 2 == 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSlatsList.get(i).getLayoutParams();
                params.height = mSlatSizeTotal + mSlatMinSize;
                mSlatsList.get(i).setLayoutParams(params);
            }
        }
    }
}
