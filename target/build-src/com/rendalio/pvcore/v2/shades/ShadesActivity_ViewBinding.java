package com.rendalio.pvcore.v2.shades;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class ShadesActivity_ViewBinding implements Unbinder {
  private ShadesActivity target;

  public ShadesActivity_ViewBinding(ShadesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShadesActivity_ViewBinding(ShadesActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    ShadesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
