/*
 * Connects the smart power supply details screen to its layout. Ten views, among them a
 * NestedScrollView root, name and warning labels, several LinearLayout containers, a header label
 * with chevron and a shade RecyclerView, are stored on the activity. Seven clickable views forward
 * to the rename, delete, connected-shades, refresh, flash, help and device-info handlers, each
 * through a debouncing listener that drops a repeat tap arriving before the first is handled.
 * unbind first clears the activity fields, then detaches all seven listeners, and throws if called
 * twice.
 */
package com.rendalio.pvcore.v2.accessories.smartpowersupplies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SmartPowerSupplyDetailsActivity_ViewBinding implements Unbinder {
  private SmartPowerSupplyDetailsActivity target;
  private View viewSpsRename;
  private View viewSpsDelete;
  /**
   * The shades header row's click target; its label and chevron are bound separately as
   * connectedShadesHeader and connectedShadesCaret.
   */
  private View viewShadesHeaderRoot;
  private View viewSpsRefresh;
  private View viewSpsFlashBtn;
  private View viewSpsHelp;
  private View viewSpsDeviceInfo;

  @UiThread
  public SmartPowerSupplyDetailsActivity_ViewBinding(SmartPowerSupplyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartPowerSupplyDetailsActivity_ViewBinding(final SmartPowerSupplyDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each id must be present with the listed type, or construction fails with an exception whose
    // message names the field given in the string argument.
    target.rootViewGroup = Utils.findRequiredViewAsType(source, R.id.SPS_SHADES_ROOT_GROUP, "field 'rootViewGroup'", android.support.v4.widget.NestedScrollView.class);
    target.spsNameLabel = Utils.findRequiredViewAsType(source, R.id.SPS_ITEM_NAME_LABEL, "field 'spsNameLabel'", android.widget.TextView.class);
    target.unavailableContainer = Utils.findRequiredViewAsType(source, R.id.SPS_LOST_CONNECTION_CONTAINER, "field 'unavailableContainer'", android.widget.LinearLayout.class);
    target.shadesLostConnectionWarning = Utils.findRequiredViewAsType(source, R.id.SPS_PENDING_CONNECTION_LABEL, "field 'shadesLostConnectionWarning'", android.widget.TextView.class);
    target.flashButtonContainer = Utils.findRequiredViewAsType(source, R.id.SPS_FLASH_BTN_CONTAINER, "field 'flashButtonContainer'", android.widget.LinearLayout.class);
    target.shadesContainer = Utils.findRequiredViewAsType(source, R.id.SPS_DETAILS_SHADES_CONTAINER, "field 'shadesContainer'", android.widget.LinearLayout.class);
    // findViewById returns the first view with a given id under source, so HEADER_LABEL, CHEVRON,
    // SHADE_RECYCLER and RECYCLER_CONTAINER resolve to whichever matching view comes first in the
    // whole decor view.
    target.connectedShadesHeader = Utils.findRequiredViewAsType(source, R.id.HEADER_LABEL, "field 'connectedShadesHeader'", android.widget.TextView.class);
    target.connectedShadesCaret = Utils.findRequiredViewAsType(source, R.id.CHEVRON, "field 'connectedShadesCaret'", android.widget.ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.SHADE_RECYCLER, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
    target.recyclerContainer = Utils.findRequiredViewAsType(source, R.id.RECYCLER_CONTAINER, "field 'recyclerContainer'", android.widget.LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.SPS_RENAME, "method 'onNameSelected'");
    viewSpsRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameSelected();
      }
    });
    // Delete is wrapped like the others, so a quick double tap reaches onDeleteSps only once.
    view = Utils.findRequiredView(source, R.id.SPS_DELETE, "method 'onDeleteSps'");
    viewSpsDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteSps();
      }
    });
    view = Utils.findRequiredView(source, R.id.SHADES_HEADER_ROOT, "method 'onConnectedShadesClicked'");
    viewShadesHeaderRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectedShadesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.SPS_REFRESH, "method 'onRefreshClicked'");
    viewSpsRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClicked();
      }
    });
    // The flash button itself is bound here only as a click source; its surrounding
    // flashButtonContainer was stored as a field above.
    view = Utils.findRequiredView(source, R.id.SPS_FLASH_BTN, "method 'onFlashClicked'");
    viewSpsFlashBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.SPS_HELP, "method 'onHelpClicked'");
    viewSpsHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.SPS_DEVICE_INFO, "method 'onDeviceInfoClicked'");
    viewSpsDeviceInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target first means a second unbind fails at the check
    // instead of calling setOnClickListener on the null references below.
    SmartPowerSupplyDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootViewGroup = null;
    target.spsNameLabel = null;
    target.unavailableContainer = null;
    target.shadesLostConnectionWarning = null;
    target.flashButtonContainer = null;
    target.shadesContainer = null;
    target.connectedShadesHeader = null;
    target.connectedShadesCaret = null;
    target.recyclerView = null;
    target.recyclerContainer = null;

    // Each button's listener is removed before its reference is dropped, in the same order the
    // listeners were set.
    viewSpsRename.setOnClickListener(null);
    viewSpsRename = null;
    viewSpsDelete.setOnClickListener(null);
    viewSpsDelete = null;
    viewShadesHeaderRoot.setOnClickListener(null);
    viewShadesHeaderRoot = null;
    viewSpsRefresh.setOnClickListener(null);
    viewSpsRefresh = null;
    viewSpsFlashBtn.setOnClickListener(null);
    viewSpsFlashBtn = null;
    viewSpsHelp.setOnClickListener(null);
    viewSpsHelp = null;
    viewSpsDeviceInfo.setOnClickListener(null);
    viewSpsDeviceInfo = null;
  }
}
