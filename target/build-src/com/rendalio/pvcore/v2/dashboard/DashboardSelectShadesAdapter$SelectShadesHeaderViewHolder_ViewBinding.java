package com.rendalio.pvcore.v2.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class DashboardSelectShadesAdapter$SelectShadesHeaderViewHolder_ViewBinding implements Unbinder {
  private DashboardSelectShadesAdapter.SelectShadesHeaderViewHolder target;

  public DashboardSelectShadesAdapter$SelectShadesHeaderViewHolder_ViewBinding(DashboardSelectShadesAdapter.SelectShadesHeaderViewHolder target,
      View source) {
    this.target = target;

    target.headerLabel = Utils.findRequiredViewAsType(source, R.id.header_label, "field 'headerLabel'", TextView.class);
    target.addAll = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'addAll'", TextView.class);
  }

  @Override
  public void unbind() {
    DashboardSelectShadesAdapter.SelectShadesHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLabel = null;
    target.addAll = null;
  }
}
