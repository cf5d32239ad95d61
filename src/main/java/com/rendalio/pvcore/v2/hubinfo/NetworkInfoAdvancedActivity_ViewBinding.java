/*
 * Connects the advanced network-info screen's switch and four address text views to the activity,
 * and makes each address view a tap target. The same four views serve twice: as fields the
 * activity writes text into, and as click sources. Each click source is kept in a private field so
 * unbind can strip its listener. A binding may be unbound once; after that every activity field it
 * set is null, and a further unbind throws.
 */
package com.rendalio.pvcore.v2.hubinfo;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class NetworkInfoAdvancedActivity_ViewBinding implements Unbinder {
  private NetworkInfoAdvancedActivity target;

  private View ipAddressButtonView;

  private View maskAddressButtonView;

  private View gatewayAddressButtonView;

  private View dnsAddressButtonView;

  public NetworkInfoAdvancedActivity_ViewBinding(NetworkInfoAdvancedActivity target) {
    // Looks up under the window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NetworkInfoAdvancedActivity_ViewBinding(final NetworkInfoAdvancedActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not the named class; the quoted text
    // names the field in that error.
    target.mSwitchToggleStaticIP = Utils.findRequiredViewAsType(source, R.id.switch_toggle_static_ip, "field 'mSwitchToggleStaticIP'", SwitchCompat.class);
    target.mTextIPAddress = Utils.findRequiredViewAsType(source, R.id.text_ip_address, "field 'mTextIPAddress'", TextView.class);
    target.mTextMaskAddress = Utils.findRequiredViewAsType(source, R.id.text_mask, "field 'mTextMaskAddress'", TextView.class);
    target.mTextGatewayAddress = Utils.findRequiredViewAsType(source, R.id.text_gateway, "field 'mTextGatewayAddress'", TextView.class);
    target.mTextDNSAddress = Utils.findRequiredViewAsType(source, R.id.text_dns_address, "field 'mTextDNSAddress'", TextView.class);
    // Same id as the field bound above, so the IP address label itself receives the click.
    view = Utils.findRequiredView(source, R.id.text_ip_address, "method 'onIPAddressClicked'");
    ipAddressButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIPAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_mask, "method 'onMaskAddressClicked'");
    maskAddressButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaskAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_gateway, "method 'onGatewayAddressClicked'");
    gatewayAddressButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGatewayAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_dns_address, "method 'onDNSAddressClicked'");
    dnsAddressButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDNSAddressClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkInfoAdvancedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a repeated unbind hits the check above.
    this.target = null;

    target.mSwitchToggleStaticIP = null;
    target.mTextIPAddress = null;
    target.mTextMaskAddress = null;
    target.mTextGatewayAddress = null;
    target.mTextDNSAddress = null;

    // Removing listeners keeps the address views from invoking handlers on a torn-down activity.
    ipAddressButtonView.setOnClickListener(null);
    ipAddressButtonView = null;
    maskAddressButtonView.setOnClickListener(null);
    maskAddressButtonView = null;
    gatewayAddressButtonView.setOnClickListener(null);
    gatewayAddressButtonView = null;
    dnsAddressButtonView.setOnClickListener(null);
    dnsAddressButtonView = null;
  }
}
