/*
 * Binds NativeSignUpVerifyActivity's resend button to its field. It sets debouncing click
 * listeners on that button and on the sign-in button, forwarding to onClickResend and
 * onClickSignIn. unbind removes both listeners and the field, and only once.
 */
package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NativeSignUpVerifyActivity_ViewBinding implements Unbinder {
  private NativeSignUpVerifyActivity target;
  private View viewResendEmailButton;
  private View viewSignInBtn;

  @UiThread
  public NativeSignUpVerifyActivity_ViewBinding(NativeSignUpVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeSignUpVerifyActivity_ViewBinding(final NativeSignUpVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.resendEmail = Utils.findRequiredViewAsType(source, R.id.resend_email_button, "field 'resendEmail'", android.widget.Button.class);
    // The resend button is fetched again as a plain View to hold the listener; only it, not the
    // sign-in button, is also stored on the activity.
    view = Utils.findRequiredView(source, R.id.resend_email_button, "method 'onClickResend'");
    viewResendEmailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResend();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_btn, "method 'onClickSignIn'");
    viewSignInBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeSignUpVerifyActivity target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resendEmail = null;

    // Removing the listeners drops their captured reference to the activity.
    viewResendEmailButton.setOnClickListener(null);
    viewResendEmailButton = null;
    viewSignInBtn.setOnClickListener(null);
    viewSignInBtn = null;
  }
}
