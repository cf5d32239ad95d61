/*
 * Connects NativeSignInActivity's layout to its fields and click handlers. The constructor looks
 * up the email and password inputs and the sign-in button by id and stores them on the activity.
 * It then attaches debouncing click listeners that forward to the activity's handler methods. The
 * clicked views are also kept here so unbind can detach their listeners and clear every reference
 * it set, after which the binding cannot be reused.
 */
package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NativeSignInActivity_ViewBinding implements Unbinder {
  private NativeSignInActivity target;
  private View viewHdAccountSignIn;
  private View viewSkipLogin;
  private View viewHdAccountTermsOfUse;
  private View viewHdAccountPrivacyPolicy;

  @UiThread
  public NativeSignInActivity_ViewBinding(NativeSignInActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeSignInActivity_ViewBinding(final NativeSignInActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type; the quoted
    // text names the member in that error.
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.hd_account_email, "field 'emailInput'", android.widget.EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.hd_account_password, "field 'passwordInput'", android.widget.EditText.class);
    target.signInButton = Utils.findRequiredViewAsType(source, R.id.hd_account_sign_in, "field 'signInButton'", android.widget.Button.class);
    // The sign-in id is looked up a second time as a plain View so the click handler can be
    // attached and kept for unbind.
    view = Utils.findRequiredView(source, R.id.hd_account_sign_in, "method 'onClickSignIn'");
    viewHdAccountSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_login, "method 'onClickForgot'");
    viewSkipLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgot();
      }
    });
    view = Utils.findRequiredView(source, R.id.hd_account_terms_of_use, "method 'onClickTerms'");
    viewHdAccountTermsOfUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.hd_account_privacy_policy, "method 'onClickPrivacy'");
    viewHdAccountPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeSignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.emailInput = null;
    target.passwordInput = null;
    target.signInButton = null;

    // Listeners are removed because each anonymous listener holds the activity, which would
    // otherwise stay reachable through its views.
    viewHdAccountSignIn.setOnClickListener(null);
    viewHdAccountSignIn = null;
    viewSkipLogin.setOnClickListener(null);
    viewSkipLogin = null;
    viewHdAccountTermsOfUse.setOnClickListener(null);
    viewHdAccountTermsOfUse = null;
    viewHdAccountPrivacyPolicy.setOnClickListener(null);
    viewHdAccountPrivacyPolicy = null;
  }
}
