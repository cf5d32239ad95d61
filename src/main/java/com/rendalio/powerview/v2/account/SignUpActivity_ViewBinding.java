/*
 * Binds the sign-up screen's web view and bottom bar to a SignUpActivity's fields, and routes
 * sign-in button clicks to OnSignInClick through a debouncing listener. unbind clears those fields
 * and the listener, and may run only once.
 */
package com.rendalio.powerview.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View signInButton;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Searches the window's decor view, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field if the id is missing or the view has another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottombar, "field 'mBottomBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.signin_button, "method 'OnSignInClick'");
    signInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSignInClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A null target means unbind already ran, so a second call throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mBottomBar = null;

    signInButton.setOnClickListener(null);
    signInButton = null;
  }
}
