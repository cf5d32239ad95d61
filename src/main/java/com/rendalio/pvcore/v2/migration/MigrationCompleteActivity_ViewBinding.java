/*
 * Binds MigrationCompleteActivity's label and sends bottom-button taps to
 * onClickContinue$powerview through a debouncing listener. The one-argument constructor uses the
 * window's decor view. unbind clears the label and the listener once, and it throws if called
 * again.
 */
package com.rendalio.pvcore.v2.migration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class MigrationCompleteActivity_ViewBinding implements Unbinder {
  private MigrationCompleteActivity target;
  private View viewBottomButton;

  @UiThread
  public MigrationCompleteActivity_ViewBinding(MigrationCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MigrationCompleteActivity_ViewBinding(final MigrationCompleteActivity target, View source) {
    this.target = target;

    View view;
    // The newHubLabel field is read from root_text; the lookup throws if that view is missing or
    // is not a TextView.
    target.newHubLabel = Utils.findRequiredViewAsType(source, R.id.root_text, "field 'newHubLabel'", android.widget.TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_button, "method 'onClickContinue$powerview'");
    // Kept in viewBottomButton so that unbind can detach the listener, which refers to the
    // activity.
    viewBottomButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue$powerview();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MigrationCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newHubLabel = null;

    viewBottomButton.setOnClickListener(null);
    viewBottomButton = null;
  }
}
