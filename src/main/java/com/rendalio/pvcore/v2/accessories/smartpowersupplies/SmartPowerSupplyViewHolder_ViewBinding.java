/*
 * Binds a SmartPowerSupplyViewHolder's label TextView from an item view and clears it on unbind.
 * Only the two-argument constructor exists because a view holder has no window to search, so the
 * caller passes the item's root view as source.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SmartPowerSupplyViewHolder_ViewBinding implements Unbinder {
  private SmartPowerSupplyViewHolder target;

  @UiThread
  public SmartPowerSupplyViewHolder_ViewBinding(final SmartPowerSupplyViewHolder target, View source) {
    this.target = target;

    target.spsLabel = Utils.findRequiredViewAsType(source, R.id.v2_recycler_items_accessories_sps_label, "field 'spsLabel'", android.widget.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartPowerSupplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spsLabel = null;
  }
}
