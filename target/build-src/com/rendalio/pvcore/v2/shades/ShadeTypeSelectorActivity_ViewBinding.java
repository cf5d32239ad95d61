package com.rendalio.pvcore.v2.shades;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class ShadeTypeSelectorActivity_ViewBinding implements Unbinder {
  private ShadeTypeSelectorActivity target;

  public ShadeTypeSelectorActivity_ViewBinding(ShadeTypeSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShadeTypeSelectorActivity_ViewBinding(ShadeTypeSelectorActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShadeTypeSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
