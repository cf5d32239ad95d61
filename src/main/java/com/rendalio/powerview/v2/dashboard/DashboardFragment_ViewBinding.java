/*
 * Attaches DashboardFragment's three bound fields and the discover-shades click to views found by
 * id, and later detaches them. A missing view makes the constructor fail. The button uses a
 * debouncing listener that calls discoverButtonClicked.
 */
package com.rendalio.powerview.v2.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131296333;

  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyShadesView = Utils.findRequiredView(source, R.id.empty_shades_view, "field 'emptyShadesView'");
    view = Utils.findRequiredView(source, R.id.button_discover_shades, "method 'discoverButtonClicked'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.discoverButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    // unbind works once: target is cleared on the first call, so a second call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.emptyShadesView = null;

    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
