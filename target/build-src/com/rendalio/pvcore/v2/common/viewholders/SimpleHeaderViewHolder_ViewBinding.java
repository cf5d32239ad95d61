package com.rendalio.pvcore.v2.common.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SimpleHeaderViewHolder_ViewBinding implements Unbinder {
  private SimpleHeaderViewHolder target;

  public SimpleHeaderViewHolder_ViewBinding(SimpleHeaderViewHolder target, View source) {
    this.target = target;

    target.headerLabel = Utils.findRequiredViewAsType(source, R.id.header_label, "field 'headerLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLabel = null;
  }
}
