/*
 * Wires NestOverviewActivity's enable button to onEnableClick with a debounced listener. No fields
 * are bound, so unbind only detaches that listener and clears the stored view.
 */
package com.rendalio.powerview.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NestOverviewActivity_ViewBinding implements Unbinder {
  private NestOverviewActivity target;

  /**
   * Kept only so unbind can remove the listener, which holds a reference to target.
   */
  private View view2131296336;

  @UiThread
  public NestOverviewActivity_ViewBinding(NestOverviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NestOverviewActivity_ViewBinding(final NestOverviewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_enable_nest, "method 'onEnableClick'");
    view2131296336 = view;
    // Debouncing ignores a second tap before the first is handled, so a double tap does not open
    // two login screens or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NestOverviewActivity target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296336.setOnClickListener(null);
    view2131296336 = null;
  }
}
