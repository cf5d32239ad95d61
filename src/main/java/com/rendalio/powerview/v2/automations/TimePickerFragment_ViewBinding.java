/*
 * Connects the time-picker fragment's views to its fields and later releases them. The constructor
 * looks up each view by id in the given source view, checks its type and assigns it straight into
 * the fragment's field. unbind nulls those same fields and drops the fragment reference. Because
 * the reference is dropped, a binding can be undone only once.
 */
package com.rendalio.powerview.v2.automations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.powerview.views.SunriseSunsetSeekbar;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * already released.
 */
public class TimePickerFragment_ViewBinding implements Unbinder {
    private TimePickerFragment target;

    @UiThread
    public TimePickerFragment_ViewBinding(TimePickerFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field name goes into that error. A layout missing any of these views fails here, at bind
        // time, rather than later on first use.
        target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'mTimePicker'", TimePicker.class);
        target.mTabSunrise = Utils.findRequiredViewAsType(source, R.id.tab_sunrise, "field 'mTabSunrise'", LinearLayout.class);
        target.mTabSunset = Utils.findRequiredViewAsType(source, R.id.tab_sunset, "field 'mTabSunset'", LinearLayout.class);
        target.mTabTime = Utils.findRequiredViewAsType(source, R.id.tab_time, "field 'mTabTime'", LinearLayout.class);
        target.mSunriseRangeBar = Utils.findRequiredViewAsType(source, R.id.rangebar, "field 'mSunriseRangeBar'", SunriseSunsetSeekbar.class);
        target.mSunsetRangeBar = Utils.findRequiredViewAsType(source, R.id.sunset_rangebar, "field 'mSunsetRangeBar'", SunriseSunsetSeekbar.class);
        target.mFlipper = Utils.findRequiredViewAsType(source, R.id.time_picker_flipper, "field 'mFlipper'", ViewFlipper.class);
        target.mTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTitle'", TextView.class);
        target.mClockImage = Utils.findRequiredViewAsType(source, R.id.iv_schedule_clock, "field 'mClockImage'", ImageView.class);
        target.mSunriseTitle = Utils.findRequiredViewAsType(source, R.id.tv_sunrise, "field 'mSunriseTitle'", TextView.class);
        target.mSunriseImage = Utils.findRequiredViewAsType(source, R.id.iv_schedule_sunrise, "field 'mSunriseImage'", ImageView.class);
        target.mSunsetTitle = Utils.findRequiredViewAsType(source, R.id.tv_sunset, "field 'mSunsetTitle'", TextView.class);
        target.mSunsetImage = Utils.findRequiredViewAsType(source, R.id.iv_schedule_sunset, "field 'mSunsetImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimePickerFragment target = this.target;
        // A second unbind lands here, because the first one already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so this binding keeps no reference to the
        // fragment once unbind returns.
        this.target = null;

        target.mTimePicker = null;
        target.mTabSunrise = null;
        target.mTabSunset = null;
        target.mTabTime = null;
        target.mSunriseRangeBar = null;
        target.mSunsetRangeBar = null;
        target.mFlipper = null;
        target.mTimeTitle = null;
        target.mClockImage = null;
        target.mSunriseTitle = null;
        target.mSunriseImage = null;
        target.mSunsetTitle = null;
        target.mSunsetImage = null;
    }
}
