/*
 * Binds the static IP settings screen. Four address rows (IP, mask, gateway, DNS), each a
 * LinearLayout container with a value TextView, plus a SwitchCompat, are stored on the activity,
 * and a click on each container calls its own handler. Every container is looked up twice, as a
 * typed field and as a click source, so target.ipContainer and viewIpContainer hold the same view.
 * unbind clears the nine fields, then removes the four listeners.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SmartPowerSupplyStaticIpActivity_ViewBinding implements Unbinder {
  private SmartPowerSupplyStaticIpActivity target;
  private View viewIpContainer;
  private View viewMaskContainer;
  private View viewGatewayContainer;
  private View viewDnsContainer;

  @UiThread
  public SmartPowerSupplyStaticIpActivity_ViewBinding(SmartPowerSupplyStaticIpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartPowerSupplyStaticIpActivity_ViewBinding(final SmartPowerSupplyStaticIpActivity target, View source) {
    this.target = target;

    View view;
    target.ipContainer = Utils.findRequiredViewAsType(source, R.id.static_data_ip_address_container, "field 'ipContainer'", android.widget.LinearLayout.class);
    // The IP value uses the bare id value, and the search runs from source rather than from
    // ipContainer, so it takes the first view with that id anywhere in the tree.
    target.ipAddressValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'ipAddressValue'", android.widget.TextView.class);
    target.maskContainer = Utils.findRequiredViewAsType(source, R.id.static_data_mask_container, "field 'maskContainer'", android.widget.LinearLayout.class);
    target.maskValue = Utils.findRequiredViewAsType(source, R.id.mask_value, "field 'maskValue'", android.widget.TextView.class);
    target.gatewayContainer = Utils.findRequiredViewAsType(source, R.id.static_data_gateway_container, "field 'gatewayContainer'", android.widget.LinearLayout.class);
    target.gatewayValue = Utils.findRequiredViewAsType(source, R.id.gateway_value, "field 'gatewayValue'", android.widget.TextView.class);
    target.dnsContainer = Utils.findRequiredViewAsType(source, R.id.static_data_dns_container, "field 'dnsContainer'", android.widget.LinearLayout.class);
    target.dnsValue = Utils.findRequiredViewAsType(source, R.id.dns_value, "field 'dnsValue'", android.widget.TextView.class);
    // The switch gets no listener from this binding, only the field assignment.
    target.staticSwitch = Utils.findRequiredViewAsType(source, R.id.static_switch, "field 'staticSwitch'", android.support.v7.widget.SwitchCompat.class);
    // Same id as ipContainer; the row container is the tap target that reaches onIPAddressClicked.
    view = Utils.findRequiredView(source, R.id.static_data_ip_address_container, "method 'onIPAddressClicked'");
    viewIpContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIPAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.static_data_mask_container, "method 'onMaskAddressClicked'");
    viewMaskContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaskAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.static_data_gateway_container, "method 'onGatewayAddressClicked'");
    viewGatewayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGatewayAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.static_data_dns_container, "method 'onDnsAddressClicked'");
    viewDnsContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDnsAddressClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartPowerSupplyStaticIpActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the
    // container references already set to null below.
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

    // The target's container fields were nulled above, but the references kept here still point at
    // the same views, so their listeners can still be removed.
    viewIpContainer.setOnClickListener(null);
    viewIpContainer = null;
    viewMaskContainer.setOnClickListener(null);
    viewMaskContainer = null;
    viewGatewayContainer.setOnClickListener(null);
    viewGatewayContainer = null;
    viewDnsContainer.setOnClickListener(null);
    viewDnsContainer = null;
  }
}
