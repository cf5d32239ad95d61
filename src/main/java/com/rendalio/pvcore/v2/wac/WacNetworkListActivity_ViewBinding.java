/*
 * Connects the WacNetworkListActivity's recyclerView field to its view in the layout, and clears
 * that field again on unbind. The one-argument constructor searches the activity's window decor
 * view, so the content view must already be set. Unbind works only once: it drops the target, so a
 * second call throws.
 */
package com.rendalio.pvcore.v2.wac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class WacNetworkListActivity_ViewBinding implements Unbinder {
  private WacNetworkListActivity target;

  @UiThread
  public WacNetworkListActivity_ViewBinding(WacNetworkListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WacNetworkListActivity_ViewBinding(final WacNetworkListActivity target, View source) {
    this.target = target;

    // The id is looked up under source and the view is cast to HDRecyclerView. The quoted field
    // name is used in the error raised when the view is missing or has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.setup_wac_networklist_recyclerview, "field 'recyclerView'", com.rendalio.pvcore.views.HDRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WacNetworkListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
