/*
 * A compound slider view: a vertical LinearLayout that inflates a SeekBar and three label pairs
 * (before, at, after), hides the SeekBar's own track and draws its own line and tick marks behind
 * it. It maps the SeekBar's integer progress to a float value between minValue and maxValue in
 * steps of increment. A value set in code is clamped, reported to the listener and pushed to the
 * SeekBar as rounded progress; a drag comes back through onProgressChanged and is turned into a
 * float again. Data binding adapters connect the "value" attribute and its change listener, and
 * setThemeColor recolors the paints, the thumb and the highlighted label pair.
 */
package com.rendalio.powerview.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.databinding.InverseBindingListener;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendalio.powerview.R;
import com.rendalio.powerview.util.ColorHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SunriseSunsetSeekbar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Values for activeLabel, selecting which label pair setActiveLabel highlights.
     */
    public static final int LABEL_AFTER = 2;
    public static final int LABEL_BEFORE = 1;
    public static final int LABEL_AT = 0;

    /**
     * Number of gaps on the track, which gives seven tick positions, indices 0 to 6: circles at 0,
     * 3 and 6, short lines at the rest.
     */
    private static final int TICK_COUNT = 6;

    public interface OnValueChangeListener {
        void onValueChange(SunriseSunsetSeekbar view, float value);
    }
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LABEL_BEFORE, LABEL_AFTER, LABEL_AT})
    public @interface LABEL_POSITION {}

    private SeekBar widgetSeekbar;
    private TextView tvBefore;
    private TextView tvBeforeValue;
    private TextView tvAt;
    private TextView tvAtValue;
    private TextView tvAfter;
    private TextView tvAfterValue;

    /**
     * Kept so updateViewColors can reapply the highlight after the theme color changes; starts at
     * 0, which is LABEL_AT.
     */
    @LABEL_POSITION
    private int activeLabel;

    private int lineStrokeSize;
    private int tickStrokeHeight;
    private int tickCircleSize;
    private int tickCircleInside;
    private Paint linePaint;
    private Paint circlePaintStroke;
    private Paint circlePaintFill;

    /**
     * Stays 0 until setThemeColor is called; used for the paints, the thumb and the highlighted
     * labels.
     */
    private int themeColor;

    private float value;
    private float minValue;
    private float maxValue;
    /**
     * Value units per SeekBar step; the range divided by it gives the SeekBar max, e.g. 0 to 100
     * with 0.5 gives 200 steps.
     */
    private float increment = 1;

    private OnValueChangeListener listener;

    public SunriseSunsetSeekbar(Context context) {
        super(context);
        init(null);
    }

    public SunriseSunsetSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SunriseSunsetSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * Paints and sizes are set up before inflating, and the child views are looked up before
     * attributes are applied because every setter touches widgetSeekbar.
     */
    private void init(AttributeSet attrs) {
        setWillNotDraw(false);
        linePaint = new Paint();
        circlePaintStroke = new Paint();
        circlePaintFill = new Paint();
        tickStrokeHeight = getContext().getResources().getDimensionPixelSize(R.dimen.progress_tick_height);
        tickCircleSize = getContext().getResources().getDimensionPixelSize(R.dimen.progress_tick_circle_size);
        tickCircleInside  = getContext().getResources().getDimensionPixelSize(R.dimen.progress_tick_circle_size_inside);
        lineStrokeSize = getContext().getResources().getDimensionPixelSize(R.dimen.progress_stroke_width);
        linePaint.setStrokeWidth(lineStrokeSize);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        circlePaintStroke.setStrokeWidth(lineStrokeSize);
        circlePaintStroke.setStyle(Paint.Style.FILL);
        circlePaintFill.setStyle(Paint.Style.FILL);
        circlePaintFill.setColor(ContextCompat.getColor(getContext(), R.color.white));

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_sunrise_sunset_seekbar, this);

        widgetSeekbar = (SeekBar) findViewById(R.id.widget_seekbar);
        tvBefore = (TextView) findViewById(R.id.tv_before);
        tvBeforeValue = (TextView) findViewById(R.id.tv_before_value);
        tvAt = (TextView) findViewById(R.id.tv_at);
        tvAtValue = (TextView) findViewById(R.id.tv_at_value);
        tvAfter = (TextView) findViewById(R.id.tv_after);
        tvAfterValue = (TextView) findViewById(R.id.tv_after_value);

        // The track line is drawn in onDraw, so the seekbar's own progress drawable is hidden
        widgetSeekbar.setProgressDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SunriseSunsetSeekbar);
            // Styleable entries are read by position. Increment and min are applied before max, so
            // max computes the SeekBar max from the final range, and value comes last so it is
            // clamped against the final bounds.
            setIncrement(a.getFloat(0, 1));
            setMinValue(a.getFloat(2, 0));
            setMaxValue(a.getFloat(1, 100));
            setValue(a.getFloat(3, 0));
            a.recycle();
        }

        // Registered after the attribute setup, so progress changes made during setup do not call
        // back into onProgressChanged.
        widgetSeekbar.setOnSeekBarChangeListener(this);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The span where the thumb travels: the SeekBar's x offset inside this layout plus its
        // padding on each side.
        int leftX = (int) widgetSeekbar.getX() + widgetSeekbar.getPaddingLeft();
        int rightX = (int) widgetSeekbar.getX() + widgetSeekbar.getWidth() - widgetSeekbar.getPaddingRight();
        canvas.drawLine(leftX, getHeight() / 2, rightX, getHeight() / 2, linePaint);

        // E.g. a 600 px span gives 100 px between ticks.
        float tickSpacing = (rightX - leftX) / (float) TICK_COUNT;

        // Each tick is drawn at x = 0 and the canvas is then shifted right; restoring to this
        // count undoes every translation.
        int sc = canvas.save();
        canvas.translate(leftX, (getHeight() / 2) - (tickStrokeHeight / 2));
        for (int i = 0; i <= TICK_COUNT; i++) {
            if (i == 0 || i == TICK_COUNT / 2 || i == TICK_COUNT) {
                // An outer circle in the stroke paint's color with a smaller white circle drawn
                // over it; radii come from the two circle size dimensions.
                canvas.drawCircle(0, (tickCircleSize / 2) + (lineStrokeSize * 2), tickCircleSize, circlePaintStroke);
                canvas.drawCircle(0, (tickCircleSize / 2) + (lineStrokeSize * 2), tickCircleInside, circlePaintFill);
            } else {
                canvas.drawLine(0, 0, 0, tickStrokeHeight, linePaint);
            }
            canvas.translate(tickSpacing, 0);
        }
        canvas.restoreToCount(sc);
    }

    public void setIncrement(float increment) {
        this.increment = increment;
        // Uses the current minValue, so calling this before setMinValue sizes the SeekBar from the
        // old minimum.
        widgetSeekbar.setMax(Math.round((getMaxValue() - getMinValue()) / increment));
    }

    public float getIncrement() {
        return increment;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        widgetSeekbar.setMax(Math.round((getMaxValue() - getMinValue()) / increment));
    }

    public float getMaxValue() {
        return maxValue;
    }

    @BindingAdapter("value")
    public static void setValue(SunriseSunsetSeekbar view, float value) {
        if (value != view.getValue()) {
            view.setValue(value);
        }
    }

    public void setValue(float value) {
        // E.g. with range 0 to 100, 150 becomes 100 and -5 becomes 0; the listener is told on
        // every call, even when the value is unchanged.
        this.value = Math.min(Math.max(value, getMinValue()), getMaxValue());
        if (listener != null) {
            listener.onValueChange(this, this.value);
        }
        // Works out to (value - min) / increment: for range 10 to 20 with increment 0.5 and value
        // 13, percent is 0.3 and progress is 0.3 * 20 = 6.
        float percent = (getValue() - getMinValue()) / (getMaxValue() - getMinValue());
        float seekbarProgress = percent * ((getMaxValue() - getMinValue()) / increment);
        widgetSeekbar.setProgress(Math.round(seekbarProgress));
    }

    public float getValue() {
        return value;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 maps straight to minValue; otherwise the fraction of the SeekBar max scales
        // the range, e.g. progress 6 of 20 on 10 to 20 gives 13.
        float value = getMinValue();
        if (progress != 0) {
            float percent = (float) progress / (float) seekBar.getMax();
            value = getMinValue() + (percent * (getMaxValue() - getMinValue()));
        }
        // Only differing values go to setValue, so a progress update caused by setValue does not
        // send the same value back again.
        if (getValue() != value) {
            setValue(value);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @BindingAdapter(value = {"onValueChange", "valueAttrChanged"}, requireAll = false)
    public static void setValueChangeListener(SunriseSunsetSeekbar view, final OnValueChangeListener listener,
                                         final InverseBindingListener valueChange) {
        // With an inverse binding present, the user listener is wrapped so it runs first and
        // onChange then tells binding to read getValue.
        if (valueChange == null) {
            view.setOnValueChangeListener(listener);
        } else {
            view.setOnValueChangeListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(SunriseSunsetSeekbar view, float value) {
                    if (listener != null) {
                        listener.onValueChange(view, value);
                    }
                    valueChange.onChange();
                }
            });
        }
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setThemeColor(@ColorInt int themeColor) {
        this.themeColor = themeColor;
        updateViewColors();
    }

    /**
     * Calling setActiveLabel with the stored position recolors the labels with the new theme
     * color.
     */
    private void updateViewColors() {
        linePaint.setColor(themeColor);
        circlePaintStroke.setColor(themeColor);
        setActiveLabel(activeLabel);
        // SRC_ATOP tints only the thumb's drawn pixels, keeping its shape.
        widgetSeekbar.getThumb().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    public void setActiveLabel(@LABEL_POSITION int position) {
        // The selected pair gets themeColor and the other two get OFF_BLACK; any other value
        // changes no colors but is still stored.
        switch (position) {
            case LABEL_AT:
                tvBefore.setTextColor(ColorHelper.OFF_BLACK);
                tvBeforeValue.setTextColor(ColorHelper.OFF_BLACK);
                tvAt.setTextColor(themeColor);
                tvAtValue.setTextColor(themeColor);
                tvAfter.setTextColor(ColorHelper.OFF_BLACK);
                tvAfterValue.setTextColor(ColorHelper.OFF_BLACK);
                break;
            case LABEL_BEFORE:
                tvBefore.setTextColor(themeColor);
                tvBeforeValue.setTextColor(themeColor);
                tvAt.setTextColor(ColorHelper.OFF_BLACK);
                tvAtValue.setTextColor(ColorHelper.OFF_BLACK);
                tvAfter.setTextColor(ColorHelper.OFF_BLACK);
                tvAfterValue.setTextColor(ColorHelper.OFF_BLACK);
                break;
            case LABEL_AFTER:
                tvBefore.setTextColor(ColorHelper.OFF_BLACK);
                tvBeforeValue.setTextColor(ColorHelper.OFF_BLACK);
                tvAt.setTextColor(ColorHelper.OFF_BLACK);
                tvAtValue.setTextColor(ColorHelper.OFF_BLACK);
                tvAfter.setTextColor(themeColor);
                tvAfterValue.setTextColor(themeColor);
                break;
        }
        activeLabel = position;
    }
}
