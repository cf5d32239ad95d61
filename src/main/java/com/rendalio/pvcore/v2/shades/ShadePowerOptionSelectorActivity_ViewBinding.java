/*
 * Connects a ShadePowerOptionSelectorActivity to its layout. It looks up three check images and
 * assigns them to the activity's fields, then attaches click handlers so that tapping either the
 * check or the text of an option calls the matching onAlkalineSelected, onRechargeableSelected or
 * onHardwiredSelected on the activity. Each view that gets a listener is also kept in a field of
 * this object, so unbind can detach it later. All lookups happen in the constructor, and unbind
 * may run only once per instance.
 */
package com.rendalio.pvcore.v2.shades;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class ShadePowerOptionSelectorActivity_ViewBinding implements Unbinder {
  private ShadePowerOptionSelectorActivity target;

  private View alkalineBatteryContainer;

  private View alkalineText;

  private View rechargeableBatteryContainer;

  private View rechargeableText;

  private View hardwiredContainer;

  private View hardwiredText;

  /**
   * Uses the activity window's decor view as the root, so the activity's content must already be
   * set or the required lookups below throw.
   */
  public ShadePowerOptionSelectorActivity_ViewBinding(ShadePowerOptionSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShadePowerOptionSelectorActivity_ViewBinding(final ShadePowerOptionSelectorActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source has no view with that id or, for the typed form, if
    // the view is not of the given class, so a layout mismatch shows up at bind time.
    target.alkalineCheck = Utils.findRequiredViewAsType(source, R.id.alkaline_check, "field 'alkalineCheck'", ImageView.class);
    target.rechargeableCheck = Utils.findRequiredViewAsType(source, R.id.rechargeable_check, "field 'rechargeableCheck'", ImageView.class);
    target.hardwiredCheck = Utils.findRequiredViewAsType(source, R.id.hardwired_check, "field 'hardwiredCheck'", ImageView.class);
    // The same view found for alkalineCheck is used here as a click target; the listener fields
    // hold these views only so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.alkaline_check, "method 'onAlkalineSelected'");
    alkalineBatteryContainer = view;
    // The debouncing listener ignores a click that comes right after another, so a rapid double
    // tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlkalineSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.alkaline_text, "method 'onAlkalineSelected'");
    alkalineText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlkalineSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.rechargeable_check, "method 'onRechargeableSelected'");
    rechargeableBatteryContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRechargeableSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.rechargeable_text, "method 'onRechargeableSelected'");
    rechargeableText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRechargeableSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.hardwired_check, "method 'onHardwiredSelected'");
    hardwiredContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHardwiredSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.hardwired_text, "method 'onHardwiredSelected'");
    hardwiredText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHardwiredSelected();
      }
    });
  }

  @Override
  public void unbind() {
    ShadePowerOptionSelectorActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alkalineCheck = null;
    target.rechargeableCheck = null;
    target.hardwiredCheck = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that point back at the activity.
    alkalineBatteryContainer.setOnClickListener(null);
    alkalineBatteryContainer = null;
    alkalineText.setOnClickListener(null);
    alkalineText = null;
    rechargeableBatteryContainer.setOnClickListener(null);
    rechargeableBatteryContainer = null;
    rechargeableText.setOnClickListener(null);
    rechargeableText = null;
    hardwiredContainer.setOnClickListener(null);
    hardwiredContainer = null;
    hardwiredText.setOnClickListener(null);
    hardwiredText = null;
  }
}
