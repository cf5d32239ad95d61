/*
 * Sends taps on NoInternetHubActivity's refresh button to onClickRefresh through a debouncing
 * listener, and binds no fields. The one-argument constructor searches the window's decor view.
 * unbind detaches the listener and throws if it is called a second time.
 */
package com.rendalio.pvcore.v2.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NoInternetHubActivity_ViewBinding implements Unbinder {
  private NoInternetHubActivity target;

  /**
   * Held only so that unbind can remove the listener, which references the activity.
   */
  private View viewRefreshButton;

  @UiThread
  public NoInternetHubActivity_ViewBinding(NoInternetHubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoInternetHubActivity_ViewBinding(final NoInternetHubActivity target, View source) {
    this.target = target;

    View view;
    // Throws if refresh_button is missing, and the message names onClickRefresh.
    view = Utils.findRequiredView(source, R.id.refresh_button, "method 'onClickRefresh'");
    viewRefreshButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoInternetHubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewRefreshButton.setOnClickListener(null);
    viewRefreshButton = null;
  }
}
