/*
 * Binds the RecyclerView with id rv into DashboardSelectScenesActivity and sets it back to null in
 * unbind. The one-argument constructor looks inside the decor view, which holds the views only
 * once the layout has been set.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class DashboardSelectScenesActivity_ViewBinding implements Unbinder {
  private DashboardSelectScenesActivity target;

  @UiThread
  public DashboardSelectScenesActivity_ViewBinding(DashboardSelectScenesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardSelectScenesActivity_ViewBinding(final DashboardSelectScenesActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardSelectScenesActivity target = this.target;
    // Clearing target first means a repeated unbind throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
