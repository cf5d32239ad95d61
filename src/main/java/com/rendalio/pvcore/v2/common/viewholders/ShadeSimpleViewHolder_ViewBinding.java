/*
 * Binds the seven child views a ShadeSimpleViewHolder displays (image, three labels, and the
 * battery, signal and alert icons) from the inflated row into the holder's fields, and releases
 * them on unbind. The constructor must run against a view inflated from a layout holding all seven
 * ids, since each lookup is required and fails on a missing or mistyped view.
 */
package com.rendalio.pvcore.v2.common.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.ShadeMipMapImageView;

public final class ShadeSimpleViewHolder_ViewBinding implements Unbinder {
  private ShadeSimpleViewHolder target;

  public ShadeSimpleViewHolder_ViewBinding(ShadeSimpleViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view can't be cast to the given
    // class; the quoted text names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.v2_recycler_shade_simple_image, "field 'imageView'", ShadeMipMapImageView.class);
    target.shadeLabel = Utils.findRequiredViewAsType(source, R.id.v2_recycler_shade_simple_shade_label, "field 'shadeLabel'", TextView.class);
    target.shadeTypeLabel = Utils.findRequiredViewAsType(source, R.id.v2_recycler_shade_simple_shade_type_label, "field 'shadeTypeLabel'", TextView.class);
    target.shadeSubTypeLabel = Utils.findRequiredViewAsType(source, R.id.v2_recycler_shade_simple_shade_subtype_label, "field 'shadeSubTypeLabel'", TextView.class);
    target.batteryLevel = Utils.findRequiredViewAsType(source, R.id.v2_recycler_shade_simple_battery, "field 'batteryLevel'", ImageView.class);
    target.signalLevel = Utils.findRequiredViewAsType(source, R.id.v2_recycler_shade_simple_signal, "field 'signalLevel'", ImageView.class);
    target.alertView = Utils.findRequiredViewAsType(source, R.id.v2_recycler_shade_simple_alert, "field 'alertView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShadeSimpleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first makes any later unbind call throw instead of nulling the fields
    // twice.
    this.target = null;

    target.imageView = null;
    target.shadeLabel = null;
    target.shadeTypeLabel = null;
    target.shadeSubTypeLabel = null;
    target.batteryLevel = null;
    target.signalLevel = null;
    target.alertView = null;
  }
}
