package com.rendalio.pvcore.views.shades;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.rendalio.powerview.R;

public class ArchSliderView extends SliderView {
    Bitmap background;

    public ArchSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadBackground();
    }

    public ArchSliderView(Context context) {
        super(context);

        loadBackground();
    }

    void loadBackground() {
        background = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.control_clouds_horizontal);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path circlePath = new Path();
        circlePath.addOval(new RectF(0, 0, getWidth(), getHeight() * 2),
                Path.Direction.CW);
        canvas.clipPath(circlePath);

        canvas.drawBitmap(background, new Rect(0, 0, 400, 200), new Rect(0, 0, getWidth(),
                        getHeight()), null);

        super.dispatchDraw(canvas);

        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(0xffcccccc);
        p.setStrokeWidth(8 * 1);
        canvas.drawOval(new RectF(0, 0, getWidth(), getHeight() * 2), p);
    }
}
