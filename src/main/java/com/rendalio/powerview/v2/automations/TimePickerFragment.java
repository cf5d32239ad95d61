/*
 * Lets the user choose a schedule time on one of three tabs: a clock time picker, a sunrise
 * seekbar and a sunset seekbar, shown one at a time in a view flipper. Each tab keeps its own
 * HDTime, so switching tabs keeps what was entered on the others. The arguments seed the tab that
 * matches the incoming event type, and saved state restores all three. Every change goes through
 * notifyTimeChanged, which reports to the OnHDTimeChangedListener only a time belonging to the
 * selected tab; that listener comes from the host activity in onAttach or from
 * setOnHDTimeListener.
 */
package com.rendalio.powerview.v2.automations;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.util.ColorHelper;
import com.rendalio.powerview.util.DrawableColor;
import com.rendalio.powerview.views.SunriseSunsetSeekbar;

import timber.log.Timber;

public class TimePickerFragment extends Fragment implements TimePicker.OnTimeChangedListener {

  public static final String HDTIME = "hd_time";
  public static final String THEME_COLOR = "theme_color";
  public static final String CURRENT_TAB = "current_tab";
  public static final String SUNRISE_TIME = "sunrise_time";
  public static final String SUNSET_TIME = "sunset_time";
  public static final String CLOCK_TIME = "clock_time";

  @BindView(R.id.time_picker)
  TimePicker mTimePicker;
  @BindView(R.id.rangebar)
  SunriseSunsetSeekbar mSunriseRangeBar;
  @BindView(R.id.sunset_rangebar)
  SunriseSunsetSeekbar mSunsetRangeBar;
  @BindView(R.id.tab_time)
  LinearLayout mTabTime;
  @BindView(R.id.tab_sunrise)
  LinearLayout mTabSunrise;
  @BindView(R.id.tab_sunset)
  LinearLayout mTabSunset;
  @BindView(R.id.time_picker_flipper)
  ViewFlipper mFlipper;
  @BindView(R.id.tv_time)
  TextView mTimeTitle;
  @BindView(R.id.tv_sunrise)
  TextView mSunriseTitle;
  @BindView(R.id.tv_sunset)
  TextView mSunsetTitle;
  @BindView(R.id.iv_schedule_clock)
  ImageView mClockImage;
  @BindView(R.id.iv_schedule_sunset)
  ImageView mSunsetImage;
  @BindView(R.id.iv_schedule_sunrise)
  ImageView mSunriseImage;
  
  /**
   * Receives the selected tab's time; it is null when the activity is not a listener or after
   * onDetach, and changes then go unreported.
   */
  private OnHDTimeChangedListener mOnTimeChangedListener;

  private int mThemeColor;
  /**
   * One time per tab, each with its own event type: 0 for clock, 1 for sunrise, 2 for sunset.
   */
  private HDTime mClockTime;
  private HDTime mSunriseTime;
  private HDTime mSunsetTime;
  /**
   * Index of the selected tab, which also equals the flipper child shown and the event type that
   * gets reported.
   */
  private int mSelectedTab;
  private static final int SELECTED_TAB_TIME = 0;
  private static final int SELECTED_TAB_SUNRISE = 1;
  private static final int SELECTED_TAB_SUNSET = 2;
  private final int RANGEBAR_MIDDLE_VALUE = 180;

  /**
   * Stores the starting time and theme colour as arguments; onActivityCreated reads them on first
   * creation and needs a non-null time.
   */
  public static TimePickerFragment newInstance(HDTime defaultTime, int themeColor) {
    TimePickerFragment fragment = new TimePickerFragment();
    Bundle args = new Bundle();
    args.putParcelable(HDTIME, defaultTime);
    args.putInt(THEME_COLOR, themeColor);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Only an activity implementing the listener is picked up; otherwise the field is left as it
    // is.
    if (activity instanceof OnHDTimeChangedListener) {
      mOnTimeChangedListener = (OnHDTimeChangedListener) activity;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_time_picker, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must run before the listeners below, which are attached to the bound views.
    ButterKnife.bind(this, view);

    mSunriseRangeBar.setOnValueChangeListener(new SunriseSunsetSeekbar.OnValueChangeListener() {
      @Override
      public void onValueChange(SunriseSunsetSeekbar seekBar, float value) {
        // Seekbar values arrive as floats and the cast truncates toward zero, so -12.7 becomes
        // -12.
        onSunriseTimeChanged((int) value);
      }
    });

    mSunsetRangeBar.setOnValueChangeListener(new SunriseSunsetSeekbar.OnValueChangeListener() {
      @Override
      public void onValueChange(SunriseSunsetSeekbar seekBar, float value) {
        onSunsetTimeChanged((int) value);
      }
    });

    mTabTime.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onTimeTabClicked();
      }
    });

    mTabSunrise.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSunriseTabClicked();
      }
    });

    mTabSunset.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSunsetTabClicked();
      }
    });
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setRetainInstance(true);
    setHasOptionsMenu(true);
    // The picker shows 12-hour form, but onTimeChanged still receives and stores the hour as 0 to
    // 23.
    mTimePicker.setIs24HourView(false);

    Bundle args = getArguments();

    // A null bundle means first creation, so the state comes from the arguments; otherwise all
    // five values come back from onSaveInstanceState.
    if(savedInstanceState == null) {
      // Fetch arguments from bundle and set type of item to be displayed.
      // Event type 0 is Clock, 1 is Sunrise, 2 is Sunset.
      final HDTime arg_Time = args.getParcelable(HDTIME);
      mThemeColor = args.getInt(THEME_COLOR);

      // Unknown event types fall back to the clock tab.
      switch (arg_Time.getEventType()) {
        case 0:
          mSelectedTab = SELECTED_TAB_TIME;
          break;
        case 1:
          mSelectedTab = SELECTED_TAB_SUNRISE;
          break;
        case 2:
          mSelectedTab = SELECTED_TAB_SUNSET;
          break;
        default:
          mSelectedTab = SELECTED_TAB_TIME;
          break;
      }

      // Initialise Clock/Sunrise/Sunset time to default values before choosing the proper values from "arg_Time".
      mClockTime = new HDTime(0, 12, 0);
      mSunriseTime = new HDTime(1, 0, 0);
      mSunsetTime = new HDTime(2, 0, 0);

      // Only the tab the argument selects takes the incoming time; a sunset event with minute 30
      // becomes mSunsetTime, while the clock keeps 12:00 and sunrise keeps 0.
      switch (mSelectedTab) {

        case SELECTED_TAB_TIME:
          mClockTime = arg_Time;
          break;
        case SELECTED_TAB_SUNRISE:
          mSunriseTime = arg_Time;
          break;
        case SELECTED_TAB_SUNSET:
          mSunsetTime = arg_Time;
          break;
        default:
          break;
      }

    } else {
      mThemeColor = savedInstanceState.getInt(THEME_COLOR);
      mSelectedTab = savedInstanceState.getInt(CURRENT_TAB);
      mClockTime = savedInstanceState.getParcelable(CLOCK_TIME);
      mSunriseTime = savedInstanceState.getParcelable(SUNRISE_TIME);
      mSunsetTime = savedInstanceState.getParcelable(SUNSET_TIME);
    }

    // Views are filled before the picker listener is registered at the end, so the initial hour
    // and minute set here cannot reach onTimeChanged.
    initTimeViews();

    updateColors();

    mTimePicker.setOnTimeChangedListener(this);
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(THEME_COLOR, mThemeColor);
    outState.putInt(CURRENT_TAB, mSelectedTab);
    // All three times are saved, not just the selected one, so each tab's entry survives
    // recreation.
    outState.putParcelable(CLOCK_TIME, mClockTime);
    outState.putParcelable(SUNRISE_TIME, mSunriseTime);
    outState.putParcelable(SUNSET_TIME, mSunsetTime);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the reference to the activity; a listener set through setOnHDTimeListener is cleared
    // as well.
    mOnTimeChangedListener = null;
  }

  @Override
  public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    // Updates the clock HDTime in place, so the listener receives the same instance on every call
    // and sees later edits to it.
    mClockTime.setHour(hourOfDay);
    mClockTime.setMinute(minute);
    notifyTimeChanged(mClockTime);
  }

  private void onSunriseTimeChanged(int value) {
    // The signed seekbar value goes into minute; hour is left unchanged.
    mSunriseTime.setMinute(value);
    setSunriseProgressBarTextColor(value);
    notifyTimeChanged(mSunriseTime);
  }

  private void onSunsetTimeChanged(int value) {
    mSunsetTime.setMinute(value);
    setSunsetProgressBarTextColor(value);
    notifyTimeChanged(mSunsetTime);
  }

  private void notifyTimeChanged(HDTime time) {
    // Reports only when the time belongs to the selected tab, so a change to a time whose tab is
    // not selected just updates its stored value. With the sunset tab selected, a sunrise change
    // has event type 1, not 2, and is not sent.
    boolean isSetEventNeeded = (mSelectedTab == SELECTED_TAB_TIME && time.getEventType() == 0)
            || (mSelectedTab == SELECTED_TAB_SUNRISE && time.getEventType() == 1)
            || (mSelectedTab == SELECTED_TAB_SUNSET && time.getEventType() == 2);

    if (isSetEventNeeded && mOnTimeChangedListener != null) {
      mOnTimeChangedListener.onHDTimeChanged(time);
    }

  }

  private void initTimeViews() {
    // The picker and both seekbars are loaded from all three times, so switching tabs later shows
    // the stored values.
    mTimePicker.setCurrentHour(mClockTime.getHour());
    mTimePicker.setCurrentMinute(mClockTime.getMinute());
    
    mSunriseRangeBar.setValue(mSunriseTime.getMinute());
    mSunriseRangeBar.setThemeColor(mThemeColor);
    
    mSunsetRangeBar.setValue(mSunsetTime.getMinute());
    mSunsetRangeBar.setThemeColor(mThemeColor);

    // Flipper child indexes follow tab order: 0 clock, 1 sunrise, 2 sunset.
    switch (mSelectedTab) {
      case SELECTED_TAB_TIME:
        mFlipper.setDisplayedChild(0);
        break;
      case SELECTED_TAB_SUNRISE:
        mFlipper.setDisplayedChild(1);
        break;
      case SELECTED_TAB_SUNSET:
        mFlipper.setDisplayedChild(2);
        break;
    }
  }
  
  /**
   * Switching tabs re-sends that tab's stored time, so the listener always holds the time of the
   * tab now shown.
   */
  private void onTimeTabClicked() {
    mSelectedTab = SELECTED_TAB_TIME;
    mFlipper.setDisplayedChild(0);
    updateColors();
    notifyTimeChanged(mClockTime);
  }
  
  private void onSunriseTabClicked() {
    mSelectedTab = SELECTED_TAB_SUNRISE;
    mFlipper.setDisplayedChild(1);
    updateColors();
    notifyTimeChanged(mSunriseTime);
  }
  
  private void onSunsetTabClicked() {
    mSelectedTab = SELECTED_TAB_SUNSET;
    mFlipper.setDisplayedChild(2);
    updateColors();
    notifyTimeChanged(mSunsetTime);
  }

  private void setSunriseProgressBarTextColor(int value) {
    Timber.d("setSunriseProgressBarTextColor " + value);
    // Picks the seekbar's active label by sign: label 1 for a negative value, 2 for a positive one
    // and 0 for exactly zero.
    if (value < 0) {
      mSunriseRangeBar.setActiveLabel(1);
    } else if (value > 0) {
      mSunriseRangeBar.setActiveLabel(2);
    } else {
      mSunriseRangeBar.setActiveLabel(0);
    }
  }
  
  private void setSunsetProgressBarTextColor(int value) {
    Timber.d("setSunsetProgressBarTextColor " + value);
    if (value < 0) {
      mSunsetRangeBar.setActiveLabel(1);
    } else if (value > 0) {
      mSunsetRangeBar.setActiveLabel(2);
    } else {
      mSunsetRangeBar.setActiveLabel(0);
    }
  }
  
  private void colorTimeTab(int color) {
    mTimeTitle.setTextColor(color);
    // The drawable returned by setTint is set back on the image view so the new colour shows.
    Drawable clockDrawable = mClockImage.getDrawable();
    clockDrawable = DrawableColor.setTint(clockDrawable, color);
    mClockImage.setImageDrawable(clockDrawable);
  }
  
  private void colorSunriseTab(int color) {
    mSunriseTitle.setTextColor(color);
    Drawable sunriseDrawable = mSunriseImage.getDrawable();
    sunriseDrawable = DrawableColor.setTint(sunriseDrawable, color);
    mSunriseImage.setImageDrawable(sunriseDrawable);
  }
  
  private void colorSunsetTab(int color) {
    mSunsetTitle.setTextColor(color);
    Drawable sunsetDrawable = mSunsetImage.getDrawable();
    sunsetDrawable = DrawableColor.setTint(sunsetDrawable, color);
    mSunsetImage.setImageDrawable(sunsetDrawable);
  }

  public void setOnHDTimeListener(OnHDTimeChangedListener listener) {
    this.mOnTimeChangedListener = listener;
  }

  private void updateColors() {
    // The selected tab is drawn in the theme colour and the other two in ColorHelper.OFF_BLACK;
    // the sunrise and sunset tabs also refresh their seekbar label for the stored value.
    switch (mSelectedTab) {
      case SELECTED_TAB_TIME:
        colorTimeTab(mThemeColor);
        colorSunriseTab(ColorHelper.OFF_BLACK);
        colorSunsetTab(ColorHelper.OFF_BLACK);
        break;
      case SELECTED_TAB_SUNRISE:
        colorTimeTab(ColorHelper.OFF_BLACK);
        colorSunriseTab(mThemeColor);
        colorSunsetTab(ColorHelper.OFF_BLACK);
        setSunriseProgressBarTextColor(mSunriseTime.getMinute());
        break;
      case SELECTED_TAB_SUNSET:
        colorTimeTab(ColorHelper.OFF_BLACK);
        colorSunriseTab(ColorHelper.OFF_BLACK);
        colorSunsetTab(mThemeColor);
        setSunsetProgressBarTextColor(mSunsetTime.getMinute());
        break;
    }
  }

  /**
   * Time of one schedule event: an event type (0 clock, 1 sunrise, 2 sunset in this fragment), an
   * hour and a minute, where minute holds the signed seekbar value for sunrise and sunset. It is
   * mutable and Parcelable so it can travel in arguments and saved state.
   */
  public static class HDTime implements Parcelable {
    private int eventType;
    private int hour;
    private int minute;

    public HDTime(int eventType, int hour, int minute) {
      this.eventType = eventType;
      this.hour = hour;
      this.minute = minute;
    }

    public HDTime(ScheduledEvent scheduledEvent) {
      this.eventType = scheduledEvent.getEventType();
      this.hour = scheduledEvent.getHour();
      this.minute = scheduledEvent.getMinute();
    }

    public int getEventType() {
      return eventType;
    }

    public void setEventType(int eventType) {
      this.eventType = eventType;
    }

    public int getHour() {
      return hour;
    }

    public void setHour(int hour) {
      this.hour = hour;
    }

    public int getMinute() {
      return minute;
    }

    public void setMinute(int minute) {
      this.minute = minute;
    }

    @Override
    public String toString() {
      return super.toString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The write order here must match the Parcel constructor, which reads event type, hour and
      // minute in that order.
      dest.writeInt(getEventType());
      dest.writeInt(getHour());
      dest.writeInt(getMinute());
    }

    public HDTime(Parcel in) {
      setEventType(in.readInt());
      setHour(in.readInt());
      setMinute(in.readInt());
    }

    /**
     * Required by Parcelable so getParcelable can rebuild an HDTime from the bundle.
     */
    public static final Parcelable.Creator<HDTime> CREATOR = new Parcelable.Creator<HDTime>() {
      @Override
      public HDTime createFromParcel(Parcel in) {
        return new HDTime(in);
      }
      @Override
      public HDTime[] newArray(int size) {
        return new HDTime[size];
      }
    };
  }


  /**
   * Implemented by the host activity or set directly; it receives the selected tab's time whenever
   * that time changes or the tab switches.
   */
  public interface OnHDTimeChangedListener {
    void onHDTimeChanged(HDTime time);
  }
}
