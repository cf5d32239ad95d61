package com.rendalio.pvcore.v2.hubinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SecondaryHubAdapter$SecondaryHubViewHolder_ViewBinding implements Unbinder {
  private SecondaryHubAdapter.SecondaryHubViewHolder target;

  public SecondaryHubAdapter$SecondaryHubViewHolder_ViewBinding(
      SecondaryHubAdapter.SecondaryHubViewHolder target, View source) {
    this.target = target;

    target.hubName = Utils.findRequiredViewAsType(source, R.id.hub_label, "field 'hubName'", TextView.class);
    target.statusImage = Utils.findRequiredViewAsType(source, R.id.status_image, "field 'statusImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    SecondaryHubAdapter.SecondaryHubViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hubName = null;
    target.statusImage = null;
  }
}
