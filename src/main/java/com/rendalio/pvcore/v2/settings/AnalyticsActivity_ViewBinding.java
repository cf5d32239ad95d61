/*
 * Binds four AnalyticsActivity view fields and routes taps on the terms and privacy views to
 * onClickTerms and onClickPrivacy. All views are found with Butter Knife's required lookups, which
 * throw IllegalStateException when a view is missing. unbind clears the fields, removes both click
 * listeners and drops its references; a second unbind throws.
 */
package com.rendalio.pvcore.v2.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AnalyticsActivity_ViewBinding implements Unbinder {
  private AnalyticsActivity target;
  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View viewHubAnalyticsTerms;
  private View viewHubAnalyticsPrivacy;

  @UiThread
  public AnalyticsActivity_ViewBinding(AnalyticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnalyticsActivity_ViewBinding(final AnalyticsActivity target, View source) {
    this.target = target;

    View view;
    target.appAnalyticsSwitch = Utils.findRequiredViewAsType(source, R.id.hub_analytics_switch, "field 'appAnalyticsSwitch'", android.support.v7.widget.SwitchCompat.class);
    target.accountCard = Utils.findRequiredViewAsType(source, R.id.hub_analytics_card, "field 'accountCard'", android.widget.LinearLayout.class);
    target.accountCardInfo = Utils.findRequiredViewAsType(source, R.id.account_analytics_info, "field 'accountCardInfo'", android.widget.TextView.class);
    target.accountAnalyticsSwitch = Utils.findRequiredViewAsType(source, R.id.account_analytics_switch, "field 'accountAnalyticsSwitch'", android.support.v7.widget.SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.hub_analytics_terms, "method 'onClickTerms'");
    viewHubAnalyticsTerms = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread has moved
    // past the current one, so a quick double tap calls onClickTerms once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.hub_analytics_privacy, "method 'onClickPrivacy'");
    viewHubAnalyticsPrivacy = view;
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
    AnalyticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appAnalyticsSwitch = null;
    target.accountCard = null;
    target.accountCardInfo = null;
    target.accountAnalyticsSwitch = null;

    // The anonymous listeners hold the activity, so removing them stops the views from referring
    // to it.
    viewHubAnalyticsTerms.setOnClickListener(null);
    viewHubAnalyticsTerms = null;
    viewHubAnalyticsPrivacy.setOnClickListener(null);
    viewHubAnalyticsPrivacy = null;
  }
}
