/*
 * A compound slider: a vertical LinearLayout inflates a SeekBar plus before/at/after text labels,
 * hides the SeekBar's own track, and paints its own line with tick marks in onDraw. A float value
 * between minValue and maxValue is mapped onto the SeekBar's integer progress in steps of
 * increment, and progress changes are mapped back into the value. Each value change goes to one
 * OnValueChangeListener, which the data-binding adapters can wrap so two-way bindings learn of it.
 * setThemeColor tints the line, ticks, thumb and the active label.
 */
package com.rendalio.pvcore.views;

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
import com.rendalio.pvcore.util.ColorHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SunriseSunsetSeekbar extends LinearLayout implements SeekBar.OnSeekBarChangeListener
{

    /**
     * Number of equal gaps on the drawn track, so 7 tick positions (0 to 6) are painted.
     */
    private static final int TICK_COUNT = 6;
    public static final int LABEL_AT = 0;
    public static final int LABEL_BEFORE = 1;
    public static final int LABEL_AFTER = 2;
    private TextView tvBefore;
    private TextView tvAt;
    private TextView tvAfter;
    private TextView tvBeforeValue;
    private TextView tvAtValue;
    private TextView tvAfterValue;
    private SeekBar widgetSeekbar;
    private int tickStrokeHeight;
    private int tickCircleInside;
    private int tickCircleSize;
    private int lineStrokeSize;
    private Paint linePaint;
    private Paint circlePaintStroke;
    private Paint circlePaintFill;

    private int themeColor;
    private OnValueChangeListener listener;
    /**
     * Starts at 1 so the divisions in setMaxValue and setValue are defined before any attribute is
     * read.
     */
    private float increment = 1;
    private float minValue;
    private float maxValue;
    private float value;
    /**
     * Defaults to 0, which equals LABEL_AT.
     */
    private int activeLabel;

    public SunriseSunsetSeekbar(Context context)
    {

        super(context);
        init(null);
    }

    public SunriseSunsetSeekbar(Context context, AttributeSet attrs)
    {

        super(context, attrs);
        init(attrs);
    }

    public SunriseSunsetSeekbar(Context context, AttributeSet attrs, int defStyleAttr)
    {

        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attributeSet)
    {

        // LinearLayout skips onDraw by default; without this the custom track would never be
        // painted.
        setWillNotDraw(false);
        linePaint = new Paint();
        circlePaintStroke = new Paint();
        circlePaintFill = new Paint();
        tickStrokeHeight = getContext().getResources().getDimensionPixelSize(R.dimen.progress_tick_height);
        tickCircleSize = getContext().getResources().getDimensionPixelSize(R.dimen.progress_tick_circle_size);
        tickCircleInside = getContext().getResources().getDimensionPixelSize(R.dimen.progress_tick_circle_size_inside);
        lineStrokeSize = getContext().getResources().getDimensionPixelSize(R.dimen.progress_stroke_width);
        linePaint.setStrokeWidth(lineStrokeSize);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.accent_color));
        circlePaintStroke.setStrokeWidth(lineStrokeSize);
        circlePaintStroke.setStyle(Paint.Style.FILL);
        circlePaintFill.setStyle(Paint.Style.FILL);
        circlePaintFill.setColor(ContextCompat.getColor(getContext(), R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_sunrise_sunset_seekbar, this);
        widgetSeekbar = findViewById(R.id.widget_seekbar);
        tvBefore = findViewById(R.id.tv_before);
        tvBeforeValue = findViewById(R.id.tv_before_value);
        tvAt = findViewById(R.id.tv_at);
        tvAtValue = findViewById(R.id.tv_at_value);
        tvAfter = findViewById(R.id.tv_after);
        tvAfterValue = findViewById(R.id.tv_after_value);
        // A transparent progress drawable hides the SeekBar's own track, leaving only the line and
        // ticks from onDraw under the thumb.
        widgetSeekbar.setProgressDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color
                .transparent)));
        if (attributeSet != null)
        {
            TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable
                    .SunriseSunsetSeekbar);
            // Order matters: setIncrement runs while min and max are still 0, so the SeekBar max
            // is set to 0 here and only corrected by setMaxValue. Min must be set before max,
            // since only setMaxValue recomputes the range. The value is applied last so it is
            // clamped to the final bounds.
            setIncrement(attributes.getFloat(R.styleable.SunriseSunsetSeekbar_increment, 1));
            setMinValue(attributes.getFloat(R.styleable.SunriseSunsetSeekbar_min_value, 0));
            setMaxValue(attributes.getFloat(R.styleable.SunriseSunsetSeekbar_max_value, 100));
            setValue(attributes.getFloat(R.styleable.SunriseSunsetSeekbar_value, 0));
            attributes.recycle();
        }
        widgetSeekbar.setOnSeekBarChangeListener(this);
        // The label texts are fixed at 3, 0 and 3 and do not follow the value.
        tvBeforeValue.setText(String.format("%d%s", 3, getResources().getString(R.string.hour_symbol)));
        tvAtValue.setText(String.format("%d", 0));
        tvAfterValue.setText(String.format("%d%s", 3, getResources().getString(R.string.hour_symbol)));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        super.onDraw(canvas);


        int seekbarX = (int) widgetSeekbar.getX();
        int startX = seekbarX + widgetSeekbar.getPaddingLeft();
        int stopX = seekbarX + widgetSeekbar.getWidth() - widgetSeekbar.getPaddingRight();
        // The line runs through the vertical middle of this layout, from the start to the end of
        // the SeekBar's padded track, so it lines up with the thumb.
        int startY = this.getHeight() / 2;
        int stopY = this.getHeight() / 2;

        canvas.drawLine(startX, startY, stopX, stopY, linePaint);

        // Gap between ticks, e.g. a 600 px track gives 100 px per step.
        float tickMargin = (float) (stopX - startX) / (float) TICK_COUNT;
        //draw ticks
        int save = canvas.save();
        // Ticks are drawn at the origin and the canvas is shifted by tickMargin after each one;
        // the saved state is restored afterwards so later drawing is not offset.
        canvas.translate(startX,
                (this.getHeight() / 2) - (tickStrokeHeight / 2));
        for (int i = 0; i <= TICK_COUNT; i++)
        {
            // With 6 gaps this picks positions 0, 3 and 6 (start, middle, end) for circles;
            // positions 1, 2, 4 and 5 get short vertical lines.
            if (i == 0 || i == TICK_COUNT / 2 || i == TICK_COUNT)
            {
                // A theme-colored circle overdrawn by a smaller white one gives a ring.
                canvas.drawCircle(0, (lineStrokeSize * 2) + (tickCircleSize / 2), tickCircleSize, circlePaintStroke);
                canvas.drawCircle(0, (lineStrokeSize * 2) + (tickCircleSize / 2), tickCircleInside, circlePaintFill);
            } else
            {
                canvas.drawLine(0, 0, 0, tickStrokeHeight, linePaint);
            }
            canvas.translate(tickMargin, 0);
        }
        canvas.restoreToCount(save);
    }

    private void updateViewColors()
    {

        linePaint.setColor(themeColor);
        circlePaintStroke.setColor(themeColor);
        // Re-applies the current label so the new theme color reaches its text.
        setActiveLabel(activeLabel);
        widgetSeekbar.getThumb().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        // Forces onDraw so the paints' new color shows on the line and ticks.
        this.invalidate();
    }

    /**
     * The chosen label pair gets themeColor and the other two get OFF_BLACK. A value outside the
     * three constants changes no colors but is still stored.
     */
    public void setActiveLabel(@LABEL_POSITION int labelPosition)
    {

        switch (labelPosition)
        {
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
        activeLabel = labelPosition;
    }


    public void setIncrement(float increment)
    {

        this.increment = increment;
        // SeekBar max is the number of steps, e.g. range 0..100 with increment 5 gives 20.
        widgetSeekbar.setMax(Math.round((getMaxValue() - getMinValue()) / increment));
    }

    public float getIncrement()
    {

        return increment;
    }

    public void setMinValue(float minValue)
    {

        this.minValue = minValue;
    }

    public float getMinValue()
    {

        return minValue;
    }

    public void setMaxValue(float maxValue)
    {

        this.maxValue = maxValue;

        // Uses the current minValue, so call setMinValue first.
        int range = Math.round((getMaxValue() - getMinValue()) / increment);
        widgetSeekbar.setMax(range);
    }

    public float getMaxValue()
    {

        return maxValue;
    }


    @BindingAdapter("value")
    public static void setValue(SunriseSunsetSeekbar view, float value)
    {

        // Skipping equal values keeps a two-way binding from calling setValue again when its own
        // change comes back.
        if (value != view.getValue())
        {
            view.setValue(value);
        }
    }

    public void setValue(float value)
    {

        // The value is clamped and the listener notified before progress is moved. Example with
        // min 0, max 100, increment 5: 42 maps to progress round(0.42 * 20) = 8. onProgressChanged
        // then turns 8 into 40, which differs from 42, so setValue(40) runs and the listener fires
        // a second time. The value thus snaps to the increment grid.
        this.value = Math.min(Math.max(value, getMinValue()), getMaxValue());
        if (this.listener != null)
        {
            listener.onValueChange(this, this.value);
        }

        // set the progress
        float seekBarValue = ((getValue() - getMinValue()) / (getMaxValue() - getMinValue())) * ((getMaxValue() - getMinValue()) / increment);
        widgetSeekbar.setProgress(Math.round(seekBarValue));
    }

    public float getValue()
    {

        return value;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

        float newValue;
        // Progress 0 maps straight to the minimum; otherwise the step fraction scales the range,
        // e.g. 8 of 20 steps over 0..100 gives 40.
        if (progress == 0)
        {
            newValue = getMinValue();
        } else
        {
            newValue = getMinValue() + (float) progress / seekBar.getMax() * (getMaxValue() - getMinValue());
        }

        // Without this check the setValue call, which calls setProgress again, could repeat on
        // every callback.
        if (getValue() != newValue)
        {
            setValue(newValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * Called from setValue with the clamped value, both for user drags and programmatic changes.
     */
    public interface OnValueChangeListener
    {

        void onValueChange(SunriseSunsetSeekbar seekbar, float value);
    }

    /**
     * Because requireAll is false, either binding may be absent and arrive as null. With an
     * inverse listener, the user's listener (if any) runs first and then the binding is told the
     * value changed.
     */
    @BindingAdapter(value =
            {
                    "onValueChange", "valueAttrChanged"
            }, requireAll = false)
    public static void setValueChangeListener(SunriseSunsetSeekbar slider, final OnValueChangeListener newValueChangeListener,
                                              final InverseBindingListener valueChange)
    {

        if (valueChange == null)
        {
            slider.setOnValueChangeListener(newValueChangeListener);
        } else
        {
            slider.setOnValueChangeListener(new OnValueChangeListener()
            {

                @Override
                public void onValueChange(SunriseSunsetSeekbar slider, float value)
                {

                    if (newValueChangeListener != null)
                    {
                        newValueChangeListener.onValueChange(slider, value);
                    }
                    valueChange.onChange();
                }
            });
        }
    }

    public void setOnValueChangeListener(OnValueChangeListener newValueChangeListener)
    {

        // Only one listener is held; a new one replaces the earlier one, including any wrapper set
        // by the binding adapter.
        this.listener = newValueChangeListener;
    }

    public void setThemeColor(@ColorInt int themeColor)
    {

        this.themeColor = themeColor;
        updateViewColors();
    }

    /**
     * Source-only IntDef that lets lint restrict setActiveLabel arguments to the three label
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            {
                    LABEL_AT, LABEL_BEFORE, LABEL_AFTER
            }
    )
    public @interface LABEL_POSITION
    {

    }
}
