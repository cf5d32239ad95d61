/*
 * Wires a hub-choosing activity to its layout. The constructors find a recycler view, two
 * location-services views and a troubleshooting view under the given root and store them in the
 * activity's fields. They also attach a debouncing click handler that calls the activity's
 * troubleshooting method. unbind() reverses this by clearing the target, its fields and the click
 * listener; it may run only once after construction, because a second call throws.
 */
package com.rendalio.pvcore.v2.startup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class ChooseHubActivity_ViewBinding implements Unbinder {
  private ChooseHubActivity target;

  /**
   * Kept so unbind() can detach the troubleshooting click listener later.
   */
  private View view2131361905;

  @UiThread
  public ChooseHubActivity_ViewBinding(ChooseHubActivity target) {
    // Uses the activity window's decor view as the search root, so the content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseHubActivity_ViewBinding(final ChooseHubActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.locationError = Utils.findRequiredView(source, R.id.location_services_error, "field 'locationError'");
    target.locationWarning = Utils.findRequiredView(source, R.id.location_services_warning, "field 'locationWarning'");
    view = Utils.findRequiredView(source, R.id.troubleshooting, "method 'onClickTroubleshooting'");
    view2131361905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTroubleshooting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseHubActivity target = this.target;
    // Nulling target first makes a repeated unbind() fail fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.locationError = null;
    target.locationWarning = null;

    view2131361905.setOnClickListener(null);
    view2131361905 = null;
  }
}
