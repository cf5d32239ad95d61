package com.rendalio.pvcore.v2.rooms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RoomShadeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RoomShadeAdapter.ViewHolder target;

  @UiThread
  public RoomShadeAdapter$ViewHolder_ViewBinding(RoomShadeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.shadeLabel = Utils.findRequiredViewAsType(source, R.id.shade_label, "field 'shadeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomShadeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shadeLabel = null;
  }
}
