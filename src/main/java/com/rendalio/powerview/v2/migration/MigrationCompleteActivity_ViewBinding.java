/*
 * Finds newHubLabel in MigrationCompleteActivity and routes taps on the continue button to
 * OnClickContinue. unbind undoes both and may be called only once.
 */
package com.rendalio.powerview.v2.migration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class MigrationCompleteActivity_ViewBinding implements Unbinder {
  private MigrationCompleteActivity target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View view2131296330;

  @UiThread
  public MigrationCompleteActivity_ViewBinding(MigrationCompleteActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MigrationCompleteActivity_ViewBinding(final MigrationCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    target.newHubLabel = Utils.findRequiredViewAsType(source, R.id.new_hub_label, "field 'newHubLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'OnClickContinue'");
    view2131296330 = view;
    // The debouncing listener filters rapid repeat taps, so one burst of taps does not start
    // connectToHub twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MigrationCompleteActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newHubLabel = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
