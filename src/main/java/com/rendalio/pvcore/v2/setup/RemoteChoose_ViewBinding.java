/*
 * Binds RemoteChoose's continue button to onClickContinue through a debouncing listener and undoes
 * that on unbind. Given only the activity, it searches the activity's window decor view. The
 * button is required, so a layout without it fails at bind time. It is stored so unbind can detach
 * the listener, and nulling target makes a second unbind throw.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RemoteChoose_ViewBinding implements Unbinder {
  private RemoteChoose target;

  private View view2131296330;

  @UiThread
  public RemoteChoose_ViewBinding(RemoteChoose target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoteChoose_ViewBinding(final RemoteChoose target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'onClickContinue'");
    view2131296330 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
