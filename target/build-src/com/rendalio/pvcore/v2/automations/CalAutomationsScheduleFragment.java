package com.rendalio.pvcore.v2.automations;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.data.api.models.Times;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.util.ViewUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import timber.log.Timber;

public class CalAutomationsScheduleFragment extends Fragment {

    @BindView(R.id.time_button)
    RadioButton timeButton;
    @BindView(R.id.sunrise_button)
    RadioButton sunriseButton;
    @BindView(R.id.sunset_button)
    RadioButton sunsetButton;

    @BindView(R.id.time_container)
    ViewGroup timeContainer;
    @BindView(R.id.time_picker)
    TimePicker timePicker;

    @BindView(R.id.sunrise_container)
    ViewGroup sunriseContainer;
    @BindView(R.id.sunrise1)
    NumberPicker sunrise1;
    @BindView(R.id.sunrise2)
    NumberPicker sunrise2;
    @BindView(R.id.sunrise3)
    NumberPicker sunrise3;

    @BindView(R.id.sunset_container)
    ViewGroup sunsetContainer;
    @BindView(R.id.sunset1)
    NumberPicker sunset1;
    @BindView(R.id.sunset2)
    NumberPicker sunset2;
    @BindView(R.id.sunset3)
    NumberPicker sunset3;

    @BindView(R.id.activation_time)
    TextView activationTimeLabel;

    private ScheduledEvent temporarySchedule;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_automation_time, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        sunrise1.setMinValue(0);
        sunrise1.setMaxValue(6);
        sunrise1.setDisplayedValues(getHourLabels());
        sunrise1.setWrapSelectorWheel(false);

        sunrise2.setMinValue(0);
        sunrise2.setMaxValue(59);
        sunrise2.setDisplayedValues(getMinuteLabels());
        sunrise2.setWrapSelectorWheel(true);

        sunrise3.setMinValue(0);
        sunrise3.setMaxValue(2);
        String[] displayedSunrise = new String[]{
                getString(R.string.before_sunrise),
                getString(R.string.at_sunrise),
                getString(R.string.after_sunrise)
        };
        sunrise3.setDisplayedValues(displayedSunrise);
        sunrise3.setWrapSelectorWheel(false);

        sunset1.setMinValue(0);
        sunset1.setMaxValue(6);
        sunset1.setDisplayedValues(getHourLabels());
        sunset1.setWrapSelectorWheel(false);

        sunset2.setMinValue(0);
        sunset2.setMaxValue(59);
        sunset2.setDisplayedValues(getMinuteLabels());
        sunset2.setWrapSelectorWheel(true);

        sunset3.setMinValue(0);
        sunset3.setMaxValue(2);
        String[] displayedSunset = new String[]{
                getString(R.string.before_sunset),
                getString(R.string.at_sunset),
                getString(R.string.after_sunset)
        };
        sunset3.setDisplayedValues(displayedSunset);
        sunset3.setWrapSelectorWheel(false);
    }

    public void setTemporarySchedule(ScheduledEvent temporarySchedule) {
        this.temporarySchedule = temporarySchedule;
        refreshView();
    }

    private void refreshView() {
        Timber.d("refreshView");
        timeContainer.setVisibility(View.GONE);
        sunriseContainer.setVisibility(View.GONE);
        sunsetContainer.setVisibility(View.GONE);

        // event types: 0 = time of day, 1 = sunrise, 2 = sunset
        if (temporarySchedule != null) {
            if (temporarySchedule.getEventType() == 0) {
                timeButton.setChecked(true);
                startTimeContainer();
            } else if (temporarySchedule.getEventType() == 1) {
                sunriseButton.setChecked(true);
                startSunriseContainer();
            } else if (temporarySchedule.getEventType() == 2) {
                sunsetButton.setChecked(true);
                startSunsetContainer();
            }
        }

        updateActivationTime();
    }

    void updateActivationTime() {
        Times times = HubManager.getInstance().getSelectedHub().getHubInfo().times;
        boolean hasTimes = temporarySchedule.getEventType() != 0 && times != null;
        ViewUtil.setLayoutVisible(activationTimeLabel, hasTimes);

        Calendar calendar = Calendar.getInstance();

        if (temporarySchedule.getEventType() == 1 && times != null) {
            int minuteAdjustment = temporarySchedule.getMinute();
            int time = times.getLocalSunriseTimeInMinutes() + minuteAdjustment;

            int hour = time / 60;
            int minute = time % 60;

            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
        } else if (temporarySchedule.getEventType() == 2 && times != null) {
            int minuteAdjustment = temporarySchedule.getMinute();
            int time = times.getLocalSunsetTimeInMinutes() + minuteAdjustment;

            int hour = time / 60;
            int minute = time % 60;

            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
        }

        DateFormat simpleDateFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
        String formattedTime = simpleDateFormat.format(calendar.getTime());
        activationTimeLabel.setText(getString(R.string.todays_activation, formattedTime));
    }

    @OnClick(R.id.time_button)
    void onClickTimeButton() {
        Timber.d("click Time");
        temporarySchedule.setEventType(0);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        temporarySchedule.setHour(hour);
        temporarySchedule.setMinute(minute);
        refreshView();
    }

    @OnClick(R.id.sunrise_button)
    void onClickSunriseButton() {
        Timber.d("click Sunrise");
        temporarySchedule.setEventType(1);
        temporarySchedule.setHour(0);
        temporarySchedule.setMinute(0);
        refreshView();
    }

    @OnClick(R.id.sunset_button)
    void onClickSunsetButton() {
        Timber.d("click Sunset");
        temporarySchedule.setEventType(2);
        temporarySchedule.setHour(0);
        temporarySchedule.setMinute(0);
        refreshView();
    }

    void startTimeContainer() {
        Timber.d("start time container");
        timeContainer.setVisibility(View.VISIBLE);
        timePicker.setOnTimeChangedListener(null);
        timePicker.setCurrentHour(temporarySchedule.getHour());
        timePicker.setCurrentMinute(temporarySchedule.getMinute());
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                temporarySchedule.setHour(hourOfDay);
                temporarySchedule.setMinute(minute);
            }
        });
    }

    void startSunriseContainer() {
        Timber.d("start sunrise container");
        sunriseContainer.setVisibility(View.VISIBLE);
        sunriseContainer.setLayoutTransition(null);

        sunrise1.setOnValueChangedListener(null);
        sunrise2.setOnValueChangedListener(null);
        sunrise3.setOnValueChangedListener(null);

        float totalMinutes = Math.abs(temporarySchedule.getMinute());
        sunrise1.setValue((int) Math.floor(totalMinutes / 60.0f)); //hours
        sunrise2.setValue((int) totalMinutes % 60); //minutes

        if (temporarySchedule.getMinute() < 0) {
            sunrise3.setValue(0);
            showSunrisePickers();
        } else if (temporarySchedule.getMinute() == 0) {
            sunrise3.setValue(1);
            hideSunrisePickers();
        } else if (temporarySchedule.getMinute() > 0) {
            sunrise3.setValue(2);
            showSunrisePickers();
        }

        sunrise1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setSunriseValueFromPickers();
            }
        });
        sunrise2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setSunriseValueFromPickers();
            }
        });
        sunrise3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setSunriseValueFromPickers();
                if (newVal == 0 || newVal == 2) {
                    showSunrisePickers();
                } else {
                    setHideSunriseTimeout();
                }
            }
        });

        sunriseContainer.setLayoutTransition(new LayoutTransition());
    }

    void setSunriseValueFromPickers() {
        int totalMinutes = (sunrise1.getValue() * 60) + sunrise2.getValue();
        if(sunrise3.getValue() == 0) {
            temporarySchedule.setMinute(totalMinutes * -1);
        } else if(sunrise3.getValue() == 1) {
            temporarySchedule.setMinute(0);
        } else if(sunrise3.getValue() == 2) {
            temporarySchedule.setMinute(totalMinutes);
        }
        updateActivationTime();
    }

    void startSunsetContainer() {
        Timber.d("start sunset container");
        sunsetContainer.setVisibility(View.VISIBLE);
        sunsetContainer.setLayoutTransition(null);

        sunset1.setOnValueChangedListener(null);
        sunset2.setOnValueChangedListener(null);
        sunset3.setOnValueChangedListener(null);

        float totalMinutes = Math.abs(temporarySchedule.getMinute());

        sunset1.setValue((int) Math.floor(totalMinutes / 60.0f));
        sunset2.setValue((int) totalMinutes % 60);

        if(temporarySchedule.getMinute() < 0) {
            sunset3.setValue(0);
            showSunsetPickers();
        } else if(temporarySchedule.getMinute() == 0) {
            sunset3.setValue(1);
            hideSunsetPickers();
        } else if(temporarySchedule.getMinute() > 0) {
            sunset3.setValue(2);
            showSunsetPickers();
        }

        sunset1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setSunsetValueFromPickers();
            }
        });
        sunset2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setSunsetValueFromPickers();
            }
        });
        sunset3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setSunsetValueFromPickers();
                if (newVal == 0 || newVal == 2) {
                    showSunsetPickers();
                } else {
                    setHideSunsetTimeout();
                }
            }
        });

        sunsetContainer.setLayoutTransition(new LayoutTransition());
    }

    void setSunsetValueFromPickers() {
        int totalMinutes = (sunset1.getValue() * 60) + sunset2.getValue();

        if (sunset3.getValue() == 0) {
            temporarySchedule.setMinute(totalMinutes * -1);
        } else if (sunset3.getValue() == 1) {
            temporarySchedule.setMinute(0);
        } else if (sunset3.getValue() == 2) {
            temporarySchedule.setMinute(totalMinutes);
        }

        updateActivationTime();
    }

    private void showSunrisePickers() {
        sunrise1.setVisibility(View.VISIBLE);
        sunrise2.setVisibility(View.VISIBLE);
    }

    private void setHideSunriseTimeout() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sunrise3.getValue() == 1) {
                    hideSunrisePickers();
                }
            }
        }, 500);
    }

    private void hideSunrisePickers() {
        sunrise1.setVisibility(View.GONE);
        sunrise2.setVisibility(View.GONE);
    }

    private void showSunsetPickers() {
        sunset1.setVisibility(View.VISIBLE);
        sunset2.setVisibility(View.VISIBLE);
    }

    private void setHideSunsetTimeout() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sunset3.getValue() == 1) {
                    hideSunsetPickers();
                }
            }
        }, 500);
    }

    private void hideSunsetPickers() {
        sunset1.setVisibility(View.GONE);
        sunset2.setVisibility(View.GONE);
    }

    private String[] getMinuteLabels() {
        String[] values = new String[60];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.format("%d%s", i, getString(R.string.minute_symbol));
        }
        return values;
    }

    private String[] getHourLabels() {
        String[] values = new String[7];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.format("%d%s", i, getString(R.string.hour_symbol));
        }
        return values;
    }
}
