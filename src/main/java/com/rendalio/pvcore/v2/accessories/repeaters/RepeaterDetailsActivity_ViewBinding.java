/*
 * Butterknife binder for RepeaterDetailsActivity. The constructor looks up six views into the
 * activity's fields and wires three debounced click handlers to its methods, keeping those three
 * views so unbind can detach the handlers. unbind clears the fields and may run only once per
 * binder.
 */
package com.rendalio.pvcore.v2.accessories.repeaters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RepeaterDetailsActivity_ViewBinding implements Unbinder {
  private RepeaterDetailsActivity target;
  private View viewRepeaternamelabel;
  private View viewRequestidentifybutton;
  private View viewDeletebutton;

  @UiThread
  public RepeaterDetailsActivity_ViewBinding(RepeaterDetailsActivity target) {
    // With no view given, lookups start from the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepeaterDetailsActivity_ViewBinding(final RepeaterDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing or
    // the view has another type.
    target.blinkSwitchContainer = Utils.findRequiredViewAsType(source, R.id.switchContainer, "field 'blinkSwitchContainer'", android.widget.LinearLayout.class);
    target.blinkSwitch = Utils.findRequiredViewAsType(source, R.id.blinkSwitch, "field 'blinkSwitch'", android.support.v7.widget.SwitchCompat.class);
    target.blinkSwitchLabel = Utils.findRequiredViewAsType(source, R.id.blinkSwitchLabel, "field 'blinkSwitchLabel'", android.widget.TextView.class);
    target.blinkSwitchInfo = Utils.findRequiredViewAsType(source, R.id.blinkSwitchInfo, "field 'blinkSwitchInfo'", android.widget.TextView.class);
    target.repeaterNameLabel = Utils.findRequiredViewAsType(source, R.id.repeaterNameLabel, "field 'repeaterNameLabel'", android.widget.TextView.class);
    target.firmwareLabel = Utils.findRequiredViewAsType(source, R.id.firmwareLabel, "field 'firmwareLabel'", android.widget.TextView.class);
    // repeaterNameLabel is looked up a second time to attach its handler, so it is both a field
    // and a click target.
    view = Utils.findRequiredView(source, R.id.repeaterNameLabel, "method 'onRepeaterNameSelected'");
    viewRepeaternamelabel = view;
    // The debouncing listener ignores a click that follows another before the main thread
    // re-enables clicks, so rapid taps call the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeaterNameSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.requestIdentifyButton, "method 'onRepeaterIdentifyClicked'");
    viewRequestidentifybutton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeaterIdentifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteButton, "method 'onClickRequestDelete'");
    viewDeletebutton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRequestDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeaterDetailsActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blinkSwitchContainer = null;
    target.blinkSwitch = null;
    target.blinkSwitchLabel = null;
    target.blinkSwitchInfo = null;
    target.repeaterNameLabel = null;
    target.firmwareLabel = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // activity.
    viewRepeaternamelabel.setOnClickListener(null);
    viewRepeaternamelabel = null;
    viewRequestidentifybutton.setOnClickListener(null);
    viewRequestidentifybutton = null;
    viewDeletebutton.setOnClickListener(null);
    viewDeletebutton = null;
  }
}
