package com.rendalio.pvcore.v2.startup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class HubV2ViewHolder_ViewBinding implements Unbinder {
  private HubV2ViewHolder target;

  @UiThread
  public HubV2ViewHolder_ViewBinding(HubV2ViewHolder target, View source) {
    this.target = target;

    target.hubLabel = Utils.findRequiredViewAsType(source, R.id.hub_label, "field 'hubLabel'", TextView.class);
    target.hubType = Utils.findRequiredViewAsType(source, R.id.hub_type, "field 'hubType'", TextView.class);
    target.identifyButton = Utils.findRequiredViewAsType(source, R.id.identify_button, "field 'identifyButton'", TextView.class);
    target.setupButton = Utils.findRequiredViewAsType(source, R.id.setup_button, "field 'setupButton'", TextView.class);
    target.connectButton = Utils.findRequiredViewAsType(source, R.id.connect_button, "field 'connectButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HubV2ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hubLabel = null;
    target.hubType = null;
    target.identifyButton = null;
    target.setupButton = null;
    target.connectButton = null;
  }
}
