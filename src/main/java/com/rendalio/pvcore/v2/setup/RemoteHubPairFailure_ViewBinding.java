/*
 * Routes clicks on RemoteHubPairFailure's retry button to OnClickRetry. It binds no fields, so
 * unbind only detaches the listener.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RemoteHubPairFailure_ViewBinding implements Unbinder {
  private RemoteHubPairFailure target;

  private View buttonRetry;

  @UiThread
  public RemoteHubPairFailure_ViewBinding(RemoteHubPairFailure target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteHubPairFailure_ViewBinding(final RemoteHubPairFailure target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no button_retry.
    view = Utils.findRequiredView(source, R.id.button_retry, "method 'OnClickRetry'");
    buttonRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonRetry.setOnClickListener(null);
    buttonRetry = null;
  }
}
