/*
 * Binds DashboardSelectAutomationsActivity's RecyclerView, found by id rv, and clears it on
 * unbind. The one-argument constructor searches the window's decor view, so it must run after the
 * activity's layout is set. A second unbind throws because target is already null.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class DashboardSelectAutomationsActivity_ViewBinding implements Unbinder {
  private DashboardSelectAutomationsActivity target;

  @UiThread
  public DashboardSelectAutomationsActivity_ViewBinding(DashboardSelectAutomationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardSelectAutomationsActivity_ViewBinding(final DashboardSelectAutomationsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardSelectAutomationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
