/*
 * Binds the smart power supply device-info screen: four TextViews for firmware, serial number, IP
 * and static-IP state are stored on the activity, and the static-IP row forwards clicks to
 * onClickStaticIp. The one-argument constructor searches the activity's decor view, while the
 * two-argument form accepts any root that holds these ids. unbind nulls the four fields, detaches
 * the row's listener and throws if repeated.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SmartPowerSupplyDeviceInfoActivity_ViewBinding implements Unbinder {
  private SmartPowerSupplyDeviceInfoActivity target;
  /**
   * The static IP row is not exposed to the activity; this reference exists so unbind can detach
   * its listener.
   */
  private View viewStaticIpRow;

  @UiThread
  public SmartPowerSupplyDeviceInfoActivity_ViewBinding(SmartPowerSupplyDeviceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartPowerSupplyDeviceInfoActivity_ViewBinding(final SmartPowerSupplyDeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.spsFirmwareValue = Utils.findRequiredViewAsType(source, R.id.sps_firmware_value, "field 'spsFirmwareValue'", android.widget.TextView.class);
    target.spsSerialNumberValue = Utils.findRequiredViewAsType(source, R.id.sps_serial_number_value, "field 'spsSerialNumberValue'", android.widget.TextView.class);
    target.spsIpValue = Utils.findRequiredViewAsType(source, R.id.sps_ip_value, "field 'spsIpValue'", android.widget.TextView.class);
    target.staticIpEnabledValue = Utils.findRequiredViewAsType(source, R.id.static_ip_enabled_value, "field 'staticIpEnabledValue'", android.widget.TextView.class);
    view = Utils.findRequiredView(source, R.id.static_ip_row, "method 'onClickStaticIp'");
    viewStaticIpRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStaticIp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartPowerSupplyDeviceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spsFirmwareValue = null;
    target.spsSerialNumberValue = null;
    target.spsIpValue = null;
    target.staticIpEnabledValue = null;

    viewStaticIpRow.setOnClickListener(null);
    viewStaticIpRow = null;
  }
}
