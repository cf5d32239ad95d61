/*
 * Wires NativeSignUpActivity's registration form. The constructor finds every form input, the
 * country spinner, the two checkboxes and the submit button, and assigns each to the activity. It
 * then attaches debouncing listeners on the submit, terms-of-use and privacy views that call the
 * activity's matching methods. unbind reverses both steps once and throws if called again.
 */
package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NativeSignUpActivity_ViewBinding implements Unbinder {
  private NativeSignUpActivity target;
  private View viewSignUpSubmit;
  private View viewSignUpTerms;
  private View viewSignUpPrivacy;

  @UiThread
  public NativeSignUpActivity_ViewBinding(NativeSignUpActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeSignUpActivity_ViewBinding(final NativeSignUpActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of the wrong class throws immediately,
    // naming the member from the quoted text.
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.sign_up_email, "field 'emailInput'", android.widget.EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.sign_up_password, "field 'passwordInput'", android.widget.EditText.class);
    target.passwordCopyInput = Utils.findRequiredViewAsType(source, R.id.sign_up_password_copy, "field 'passwordCopyInput'", android.widget.EditText.class);
    target.firstNameInput = Utils.findRequiredViewAsType(source, R.id.sign_up_first_name, "field 'firstNameInput'", android.widget.EditText.class);
    target.lastNameInput = Utils.findRequiredViewAsType(source, R.id.sign_up_last_name, "field 'lastNameInput'", android.widget.EditText.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.sign_up_country, "field 'countrySpinner'", android.widget.Spinner.class);
    target.postalInput = Utils.findRequiredViewAsType(source, R.id.sign_up_postal, "field 'postalInput'", android.widget.EditText.class);
    target.newsletterCheckbox = Utils.findRequiredViewAsType(source, R.id.sign_up_newsletter, "field 'newsletterCheckbox'", android.widget.CheckBox.class);
    target.termsCheckbox = Utils.findRequiredViewAsType(source, R.id.sign_up_terms, "field 'termsCheckbox'", android.widget.CheckBox.class);
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.sign_up_submit, "field 'signUpButton'", android.widget.Button.class);
    // sign_up_submit was already bound to signUpButton; this second lookup gets it as a View to
    // carry the click listener that unbind later removes.
    view = Utils.findRequiredView(source, R.id.sign_up_submit, "method 'onClickSignUp'");
    viewSignUpSubmit = view;
    // DebouncingOnClickListener ignores taps that follow too closely on a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_terms_of_use, "method 'onClickTerms'");
    viewSignUpTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_privacy, "method 'onClickPrivacy'");
    viewSignUpPrivacy = view;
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
    NativeSignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeat call hits the IllegalStateException
    // above.
    this.target = null;

    target.emailInput = null;
    target.passwordInput = null;
    target.passwordCopyInput = null;
    target.firstNameInput = null;
    target.lastNameInput = null;
    target.countrySpinner = null;
    target.postalInput = null;
    target.newsletterCheckbox = null;
    target.termsCheckbox = null;
    target.signUpButton = null;

    // Each anonymous listener captures target, so detaching it lets the activity be collected even
    // if a view outlives it.
    viewSignUpSubmit.setOnClickListener(null);
    viewSignUpSubmit = null;
    viewSignUpTerms.setOnClickListener(null);
    viewSignUpTerms = null;
    viewSignUpPrivacy.setOnClickListener(null);
    viewSignUpPrivacy = null;
  }
}
