/*
 * Connects two views of the firmware-out-of-date screen to the activity's handlers through
 * debouncing listeners. The info image calls onClickLearnMore and the retry button calls
 * onClickRetry. Both views are kept in fields so unbind() can remove those listeners; no activity
 * fields are assigned. unbind() may run only once.
 */
package com.rendalio.pvcore.v2.startup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class FirmwareOutOfDateActivity_ViewBinding implements Unbinder {
  private FirmwareOutOfDateActivity target;

  /**
   * Info image, held so its listener can be removed in unbind().
   */
  private View view2131362124;

  /**
   * Retry button, held so its listener can be removed in unbind().
   */
  private View view2131361899;

  @UiThread
  public FirmwareOutOfDateActivity_ViewBinding(FirmwareOutOfDateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirmwareOutOfDateActivity_ViewBinding(final FirmwareOutOfDateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_info, "method 'onClickLearnMore'");
    view2131362124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLearnMore();
      }
    });
    // The shared local is reused for the second lookup; the first view is already saved in its own
    // field.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'onClickRetry'");
    view2131361899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmwareOutOfDateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131362124.setOnClickListener(null);
    view2131362124 = null;
    view2131361899.setOnClickListener(null);
    view2131361899 = null;
  }
}
