/*
 * Shows one scheduled event and lets the user change which weekdays it repeats on, its time and
 * whether it is enabled, keeping the edits in workingSchedule until the user leaves the screen.
 * onCreate loads the event from the hub's cache or from saved state, finds its scene or scene
 * collection, and attaches a TimePickerFragment that reports time changes back through
 * onHDTimeChanged. Leaving by back compares workingSchedule with the cached copy and sends it to
 * the hub only when it differs. A schedule with no days first asks whether to discard it. Day
 * toggles use index 0 for Sunday through 6 for Saturday, and 7 means all days.
 */
package com.rendalio.powerview.v2.automations;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.ThemedNavActivity;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import rx.Observer;

public class AutomationDetailsActivity extends ThemedNavActivity
    implements TimePickerFragment.OnHDTimeChangedListener {
  /**
   * Request code for the edit screen, checked in onActivityResult.
   */
  private static final int REQUEST_EDIT = 1;

  public static final String EXTRA_SCHEDULE_ID = "scheduleId";
  public static final String EXTRA_IS_NEW_SCHEDULE = "isNewSchedule";
  public static final String BUNDLE_SCHEDULE = "bundleSchedule";
  public static final String DETAIL_FRAG = "detail_frag";

  @BindViews({
      R.id.toggle_sunday, R.id.toggle_monday, R.id.toggle_tuesday, R.id.toggle_wednesday,
      R.id.toggle_thursday, R.id.toggle_friday, R.id.toggle_saturday
  })
  List<Button> toggleViews;

  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.subtitle) TextView mSubtitle;
  @BindView(R.id.clock_time) TextView mClockTime;
  @BindView(R.id.days_selected) TextView daysSelected;
  @BindView(R.id.toggle_all) Button toggleAll;
  @BindView(R.id.enabled_switch) SwitchCompat enabledSwitch;

  /**
   * The schedule as edited on this screen; it reaches the hub only through updateScheduledEvent.
   */
  ScheduledEvent workingSchedule;
  /**
   * The scene or scene collection the schedule triggers; it supplies the title, the theme and the
   * color for the day buttons and the time picker.
   */
  SceneItem sceneItem;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.v2_activity_automations_details);
    ButterKnife.bind(this);

    setupThemeAndToolbar();

    setLocalizedDayButtons();

    // Selects every day, because index 7 in setDayEnabled covers all seven; this button never
    // clears days.
    toggleAll.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        setDayEnabled(7, true);
        showSelectedDays();
      }
    });

    enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs when refreshView calls setChecked, which only writes back the value already in
        // workingSchedule.
        workingSchedule.setEnabled(isChecked);
      }
    });

    if (selectedHub != null) {
      HDCache sqlCache = selectedHub.getSqlCache();
      // -1 when the extra is missing.
      int eventId = getIntent().getIntExtra(EXTRA_SCHEDULE_ID, -1);

      if (savedInstanceState == null) {
        workingSchedule = sqlCache.getScheduledEvent(eventId);
      } else { // restore from the saved instance state
        // The saved copy keeps unsent edits across recreation; reading the cache again here would
        // lose them.
        workingSchedule = savedInstanceState.getParcelable(BUNDLE_SCHEDULE);
      }

      // get the scene from the event
      if (workingSchedule != null) {
        // -1 marks an unset id. A scene id wins over a scene collection id when both are set.
        if (workingSchedule.getSceneId() != -1) {
          sceneItem = sqlCache.getScene(workingSchedule.getSceneId());
        } else if (workingSchedule.getSceneCollectionId() != -1) {
          sceneItem = sqlCache.getSceneCollection(workingSchedule.getSceneCollectionId());
        }
      }
      // Only reached with a hub selected; without one, no fragment is attached.
      setupFragment();
    }
  }

  private void setLocalizedDayButtons() {
    Calendar cal = Calendar.getInstance();
    cal.set(2000, 0, 1, 12, 0, 0); //setting calendar to a known saturday, so the first day added is a sunday
    cal.setFirstDayOfWeek(Calendar.SUNDAY);
    SimpleDateFormat displayFormat = new SimpleDateFormat("EEEEE", Locale.getDefault());

    for (int i = 0; i < toggleViews.size(); i++) {
      Button button = toggleViews.get(i);
      // Copied to a final local so each click listener keeps its own day index.
      final int index = i;

      button.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          setDayEnabled(index, !isDayEnabled(index));
          showSelectedDays();
        }
      });

      // Advancing before formatting makes the first button Sunday and the seventh Saturday,
      // matching the day order of isDayEnabled and setDayEnabled.
      cal.add(Calendar.DAY_OF_YEAR, 1);
      String day = displayFormat.format(cal.getTime());
      button.setText(day);
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // onCreate reads this back in place of the cached event.
    outState.putParcelable(BUNDLE_SCHEDULE, workingSchedule);
  }

  @Override public void onResume() {
    super.onResume();
    // Redraws the days, time, switch and titles each time the screen returns, for example after
    // the edit screen closes with a result other than 2.
    refreshView();
  }

  void refreshView() {
    showSelectedDays();

    mClockTime.setText(workingSchedule.getFormattedTime(false));
    enabledSwitch.setChecked(workingSchedule.isEnabled());

    if (sceneItem != null) {
      setTheme(sceneItem);
      // An icon id of 255 dims the theme icon to 10% opacity.
      if (sceneItem.getIconId() == 255) themeIcon.setAlpha(0.1f);
      mTitle.setText(sceneItem.getDecodedName());

      if (sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
        mSubtitle.setText(getString(R.string.multiroom_scene));
      } else {
        // Anything that is not a scene collection is treated as a Scene here, so its room name can
        // be shown.
        Scene scene = (Scene) sceneItem;
        Room room = selectedHub.getSqlCache().getRoom(scene.getRoomId());
        // A missing room leaves the subtitle unchanged.
        if (room != null) mSubtitle.setText(room.getDecodedName());
      }
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.v2_schedule_details, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The toolbar's up button goes through the same check as the back key, so edits are saved
        // or discarded the same way.
        onBackPressed();
        break;
      case R.id.menu_edit:
        Intent intent = new Intent(this, AutomationEditActivity.class);
        // The edit screen gets only the id, not the edits held in memory here.
        intent.putExtra(EXTRA_SCHEDULE_ID, workingSchedule.getId());
        startActivityForResult(intent, REQUEST_EDIT);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onBackPressed() {
    // if all days are disabled, ask whether to discard the schedule
    if (workingSchedule.numberOfDaysScheduled() == 0) {
      MaterialDialog dialog = new MaterialDialog.Builder(this)
          .content(R.string.scheduled_event_no_day_selected)
          .negativeText(R.string.cancel)
          .positiveText(R.string.discard)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog dialog,
                @NonNull DialogAction which) {
              discardSchedule();
            }
          }).build();

      LifeCycleDialogs.showMaterialDialog(dialog, this);
      return;
    }

    // compare to db to see if anything has changed
    HDCache hdCache = selectedHub.getSqlCache();
    // equals decides whether anything changed. A schedule that matches the cached copy leaves
    // without a network call.
    ScheduledEvent dbSchedule = hdCache.getScheduledEvent(workingSchedule.getId());

    if (workingSchedule.equals(dbSchedule)) {
      super.onBackPressed();
    } else {
      // The screen closes only after the hub accepts the update; on error it stays open.
      updateScheduledEvent();
    }
  }

  void discardSchedule() {
    // A new schedule left with no days is deleted from the hub. An existing one just closes,
    // leaving its stored version untouched.
    if (getIntent().getBooleanExtra(EXTRA_IS_NEW_SCHEDULE, false)) {
      deleteScheduledEvent();
    } else {
      finish();
    }
  }

  void updateScheduledEvent() {
    RendaLioApi hdApi = selectedHub.getActiveApi();
    // The saving dialog stays up until onNext dismisses it or onError replaces it with an error
    // dialog.
    LifeCycleDialogs.showSavingDialog(this);

    addSubscription(
        hdApi.updateScheduledEvent(workingSchedule)
            .compose(RxUtil.<ScheduledEvent>composeThreads())
            .subscribe(new Observer<ScheduledEvent>() {
              @Override public void onCompleted() {
              }

              @Override public void onError(Throwable e) {
                LifeCycleDialogs.showErrorDialog(e, AutomationDetailsActivity.this);
              }

              @Override public void onNext(ScheduledEvent updatedEvent) {
                // Keeps the version the hub returned before closing.
                AutomationDetailsActivity.this.workingSchedule = updatedEvent;
                LifeCycleDialogs.dismissDialog(AutomationDetailsActivity.this);
                finish();
              }
            }));
  }

  /**
   * Removes the event on the hub by its id and closes the screen once the response arrives; an
   * error keeps the screen open and shows an error dialog.
   */
  void deleteScheduledEvent() {
    RendaLioApi hdApi = selectedHub.getActiveApi();
    LifeCycleDialogs.showSavingDialog(this);

    addSubscription(
        hdApi.deleteScheduledEvent(workingSchedule.getId())
            .compose(RxUtil.<ResponseBody>composeThreads())
            .subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
              @Override public void onError(Throwable e) {
                LifeCycleDialogs.showErrorDialog(e, AutomationDetailsActivity.this);
              }

              @Override public void onNext(ResponseBody newHub) {
                LifeCycleDialogs.dismissDialog(AutomationDetailsActivity.this);
                finish();
              }
            }));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      // close this screen when the edit screen returns result code 2
      case REQUEST_EDIT:
        if (resultCode == 2) {
          finish();
        }
        break;
    }
  }

  /**
   * Show what days this scene is set to repeat on
   */
  private void showSelectedDays() {
    DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
    String[] days = symbols.getWeekdays();
    String[] shortDays = symbols.getShortWeekdays();

    // Labels are tried in order: every day, weekends, weekdays, then a list. Example: Monday,
    // Wednesday and Friday give three full names; adding Sunday makes four days and switches to
    // short names.
    if (workingSchedule.numberOfDaysScheduled() == 7) {
      daysSelected.setText(R.string.every_day);
    } else if (workingSchedule.numberOfDaysScheduled() == 2 && workingSchedule.isDaySaturday() &&
        workingSchedule.isDaySunday())
    {
      daysSelected.setText(R.string.weekends);
    } else if (workingSchedule.numberOfDaysScheduled() == 5 &&
        workingSchedule.isDayMonday() &&
        workingSchedule.isDayTuesday() &&
        workingSchedule.isDayWednesday() &&
        workingSchedule.isDayThursday() &&
        workingSchedule.isDayFriday()) {
      daysSelected.setText(R.string.weekdays);
    } else if (workingSchedule.numberOfDaysScheduled() > 3) {
      List<String> enabledDays = new ArrayList<>();

      for (int i = 0; i < 7; i++) {
        // The weekday arrays from DateFormatSymbols are indexed by the Calendar day constants,
        // which start at 1 for Sunday, so day index i maps to i + 1.
        if (isDayEnabled(i)) enabledDays.add(shortDays[i + 1]);
      }

      daysSelected.setText(getString(R.string.every_value, TextUtils.join(", ", enabledDays)));
    } else if (workingSchedule.numberOfDaysScheduled() > 0) {
      List<String> enabledDays = new ArrayList<>();

      for (int i = 0; i < 7; i++) {
        if (isDayEnabled(i)) enabledDays.add(days[i + 1]);
      }

      daysSelected.setText(getString(R.string.every_value, TextUtils.join(", ", enabledDays)));
    } else {
      daysSelected.setText(R.string.select_days);
    }

    // set the button colors
    for (int i = 0; i < toggleViews.size(); i++) {
      Button button = toggleViews.get(i);
      Drawable bg = button.getBackground();

      if (isDayEnabled(i)) {
        button.setTextColor(Color.WHITE);
        bg.setColorFilter(sceneItem.getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
      } else {
        button.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        bg.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
      }
    }
  }

  private void setupFragment() {
    // After recreation the fragment is found by its tag and reused, so its picked time is kept.
    // Otherwise a new one starts from workingSchedule and the scene color.
    TimePickerFragment frag =
        (TimePickerFragment) getSupportFragmentManager().findFragmentByTag(DETAIL_FRAG);

    if (frag == null) {
      frag = TimePickerFragment.newInstance(new TimePickerFragment.HDTime(workingSchedule), sceneItem.getPrimaryColor());
    }

    getSupportFragmentManager().beginTransaction()
        .replace(R.id.container, frag, DETAIL_FRAG)
        .commit();

    // Set on new and reused fragments alike, so a restored fragment reports to this activity
    // instance.
    frag.setOnHDTimeListener(this);
  }

  @Override public void onHDTimeChanged(TimePickerFragment.HDTime time) {
    // Only the clock text is refreshed here; the hub gets the new time later through
    // updateScheduledEvent when the user leaves.
    workingSchedule.setEventType(time.getEventType());
    workingSchedule.setHour(time.getHour());
    workingSchedule.setMinute(time.getMinute());
    mClockTime.setText(workingSchedule.getFormattedTime(false));
  }

  // used to check if the scheduled event repeats on this day
  private boolean isDayEnabled(int index) {
    // Index 0 is Sunday through 6 for Saturday, the same order as toggleViews.
    switch (index) {
      case 0:
        return workingSchedule.isDaySunday();
      case 1:
        return workingSchedule.isDayMonday();
      case 2:
        return workingSchedule.isDayTuesday();
      case 3:
        return workingSchedule.isDayWednesday();
      case 4:
        return workingSchedule.isDayThursday();
      case 5:
        return workingSchedule.isDayFriday();
      case 6:
        return workingSchedule.isDaySaturday();
    }
    return true;
  }

  /**
   * Same day order as isDayEnabled, plus index 7, which sets all seven days to value at once.
   */
  private void setDayEnabled(int index, boolean value) {
    switch (index) {
      case 0:
        workingSchedule.setDaySunday(value);
        break;
      case 1:
        workingSchedule.setDayMonday(value);
        break;
      case 2:
        workingSchedule.setDayTuesday(value);
        break;
      case 3:
        workingSchedule.setDayWednesday(value);
        break;
      case 4:
        workingSchedule.setDayThursday(value);
        break;
      case 5:
        workingSchedule.setDayFriday(value);
        break;
      case 6:
        workingSchedule.setDaySaturday(value);
        break;
      case 7:
        workingSchedule.setDaySunday(value);
        workingSchedule.setDayMonday(value);
        workingSchedule.setDayTuesday(value);
        workingSchedule.setDayWednesday(value);
        workingSchedule.setDayThursday(value);
        workingSchedule.setDayFriday(value);
        workingSchedule.setDaySaturday(value);
        break;
    }
  }
}
