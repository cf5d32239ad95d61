/*
 * Routes clicks on RemoteHubPairSuccess's continue button to OnClickContinue and detaches that
 * listener on unbind.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RemoteHubPairSuccess_ViewBinding implements Unbinder {
  private RemoteHubPairSuccess target;

  private View buttonContinue;

  @UiThread
  public RemoteHubPairSuccess_ViewBinding(RemoteHubPairSuccess target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteHubPairSuccess_ViewBinding(final RemoteHubPairSuccess target, View source) {
    this.target = target;

    View view;
    // The lookup runs against whichever of the two layouts the activity chose, so that button id
    // must exist in both.
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'OnClickContinue'");
    buttonContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the listener is removed, and a repeated call throws at the null
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonContinue.setOnClickListener(null);
    buttonContinue = null;
  }
}
