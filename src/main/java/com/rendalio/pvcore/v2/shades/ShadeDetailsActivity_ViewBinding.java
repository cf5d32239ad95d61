/*
 * Connects ShadeDetailsActivity to its layout. It fills 42 view fields, one of them a list, and
 * routes taps on thirteen views to the activity's handlers. Every lookup goes through Butter
 * Knife's required-view helpers, which throw IllegalStateException naming the field or method when
 * the id is missing or the view has another type. The thirteen click views are kept in fields so
 * unbind can remove their listeners. unbind nulls every field and listener, and throws if called a
 * second time.
 */
package com.rendalio.pvcore.v2.shades;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class ShadeDetailsActivity_ViewBinding implements Unbinder {
  private ShadeDetailsActivity target;
  /**
   * Each of these fields keeps a view whose click listener is set in the constructor, so that
   * unbind can remove it. None of them is read anywhere else in this class.
   */
  private View viewV2ShadePowerOptionContainer;
  private View viewV2ShadeNameContainer;
  private View viewV2ShadeIdentifyButton;
  private View viewV2ShadeRoomContainer;
  private View viewV2RefreshBattery;
  private View viewV2RefreshSignalStrength;
  private View viewV2AdvancedOptionsButton;
  private View viewV2ShadeDetailsTypeCard;
  private View viewV2CalibrateShadeButton;
  private View viewV2ClearShadeButton;
  private View viewV2SyncShadeButton;
  private View viewV2ShadeDeleteButton;
  private View viewV2SpsRefreshBattery;

  @UiThread
  public ShadeDetailsActivity_ViewBinding(ShadeDetailsActivity target) {
    // Looks views up under the window's decor view, so the activity's content must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShadeDetailsActivity_ViewBinding(final ShadeDetailsActivity target, View source) {
    this.target = target;

    // A single local variable is reused for each click target before that view is stored in its
    // own field.
    View view;
    // Lookups run in this order, so when several ids are missing the exception names the first one
    // reached.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.v2_nested_scroll_view, "field 'scrollView'", android.support.v4.widget.NestedScrollView.class);
    target.advancedOptionsLayout = Utils.findRequiredViewAsType(source, R.id.v2_advanced_options_layout, "field 'advancedOptionsLayout'", android.widget.LinearLayout.class);
    target.advancedOptionsButton = Utils.findRequiredViewAsType(source, R.id.v2_advanced_options_button, "field 'advancedOptionsButton'", android.widget.Button.class);
    // firmwareCard and motorFirmwareCard point at the same two views that v2OnlyCards collects
    // below. Showing or hiding them through either route reaches the same views.
    target.firmwareCard = Utils.findRequiredViewAsType(source, R.id.v2_shade_firmware_card, "field 'firmwareCard'", android.view.View.class);
    target.motorFirmwareCard = Utils.findRequiredViewAsType(source, R.id.v2_shade_motor_firmware_card, "field 'motorFirmwareCard'", android.view.View.class);
    target.appIndexLabel = Utils.findRequiredViewAsType(source, R.id.v2_app_shade_index, "field 'appIndexLabel'", android.widget.TextView.class);
    target.shadeTypeTitle = Utils.findRequiredViewAsType(source, R.id.v2_shade_details_type_title, "field 'shadeTypeTitle'", android.widget.TextView.class);
    // shadeTypeCard is also the view whose taps call onShadeTypeSelected.
    target.shadeTypeCard = Utils.findRequiredViewAsType(source, R.id.v2_shade_details_type_card, "field 'shadeTypeCard'", android.widget.LinearLayout.class);
    target.shadeTypeLabel = Utils.findRequiredViewAsType(source, R.id.v2_shade_details_type_label, "field 'shadeTypeLabel'", android.widget.TextView.class);
    target.shadeTypeAlertIcon = Utils.findRequiredViewAsType(source, R.id.v2_shade_details_alert_icon, "field 'shadeTypeAlertIcon'", android.widget.ImageView.class);
    target.shadeTypeAndRoomWarning = Utils.findRequiredViewAsType(source, R.id.v2_shade_details_type_warning, "field 'shadeTypeAndRoomWarning'", android.widget.TextView.class);
    target.shadeDefaultRoomWarning = Utils.findRequiredViewAsType(source, R.id.v2_shade_default_room_warning, "field 'shadeDefaultRoomWarning'", android.widget.TextView.class);
    target.favoriteSwitch = Utils.findRequiredViewAsType(source, R.id.v2_shade_favorite_toggle, "field 'favoriteSwitch'", android.support.v7.widget.SwitchCompat.class);
    target.firmwareLabel = Utils.findRequiredViewAsType(source, R.id.v2_firmware_label, "field 'firmwareLabel'", android.widget.TextView.class);
    target.motorFirmwareLabel = Utils.findRequiredViewAsType(source, R.id.v2_motor_firmware_label, "field 'motorFirmwareLabel'", android.widget.TextView.class);
    // powerOptionContainer is also the view whose taps call onShadePowerOptionClicked.
    target.powerOptionContainer = Utils.findRequiredViewAsType(source, R.id.v2_shade_power_option_container, "field 'powerOptionContainer'", android.widget.LinearLayout.class);
    target.batteryLevel = Utils.findRequiredViewAsType(source, R.id.v2_battery_level, "field 'batteryLevel'", android.widget.ImageView.class);
    target.batteryLevelLabel = Utils.findRequiredViewAsType(source, R.id.v2_battery_level_label, "field 'batteryLevelLabel'", android.widget.TextView.class);
    target.powerOptionLabel = Utils.findRequiredViewAsType(source, R.id.v2_power_option_label, "field 'powerOptionLabel'", android.widget.TextView.class);
    target.shadeNameLabel = Utils.findRequiredViewAsType(source, R.id.v2_shade_name_label, "field 'shadeNameLabel'", android.widget.TextView.class);
    target.shadeRoomLabel = Utils.findRequiredViewAsType(source, R.id.v2_shade_room, "field 'shadeRoomLabel'", android.widget.TextView.class);
    // The layout's view must be a ShadeMipMapImageView, or the typed lookup throws.
    target.shadeImageView = Utils.findRequiredViewAsType(source, R.id.v2_shade_image_display, "field 'shadeImageView'", com.rendalio.pvcore.views.ShadeMipMapImageView.class);
    target.shadeIdentifyButton = Utils.findRequiredViewAsType(source, R.id.v2_shade_identify_button, "field 'shadeIdentifyButton'", android.widget.Button.class);
    target.calibrateShadeButton = Utils.findRequiredViewAsType(source, R.id.v2_calibrate_shade_button, "field 'calibrateShadeButton'", android.widget.Button.class);
    target.clearShadeButton = Utils.findRequiredViewAsType(source, R.id.v2_clear_shade_button, "field 'clearShadeButton'", android.widget.Button.class);
    target.clearShadeLabel = Utils.findRequiredViewAsType(source, R.id.v2_clear_shade_details_label, "field 'clearShadeLabel'", android.widget.TextView.class);
    target.syncShadeButton = Utils.findRequiredViewAsType(source, R.id.v2_sync_shade_button, "field 'syncShadeButton'", android.widget.Button.class);
    target.syncShadeLabel = Utils.findRequiredViewAsType(source, R.id.v2_sync_shade_details_label, "field 'syncShadeLabel'", android.widget.TextView.class);
    target.roomAlertIcon = Utils.findRequiredViewAsType(source, R.id.v2_battery_level_alert_icon, "field 'roomAlertIcon'", android.widget.ImageView.class);
    // refreshBattery and refreshSignal are also the click targets for onClickBatteryRefresh and
    // onClickSignalRefresh.
    target.refreshBattery = Utils.findRequiredViewAsType(source, R.id.v2_refresh_battery, "field 'refreshBattery'", android.widget.ImageButton.class);
    target.refreshSignal = Utils.findRequiredViewAsType(source, R.id.v2_refresh_signal_strength, "field 'refreshSignal'", android.widget.ImageButton.class);
    target.signalLevel = Utils.findRequiredViewAsType(source, R.id.v2_shade_signal_level, "field 'signalLevel'", android.widget.ImageView.class);
    target.signalStrengthTitle = Utils.findRequiredViewAsType(source, R.id.v2_shade_signal_strength_title, "field 'signalStrengthTitle'", android.widget.TextView.class);
    target.deleteShadeButton = Utils.findRequiredViewAsType(source, R.id.v2_shade_delete_button, "field 'deleteShadeButton'", android.widget.Button.class);
    // The SPS battery views and the plain battery views have separate ids, each with its own
    // progress bar. spsRefreshBattery also triggers onClickSpsBatteryRefresh.
    target.spsBatteryProgress = Utils.findRequiredViewAsType(source, R.id.v2_spsBatteryProgress, "field 'spsBatteryProgress'", android.widget.ProgressBar.class);
    target.spsRefreshBattery = Utils.findRequiredViewAsType(source, R.id.v2_sps_refresh_battery, "field 'spsRefreshBattery'", android.widget.ImageButton.class);
    target.batteryProgress = Utils.findRequiredViewAsType(source, R.id.v2_batteryProgress, "field 'batteryProgress'", android.widget.ProgressBar.class);
    target.signalProgress = Utils.findRequiredViewAsType(source, R.id.v2_signalProgress, "field 'signalProgress'", android.widget.ProgressBar.class);
    target.powerSignalContainer = Utils.findRequiredViewAsType(source, R.id.v2_power_connectivity_container, "field 'powerSignalContainer'", android.widget.LinearLayout.class);
    target.offlineSPSView = Utils.findRequiredViewAsType(source, R.id.v2_off_line_sps_status, "field 'offlineSPSView'", android.widget.LinearLayout.class);
    target.calibrateShadeContainer = Utils.findRequiredViewAsType(source, R.id.v2_shade_calibrate_container, "field 'calibrateShadeContainer'", android.widget.LinearLayout.class);
    // Utils.listOf gathers both firmware cards, looked up a second time by id, into one list. Each
    // lookup still throws if its card is missing.
    target.v2OnlyCards = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.v2_shade_firmware_card, "field 'v2OnlyCards'", android.view.View.class), Utils.findRequiredViewAsType(source, R.id.v2_shade_motor_firmware_card, "field 'v2OnlyCards'", android.view.View.class));
    // Each click binding follows the same steps: find the required view, keep it for unbind, and
    // set a debounced listener that calls the handler on the captured target.
    view = Utils.findRequiredView(source, R.id.v2_shade_power_option_container, "method 'onShadePowerOptionClicked'");
    viewV2ShadePowerOptionContainer = view;
    // DebouncingOnClickListener drops a click while an earlier debounced click is still being
    // processed on the main thread. This also holds across different buttons of this screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShadePowerOptionClicked();
      }
    });
    // The name and room containers are click targets only; no field holds them.
    view = Utils.findRequiredView(source, R.id.v2_shade_name_container, "method 'onShadeNameSelected'");
    viewV2ShadeNameContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShadeNameSelected();
      }
    });
    // The identify, calibrate, clear, sync and delete buttons are each bound both as a field and
    // as a click target with the same id.
    view = Utils.findRequiredView(source, R.id.v2_shade_identify_button, "method 'onShadeIdentifyClicked'");
    viewV2ShadeIdentifyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShadeIdentifyClicked();
      }
    });
    // Room container taps go to onRoomSelected. The room label is a separate view, bound as
    // shadeRoomLabel.
    view = Utils.findRequiredView(source, R.id.v2_shade_room_container, "method 'onRoomSelected'");
    viewV2ShadeRoomContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoomSelected();
      }
    });
    // The refreshBattery field points at this view too, so disabling the view through the field
    // stops these taps.
    view = Utils.findRequiredView(source, R.id.v2_refresh_battery, "method 'onClickBatteryRefresh'");
    viewV2RefreshBattery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBatteryRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.v2_refresh_signal_strength, "method 'onClickSignalRefresh'");
    viewV2RefreshSignalStrength = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignalRefresh();
      }
    });
    // Same view as the advancedOptionsButton field.
    view = Utils.findRequiredView(source, R.id.v2_advanced_options_button, "method 'onAdvancedOptionsClicked'");
    viewV2AdvancedOptionsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvancedOptionsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.v2_shade_details_type_card, "method 'onShadeTypeSelected'");
    viewV2ShadeDetailsTypeCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShadeTypeSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.v2_calibrate_shade_button, "method 'onCalibrateShadeClicked'");
    viewV2CalibrateShadeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalibrateShadeClicked();
      }
    });
    // clearShadeButton and clearShadeLabel are separate views, and only the button is a click
    // target.
    view = Utils.findRequiredView(source, R.id.v2_clear_shade_button, "method 'onClearShadeClicked'");
    viewV2ClearShadeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearShadeClicked();
      }
    });
    // The handler is named OnSyncShadeMemoryClicked, with a capital O, in both the description
    // string and the call.
    view = Utils.findRequiredView(source, R.id.v2_sync_shade_button, "method 'OnSyncShadeMemoryClicked'");
    viewV2SyncShadeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSyncShadeMemoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.v2_shade_delete_button, "method 'onDeleteShadeClicked'");
    viewV2ShadeDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteShadeClicked();
      }
    });
    // The SPS refresh button calls its own handler, separate from onClickBatteryRefresh.
    view = Utils.findRequiredView(source, R.id.v2_sps_refresh_battery, "method 'onClickSpsBatteryRefresh'");
    viewV2SpsRefreshBattery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpsBatteryRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShadeDetailsActivity target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the activity holds no views after unbind.
    target.scrollView = null;
    target.advancedOptionsLayout = null;
    target.advancedOptionsButton = null;
    target.firmwareCard = null;
    target.motorFirmwareCard = null;
    target.appIndexLabel = null;
    target.shadeTypeTitle = null;
    target.shadeTypeCard = null;
    target.shadeTypeLabel = null;
    target.shadeTypeAlertIcon = null;
    target.shadeTypeAndRoomWarning = null;
    target.shadeDefaultRoomWarning = null;
    target.favoriteSwitch = null;
    target.firmwareLabel = null;
    target.motorFirmwareLabel = null;
    target.powerOptionContainer = null;
    target.batteryLevel = null;
    target.batteryLevelLabel = null;
    target.powerOptionLabel = null;
    target.shadeNameLabel = null;
    target.shadeRoomLabel = null;
    target.shadeImageView = null;
    target.shadeIdentifyButton = null;
    target.calibrateShadeButton = null;
    target.clearShadeButton = null;
    target.clearShadeLabel = null;
    target.syncShadeButton = null;
    target.syncShadeLabel = null;
    target.roomAlertIcon = null;
    target.refreshBattery = null;
    target.refreshSignal = null;
    target.signalLevel = null;
    target.signalStrengthTitle = null;
    target.deleteShadeButton = null;
    target.spsBatteryProgress = null;
    target.spsRefreshBattery = null;
    target.batteryProgress = null;
    target.signalProgress = null;
    target.powerSignalContainer = null;
    target.offlineSPSView = null;
    target.calibrateShadeContainer = null;
    // Setting the list to null does not touch the two card views themselves; they are cleared
    // through firmwareCard and motorFirmwareCard above.
    target.v2OnlyCards = null;

    // Each listener holds the activity, so it is removed from its view before the view reference
    // is dropped.
    viewV2ShadePowerOptionContainer.setOnClickListener(null);
    viewV2ShadePowerOptionContainer = null;
    viewV2ShadeNameContainer.setOnClickListener(null);
    viewV2ShadeNameContainer = null;
    viewV2ShadeIdentifyButton.setOnClickListener(null);
    viewV2ShadeIdentifyButton = null;
    viewV2ShadeRoomContainer.setOnClickListener(null);
    viewV2ShadeRoomContainer = null;
    viewV2RefreshBattery.setOnClickListener(null);
    viewV2RefreshBattery = null;
    viewV2RefreshSignalStrength.setOnClickListener(null);
    viewV2RefreshSignalStrength = null;
    viewV2AdvancedOptionsButton.setOnClickListener(null);
    viewV2AdvancedOptionsButton = null;
    viewV2ShadeDetailsTypeCard.setOnClickListener(null);
    viewV2ShadeDetailsTypeCard = null;
    viewV2CalibrateShadeButton.setOnClickListener(null);
    viewV2CalibrateShadeButton = null;
    viewV2ClearShadeButton.setOnClickListener(null);
    viewV2ClearShadeButton = null;
    viewV2SyncShadeButton.setOnClickListener(null);
    viewV2SyncShadeButton = null;
    viewV2ShadeDeleteButton.setOnClickListener(null);
    viewV2ShadeDeleteButton = null;
    viewV2SpsRefreshBattery.setOnClickListener(null);
    viewV2SpsRefreshBattery = null;
  }
}
