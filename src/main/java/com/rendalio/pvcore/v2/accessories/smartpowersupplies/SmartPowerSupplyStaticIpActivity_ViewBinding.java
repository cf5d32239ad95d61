package com.rendalio.pvcore.v2.accessories.smartpowersupplies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SmartPowerSupplyStaticIpActivity_ViewBinding implements Unbinder {
  private SmartPowerSupplyStaticIpActivity target;

  @UiThread
  public SmartPowerSupplyStaticIpActivity_ViewBinding(SmartPowerSupplyStaticIpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartPowerSupplyStaticIpActivity_ViewBinding(final SmartPowerSupplyStaticIpActivity target, View source) {
    this.target = target;

    target.ipContainer = Utils.findRequiredViewAsType(source, R.id.static_data_ip_address_container, "field 'ipContainer'", android.widget.LinearLayout.class);
    target.ipAddressValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'ipAddressValue'", android.widget.TextView.class);
    target.maskContainer = Utils.findRequiredViewAsType(source, R.id.static_data_mask_container, "field 'maskContainer'", android.widget.LinearLayout.class);
    target.maskValue = Utils.findRequiredViewAsType(source, R.id.mask_value, "field 'maskValue'", android.widget.TextView.class);
    target.gatewayContainer = Utils.findRequiredViewAsType(source, R.id.static_data_gateway_container, "field 'gatewayContainer'", android.widget.LinearLayout.class);
    target.gatewayValue = Utils.findRequiredViewAsType(source, R.id.gateway_value, "field 'gatewayValue'", android.widget.TextView.class);
    target.dnsContainer = Utils.findRequiredViewAsType(source, R.id.static_data_dns_container, "field 'dnsContainer'", android.widget.LinearLayout.class);
    target.dnsValue = Utils.findRequiredViewAsType(source, R.id.dns_value, "field 'dnsValue'", android.widget.TextView.class);
    target.staticSwitch = Utils.findRequiredViewAsType(source, R.id.static_switch, "field 'staticSwitch'", android.support.v7.widget.SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartPowerSupplyStaticIpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ipContainer = null;
    target.ipAddressValue = null;
    target.maskContainer = null;
    target.maskValue = null;
    target.gatewayContainer = null;
    target.gatewayValue = null;
    target.dnsContainer = null;
    target.dnsValue = null;
    target.staticSwitch = null;
  }
}
