/*
 * Binds the landing page. The branding image goes into the activity's brandingImage field; the
 * connect button calls onClickConnect and the take-a-tour button calls onClickTakeTour, both
 * through debouncing listeners. Both buttons are kept in fields so unbind() can detach their
 * listeners. unbind() also clears the image field and the target, and throws if it is called
 * again.
 */
package com.rendalio.pvcore.v2.startup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class LandingPageActivity_ViewBinding implements Unbinder {
  private LandingPageActivity target;

  /**
   * Connect button, kept so its listener can be removed.
   */
  private View view2131361933;

  /**
   * Take-a-tour button, kept so its listener can be removed.
   */
  private View view2131362520;

  @UiThread
  public LandingPageActivity_ViewBinding(LandingPageActivity target) {
    // Searches from the window's decor view, which requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LandingPageActivity_ViewBinding(final LandingPageActivity target, View source) {
    this.target = target;

    View view;
    target.brandingImage = Utils.findRequiredViewAsType(source, R.id.image_branding, "field 'brandingImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_connect, "method 'onClickConnect'");
    view2131361933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnect();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_take_a_tour, "method 'onClickTakeTour'");
    view2131362520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTakeTour();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandingImage = null;

    view2131361933.setOnClickListener(null);
    view2131361933 = null;
    view2131362520.setOnClickListener(null);
    view2131362520 = null;
  }
}
