/*
 * Binds the sign-in and sign-up buttons of AccountLoggedOutFragment to its fields as TextViews and
 * routes their clicks to onSignInClick and onSignUpClick; unbind clears the fields and removes the
 * listeners, and may run only once.
 */
package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AccountLoggedOutFragment_ViewBinding implements Unbinder {
  private AccountLoggedOutFragment target;

  private View signInButtonClickable;
  private View signUpButtonClickable;

  @UiThread
  public AccountLoggedOutFragment_ViewBinding(final AccountLoggedOutFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_signin, "field 'mSignInButton' and method 'onSignInClick'");
    // castView checks that the found view is a TextView and throws with the description if it is
    // not.
    target.mSignInButton = Utils.castView(view, R.id.button_signin, "field 'mSignInButton'", TextView.class);
    signInButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_signup, "field 'mSignUpButton' and method 'onSignUpClick'");
    target.mSignUpButton = Utils.castView(view, R.id.button_signup, "field 'mSignUpButton'", TextView.class);
    signUpButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
    // Each button is looked up a second time and given another listener; setOnClickListener keeps
    // a single listener per view, so this one replaces the one set above and each click calls its
    // handler once.
    Utils.findRequiredView(source, R.id.button_signin, "method 'onSignInClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
    Utils.findRequiredView(source, R.id.button_signup, "method 'onSignUpClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountLoggedOutFragment target = this.target;
    // Throws when unbind runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignInButton = null;
    target.mSignUpButton = null;

    // Clearing the listener through the stored references also covers the later listeners, since
    // they sit on the same two views.
    signInButtonClickable.setOnClickListener(null);
    signInButtonClickable = null;
    signUpButtonClickable.setOnClickListener(null);
    signUpButtonClickable = null;
  }
}
