/*
 * Binds the privacy and terms onboarding screen. The terms checkbox and continue button are stored
 * into the activity, and the continue button plus the terms-of-use and privacy-policy links get
 * debouncing click listeners that call the matching $powerview handlers. The continue button is
 * therefore reachable both as the activity's continueButton field and through the private
 * reference used to detach its listener. unbind() nulls the activity fields, removes the three
 * listeners and throws if called again.
 */
package com.rendalio.pvcore.v2.startup.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class OnboardingPrivacyTermsActivity_ViewBinding implements Unbinder {
  private OnboardingPrivacyTermsActivity target;
  private View viewContinueButton;
  private View viewTermsOfUseLink;
  private View viewPrivacyPolicyLink;

  @UiThread
  public OnboardingPrivacyTermsActivity_ViewBinding(OnboardingPrivacyTermsActivity target) {
    // Looks views up in the decor view, so the activity must have set its content first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingPrivacyTermsActivity_ViewBinding(final OnboardingPrivacyTermsActivity target, View source) {
    this.target = target;

    View view;
    // No listener is attached to the checkbox; only the activity field is filled.
    target.termsCheckbox = Utils.findRequiredViewAsType(source, R.id.terms_checkbox, "field 'termsCheckbox'", android.widget.CheckBox.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", android.widget.Button.class);
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'onClickContinue$powerview'");
    viewContinueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue$powerview();
      }
    });
    // The two links are click targets only and are not stored in the activity, so only this
    // binding keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.terms_of_use_link, "method 'onClickTerms$powerview'");
    viewTermsOfUseLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTerms$powerview();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_link, "method 'onClickPrivacy$powerview'");
    viewPrivacyPolicyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy$powerview();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingPrivacyTermsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsCheckbox = null;
    target.continueButton = null;

    viewContinueButton.setOnClickListener(null);
    viewContinueButton = null;
    viewTermsOfUseLink.setOnClickListener(null);
    viewTermsOfUseLink = null;
    viewPrivacyPolicyLink.setOnClickListener(null);
    // Listeners come off before the references are dropped, leaving no path from the views back to
    // the activity.
    viewPrivacyPolicyLink = null;
  }
}
