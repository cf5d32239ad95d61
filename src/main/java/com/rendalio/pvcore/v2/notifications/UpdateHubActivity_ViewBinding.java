/*
 * Wires the instructions button of UpdateHubActivity to onClickInstructions through a debouncing
 * click listener, and removes that listener in unbind. The activity has no bound fields, so only
 * the button view is kept.
 */
package com.rendalio.pvcore.v2.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class UpdateHubActivity_ViewBinding implements Unbinder {
  private UpdateHubActivity target;

  /**
   * Held only so that unbind can clear the button's click listener.
   */
  private View view2131296515;

  @UiThread
  public UpdateHubActivity_ViewBinding(UpdateHubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateHubActivity_ViewBinding(final UpdateHubActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.instructions_button, "method 'onClickInstructions'");
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInstructions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws. The target is cleared before the listener is removed from the
    // button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296515.setOnClickListener(null);
    view2131296515 = null;
  }
}
