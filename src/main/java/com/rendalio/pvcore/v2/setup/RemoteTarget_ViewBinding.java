/*
 * Routes clicks on RemoteTarget's continue button to onClickContinue and detaches the listener on
 * unbind. No fields are bound.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RemoteTarget_ViewBinding implements Unbinder {
  private RemoteTarget target;

  private View buttonContinue;

  @UiThread
  public RemoteTarget_ViewBinding(RemoteTarget target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteTarget_ViewBinding(final RemoteTarget target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no button_continue, since the click method is required.
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'onClickContinue'");
    buttonContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only the listener holds state to release here; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonContinue.setOnClickListener(null);
    buttonContinue = null;
  }
}
