package com.rendalio.pvcore.v2.automations;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.data.wizards.ScheduledEventStore;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class CalAutomationsScheduleActivity extends StatefulNavActivity {

    public static final String EXTRA_STORE_ID = "storeId";
    public static final String EXTRA_IS_NEW_FLOW = "isNewFlow";

    ScheduledEventStore tempStore;
    ScheduledEvent temporarySchedule;

    boolean isNewFlow=false;

    Button toggleAll;

    List<Button> toggleViews;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_calendar_automation_details);
        ButterKnife.bind(this);

        setLocalizedDayButtons();

        Bundle b = getIntent().getExtras();

        if(b != null) {
            int storeId = b.getInt(EXTRA_STORE_ID);
            tempStore = selectedHub.getTemporaryCache().getTemporaryScheduledEventStore(storeId);
            temporarySchedule = tempStore.getScheduledEvent();
            isNewFlow = b.getBoolean(EXTRA_IS_NEW_FLOW,false);
        }

        timefragment = (CalAutomationsScheduleFragment) getSupportFragmentManager().findFragmentById(R.id.time_fragment);
        timefragment.setTemporarySchedule(temporarySchedule);

        if(HubManager.getInstance().getSelectedHub().getHubInfo().times == null) {
            addDisposable(getSelectedHub().getActiveApi().updateHubTime()
                    .compose(RxUtil.composeSingleThreads())
                    .subscribe(times-> timefragment.setTemporarySchedule(temporarySchedule),
                            e -> Timber.d("Failed to update times on hub %s", e.toString())));
        }
    }

    private void setLocalizedDayButtons() {
        Calendar cal = Calendar.getInstance();
        cal.set(2000, 0, 1, 12, 0, 0);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        SimpleDateFormat formatter = new SimpleDateFormat("EEEEE", Locale.getDefault());
        for (int i =0; i < toggleViews.size(); i++) {
            final int index = i;
            Button button = toggleViews.get(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDayEnabled(index, !isDayEnabled(index));
                    showSelectedDays();
                }
            });

            cal.add(Calendar.DAY_OF_YEAR, 1);
            button.setText( formatter.format(cal.getTime()));
        }
    }


    void onClickSelectall() {
        // If all checked, uncheck all on click.
        boolean all = temporarySchedule.isDaySunday() &&
                temporarySchedule.isDayMonday() &&
                temporarySchedule.isDayTuesday() &&
                temporarySchedule.isDayWednesday() &&
                temporarySchedule.isDayThursday() &&
                temporarySchedule.isDayFriday() &&
                temporarySchedule.isDaySaturday();

        if (all) {
            setDayEnabled(7, false);
        } else {
            setDayEnabled(7, true);
        }

        showSelectedDays();
    }

    CalAutomationsScheduleFragment timefragment;

    @Override
    public void onResume() {
        super.onResume();

        refreshView();
    }

    void refreshView() {
        showSelectedDays();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_next) {
            showSummary();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem nextItem;
        nextItem = menu.findItem(R.id.menu_next);
        if (nextItem != null) {
            nextItem.setEnabled(temporarySchedule.isScheduledForADay());
            nextItem.setVisible(isNewFlow);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Set button colors based on current setting
     */
    private void showSelectedDays() {

        // Show selected days based on which ones are set to On

        int activeColor = ContextCompat.getColor(this, R.color.accent_color);

        boolean allSelected = true;

        for(int i =0; i < toggleViews.size(); i++){
            // Set the color of the button based on whether or not it's enabled
            Button button = toggleViews.get(i);
            Drawable background = button.getBackground();

            if (isDayEnabled(i)) {
                button.setTextColor(Color.WHITE);
                background.setColorFilter(activeColor, PorterDuff.Mode.MULTIPLY);
            } else {
                button.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                background.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                allSelected = false;
            }
        }

        // If all days selected
        if (allSelected) {
            toggleAll.setText(R.string.deselect_all);
        } else {
            toggleAll.setText(R.string.button_select_all);
        }
    }


    private boolean isDayEnabled(int day) {
        boolean isEnabled = false;
        switch (day) {
            default:
                isEnabled = true;
                break;
            case 0:
                isEnabled = temporarySchedule.isDaySunday();
                break;
            case 1:
                isEnabled = temporarySchedule.isDayMonday();
                break;
            case 2:
                isEnabled = temporarySchedule.isDayTuesday();
                break;
            case 3:
                isEnabled = temporarySchedule.isDayWednesday();
                break;
            case 4:
                isEnabled = temporarySchedule.isDayThursday();
                break;
            case 5:
                isEnabled = temporarySchedule.isDayFriday();
                break;
            case 6:
                isEnabled = temporarySchedule.isDaySaturday();
                break;
        }
        return isEnabled;
    }

    private void setDayEnabled(int day, boolean isEnabled) {
        switch (day) {
            case 7:
                temporarySchedule.setDaySunday(isEnabled);
                temporarySchedule.setDayMonday(isEnabled);
                temporarySchedule.setDayTuesday(isEnabled);
                temporarySchedule.setDayWednesday(isEnabled);
                temporarySchedule.setDayThursday(isEnabled);
                temporarySchedule.setDayFriday(isEnabled);
                temporarySchedule.setDaySaturday(isEnabled);
                break;
            case 0:
                temporarySchedule.setDaySunday(isEnabled);
                break;
            case 1:
                temporarySchedule.setDayMonday(isEnabled);
                break;
            case 2:
                temporarySchedule.setDayTuesday(isEnabled);
                break;
            case 3:
                temporarySchedule.setDayWednesday(isEnabled);
                break;
            case 4:
                temporarySchedule.setDayThursday(isEnabled);
                break;
            case 5:
                temporarySchedule.setDayFriday(isEnabled);
                break;
            case 6:
                temporarySchedule.setDaySaturday(isEnabled);
                break;
        }
        invalidateOptionsMenu();
    }

    void showSummary() {
        Intent i = new Intent(this, CalAutomationsEditActivity.class);
        i.putExtra(CalAutomationsScheduleActivity.EXTRA_STORE_ID, tempStore.getStoreId());
        startActivityForResult(i, 100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if(isNewFlow && resultCode == 1) {
            setResult(1);
            finish();
        }
    }

}
