/*
 * Connects NativeSignUpActivity to its layout with ButterKnife. The constructor looks up each
 * required view in the source hierarchy and stores it in the activity's fields. It then attaches
 * debounced click listeners that forward to OnClickSignUp, OnClickTerms and OnClickPrivacy. The
 * three clicked views are also kept in this object's own fields, so that unbind, which may run
 * only once, can detach the listeners and clear every reference.
 */
package com.rendalio.powerview.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NativeSignUpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private NativeSignUpActivity target;

  /**
   * Kept only so unbind can remove the sign-up button's click listener; the other two view fields
   * do the same for the terms and privacy links.
   */
  private View view2131296350;

  private View view2131296838;

  private View view2131296657;

  @UiThread
  public NativeSignUpActivity_ViewBinding(NativeSignUpActivity target) {
    // Uses the window's decor view as the search root, so every bound id must already be in the
    // activity's content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeSignUpActivity_ViewBinding(final NativeSignUpActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is missing or the view has the
    // wrong type, so a layout change fails at bind time instead of leaving a null field.
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'passwordInput'", EditText.class);
    target.passwordCopyInput = Utils.findRequiredViewAsType(source, R.id.password_copy_input, "field 'passwordCopyInput'", EditText.class);
    target.firstNameInput = Utils.findRequiredViewAsType(source, R.id.first_name_input, "field 'firstNameInput'", EditText.class);
    target.lastNameInput = Utils.findRequiredViewAsType(source, R.id.last_name_input, "field 'lastNameInput'", EditText.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.country_spinner, "field 'countrySpinner'", Spinner.class);
    target.postalInput = Utils.findRequiredViewAsType(source, R.id.postal_input, "field 'postalInput'", EditText.class);
    target.newsletterCheckbox = Utils.findRequiredViewAsType(source, R.id.newsletter_checkbox, "field 'newsletterCheckbox'", CheckBox.class);
    target.termsCheckbox = Utils.findRequiredViewAsType(source, R.id.terms_checkbox, "field 'termsCheckbox'", CheckBox.class);
    // The sign-up button is looked up once and serves both the field and the click handler;
    // castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.button_signup, "field 'signUpButton' and method 'OnClickSignUp'");
    target.signUpButton = Utils.castView(view, R.id.button_signup, "field 'signUpButton'", Button.class);
    view2131296350 = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous click is
    // handled, so a double tap does not call OnClickSignUp twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_of_use, "method 'OnClickTerms'");
    view2131296838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'OnClickPrivacy'");
    view2131296657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeSignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Listeners are cleared because each anonymous listener captures target; left in place, they
    // would keep the activity reachable from its views.
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
    view2131296657.setOnClickListener(null);
    view2131296657 = null;
  }
}
