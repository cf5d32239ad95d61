/*
 * Binds NativeSignUpVerifyActivity's resend text view and wires its sign-in button to
 * OnClickSignIn through a debounced listener. unbind reverses both steps and may run only once.
 */
package com.rendalio.powerview.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NativeSignUpVerifyActivity_ViewBinding implements Unbinder {
  private NativeSignUpVerifyActivity target;

  /**
   * Holds the sign-in button so unbind can detach the listener, which holds a reference to target.
   */
  private View view2131296349;

  @UiThread
  public NativeSignUpVerifyActivity_ViewBinding(NativeSignUpVerifyActivity target) {
    // Binds against the decor view, so setChildContent must already have inflated the layout when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeSignUpVerifyActivity_ViewBinding(final NativeSignUpVerifyActivity target,
      View source) {
    this.target = target;

    View view;
    target.resendEmail = Utils.findRequiredViewAsType(source, R.id.resend_email, "field 'resendEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_signin, "method 'OnClickSignIn'");
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSignIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeSignUpVerifyActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resendEmail = null;

    view2131296349.setOnClickListener(null);
    view2131296349 = null;
  }
}
