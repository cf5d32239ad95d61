/*
 * Wires the hub details screen's views to its activity: the constructor finds each required view
 * in the given root, stores it in the activity's fields and attaches debounced click listeners
 * that call the activity's handlers. Four views serve as both a field and a click target, and they
 * are also kept here so unbind can null every activity field and then detach those four listeners.
 * Some handlers can be reached from two ids: the static IP row and the advanced network button
 * both call onAdvancedClicked, and the deregister row and the disassociate control both call
 * onDisassociateClicked.
 */
package com.rendalio.pvcore.v2.hubinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class HubDetailsInfoActivity_ViewBinding implements Unbinder {
  private HubDetailsInfoActivity target;

  /**
   * These four views are held separately so unbind can detach their click listeners after the
   * activity's fields have been nulled.
   */
  private View staticIpContainerView;

  private View deregisterContainerView;

  private View registerContainerView;

  private View hubBackupsView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * before binding.
   */
  public HubDetailsInfoActivity_ViewBinding(HubDetailsInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HubDetailsInfoActivity_ViewBinding(final HubDetailsInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTextFirmwareVersionNumber = Utils.findRequiredViewAsType(source, R.id.text_version_number, "field 'mTextFirmwareVersionNumber'", TextView.class);
    target.radioCard = Utils.findRequiredView(source, R.id.card_radio, "field 'radioCard'");
    target.radioFirmwareVersionNumber = Utils.findRequiredViewAsType(source, R.id.text_radio_version_number, "field 'radioFirmwareVersionNumber'", TextView.class);
    target.mTextSerialNumber = Utils.findRequiredViewAsType(source, R.id.text_serial_number, "field 'mTextSerialNumber'", TextView.class);
    target.networkIdContainer = Utils.findRequiredView(source, R.id.powerview_network_id, "field 'networkIdContainer'");
    target.mTextPowerViewNetworkId = Utils.findRequiredViewAsType(source, R.id.text_powerview_network_id, "field 'mTextPowerViewNetworkId'", TextView.class);
    target.ipAddressContainer = Utils.findRequiredView(source, R.id.powerview_ip_address, "field 'ipAddressContainer'");
    target.mTextIpAddress = Utils.findRequiredViewAsType(source, R.id.text_ip_address, "field 'mTextIpAddress'", TextView.class);
    target.macAddressContainer = Utils.findRequiredView(source, R.id.powerview_mac_address, "field 'macAddressContainer'");
    target.mTextMacAddress = Utils.findRequiredViewAsType(source, R.id.text_mac_address, "field 'mTextMacAddress'", TextView.class);
    // The description names both the field and the method, so a missing view is reported for both
    // uses.
    view = Utils.findRequiredView(source, R.id.powerview_static_ip, "field 'staticIpContainer' and method 'onAdvancedClicked'");
    target.staticIpContainer = view;
    staticIpContainerView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any
    // debounced view is still pending on the main thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvancedClicked();
      }
    });
    target.staticIpState = Utils.findRequiredViewAsType(source, R.id.static_ip_state, "field 'staticIpState'", TextView.class);
    target.staticIpWarning = Utils.findRequiredView(source, R.id.card_static_ip_warning, "field 'staticIpWarning'");
    view = Utils.findRequiredView(source, R.id.deregister, "field 'deregisterContainer' and method 'onDisassociateClicked'");
    // The lookup returns a plain View; castView checks that it is a ViewGroup before it goes into
    // the typed field.
    target.deregisterContainer = Utils.castView(view, R.id.deregister, "field 'deregisterContainer'", ViewGroup.class);
    deregisterContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisassociateClicked();
      }
    });
    target.registeredUser = Utils.findRequiredViewAsType(source, R.id.text_registered_user, "field 'registeredUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_hub, "field 'registerContainer' and method 'registerHubOnClick'");
    target.registerContainer = view;
    registerContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerHubOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hub_backups, "field 'hubBackups' and method 'backupClick'");
    target.hubBackups = view;
    hubBackupsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backupClick();
      }
    });
    Utils.findRequiredView(source, R.id.btn_network_advanced, "method 'onAdvancedClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvancedClicked();
      }
    });
    Utils.findRequiredView(source, R.id.disassociate, "method 'onDisassociateClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisassociateClicked();
      }
    });
    // register_hub was already found above and given a listener; a view holds a single click
    // listener, so this one replaces it, and both call registerHubOnClick.
    Utils.findRequiredView(source, R.id.register_hub, "method 'registerHubOnClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerHubOnClick();
      }
    });
    // As with register_hub, this listener replaces the one set above on hub_backups and calls the
    // same backupClick.
    Utils.findRequiredView(source, R.id.hub_backups, "method 'backupClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backupClick();
      }
    });
  }

  @Override
  public void unbind() {
    HubDetailsInfoActivity target = this.target;
    // Target is cleared first, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextFirmwareVersionNumber = null;
    target.radioCard = null;
    target.radioFirmwareVersionNumber = null;
    target.mTextSerialNumber = null;
    target.networkIdContainer = null;
    target.mTextPowerViewNetworkId = null;
    target.ipAddressContainer = null;
    target.mTextIpAddress = null;
    target.macAddressContainer = null;
    target.mTextMacAddress = null;
    target.staticIpContainer = null;
    target.staticIpState = null;
    target.staticIpWarning = null;
    target.deregisterContainer = null;
    target.registeredUser = null;
    target.registerContainer = null;
    target.hubBackups = null;

    // Only the four views kept in fields are detached here; the listeners attached directly in the
    // constructor have no reference held by this object.
    staticIpContainerView.setOnClickListener(null);
    staticIpContainerView = null;
    deregisterContainerView.setOnClickListener(null);
    deregisterContainerView = null;
    registerContainerView.setOnClickListener(null);
    registerContainerView = null;
    hubBackupsView.setOnClickListener(null);
    hubBackupsView = null;
  }
}
