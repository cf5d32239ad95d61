package com.rendalio.pvcore.v2.shades;

import android.support.design.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.pvcore.views.ShadeMipMapImageView;

public class ShadeTypeSelectorActivity$TypeViewHolder_ViewBinding implements Unbinder {
  private ShadeTypeSelectorActivity.TypeViewHolder target;

  public ShadeTypeSelectorActivity$TypeViewHolder_ViewBinding(ShadeTypeSelectorActivity.TypeViewHolder target,
      View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.imageView = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.imageView, "field 'imageView'", ShadeMipMapImageView.class);
    target.shadeTypeLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.shade_type_label, "field 'shadeTypeLabel'", TextView.class);
    target.shadeSubTypeLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.shade_subtype_label, "field 'shadeSubTypeLabel'", TextView.class);
    target.divider = Utils.findRequiredView(source, com.rendalio.powerview.R.id.top_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    ShadeTypeSelectorActivity.TypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.imageView = null;
    target.shadeTypeLabel = null;
    target.shadeSubTypeLabel = null;
    target.divider = null;
  }
}
