/*
 * Binds RemoteCount's count text and its three buttons through debouncing listeners: minus to
 * OnClickMinus, plus to OnClickPlus and continue to OnClickContinue. Every view is required, so a
 * layout missing any of these ids fails when the activity binds. Each button is kept in its own
 * field so unbind can remove its listener.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RemoteCount_ViewBinding implements Unbinder {
  private RemoteCount target;

  private View view2131296599;

  private View view2131296653;

  private View view2131296330;

  @UiThread
  public RemoteCount_ViewBinding(RemoteCount target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteCount_ViewBinding(final RemoteCount target, View source) {
    this.target = target;

    View view;
    target.remoteCountText = Utils.findRequiredViewAsType(source, R.id.remote_count_text, "field 'remoteCountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.minus_button, "method 'OnClickMinus'");
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_button, "method 'OnClickPlus'");
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'OnClickContinue'");
    view2131296330 = view;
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
    // Held in a local because this.target is nulled before remoteCountText is cleared through it;
    // after that, a second unbind throws.
    RemoteCount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteCountText = null;

    // The listeners hold the activity, so removing them means the buttons no longer reference it
    // after unbind.
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
