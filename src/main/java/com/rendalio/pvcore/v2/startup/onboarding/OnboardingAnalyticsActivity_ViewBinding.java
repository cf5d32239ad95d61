/*
 * Wires the onboarding analytics screen's two choice buttons to the activity's handlers using
 * ButterKnife. The constructor looks up the share and don't-share views under a root view, keeps
 * each one and gives it a debouncing click listener. unbind() later detaches both listeners and
 * drops every reference, and it can succeed only once per instance.
 */
package com.rendalio.pvcore.v2.startup.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class OnboardingAnalyticsActivity_ViewBinding implements Unbinder {
  private OnboardingAnalyticsActivity target;
  private View viewShareId;
  private View viewNotShareId;

  @UiThread
  public OnboardingAnalyticsActivity_ViewBinding(OnboardingAnalyticsActivity target) {
    // Searches the window's decor view, so the activity's content must already be set or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingAnalyticsActivity_ViewBinding(final OnboardingAnalyticsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the handler in its message.
    view = Utils.findRequiredView(source, R.id.share_id, "method 'onClickShare$powerview'");
    viewShareId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare$powerview();
      }
    });
    view = Utils.findRequiredView(source, R.id.not_share_id, "method 'onClickDontShare$powerview'");
    viewNotShareId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDontShare$powerview();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingAnalyticsActivity target = this.target;
    // Clearing target first makes a second unbind() fail here instead of touching views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewShareId.setOnClickListener(null);
    viewShareId = null;
    viewNotShareId.setOnClickListener(null);
    viewNotShareId = null;
  }
}
