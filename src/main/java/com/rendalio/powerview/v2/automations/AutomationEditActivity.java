/*
 * Shows one scheduled event and lets the user mark it as a favorite or delete it. The event is
 * found by the id passed in the launching intent. Each onResume reloads the event from the hub's
 * SQL cache and copies its favorite flag into the switch. Flipping the switch writes the flag to
 * the cache straight away. Delete asks for confirmation, calls the hub API, and on success
 * finishes with RESULT_DELETED, so the caller can tell a deletion apart from a plain back press.
 */
package com.rendalio.powerview.v2.automations;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import okhttp3.ResponseBody;

import rx.Observer;

public class AutomationEditActivity extends StatefulNavActivity {

  /**
   * Passed to setResult after a successful delete; the value 2 differs from RESULT_OK (-1) and
   * RESULT_CANCELED (0).
   */
  public static final int RESULT_DELETED = 2;
  /**
   * Intent extra read by refreshData; if the key is missing, getInt returns 0 and the cache is
   * asked for id 0.
   */
  public static final String EXTRA_SCHEDULE_ID = "scheduleId";

  @BindView(R.id.favorite_switch) SwitchCompat favoriteSwitch;

  /**
   * Stays null until refreshData finds the event, and is replaced by the cache's returned object
   * after each favorite save.
   */
  @Nullable ScheduledEvent selectedSchedule;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setChildContent(R.layout.v2_activity_automation_edit);
    ButterKnife.bind(this);

    favoriteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (selectedSchedule == null) return;
        selectedSchedule.setFavorite(b);
        // Keeping the event the cache returns means later edits start from the saved state; a null
        // return leaves the in-memory object unchanged.
        ScheduledEvent saved = selectedHub.getSqlCache().saveScheduledEventWithLocalValues(selectedSchedule);
        if (saved != null) {
          selectedSchedule = saved;
        }
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
    // Reloading on every resume picks up changes made while this screen was paused; refreshView
    // must run afterwards so the switch shows the reloaded value.
    refreshData();
    refreshView();
  }

  void refreshData() {
    Bundle extras = getIntent().getExtras();
    // Without extras the previously loaded selectedSchedule is kept.
    if (extras != null) {
      int scheduleId = extras.getInt(EXTRA_SCHEDULE_ID);
      selectedSchedule = selectedHub.getSqlCache().getScheduledEvent(scheduleId);
    }
  }

  void refreshView() {
    if (selectedSchedule != null) {
      favoriteSwitch.setChecked(selectedSchedule.isFavorite());
    }
  }

  @OnClick(R.id.delete_button) void onDeleteClicked() {
    // Nothing is deleted until the positive button is pressed; cancel only dismisses the dialog.
    new MaterialDialog.Builder(this).title(R.string.delete_automation)
        .content(R.string.delete_automation_warning)
        .positiveText(R.string.delete)
        .negativeText(R.string.cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override public void onClick(@NonNull MaterialDialog materialDialog,
              @NonNull DialogAction dialogAction) {
            processDelete();
          }
        })
        .show();
  }

  void processDelete() {
    // Only onNext acts on the result; an error keeps the activity open and shows an error dialog.
    if (selectedSchedule == null) return;
    addSubscription(selectedHub.getActiveApi().deleteScheduledEvent(selectedSchedule.getId())
        .compose(RxUtil.<ResponseBody>composeThreads())
        .subscribe(new Observer<ResponseBody>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            LifeCycleDialogs.showErrorDialog(e, AutomationEditActivity.this);
          }

          @Override public void onNext(ResponseBody responseBody) {
            // setResult comes before finish so the caller receives RESULT_DELETED.
            setResult(RESULT_DELETED);
            finish();
          }
        }));
  }
}
