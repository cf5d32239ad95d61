/*
 * Binds SecondaryHubDetails' fields to views found under a given root, by default the window's
 * decor view, and routes clicks on five views to its handler methods through debouncing listeners.
 * Each clickable view is also kept in a field here so unbind can detach its listener; unbind then
 * nulls every bound field on the activity and may succeed only once.
 */
package com.rendalio.pvcore.v2.hubinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SecondaryHubDetails_ViewBinding implements Unbinder {
  private SecondaryHubDetails target;

  /**
   * These five fields hold the click targets so unbind can remove their listeners; two of the same
   * views are also stored in activity fields.
   */
  private View helpButtonView;

  private View nameSelectionView;

  private View identifyButtonView;

  private View refreshButtonView;

  private View deleteButtonView;

  @UiThread
  public SecondaryHubDetails_ViewBinding(SecondaryHubDetails target) {
    // Searches the whole window, so content must already be set, as onCreate does with
    // setChildContent before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondaryHubDetails_ViewBinding(final SecondaryHubDetails target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.unconnectedLabel = Utils.findRequiredViewAsType(source, R.id.unconnected_error, "field 'unconnectedLabel'", TextView.class);
    target.unconnectedLayout = Utils.findRequiredViewAsType(source, R.id.unconnected_layout, "field 'unconnectedLayout'", ViewGroup.class);
    target.connectedLayout = Utils.findRequiredViewAsType(source, R.id.connected_layout, "field 'connectedLayout'", ViewGroup.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'nameLabel'", TextView.class);
    target.ipAddressLabel = Utils.findRequiredViewAsType(source, R.id.ip_address_label, "field 'ipAddressLabel'", TextView.class);
    target.firmwareLabel = Utils.findRequiredViewAsType(source, R.id.firmware_label, "field 'firmwareLabel'", TextView.class);
    target.serialLabel = Utils.findRequiredViewAsType(source, R.id.serial_number_label, "field 'serialLabel'", TextView.class);
    target.brightnessBar = Utils.findRequiredViewAsType(source, R.id.brightness_bar, "field 'brightnessBar'", SeekBar.class);
    target.refreshProgress = Utils.findRequiredViewAsType(source, R.id.refresh_progress, "field 'refreshProgress'", ProgressBar.class);
    // A view that is both a field and a click target is looked up once as a plain view, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.help_button, "field 'helpButton' and method 'OnClickHelp'");
    target.helpButton = Utils.castView(view, R.id.help_button, "field 'helpButton'", TextView.class);
    helpButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them after
    // the current one, so a quick double tap does not start the same request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_selection, "method 'onNameSelected'");
    nameSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.identify_button, "method 'onIdentifyClicked'");
    identifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdentifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_refresh, "field 'refreshButton' and method 'OnClickRefresh'");
    target.refreshButton = Utils.castView(view, R.id.button_refresh, "field 'refreshButton'", Button.class);
    refreshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button, "method 'OnClickDelete'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondaryHubDetails target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unconnectedLabel = null;
    target.unconnectedLayout = null;
    target.connectedLayout = null;
    target.nameLabel = null;
    target.ipAddressLabel = null;
    target.firmwareLabel = null;
    target.serialLabel = null;
    target.brightnessBar = null;
    target.refreshProgress = null;
    target.helpButton = null;
    target.refreshButton = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so these
    // views no longer reach it after unbind.
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
    nameSelectionView.setOnClickListener(null);
    nameSelectionView = null;
    identifyButtonView.setOnClickListener(null);
    identifyButtonView = null;
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
