/*
 * Connects RepeaterDetailsActivity to its layout. The constructor looks up the two labels and
 * three clickable views under a root view, stores the labels in the activity's fields, and sends
 * clicks to the activity's handler methods. unbind reverses this by clearing the fields and
 * listeners, and it may run only once per binding.
 */
package com.rendalio.powerview.v2.accessories.repeaters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RepeaterDetailsActivity_ViewBinding implements Unbinder {
  private RepeaterDetailsActivity target;

  private View repeaterNameSelectionView;

  private View repeaterIdentifyButtonView;

  private View repeaterDeleteButtonView;

  /**
   * Binds against the activity window's decor view, so the content layout must already be set, as
   * onCreate does before ButterKnife.bind.
   */
  @UiThread
  public RepeaterDetailsActivity_ViewBinding(RepeaterDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepeaterDetailsActivity_ViewBinding(final RepeaterDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.repeaterNameLabel = Utils.findRequiredViewAsType(source, R.id.repeater_name_label, "field 'repeaterNameLabel'", TextView.class);
    target.firmwareLabel = Utils.findRequiredViewAsType(source, R.id.firmware_label, "field 'firmwareLabel'", TextView.class);
    // The view is kept in a field so unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.repeater_name_selection, "method 'onRepeaterNameSelected'");
    repeaterNameSelectionView = view;
    // The debouncing listener ignores a tap that arrives right after one already handled, so a
    // quick double tap does not open the rename dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeaterNameSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeater_identify_button, "method 'onRepeaterIdentifyClicked'");
    repeaterIdentifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeaterIdentifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeater_delete_button, "method 'onClickRequestDelete'");
    repeaterDeleteButtonView = view;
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
    // target is cleared before anything else, so a second unbind reaches the exception instead of
    // clearing fields again.
    RepeaterDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeaterNameLabel = null;
    target.firmwareLabel = null;

    repeaterNameSelectionView.setOnClickListener(null);
    repeaterNameSelectionView = null;
    repeaterIdentifyButtonView.setOnClickListener(null);
    repeaterIdentifyButtonView = null;
    repeaterDeleteButtonView.setOnClickListener(null);
    repeaterDeleteButtonView = null;
  }
}
