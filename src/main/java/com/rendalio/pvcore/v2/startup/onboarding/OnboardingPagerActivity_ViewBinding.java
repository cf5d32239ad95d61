/*
 * Binds the onboarding pager screen: the view pager, tab layout and the next and skip buttons are
 * stored into the activity, and the two buttons also get debouncing click listeners calling
 * onClickSkip() and onClickNext(). The skip and next views are looked up twice, once as typed
 * fields and once as click targets, so the activity field and the private reference point at the
 * same view. unbind() reverses both halves and may run only once.
 */
package com.rendalio.pvcore.v2.startup.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class OnboardingPagerActivity_ViewBinding implements Unbinder {
  private OnboardingPagerActivity target;
  private View viewSkipButton;
  private View viewNextButton;

  @UiThread
  public OnboardingPagerActivity_ViewBinding(OnboardingPagerActivity target) {
    // Uses the decor view as root, so the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingPagerActivity_ViewBinding(final OnboardingPagerActivity target, View source) {
    this.target = target;

    View view;
    // ViewPager and TabLayout are the support-library classes, so the layout must use those exact
    // types or the typed lookup throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", android.support.v4.view.ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", android.support.design.widget.TabLayout.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", android.widget.Button.class);
    target.skipButton = Utils.findRequiredViewAsType(source, R.id.skip_button, "field 'skipButton'", android.widget.Button.class);
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'onClickSkip'");
    viewSkipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onClickNext'");
    viewNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.nextButton = null;
    target.skipButton = null;

    // Listeners are removed through the private references, because the activity's own button
    // fields were nulled just above.
    viewSkipButton.setOnClickListener(null);
    viewSkipButton = null;
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
  }
}
