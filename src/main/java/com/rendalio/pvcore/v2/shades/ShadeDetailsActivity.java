/*
 * Shows and edits one shade's details for the selected hub. The shade id arrives as an intent
 * extra; refreshData loads the shade, its room and any linked smart power supply from the hub's
 * SQL cache, and refreshView pushes that state into the bound views. Click handlers either open
 * selector activities with the same id extra or, often after a confirmation dialog, call the hub's
 * active API through Rx streams; calls that return a shade replace selectedShade and redraw.
 * onResume reloads from the cache before rendering, so changes saved in the selector screens
 * appear on return, and onPause cancels the sync progress timer.
 */
package com.rendalio.pvcore.v2.shades;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.api.models.SmartPowerSupply;
import com.rendalio.pvcore.util.EncodedLengthTextWatcher;
import com.rendalio.pvcore.util.HDStringNameFilter;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.util.ViewUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;
import com.rendalio.pvcore.views.ShadeMipMapImageView;

import io.reactivex.Single;

import java.util.List;

import timber.log.Timber;

public class ShadeDetailsActivity extends StatefulNavActivity {

    /**
     * Intent key for the shade id. The same key is reused when launching the power option, room
     * and type selector activities, so they read the id the same way.
     */
    public static final String EXTRA_SHADE_ID = "shadeId";

    @BindView(R.id.v2_nested_scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.v2_advanced_options_layout)
    LinearLayout advancedOptionsLayout;
    @BindView(R.id.v2_advanced_options_button)
    Button advancedOptionsButton;
    @BindView(R.id.v2_shade_firmware_card)
    View firmwareCard;
    @BindView(R.id.v2_shade_motor_firmware_card)
    View motorFirmwareCard;
    @BindView(R.id.v2_app_shade_index)
    TextView appIndexLabel;
    @BindView(R.id.v2_shade_details_type_title)
    TextView shadeTypeTitle;
    @BindView(R.id.v2_shade_details_type_card)
    LinearLayout shadeTypeCard;
    @BindView(R.id.v2_shade_details_type_label)
    TextView shadeTypeLabel;
    @BindView(R.id.v2_shade_details_alert_icon)
    ImageView shadeTypeAlertIcon;
    @BindView(R.id.v2_shade_details_type_warning)
    TextView shadeTypeAndRoomWarning;
    @BindView(R.id.v2_shade_default_room_warning)
    TextView shadeDefaultRoomWarning;
    @BindView(R.id.v2_shade_favorite_toggle)
    SwitchCompat favoriteSwitch;
    @BindView(R.id.v2_firmware_label)
    TextView firmwareLabel;
    @BindView(R.id.v2_motor_firmware_label)
    TextView motorFirmwareLabel;
    @BindView(R.id.v2_shade_power_option_container)
    LinearLayout powerOptionContainer;
    @BindView(R.id.v2_battery_level)
    ImageView batteryLevel;
    @BindView(R.id.v2_battery_level_label)
    TextView batteryLevelLabel;
    @BindView(R.id.v2_power_option_label)
    TextView powerOptionLabel;
    @BindView(R.id.v2_shade_name_label)
    TextView shadeNameLabel;
    @BindView(R.id.v2_shade_room)
    TextView shadeRoomLabel;
    @BindView(R.id.v2_shade_image_display)
    ShadeMipMapImageView shadeImageView;
    @BindView(R.id.v2_shade_identify_button)
    Button shadeIdentifyButton;
    @BindView(R.id.v2_calibrate_shade_button)
    Button calibrateShadeButton;
    @BindView(R.id.v2_clear_shade_button)
    Button clearShadeButton;
    @BindView(R.id.v2_clear_shade_details_label)
    TextView clearShadeLabel;
    @BindView(R.id.v2_sync_shade_button)
    Button syncShadeButton;
    @BindView(R.id.v2_sync_shade_details_label)
    TextView syncShadeLabel;
    @BindView(R.id.v2_battery_level_alert_icon)
    ImageView roomAlertIcon;
    @BindView(R.id.v2_refresh_battery)
    ImageButton refreshBattery;
    @BindView(R.id.v2_refresh_signal_strength)
    ImageButton refreshSignal;
    @BindView(R.id.v2_shade_signal_level)
    ImageView signalLevel;
    @BindView(R.id.v2_shade_signal_strength_title)
    TextView signalStrengthTitle;
    @BindView(R.id.v2_shade_delete_button)
    Button deleteShadeButton;
    @BindView(R.id.v2_spsBatteryProgress)
    ProgressBar spsBatteryProgress;
    @BindView(R.id.v2_sps_refresh_battery)
    ImageButton spsRefreshBattery;
    @BindView(R.id.v2_batteryProgress)
    ProgressBar batteryProgress;
    @BindView(R.id.v2_signalProgress)
    ProgressBar signalProgress;
    @BindView(R.id.v2_power_connectivity_container)
    LinearLayout powerSignalContainer;
    @BindView(R.id.v2_off_line_sps_status)
    LinearLayout offlineSPSView;
    @BindView(R.id.v2_shade_calibrate_container)
    LinearLayout calibrateShadeContainer;
    /**
     * onCreate shows both cards only for V2 hubs. refreshView later decides the motor firmware
     * card again, on whether the shade has a motor.
     */
    @BindViews({R.id.v2_shade_firmware_card, R.id.v2_shade_motor_firmware_card})
    List<View> v2OnlyCards;

    /**
     * Drives the sync progress dialog. It is held as a field so that onPause and the sync
     * callbacks can cancel it.
     */
    CountDownTimer syncProgressTimer;

    /**
     * Toggled by the advanced options button and applied on every refreshView, so the section
     * keeps its state across redraws and resumes.
     */
    boolean advancedOptionsVisible = false;

    /**
     * Shade currently shown. It is replaced by each API response and by the favorite save. It is
     * null if the cache has no shade for the extra's id, and then refreshView draws nothing
     * shade-specific.
     */
    Shade selectedShade;
    /**
     * Not left null once a shade loads: refreshData substitutes Room.UNASSIGNED_ROOM, which
     * isUnassignedRoom then detects by identity.
     */
    Room room;
    /**
     * Set only when the shade has a smart power supply link, holding whatever the cache returns
     * for it. Its presence switches configurePowerConnectivityViews into the supply layout.
     */
    private SmartPowerSupply smartPowerSupply;
    MaterialDialog syncProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_shade_details);

        // Binding must come before the loop below, which reads the bound v2OnlyCards list.
        ButterKnife.bind(this);

        for (View v2OnlyCard : v2OnlyCards) {
            ViewUtil.setLayoutVisible(v2OnlyCard, selectedHub.isV2());
        }

        // Both spinners start hidden. setPowerLevelViews reads batteryProgress visibility to
        // decide whether the refresh button may show.
        ViewUtil.setLayoutVisible(batteryProgress, false);
        ViewUtil.setLayoutVisible(signalProgress, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading before rendering picks up edits saved by the selector activities launched from
        // this screen.
        refreshData();
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops progress ticks while the screen is not in front. The dialog itself is left to
        // LifeCycleDialogs.
        if (syncProgressTimer != null) {
            syncProgressTimer.cancel();
        }
    }

    void refreshData() {
        // A missing extra yields -1, which is passed to the cache like any other id.
        int id = getIntent().getIntExtra(EXTRA_SHADE_ID, -1);

        HDCache cache = selectedHub.getSqlCache();

        selectedShade = cache.getShade(id);

        // If no shade is found, room and smartPowerSupply keep whatever they held from an earlier
        // load.
        if (selectedShade != null) {
            room = cache.getRoom(selectedShade.getRoomId());
            if (room == null) {
                room = Room.UNASSIGNED_ROOM;
            }
            if(selectedShade.hasSmartPowerSupply()) {
                smartPowerSupply = cache.getSmartPowerSupply(selectedShade.getSmartPowerSupplyLink().getId());
            } else {
                smartPowerSupply = null;
            }
        }
    }

    void refreshView() {
        // Applied before the null check so that the advanced toggle still takes effect when no
        // shade is loaded.
        ViewUtil.setLayoutVisible(advancedOptionsLayout, advancedOptionsVisible);

        if (selectedShade == null) {
            return;
        }

        setTitle(selectedShade.getDecodedName());

        shadeImageView.setShade(selectedShade);

        shadeNameLabel.setText(selectedShade.getDecodedName());
        if(room != null){
            shadeRoomLabel.setText(room.getDecodedName());
        }
        // Favorites can be toggled only once the shade belongs to a room other than the unassigned
        // placeholder.
        favoriteSwitch.setEnabled(room != Room.UNASSIGNED_ROOM);
        configurePowerConnectivityViews();
        setWarningStates();
        // The listener is detached before setChecked so that restoring the stored value does not
        // fire a save. It is reattached afterwards for user taps.
        favoriteSwitch.setOnCheckedChangeListener(null);
        favoriteSwitch.setChecked(selectedShade.isFavorite());
        favoriteSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            selectedShade.setFavorite(isChecked);
            // A null result keeps the locally changed shade, so the switch state and selectedShade
            // still agree.
            Shade refreshedShade = selectedHub.getSqlCache().saveShadeWithLocalValues(selectedShade);
            if (refreshedShade != null) {
                selectedShade = refreshedShade;
            }
        });

        shadeTypeLabel.setText(selectedShade.getLongName());
        String firmware = selectedShade.getFirmwareString();
        // Example: a shade whose getFirmwareString returns null shows the firmware-unavailable
        // string rather than a blank label.
        if (firmware == null) {
            firmware = getString(R.string.shade_firmware_unavailable);
        }
        firmwareLabel.setText(firmware);
        ViewUtil.setLayoutVisible(motorFirmwareCard, selectedShade.getMotor() != null);
        motorFirmwareLabel.setText(selectedShade.getMotorFirmwareString());

        appIndexLabel.setText(String.valueOf(selectedShade.getType()));

        // Type 66 switches the title and every action label to the shutter strings, and types 39
        // to 41 switch them to the blind strings. Any other type keeps the layout's default
        // wording. These setTitle calls run after the earlier one, so they replace the shade name
        // as the title.
        if(selectedShade.getType() == 66){
            setTitle(R.string.shutter_details);
            shadeIdentifyButton.setText(R.string.jog_shutter);
            calibrateShadeButton.setText(R.string.calibrate_shutter);
            clearShadeButton.setText(R.string.clear_shutter_memory);
            clearShadeLabel.setText(R.string.clear_shutter_memory_warning);
            syncShadeButton.setText(R.string.sync_shutter_memory);
            syncShadeLabel.setText(R.string.syncing_shutter_memory_warning);
            deleteShadeButton.setText(R.string.delete_shutter);

        } else if(selectedShade.getType() == 39 || selectedShade.getType() == 40 || selectedShade.getType() == 41){
            setTitle(getString(R.string.blind_details));
            shadeIdentifyButton.setText(R.string.jog_blind_to_identify);
            calibrateShadeButton.setText(R.string.calibrate_blind);
            clearShadeButton.setText(R.string.clear_blind_memory);
            clearShadeLabel.setText(R.string.clear_blind_memory_warning);
            syncShadeButton.setText(R.string.sync_blind_memory);
            syncShadeLabel.setText(R.string.sync_blind_memory_warning);
            deleteShadeButton.setText(R.string.delete_blind);
        }

        // Types 49, 50 and 51 hide the calibrate section; every other type shows it.
        boolean calibrateContainerVisible = !(selectedShade.getType() == 49 || selectedShade.getType() == 50
                || selectedShade.getType() == 51);
        ViewUtil.setLayoutVisible(calibrateShadeContainer, calibrateContainerVisible);
    }

    private void setBatteryKind() {
        if (selectedShade != null) {
            // The default label falls through to case 2, so any value other than 1 or 3, for
            // example 0, shows the alkaline wand option.
            switch (selectedShade.getBatteryKind()) {
                default:
                case 2:
                    powerOptionLabel.setText(R.string.shade_power_option_alkaline_wand);
                    break;
                case 1:
                    powerOptionLabel.setText(R.string.shade_power_option_hardwired_power_supply);
                    break;
                case 3:
                    powerOptionLabel.setText(R.string.shade_power_option_rechargeable);
                    break;
            }
        }
    }

    private void setWarningStates() {
        // Example: an unassigned room shows the combined warning and the room alert icon but hides
        // the default-room warning. A known shade in a room of type 2 shows only the default-room
        // warning and the room alert icon. The default-room warning is suppressed whenever the
        // combined warning shows.
        boolean shouldShowTypeAndRoomWarning = isUnknownShade() || isUnassignedRoom();

        ViewUtil.setLayoutVisible(shadeTypeAndRoomWarning, shouldShowTypeAndRoomWarning);
        ViewUtil.setLayoutVisible(shadeDefaultRoomWarning, !shouldShowTypeAndRoomWarning && isDefaultRoom());

        ViewUtil.setLayoutVisible(shadeTypeAlertIcon, isUnknownShade());
        ViewUtil.setLayoutVisible(roomAlertIcon, isUnassignedRoom() || isDefaultRoom());
    }

    private boolean isDefaultRoom() {
        return room != null && room.getType() == 2;
    }

    private boolean isUnassignedRoom() {
        // Identity comparison works because refreshData assigns the shared constant when the cache
        // has no room.
        return room != null && room == Room.UNASSIGNED_ROOM;
    }

    private boolean isUnknownShade() {
        return selectedShade != null && selectedShade.isUnknown();
    }

    private void setPowerLevelViews() {
        if (selectedShade != null) {
            // The battery drawable is set for every power state; only the label and the refresh
            // button differ below.
            Drawable placeholder = AppCompatResources.getDrawable(this, selectedShade.getBatteryImageResourceId());
            batteryLevel.setImageDrawable(placeholder);

            if (selectedShade.getPowerState() == Shade.PowerState.HardwiredChangeable || selectedShade.getPowerState() == Shade.PowerState.HardwiredLocked) {
                batteryLevelLabel.setText(R.string.shade_power_connected);
                refreshBattery.setVisibility(View.GONE);
            } else {
                batteryLevelLabel.setText(R.string.battery_level);
                // The refresh button stays hidden while a supply is linked or a battery refresh is
                // running. This way, a redraw in the middle of onClickBatteryRefresh does not
                // bring it back early.
                ViewUtil.setLayoutVisible(refreshBattery, smartPowerSupply == null && batteryProgress.getVisibility() != View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.v2_shade_power_option_container)
    public void onShadePowerOptionClicked() {
        // When no shade is loaded, or when the shade is HardwiredLocked, the click has no effect.
        int shadeId = selectedShade != null ? selectedShade.getId() : -1;
        if (selectedShade != null && selectedShade.getPowerState() != Shade.PowerState.HardwiredLocked) {
            Intent intent = new Intent(this, ShadePowerOptionSelectorActivity.class);
            intent.putExtra(EXTRA_SHADE_ID, shadeId);
            startActivity(intent);
        }
    }

    void setSignalLevelImage() {
        if (selectedShade != null) {
            int iconResource = R.drawable.ic_signal_unknown;

            // Strengths 1 to 4 pick the matching bar icon. Any other value, such as 0 or 5, keeps
            // the unknown icon.
            if (selectedShade.getSignalStrength() == 1) {
                iconResource = R.drawable.ic_signal_1;
            } else if (selectedShade.getSignalStrength() == 2) {
                iconResource = R.drawable.ic_signal_2;
            } else if (selectedShade.getSignalStrength() == 3) {
                iconResource = R.drawable.ic_signal_3;
            } else if (selectedShade.getSignalStrength() == 4) {
                iconResource = R.drawable.ic_signal_4;
            }

            Drawable placeholder = AppCompatResources.getDrawable(this, iconResource);
            signalLevel.setImageDrawable(placeholder);
        }
    }

    @OnClick(R.id.v2_shade_name_container)
    void onShadeNameSelected() {
        // The input is prefilled with the current name. The input callback is empty because the
        // value is read, trimmed, only when the positive button is pressed.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.shade_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .negativeText(R.string.cancel)
                .positiveText(R.string.submit)
                .input(getString(R.string.shade_name), selectedShade.getDecodedName(), false, (d, i) -> {
                })
                .onPositive((d, i) -> saveShadeName(d.getInputEditText().getText().toString().trim()))
                .build();

        // The filter and the encoded-length watcher are attached after build, since they need the
        // dialog's built input field.
        dialog.getInputEditText().setFilters(new InputFilter[]{new HDStringNameFilter()});
        dialog.getInputEditText().addTextChangedListener(new EncodedLengthTextWatcher());

        dialog.show();
    }

    void saveShadeName(String name) {
        // A name equal to the hub's decoded name, ignoring case, is rejected with the same
        // duplicate-name error as a name the cache reports as not unique.
        if (!name.equalsIgnoreCase(selectedHub.getUserData().getHubDecodedName())) {
            if (selectedHub.getSqlCache().isNameUnique(selectedShade, name)) {
                // The name is set on selectedShade before the request, so the in-memory shade
                // holds it even if the update fails.
                selectedShade.encodeNameAndSet(name);

                RendaLioApi hubApi = selectedHub.getActiveApi();
                LifeCycleDialogs.showSavingDialog(this);
                // On success, the hub's returned shade replaces the local one and the view is
                // redrawn. The saving dialog is either dismissed on success or followed by the
                // error dialog.
                addDisposable(hubApi.updateShade(selectedShade)
                        .compose(RxUtil.composeSingleThreads())
                        .subscribe(
                                updatedShade -> {
                                    LifeCycleDialogs.dismissDialog(this);
                                    this.selectedShade = updatedShade;
                                    refreshView();
                                },
                                e -> LifeCycleDialogs.showErrorDialog(e, this)));
            } else {
                LifeCycleDialogs.showErrorDialog(new Throwable(), this, R.string.duplicate_name_error);
            }

        } else {
            LifeCycleDialogs.showErrorDialog(new Throwable(), this, R.string.duplicate_name_error);
        }
    }

    @OnClick(R.id.v2_shade_identify_button)
    void onShadeIdentifyClicked() {
        RendaLioApi hubApi = selectedHub.getActiveApi();

        // The toast is kept in a variable so that a failed jog can cancel it. A successful jog
        // needs no further action.
        Toast jogWarningToast = Toast.makeText(this, R.string.jogging_shade, Toast.LENGTH_LONG);
        jogWarningToast.show();

        addDisposable(hubApi.jogShade(selectedShade.getId())
                .compose(RxUtil.composeSingleThreads())
                .subscribe(
                        b -> {
                        }, e -> {
                            LifeCycleDialogs.showErrorDialog(e, this);
                            jogWarningToast.cancel();
                        }));
    }

    @OnClick(R.id.v2_shade_room_container)
    void onRoomSelected() {
        // Unknown shades get an explanation dialog instead of the room picker.
        if (selectedShade.isUnknown()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.unknown_brand_type)
                    .content(R.string.unknown_brand_type_desc)
                    .positiveText(android.R.string.ok)
                    .show();
        } else {
            int id = selectedShade.getId();
            Intent intent = new Intent(this, ShadeRoomSelectorActivity.class);
            intent.putExtra(EXTRA_SHADE_ID, id);
            startActivity(intent);
        }
    }

    @OnClick(R.id.v2_refresh_battery)
    void onClickBatteryRefresh() {
        // The button and spinner swap for the length of the request and are swapped back in both
        // callbacks.
        ViewUtil.setLayoutVisible(refreshBattery, false);
        ViewUtil.setLayoutVisible(batteryProgress, true);

        RendaLioApi hubApi = selectedHub.getActiveApi();
        addDisposable(hubApi.refreshShadeBattery(selectedShade.getId())
                .compose(RxUtil.composeSingleThreads())
                .compose(RxUtil.keepActivityAwakeSingle(this))
                .subscribe(
                        shade -> {
                            ViewUtil.setLayoutVisible(refreshBattery, true);
                            ViewUtil.setLayoutVisible(batteryProgress, false);
                            // The spinner is hidden before refreshView so that setPowerLevelViews
                            // can show the refresh button again.
                            selectedShade = shade;
                            refreshView();
                        }, e -> {
                            LifeCycleDialogs.showErrorDialog(e, this);
                            ViewUtil.setLayoutVisible(refreshBattery, true);
                            ViewUtil.setLayoutVisible(batteryProgress, false);
                        }));
    }

    @OnClick(R.id.v2_refresh_signal_strength)
    void onClickSignalRefresh() {
        // Same pattern as the battery refresh: the button and spinner swap while the request runs,
        // and a returned shade replaces selectedShade before the redraw.
        ViewUtil.setLayoutVisible(refreshSignal, false);
        ViewUtil.setLayoutVisible(signalProgress, true);

        RendaLioApi hubApi = selectedHub.getActiveApi();
        addDisposable(hubApi.refreshShadeSignalStrength(selectedShade.getId())
                .compose(RxUtil.composeSingleThreads())
                .compose(RxUtil.keepActivityAwakeSingle(this))
                .subscribe(
                        shade -> {
                            ViewUtil.setLayoutVisible(refreshSignal, true);
                            ViewUtil.setLayoutVisible(signalProgress, false);
                            selectedShade = shade;
                            refreshView();
                        }, e -> {
                            LifeCycleDialogs.showErrorDialog(e, this);
                            ViewUtil.setLayoutVisible(refreshSignal, true);
                            ViewUtil.setLayoutVisible(signalProgress, false);
                        }));
    }

    @OnClick(R.id.v2_advanced_options_button)
    void onAdvancedOptionsClicked() {
        // The flag flips first so that the refreshView below shows or hides the section.
        advancedOptionsVisible = !advancedOptionsVisible;
        refreshView();

        if (advancedOptionsVisible) {
            // Scrolls 400 pixels further down over 500 ms to bring the newly shown options into
            // view. Firmware is fetched only when the section opens.
            ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", scrollView.getScrollY() + 400);
            animator.setDuration(500);
            animator.start();

            getShadeFirmware();
            advancedOptionsButton.setText(R.string.hide_advanced);
        } else {
            advancedOptionsButton.setText(R.string.show_advanced);
        }
    }

    private void getShadeFirmware() {
        // A failed request is logged and replaced by the current shade, so the subscriber still
        // redraws and still starts the motor firmware request. The two requests run one after the
        // other, with the motor request started from this success handler.
        addDisposable(selectedHub.getActiveApi().getShadeFirmware(selectedShade.getId())
                .onErrorResumeNext(e -> {
                    Timber.e("Failed to get shade firmware, %s", e.toString());
                    return Single.just(selectedShade);
                })
                .compose(RxUtil.composeSingleThreads())
                .subscribe(
                        shade -> {
                            selectedShade = shade;
                            refreshView();
                            getMotorFirmware();
                        }, e -> Timber.d(e, "Failed to get shade firmware")));

    }

    private void getMotorFirmware() {
        // Same fallback as getShadeFirmware: a failure keeps the current shade and still redraws.
        addDisposable(selectedHub.getActiveApi().getShadeMotorFirmware(selectedShade.getId())
                .onErrorResumeNext(e -> {
                    Timber.e("Failed to get shade motor firmware, %s", e.toString());
                    return Single.just(selectedShade);
                })
                .compose(RxUtil.composeSingleThreads())
                .subscribe(
                        shade -> {
                            selectedShade = shade;
                            refreshView();
                        }, e -> Timber.d(e, "Failed to get shade motor firmware")));

    }

    @OnClick(R.id.v2_shade_details_type_card)
    void onShadeTypeSelected() {
        // Like the room and power selectors, the type selector receives the shade id under
        // EXTRA_SHADE_ID.
        int id = selectedShade.getId();
        Intent intent = new Intent(this, ShadeTypeSelectorActivity.class);
        intent.putExtra(EXTRA_SHADE_ID, id);
        startActivity(intent);
    }

    @OnClick(R.id.v2_calibrate_shade_button)
    void onCalibrateShadeClicked() {
        new MaterialDialog.Builder(this)
                .title(R.string.calibrate_shade)
                .content(R.string.this_will_calibrate)
                .positiveText(R.string.calibrate)
                .negativeText(R.string.cancel)
                .onPositive((d, i) -> calibrateShadeConfirmed()).show();
    }

    void calibrateShadeConfirmed() {
        // The saving dialog stays up until the hub answers. The result value itself is not used.
        LifeCycleDialogs.showSavingDialog(this);
        addDisposable(selectedHub.getActiveApi().calibrateShade(selectedShade.getId())
                .compose(RxUtil.composeSingleThreads())
                .compose(RxUtil.keepActivityAwakeSingle(this))
                .subscribe(
                        r -> {
                            LifeCycleDialogs.dismissDialog(this);
                        }, e -> {
                            LifeCycleDialogs.showErrorDialog(e, this);
                        }));
    }

    @OnClick(R.id.v2_clear_shade_button)
    void onClearShadeClicked() {
        new MaterialDialog.Builder(this)
                .title(R.string.clear_shade_memory)
                .content(R.string.this_will_erase_shade)
                .positiveText(R.string.clear)
                .negativeText(R.string.cancel)
                .onPositive((d, i) -> clearShadeConfirmed()).show();
    }

    void clearShadeConfirmed() {
        // Runs only after the confirm dialog. On success, the scene and scene member lists are
        // requested again.
        addDisposable(selectedHub.getActiveApi().clearShade(selectedShade.getId())
                .compose(RxUtil.composeSingleThreads())
                .compose(RxUtil.keepActivityAwakeSingle(this))
                .subscribe(
                        r -> {
                            LifeCycleDialogs.dismissDialog(this);
                            refreshShadeInclusionDataFromHub();
                        }, e -> {
                            LifeCycleDialogs.showErrorDialog(e, this);
                        }));
    }

    void refreshShadeInclusionDataFromHub() {
        RendaLioApi hubApi = selectedHub.getActiveApi();
        // Both requests run independently, and SwallowAllSingleObserver drops their results and
        // errors.
        addDisposable(hubApi.getAllScenes()
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(new RxUtil.SwallowAllSingleObserver<>()));

        addDisposable(hubApi.getAllSceneMembers()
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(new RxUtil.SwallowAllSingleObserver<>()));
    }

    @OnClick(R.id.v2_sync_shade_button)
    void OnSyncShadeMemoryClicked() {
        int sceneCount = 0;
        // Counts this shade's scene memberships from the first emission of the live cache query,
        // taken synchronously with blockingFirst.
        for (SceneMember member : selectedHub.getSqlCache().liveQuerySceneMembers().blockingFirst()) {
            if (member.getShadeId() == selectedShade.getId()) {
                sceneCount++;
            }
        }

        Timber.d("Shade apears in %d scenes", sceneCount);

        // The expected duration is 30 seconds per scene plus 25 seconds, in milliseconds. A shade
        // in 2 scenes gives (2 * 30 + 25) * 1000 = 85000 ms, which is also the dialog's progress
        // maximum.
        final long maxtime = (sceneCount * 30 + 25) * 1000;
        syncProgressDialog = new MaterialDialog.Builder(this)
                .content(R.string.sync_shade_memory)
                .progress(false, (int) maxtime)
                .autoDismiss(true)
                .cancelable(false)
                .build();

        LifeCycleDialogs.showMaterialDialog(syncProgressDialog, this);


        // Progress is estimated from elapsed time against the expected duration
        syncProgressTimer = new CountDownTimer(maxtime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (syncProgressDialog != null) {
                    // Elapsed time is the progress. Ten seconds into an 85000 ms run,
                    // millisUntilFinished is about 75000, so progress is about 10000.
                    int progress = (int) (maxtime - millisUntilFinished);
                    syncProgressDialog.setProgress(progress);
                }
            }

            @Override
            public void onFinish() {
                if (syncProgressDialog != null) {
                    // Fills the bar if the timer runs out before the hub answers. The dialog stays
                    // open until the request finishes.
                    syncProgressDialog.setProgress((int) maxtime);
                }
            }
        }.start();

        addDisposable(selectedHub.getActiveApi().refreshShadeMemory(selectedShade.getId())
                .compose(RxUtil.composeSingleThreads())
                .compose(RxUtil.keepActivityAwakeSingle(this))
                .subscribe(
                        r -> {
                            // The timer is cancelled in both outcomes, so it stops updating the
                            // dialog once the hub answers.
                            LifeCycleDialogs.dismissDialog(this);

                            if (syncProgressTimer != null) {
                                syncProgressTimer.cancel();
                            }
                        }, e -> {
                            LifeCycleDialogs.showErrorDialog(e, this);

                            if (syncProgressTimer != null) {
                                syncProgressTimer.cancel();
                            }
                        }));
    }

    @OnClick(R.id.v2_shade_delete_button)
    void onDeleteShadeClicked() {
        // The dialog content is the title format string filled with the shade's decoded name.
        String title = String.format(getString(R.string.remove_shade_dialog_title), selectedShade.getDecodedName());
        new MaterialDialog.Builder(this)
                .title(R.string.delete_shade)
                .content(title)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive((d, i) -> deleteShadeConfirmed()).show();
    }

    void deleteShadeConfirmed() {
        // Completing the delete closes this screen. An error leaves it open and shows an error
        // dialog.
        addDisposable(selectedHub.getActiveApi().deleteShade(selectedShade.getId())
                .compose(RxUtil.composeCompletableThreads())
                .subscribe(this::finish, e -> LifeCycleDialogs.showErrorDialog(e, this)));
    }

    private void configurePowerConnectivityViews() {
        // With a supply linked, the power option is not clickable and both refresh buttons are
        // hidden. Link status 1 shows the supply's name and connection icon in the signal row; any
        // other status hides that row and shows the offline supply view with the supply's name.
        if(smartPowerSupply != null) {
            powerOptionContainer.setClickable(false);
            refreshSignal.setVisibility(View.GONE);
            refreshBattery.setVisibility(View.GONE);

            if(selectedShade != null && selectedShade.getSmartPowerSupplyLink() != null &&
                    selectedShade.getSmartPowerSupplyLink().getStatus() == 1) {
                offlineSPSView.setVisibility(View.GONE);
                signalStrengthTitle.setText(smartPowerSupply.getDecodedName());
                Drawable placeholder = AppCompatResources.getDrawable(this, R.drawable.ic_shade_sps_connection);
                signalLevel.setImageDrawable(placeholder);
                powerSignalContainer.setVisibility(View.VISIBLE);
                setPowerLevelViews();
            } else {
                powerSignalContainer.setVisibility(View.GONE);
                offlineSPSView.setVisibility(View.VISIBLE);
                TextView spsName = offlineSPSView.findViewById(R.id.smart_power_supply_name);
                spsName.setText(smartPowerSupply.getDecodedName());
            }

        } else {
            // Without a supply, the shade's own battery and signal are shown and the power option
            // opens its selector.
            setPowerLevelViews();
            setSignalLevelImage();
            offlineSPSView.setVisibility(View.GONE);
            powerOptionContainer.setClickable(true);
        }
        // The power option label is set in every branch.
        setBatteryKind();
    }

    @OnClick(R.id.v2_sps_refresh_battery)
    void onClickSpsBatteryRefresh() {
        // Discovery runs first, then the shade list is fetched. Only completion of the whole chain
        // reloads data from the cache and redraws, and either outcome restores the refresh button.
        ViewUtil.setLayoutVisible(spsRefreshBattery, false);
        ViewUtil.setLayoutVisible(spsBatteryProgress, true);

        RendaLioApi api = selectedHub.getActiveApi();

        addDisposable(api.startSmartPowerSupplyDeviceDiscovery(smartPowerSupply.getId())
                .andThen(api.getAllShades())
                .compose(RxUtil.composeFlowableThreads()).subscribe(
                    r -> { }, e -> {
                    Timber.e("Failed to start SPS discovery %s", e.toString());
                    LifeCycleDialogs.showErrorDialog(e, this);
                    ViewUtil.setLayoutVisible(spsRefreshBattery, true);
                    ViewUtil.setLayoutVisible(spsBatteryProgress, false);
                }, () -> {
                    ViewUtil.setLayoutVisible(spsRefreshBattery, true);
                    ViewUtil.setLayoutVisible(spsBatteryProgress, false);
                    refreshData();
                    refreshView();
                }));
    }
}
