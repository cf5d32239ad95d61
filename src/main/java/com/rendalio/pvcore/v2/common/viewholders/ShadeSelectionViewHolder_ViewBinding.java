/*
 * Wires a ShadeSelectionViewHolder to its layout: the constructor looks up four child views of the
 * given root by id, checks that each is present and of the expected type, and stores them in the
 * holder's fields; unbind later clears the same fields and the stored target.
 */
package com.rendalio.pvcore.v2.common.viewholders;

import android.support.design.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.pvcore.views.ShadeMipMapImageView;

public class ShadeSelectionViewHolder_ViewBinding implements Unbinder {
  private ShadeSelectionViewHolder target;

  public ShadeSelectionViewHolder_ViewBinding(ShadeSelectionViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.imageView = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.image_view, "field 'imageView'", ShadeMipMapImageView.class);
    target.shadeLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.shade_label, "field 'shadeLabel'", TextView.class);
    target.shadeTypeLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.shade_type_label, "field 'shadeTypeLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    ShadeSelectionViewHolder target = this.target;
    // A second call finds target null and throws, so unbind can be called at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.imageView = null;
    target.shadeLabel = null;
    target.shadeTypeLabel = null;
  }
}
