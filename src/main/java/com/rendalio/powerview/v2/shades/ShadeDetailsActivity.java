/*
 * Shows one shade of the selected hub and lets the user rename it, mark it as a favourite, move it
 * to another room, change its type, refresh its readings and run maintenance actions. refreshData
 * reads the shade and its room from the hub's SQL cache, using the id in the launching intent, and
 * refreshView redraws every widget from the fields selectedShade, room, advancedOptionsVisible and
 * shadeRefreshActive. Each network action goes through the hub's active API with RxUtil's thread
 * composition and is registered through addSubscription. Rename, refresh and firmware results
 * replace selectedShade and redraw; delete closes the screen. Room and type edits happen in other
 * activities, and onResume reloads from the cache when the user comes back.
 */
package com.rendalio.powerview.v2.shades;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.SceneMember;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.util.EncodedLengthTextWatcher;
import com.rendalio.powerview.util.HDStringNameFilter;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.ViewUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.views.ShadeMipMapImageView;

import icepick.State;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * selectedHub, setChildContent and addSubscription are not declared here, so they come from
 * StatefulNavActivity. The click handlers assume refreshData has found a shade, because they
 * dereference selectedShade without checking it.
 */
public class ShadeDetailsActivity extends StatefulNavActivity {

  /**
   * Intent extra key for the shade id. This screen reads it, and the same key is passed on to the
   * room and type selector activities so they get the same id.
   */
  public static final String EXTRA_SHADE_ID = "shadeId";

  /**
   * Null when the cache has no shade for the intent's id. In that case refreshView skips every
   * shade-specific widget.
   */
  @Nullable Shade selectedShade;
  /**
   * Whenever refreshData finds a shade, this is never null afterwards, because a missing room is
   * replaced by Room.UNASSIGNED_ROOM.
   */
  @Nullable Room room;

  @BindView(R.id.shade_image_view) ShadeMipMapImageView shadeImageView;

  @BindView(R.id.shade_name_label) TextView shadeNameLabel;
  @BindView(R.id.shade_type_label) TextView shadeTypeLabel;
  @BindView(R.id.shade_room_label) TextView shadeRoomLabel;
  @BindView(R.id.favorite_switch) SwitchCompat favoriteSwitch;

  @BindView(R.id.shade_room_warning) TextView shadeRoomWarning;
  @BindView(R.id.room_title) TextView roomTitle;
  @BindView(R.id.shade_type_title) TextView shadeTypeTitle;
  @BindView(R.id.scrollview) NestedScrollView scrollView;
  @BindView(R.id.shade_refresh_button) Button shadeRefreshButton;
  @BindView(R.id.shade_refresh_spinner) ProgressBar shadeRefreshSpinner;

  @BindView(R.id.battery_level) ImageView batteryLevel;
  @BindView(R.id.signal_strength_holder) View signalStrengthHolder;
  @BindView(R.id.signal_level) ImageView signalLevel;

  @BindView(R.id.advanced_options_button) Button advancedOptionsButton;
  @BindView(R.id.advanced_options_layout) LinearLayout advancedOptionsLayout;
  @BindView(R.id.shade_identify_button) Button shadeIdentifyButton;
  @BindView(R.id.calibrate_shade_button) Button calibrateShadeButton;
  @BindView(R.id.sync_shade_memory_button) Button clearShadeButton;
  @BindView(R.id.clear_shade_memory_desc) TextView clearShadeLabel;
  @BindView(R.id.button_delete_shade) Button deleteShadeButton;

  @BindView(R.id.firmware_container)View firmwareContainer;
  @BindView(R.id.firmware_label) TextView firmwareLabel;

  /**
   * Saved by Icepick so that an open advanced panel stays open when the activity is recreated.
   * shadeRefreshActive is not saved and starts out false again.
   */
  @State boolean advancedOptionsVisible = false;
  boolean shadeRefreshActive = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setChildContent(R.layout.v2_activity_shade_details);
    // Binding must come after setChildContent, because ButterKnife can only find views that have
    // already been inflated.
    ButterKnife.bind(this);
  }

  @Override public void onResume() {
    super.onResume();
    // Reloading on every resume makes changes saved by the room or type selector appear when the
    // user returns here.
    refreshData();
    refreshView();
  }

  @Override protected void onPause() {
    super.onPause();
    // Stops the memory-sync countdown so it does not keep updating its dialog while the activity
    // is paused.
    if (syncProgressTimer != null) syncProgressTimer.cancel();
  }

  void refreshData() {
    // If the extra is missing, the id is -1.
    final int shadeId = getIntent().getIntExtra(EXTRA_SHADE_ID, -1);

    HDCache coach = selectedHub.getSqlCache();
    selectedShade = coach.getShade(shadeId);

    if (selectedShade != null) {
      // A room id with no cached room is shown as the unassigned room instead of leaving room
      // null.
      room = coach.getRoom(selectedShade.getRoomId());
      if (room == null) room = Room.UNASSIGNED_ROOM;
    }
  }

  void refreshView() {
    // The signal row only appears for V2 hubs, which matches onClickRefresh fetching signal
    // strength only on those hubs.
    ViewUtil.setLayoutVisible(signalStrengthHolder, selectedHub.isV2());
    ViewUtil.setLayoutVisible(advancedOptionsLayout, advancedOptionsVisible);
    // The refresh button and its spinner always have opposite visibility, both driven by
    // shadeRefreshActive.
    ViewUtil.setLayoutVisible(shadeRefreshButton, !shadeRefreshActive);
    ViewUtil.setLayoutVisible(shadeRefreshSpinner, shadeRefreshActive);

    if (selectedShade != null){
      setTitle(selectedShade.getDecodedName());
      shadeImageView.setShade(selectedShade);

      shadeNameLabel.setText(selectedShade.getDecodedName());
      if (room != null) shadeRoomLabel.setText(room.getDecodedName());
      setWarningStates();
      // A shade in the unassigned room cannot be marked as a favourite.
      favoriteSwitch.setEnabled(!(room == Room.UNASSIGNED_ROOM));

      setBatteryLevelImage();
      setSignalLevelImage();

      //Have to remove the listener time checked/unchecked so it's not triggered
      favoriteSwitch.setOnCheckedChangeListener(null);
      favoriteSwitch.setChecked(selectedShade.isFavorite());
      // Each toggle writes the flag straight to the cache, with no API call. The cached copy
      // replaces selectedShade only when the save returns a non-null shade.
      favoriteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
          selectedShade.setFavorite(isChecked);
          Shade shade = selectedHub.getSqlCache().saveShadeWithLocalValues(selectedShade);
          if (shade != null) selectedShade = shade;
        }
      });

      shadeTypeLabel.setText(selectedShade.getLongName());

      String firmware = selectedShade.getFirmwareString();
      // The firmware row is hidden while the firmware string is null or empty, for example before
      // getShadeFirmware has loaded it.
      firmwareContainer.setVisibility(TextUtils.isEmpty(firmware) ? View.GONE : View.VISIBLE);
      firmwareLabel.setText(firmware);

      // Type 66 gets the shutter wording and types 39, 40 and 41 get the blind wording. Any other
      // type keeps the default shade texts from the layout.
      if (selectedShade.getType() == 66) {
        setTitle(R.string.shutter_details);
        shadeIdentifyButton.setText(R.string.jog_shutter);
        calibrateShadeButton.setText(R.string.calibrate_shutter);
        clearShadeButton.setText(R.string.sync_shutter_memory);
        clearShadeLabel.setText(R.string.syncing_shutter_memory_warning);
        deleteShadeButton.setText(R.string.delete_shutter);
      } else if (selectedShade.getType() == 39 || selectedShade.getType() == 40
          || selectedShade.getType() == 41) {
        setTitle(getString(R.string.blind_details));
        shadeIdentifyButton.setText(R.string.jog_blind_to_identify);
        calibrateShadeButton.setText(R.string.calibrate_blind);
        clearShadeButton.setText(R.string.sync_blind_memory);
        clearShadeLabel.setText(R.string.sync_blind_memory_warning);
        deleteShadeButton.setText(R.string.delete_blind);
      }
    }
  }

  private void setWarningStates(){
    // The warning shows when either the shade type or the room is unknown. For example, a known
    // shade in the unassigned room still shows it.
    if (isUnknownShade() || isUnknownRoom()) {
      shadeRoomWarning.setVisibility(View.VISIBLE);
    } else {
      shadeRoomWarning.setVisibility(View.GONE);
    }

    // The arguments are left, top, right and bottom drawables. Passing 0 removes the error icon,
    // so the icon follows the current state on every redraw.
    roomTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, isUnknownRoom()?R.drawable.ic_error:0, 0);
    shadeTypeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, isUnknownShade()?R.drawable.ic_error : 0, 0);
  }

  private boolean isUnknownRoom(){
    // Compares by identity, so only the shared UNASSIGNED_ROOM instance counts as unknown.
    return room != null && room == Room.UNASSIGNED_ROOM;
  }

  private boolean isUnknownShade(){
    return selectedShade != null && selectedShade.isUnknown();
  }

  /**
   * Maps battery status 0 to 4 onto the unknown, low, medium, full and plugged icons. Any other
   * value leaves whatever image was set before.
   */
  void setBatteryLevelImage() {
    if (selectedShade != null) {
      if (selectedShade.getBatteryStatus() == 0) {
        batteryLevel.setImageResource(R.drawable.ic_power_unknown);
      } else if (selectedShade.getBatteryStatus() == 1) {
        batteryLevel.setImageResource(R.drawable.ic_power_low);
      } else if (selectedShade.getBatteryStatus() == 2) {
        batteryLevel.setImageResource(R.drawable.ic_power_med);
      } else if (selectedShade.getBatteryStatus() == 3) {
        batteryLevel.setImageResource(R.drawable.ic_power_full);
      } else if (selectedShade.getBatteryStatus() == 4) {
        batteryLevel.setImageResource(R.drawable.ic_power_plugged);
      }
    }
  }

  /**
   * Maps signal strength 0 to 4 onto the unknown and one-to-four-bar icons. Values outside that
   * range leave the previous image.
   */
  void setSignalLevelImage() {
    if (selectedShade != null) {
      if (selectedShade.getSignalStrength() == 0) {
        signalLevel.setImageResource(R.drawable.ic_signal_unknown);
      } else if (selectedShade.getSignalStrength() == 1) {
        signalLevel.setImageResource(R.drawable.ic_signal_1);
      } else if (selectedShade.getSignalStrength() == 2) {
        signalLevel.setImageResource(R.drawable.ic_signal_2);
      } else if (selectedShade.getSignalStrength() == 3) {
        signalLevel.setImageResource(R.drawable.ic_signal_3);
      } else if (selectedShade.getSignalStrength() == 4) {
        signalLevel.setImageResource(R.drawable.ic_signal_4);
      }
    }
  }

  /**
   * Opens a rename dialog pre-filled with the current decoded name. The empty input callback means
   * nothing happens while typing; the name is read only when the positive button is pressed.
   */
  @OnClick(R.id.shade_name_label) void onShadeNameSelected() {
    MaterialDialog builder = new MaterialDialog.Builder(this)
        .title(R.string.shade_name)
        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        .negativeText(R.string.cancel)
        .positiveText(R.string.submit)
        .input(getString(R.string.shade_name), selectedShade.getDecodedName(), false, new MaterialDialog.InputCallback() {
              @Override public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                //do nothing here, the name is saved on submit
              }
            }).onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            // Leading and trailing spaces are removed before the uniqueness check and the save.
            String inputText = dialog.getInputEditText().getText().toString().trim();
            saveShadeName(inputText);
          }
        })
        .build();
    // The filter and the length watcher are attached to the built dialog's field before it is
    // shown, so they apply from the first keystroke.
    builder.getInputEditText().setFilters(new InputFilter[]{new HDStringNameFilter()});
    builder.getInputEditText().addTextChangedListener(new EncodedLengthTextWatcher());
    builder.show();
  }

  void saveShadeName(String newName) {
    HDCache cache = selectedHub.getSqlCache();
    // A duplicate name stops the save before the shade or the server is touched. The error dialog
    // gets a bare Throwable together with the message resource.
    if (!cache.isNameUnique(selectedShade, newName)) {
      LifeCycleDialogs.showErrorDialog(new Throwable(), ShadeDetailsActivity.this, R.string.duplicate_name_error);
      return;
    }

    // The new name is encoded into the local shade object before the request is sent.
    selectedShade.encodeNameAndSet(newName);

    RendaLioApi api = selectedHub.getActiveApi();

    // On success, onNext closes this saving dialog.
    LifeCycleDialogs.showSavingDialog(this);

    addSubscription(api.updateShade(selectedShade)
        .compose(RxUtil.<Shade>composeThreads())
        .subscribe(new RxUtil.OnResultObserver<Shade>() {
          @Override public void onError(final Throwable e) {
            LifeCycleDialogs.showErrorDialog(e, ShadeDetailsActivity.this);
          }

          // The shade returned by the server replaces the local one, so the redraw shows the
          // stored name.
          @Override public void onNext(final Shade result) {
            LifeCycleDialogs.dismissDialog(ShadeDetailsActivity.this);
            selectedShade = result;
            refreshView();
          }
        }));
  }

  /**
   * The long toast appears as soon as the request starts. It is cancelled only if the request
   * fails, and a successful response needs no handling.
   */
  @OnClick(R.id.shade_identify_button) void onShadeIdentifyClicked() {
    final RendaLioApi api = selectedHub.getActiveApi();
    final Toast toast = Toast.makeText(this, R.string.jogging_shade, Toast.LENGTH_LONG);
    toast.show();

    addSubscription(api.jogShade(selectedShade.getId())
        .compose(RxUtil.<ResponseBody>composeThreads())
        .subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
          @Override public void onError(final Throwable e) {
            toast.cancel();
            LifeCycleDialogs.showErrorDialog(e, ShadeDetailsActivity.this);
          }

          @Override public void onNext(final ResponseBody response) {

          }
        }));

  }

  @OnClick(R.id.shade_room_label) void onRoomSelected() {
    // An unknown shade type cannot be given a room. The user sees an explanation instead of the
    // room selector.
    if (selectedShade.isUnknown()) {
      new MaterialDialog.Builder(this)
          .title(R.string.unknown_brand_type)
          .content(R.string.unknown_brand_type_desc)
          .positiveText(android.R.string.ok)
          .show();
    } else {
      int shadeId = selectedShade.getId();
      Intent intent = new Intent(this, ShadeRoomSelectorActivity.class);
      intent.putExtra(EXTRA_SHADE_ID, shadeId);

      startActivity(intent);
    }
  }

  /**
   * The flag is set and the view redrawn before the request, so the spinner replaces the button
   * while the request runs. Both result paths clear the flag again.
   */
  @OnClick(R.id.shade_refresh_button) void onClickRefresh(){
    shadeRefreshActive = true;
    refreshView();

    final RendaLioApi api = selectedHub.getActiveApi();
    final int shadeid = selectedShade.getId();

    // On V2 hubs, the battery refresh runs first and its result is discarded. The signal refresh
    // runs after it, and only the shade from that second request reaches onNext and becomes
    // selectedShade.
    if (selectedHub.isV2()){
      addSubscription(api.refreshShadeBattery(shadeid)
        .flatMap(new Func1<Shade, Observable<Shade>>() {
          @Override public Observable<Shade> call(final Shade shade) {
            return api.refreshShadeSignalStrength(shadeid);
          }
        }) .compose(RxUtil.<Shade>composeThreads()).subscribe(new RxUtil.OnResultObserver<Shade>() {
          @Override public void onError(final Throwable e) {
            LifeCycleDialogs.showErrorDialog(e, ShadeDetailsActivity.this);
            shadeRefreshActive = false;
            refreshView();
          }

          @Override public void onNext(final Shade result) {
            selectedShade = result;
            shadeRefreshActive = false;
            refreshView();
          }
        }));
    }
    else {
      // Other hubs only refresh the battery, matching the hidden signal row.
      addSubscription(api.refreshShadeBattery(shadeid)
          .compose(RxUtil.<Shade>composeThreads()).subscribe(new RxUtil.OnResultObserver<Shade>() {
            @Override public void onError(final Throwable e) {
              LifeCycleDialogs.showErrorDialog(e, ShadeDetailsActivity.this);
              shadeRefreshActive = false;
              refreshView();
            }

            @Override public void onNext(final Shade result) {
              shadeRefreshActive = false;
              selectedShade = result;
              refreshView();
            }
          }));
    }
  }

  @OnClick(R.id.advanced_options_button) void onAdvancedOptionsClicked() {
    advancedOptionsVisible = !advancedOptionsVisible;
    refreshView();
    if (advancedOptionsVisible) {
      // Scrolls 400 pixels further down over 500 ms so the newly shown panel comes into view.
      ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", scrollView.getScrollY() + 400);
      animator.setDuration(500);
      animator.start();

      // The firmware is requested only if it has not been loaded yet, so reopening the panel does
      // not repeat the call.
      if (selectedShade.getFirmware() == null) getShadeFirmware();
      advancedOptionsButton.setText(R.string.hide_advanced);
    } else {
      advancedOptionsButton.setText(R.string.show_advanced);
    }
  }

  /**
   * A successful reply replaces selectedShade, which makes the firmware row appear in refreshView.
   * On failure nothing changes and the row keeps its previous state.
   */
  void getShadeFirmware(){
    RendaLioApi api = selectedHub.getActiveApi();
    addSubscription(api.getShadeFirmware(selectedShade.getId())
        .compose(RxUtil.<Shade>composeThreads()).subscribe(new RxUtil.OnResultObserver<Shade>() {
          @Override public void onNext(final Shade result) {
            selectedShade = result;
            refreshView();
          }

          @Override public void onError(final Throwable e) {
          }
        }));
  }

  @OnClick(R.id.shade_type_label) void onShadeTypeSelected() {
    int shadeId = selectedShade.getId();

    Intent intent = new Intent(this, ShadeTypeSelectorActivity.class);
    intent.putExtra(EXTRA_SHADE_ID, shadeId);

    startActivity(intent);
  }

  /**
   * Calibration only starts after the user confirms in this dialog.
   */
  @OnClick(R.id.calibrate_shade_button) void onCalibrateShadeClicked() {
    new MaterialDialog.Builder(this)
        .title(R.string.calibrate_shade)
        .content(R.string.this_will_calibrate)
        .positiveText(R.string.calibrate)
        .negativeText(R.string.cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            calibrateShadeConfirmed();
          }
        })
        .show();
  }

  void calibrateShadeConfirmed() {
    // A successful response closes this saving dialog.
    LifeCycleDialogs.showSavingDialog(this);
    addSubscription(selectedHub.getActiveApi().calibrateShade(selectedShade.getId())
        .compose(RxUtil.<ResponseBody>composeThreads()).subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
        @Override public void onError(final Throwable e) {
          LifeCycleDialogs.showErrorDialog(e, ShadeDetailsActivity.this);
        }

        @Override public void onNext(final ResponseBody result) {
          LifeCycleDialogs.dismissDialog(ShadeDetailsActivity.this);
        }
      }));
  }

  /**
   * Shared between the sync click handler, the timer callbacks and onPause. Both stay null until
   * the first sync.
   */
  MaterialDialog syncProgressDialog;
  CountDownTimer syncProgressTimer;

  @OnClick(R.id.sync_shade_memory_button) void OnSyncShadeMemoryClicked() {
    int sceneMemberCount = 0;
    HDCache cache = selectedHub.getSqlCache();
    // Takes the first snapshot of the scene-member query and counts the entries that belong to
    // this shade.
    List<SceneMember> members = cache.liveQuerySceneMembers().toBlocking().first();
    for (SceneMember member:members){
      if (member.getShadeId() == selectedShade.getId()) sceneMemberCount++;
    }

    Timber.d("Shade apears in %d scenes", sceneMemberCount);

    // Allows 30 seconds per scene plus 25 seconds, in milliseconds. For example, 2 scenes give
    // (2*30+25)*1000 = 85000.
    final long maxtime = (sceneMemberCount * 30 + 25) * 1000;

    // The progress bar's maximum is the same maxtime, so the timer's elapsed milliseconds map
    // directly to the bar. Because the dialog cannot be cancelled, only the request's result or
    // the error path end it.
    syncProgressDialog = new MaterialDialog.Builder(this)
        .content(R.string.sync_shade_memory)
        .progress(false, (int)maxtime)
        .autoDismiss(true)
        .cancelable(false)
        .build();
    LifeCycleDialogs.showMaterialDialog(syncProgressDialog, this);

    // Ticks once per second. With maxtime 85000, a tick with 75000 ms left sets progress to 10000.
    syncProgressTimer = new CountDownTimer(maxtime, 1000){
      @Override public void onTick(final long millisUntilFinished) {
        if (syncProgressDialog != null){
          int progress = (int)(maxtime - millisUntilFinished);
          syncProgressDialog.setProgress(progress);
        }
      }

      @Override public void onFinish() {
        // When time runs out, the bar is pinned at its maximum and the dialog stays up until the
        // request returns.
        if (syncProgressDialog != null){
          syncProgressDialog.setProgress((int)maxtime);
        }
      }
    }.start();

    // The request runs alongside the countdown. Either result stops the timer, so the bar does not
    // keep moving after the outcome is known.
    addSubscription(selectedHub.getActiveApi().refreshShadeMemory(selectedShade.getId())
        .compose(RxUtil.<ResponseBody>composeThreads()).subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
        @Override public void onError(final Throwable e) {
          LifeCycleDialogs.showErrorDialog(e, ShadeDetailsActivity.this);
          if (syncProgressTimer != null) syncProgressTimer.cancel();
        }

        @Override public void onNext(final ResponseBody result) {
          LifeCycleDialogs.dismissDialog(ShadeDetailsActivity.this);
          if (syncProgressTimer != null) syncProgressTimer.cancel();
        }
      }));
  }

  @OnClick(R.id.button_delete_shade) void onDeleteShadeClicked() {
    // The shade's decoded name is inserted into the confirmation text.
    String contentText = String.format(getString(R.string.remove_shade_dialog_title), selectedShade.getDecodedName());

    new MaterialDialog.Builder(this)
        .title(R.string.delete_shade)
        .content(contentText)
        .positiveText(R.string.delete)
        .negativeText(R.string.cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            deleteShadeConfirmed();
          }
        })
        .show();
  }

  void deleteShadeConfirmed() {
    // No progress dialog is shown for the delete. If it fails, the error dialog appears and the
    // user stays on this screen.
    addSubscription(selectedHub.getActiveApi().deleteShade(selectedShade.getId())
        .compose(RxUtil.<ResponseBody>composeThreads()).subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
          @Override public void onError(final Throwable e) {
            LifeCycleDialogs.showErrorDialog(e, ShadeDetailsActivity.this);
          }

          @Override public void onNext(final ResponseBody result) {
            // The shade no longer exists, so the activity closes itself.
            ShadeDetailsActivity.this.finish();
          }
        }));
  }
}
