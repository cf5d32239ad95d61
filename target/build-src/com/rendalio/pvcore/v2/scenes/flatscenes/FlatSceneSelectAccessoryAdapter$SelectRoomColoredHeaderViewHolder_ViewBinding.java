package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class FlatSceneSelectAccessoryAdapter$SelectRoomColoredHeaderViewHolder_ViewBinding implements Unbinder {
  private FlatSceneSelectAccessoryAdapter.SelectRoomColoredHeaderViewHolder target;

  @UiThread
  public FlatSceneSelectAccessoryAdapter$SelectRoomColoredHeaderViewHolder_ViewBinding(FlatSceneSelectAccessoryAdapter.SelectRoomColoredHeaderViewHolder target,
      View source) {
    this.target = target;

    target.headerLabel = Utils.findRequiredViewAsType(source, R.id.header_label, "field 'headerLabel'", TextView.class);
    target.addAll = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'addAll'", TextView.class);
    target.colorBar = Utils.findRequiredView(source, R.id.color_bar, "field 'colorBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlatSceneSelectAccessoryAdapter.SelectRoomColoredHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLabel = null;
    target.addAll = null;
    target.colorBar = null;
  }
}
