/*
 * Connects CalAutomationsScheduleFragment to its inflated layout. The constructor looks up each
 * view by id in the source view, checks its type and stores it in the fragment's matching field.
 * It also routes clicks on the three event-type buttons to the fragment's click handlers. Those
 * three button views are kept here as well, so unbind can detach their listeners. unbind clears
 * the fragment's view fields and these listeners, and it may be called only once.
 */
package com.rendalio.pvcore.v2.automations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class CalAutomationsScheduleFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets this to null, which is how a second unbind is
     * detected.
     */
    private CalAutomationsScheduleFragment target;

    /**
     * Button views held only so that unbind can remove their click listeners.
     */
    private View view2131362539;
    private View view2131362500;
    private View view2131362505;

    @UiThread
    public CalAutomationsScheduleFragment_ViewBinding(final CalAutomationsScheduleFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the field and method named in this description if the id is
        // missing from the layout. A layout that drops a button therefore fails here, at bind
        // time, rather than later through a null field.
        view = Utils.findRequiredView(source, R.id.time_button, "field 'timeButton' and method 'onClickTimeButton'");
        // castView checks the type and names the field if the view is not a RadioButton.
        target.timeButton = Utils.castView(view, R.id.time_button, "field 'timeButton'", RadioButton.class);
        view2131362539 = view;
        // Debounced listener that forwards the click to the fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTimeButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.sunrise_button, "field 'sunriseButton' and method 'onClickSunriseButton'");
        target.sunriseButton = Utils.castView(view, R.id.sunrise_button, "field 'sunriseButton'", RadioButton.class);
        view2131362500 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSunriseButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.sunset_button, "field 'sunsetButton' and method 'onClickSunsetButton'");
        target.sunsetButton = Utils.castView(view, R.id.sunset_button, "field 'sunsetButton'", RadioButton.class);
        view2131362505 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSunsetButton();
            }
        });
        // The remaining views only need field assignment; no listeners are attached to them.
        target.timeContainer = Utils.findRequiredViewAsType(source, R.id.time_container, "field 'timeContainer'", ViewGroup.class);
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
        target.sunriseContainer = Utils.findRequiredViewAsType(source, R.id.sunrise_container, "field 'sunriseContainer'", ViewGroup.class);
        target.sunrise1 = Utils.findRequiredViewAsType(source, R.id.sunrise1, "field 'sunrise1'", NumberPicker.class);
        target.sunrise2 = Utils.findRequiredViewAsType(source, R.id.sunrise2, "field 'sunrise2'", NumberPicker.class);
        target.sunrise3 = Utils.findRequiredViewAsType(source, R.id.sunrise3, "field 'sunrise3'", NumberPicker.class);
        target.sunsetContainer = Utils.findRequiredViewAsType(source, R.id.sunset_container, "field 'sunsetContainer'", ViewGroup.class);
        target.sunset1 = Utils.findRequiredViewAsType(source, R.id.sunset1, "field 'sunset1'", NumberPicker.class);
        target.sunset2 = Utils.findRequiredViewAsType(source, R.id.sunset2, "field 'sunset2'", NumberPicker.class);
        target.sunset3 = Utils.findRequiredViewAsType(source, R.id.sunset3, "field 'sunset3'", NumberPicker.class);
        target.activationTimeLabel = Utils.findRequiredViewAsType(source, R.id.activation_time, "field 'activationTimeLabel'", TextView.class);
    // A view keeps a single click listener, so each of these three calls replaces the listener set
    // on the same button above. Clicks still reach the same handler.
    Utils.findRequiredView(source, R.id.time_button, "method 'onClickTimeButton'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeButton();
      }
    });
    Utils.findRequiredView(source, R.id.sunrise_button, "method 'onClickSunriseButton'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSunriseButton();
      }
    });
    Utils.findRequiredView(source, R.id.sunset_button, "method 'onClickSunsetButton'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSunsetButton();
      }
    });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalAutomationsScheduleFragment target = this.target;
        // Guards against a second unbind, since target is cleared on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the fragment holding no references to the views.
        target.timeButton = null;
        target.sunriseButton = null;
        target.sunsetButton = null;
        target.timeContainer = null;
        target.timePicker = null;
        target.sunriseContainer = null;
        target.sunrise1 = null;
        target.sunrise2 = null;
        target.sunrise3 = null;
        target.sunsetContainer = null;
        target.sunset1 = null;
        target.sunset2 = null;
        target.sunset3 = null;
        target.activationTimeLabel = null;

        // Listeners are cleared on the stored button views so that they no longer call into the
        // fragment.
        view2131362539.setOnClickListener(null);
        view2131362539 = null;
        view2131362500.setOnClickListener(null);
        view2131362500 = null;
        view2131362505.setOnClickListener(null);
        view2131362505 = null;
    }
}
