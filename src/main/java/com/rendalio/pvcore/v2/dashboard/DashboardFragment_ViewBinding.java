/*
 * Binds DashboardFragment's list and empty-state views from a source view, and sends
 * discover-button taps to discoverButtonClicked through a debouncing listener. The constructor
 * fills the fragment's fields, and unbind clears them along with the listener. unbind may run only
 * once, because a second call finds target null and throws.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;
  /**
   * Kept so that unbind can remove the click listener, which holds the fragment and would
   * otherwise keep it reachable from the view.
   */
  private View viewDashboardDiscoverBtn;

  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyState, "field 'emptyView'", android.view.View.class);
    target.emptyShadesView = Utils.findRequiredViewAsType(source, R.id.emptyState_no_shades, "field 'emptyShadesView'", android.view.View.class);
    // findRequiredView throws if the id is missing from the layout, and the error names the method
    // it was meant for.
    view = Utils.findRequiredView(source, R.id.dashboard_discover_btn, "method 'discoverButtonClicked'");
    viewDashboardDiscoverBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discoverButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.emptyShadesView = null;

    viewDashboardDiscoverBtn.setOnClickListener(null);
    viewDashboardDiscoverBtn = null;
  }
}
