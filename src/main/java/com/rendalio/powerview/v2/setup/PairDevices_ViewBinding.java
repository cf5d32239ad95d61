/*
 * Routes the two PairDevices answer buttons to their handlers through debouncing listeners:
 * dont_have_remotes_button goes to OnClickNoRemote and have_remotes_button to onClickHaveRemotes.
 * Both buttons must exist in the layout. Each is kept in its own field so unbind can clear both
 * listeners.
 */
package com.rendalio.powerview.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class PairDevices_ViewBinding implements Unbinder {
  private PairDevices target;

  private View view2131296424;

  private View view2131296476;

  @UiThread
  public PairDevices_ViewBinding(PairDevices target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PairDevices_ViewBinding(final PairDevices target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dont_have_remotes_button, "method 'OnClickNoRemote'");
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNoRemote();
      }
    });
    view = Utils.findRequiredView(source, R.id.have_remotes_button, "method 'onClickHaveRemotes'");
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHaveRemotes();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target is already null, so the listeners are cleared only on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
  }
}
