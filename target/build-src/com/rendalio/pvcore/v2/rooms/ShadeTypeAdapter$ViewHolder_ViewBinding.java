package com.rendalio.pvcore.v2.rooms;

import android.support.design.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.pvcore.views.ShadeTypeMaskView;

public class ShadeTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShadeTypeAdapter.ViewHolder target;

  public ShadeTypeAdapter$ViewHolder_ViewBinding(ShadeTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.shadeTypes = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.shade_types, "field 'shadeTypes'", ViewGroup.class);
    target.type = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.type, "field 'type'", TextView.class);
    target.typeCount = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.type_count, "field 'typeCount'", TextView.class);
    target.subtype = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.subtype, "field 'subtype'", TextView.class);
    target.mask = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.mask, "field 'mask'", ShadeTypeMaskView.class);
  }

  @Override
  public void unbind() {
    ShadeTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.shadeTypes = null;
    target.type = null;
    target.typeCount = null;
    target.subtype = null;
    target.mask = null;
  }
}
