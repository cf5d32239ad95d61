/*
 * Stores the RecyclerView from the smart power supply list screen in the activity's recyclerView
 * field and clears it on unbind. With no click bindings, no listener captures the constructor's
 * target, so that parameter is not final here.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SmartPowerSupplyListActivity_ViewBinding implements Unbinder {
  private SmartPowerSupplyListActivity target;

  @UiThread
  public SmartPowerSupplyListActivity_ViewBinding(SmartPowerSupplyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartPowerSupplyListActivity_ViewBinding(SmartPowerSupplyListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartPowerSupplyListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
