/*
 * Fills the six view fields of a dashboard shade row (image, name, type and subtype labels,
 * battery and signal icons) from the row's view tree; each required lookup fails with a message
 * naming the field if its id is missing or has the wrong type, and unbind nulls all six.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.ShadeMipMapImageView;

public final class DashboardShadeViewHolder_ViewBinding implements Unbinder {
  private DashboardShadeViewHolder target;

  public DashboardShadeViewHolder_ViewBinding(DashboardShadeViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.shade_image, "field 'imageView'", ShadeMipMapImageView.class);
    target.shadeLabel = Utils.findRequiredViewAsType(source, R.id.shade_label, "field 'shadeLabel'", TextView.class);
    target.shadeTypeLabel = Utils.findRequiredViewAsType(source, R.id.shade_type, "field 'shadeTypeLabel'", TextView.class);
    target.shadeSubTypeLabel = Utils.findRequiredViewAsType(source, R.id.shade_subtype, "field 'shadeSubTypeLabel'", TextView.class);
    target.batteryLevel = Utils.findRequiredViewAsType(source, R.id.battery_level, "field 'batteryLevel'", ImageView.class);
    target.signalLevel = Utils.findRequiredViewAsType(source, R.id.signal_level, "field 'signalLevel'", ImageView.class);
  }

  @Override
  public void unbind() {
    DashboardShadeViewHolder target = this.target;
    // Clearing target first lets unbind run only once; a later call throws rather than touching a
    // holder that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.shadeLabel = null;
    target.shadeTypeLabel = null;
    target.shadeSubTypeLabel = null;
    target.batteryLevel = null;
    target.signalLevel = null;
  }
}
