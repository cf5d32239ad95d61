/*
 * Binds the onboarding25 screen by finding its title, image and description views and storing them
 * straight into the activity's fields, and routes the OK button to onboardingCompleted(). unbind()
 * nulls those fields and detaches the listener so the binding no longer holds any view; a second
 * call throws.
 */
package com.rendalio.pvcore.v2.startup.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class OnboardingApp25Activity_ViewBinding implements Unbinder {
  private OnboardingApp25Activity target;
  private View viewOnboarding25OkBtn;

  @UiThread
  public OnboardingApp25Activity_ViewBinding(OnboardingApp25Activity target) {
    // Searches the whole window, so this must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingApp25Activity_ViewBinding(final OnboardingApp25Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both requires the view and casts it, so a missing id or a view of
    // another class fails here during binding rather than on first use.
    target.onboarding25Title = Utils.findRequiredViewAsType(source, R.id.onboarding25_title, "field 'onboarding25Title'", android.widget.TextView.class);
    target.onboarding25Image = Utils.findRequiredViewAsType(source, R.id.onboarding25_image, "field 'onboarding25Image'", android.widget.ImageView.class);
    target.onboarding25Desc = Utils.findRequiredViewAsType(source, R.id.onboarding25_desc, "field 'onboarding25Desc'", android.widget.TextView.class);
    view = Utils.findRequiredView(source, R.id.onboarding25_ok_btn, "method 'onboardingCompleted'");
    viewOnboarding25OkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onboardingCompleted();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingApp25Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are null from here on, so its code must not use them once unbound.
    target.onboarding25Title = null;
    target.onboarding25Image = null;
    target.onboarding25Desc = null;

    viewOnboarding25OkBtn.setOnClickListener(null);
    viewOnboarding25OkBtn = null;
  }
}
