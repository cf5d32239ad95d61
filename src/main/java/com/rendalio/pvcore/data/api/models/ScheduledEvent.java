/*
 * Models one repeating schedule entry: which weekdays it runs, when it fires (a clock time, or a
 * signed minute offset from sunrise or sunset), whether it is enabled, and which scene or scene
 * collection it triggers. The nested Api* classes carry the same data in request shapes.
 * ScheduledEventRequest picks the scene or collection subclass from whichever target id is set,
 * and the ScheduledEvent(ApiScheduledEvent) constructor reverses that choice with instanceof. The
 * outer class also supports Parcel round trips in a fixed field order, user-facing time text,
 * weekday ordering and counting, full-field equality and hashing, and copying.
 */
package com.rendalio.pvcore.data.api.models;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Model for a scheduled event.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ScheduledEvent implements Parcelable, HDUnique {

    // Sentinel meaning "no id" or "no target". The default constructor starts id, sceneId and
    // sceneCollectionId at this value, and ScheduledEventRequest compares target ids against it
    // to decide which API subclass to build.
    public static final int DEFAULT_ID = -1;

    // types of events
    // TYPE_CLOCK is for a specific time of day set by user
    public static final int TYPE_CLOCK = 0;
    // TYPE_SUNRISE is an event based on sunrise
    public static final int TYPE_SUNRISE = 1;
    // TYPE_SUNSET is an event based on sunset
    public static final int TYPE_SUNSET = 2;

    // SOURCE retention means this annotation is dropped at compile time and has no effect at
    // runtime.
    @Retention(RetentionPolicy.SOURCE)
    @interface EventType {}

    /**
     * Used by Enable / Disable all scheduled events.
     */
    public static class EnableDisableAllScheduledEventsWrapper {

        /**
         * The single payload object. It is nested one level down so the enable/disable flag sits
         * inside its own object rather than at the top of the body.
         */
        private EnableDisableAllScheduledEvents userData;

        public EnableDisableAllScheduledEvents getUserData() {
            return userData;
        }

        public void setUserData(EnableDisableAllScheduledEvents userData) {
            this.userData = userData;
        }
    }

    /**
     * Used by Enable / Disable all scheduled events.
     */
    public static class EnableDisableAllScheduledEvents {

        private boolean enableScheduledEvents;

        public boolean isEnableScheduledEvents() {
            return enableScheduledEvents;
        }

        public void setEnableScheduledEvents(boolean enableScheduledEvents) {
            this.enableScheduledEvents = enableScheduledEvents;
        }
    }

    /**
     * API model of a scheduled event.
     */
    public static abstract class ApiScheduledEvent {

        /**
         * Copies every field the API models share, except the target ids. Subclasses set their own
         * target after this runs. isFavorite is never copied into any API model, so it stays
         * local.
         */
        public ApiScheduledEvent(ScheduledEvent scheduledEvent) {
            setId(scheduledEvent.getId());
            setDaySunday(scheduledEvent.isDaySunday());
            setDayMonday(scheduledEvent.isDayMonday());
            setDayTuesday(scheduledEvent.isDayTuesday());
            setDayWednesday(scheduledEvent.isDayWednesday());
            setDayThursday(scheduledEvent.isDayThursday());
            setDayFriday(scheduledEvent.isDayFriday());
            setDaySaturday(scheduledEvent.isDaySaturday());
            setEventType(scheduledEvent.getEventType());
            setHour(scheduledEvent.getHour());
            setMinute(scheduledEvent.getMinute());
            setEnabled(scheduledEvent.isEnabled());
        }

        private int id;
        private boolean daySunday;
        private boolean dayMonday;
        private boolean dayTuesday;
        private boolean dayWednesday;
        private boolean dayThursday;
        private boolean dayFriday;
        private boolean daySaturday;
        private int eventType;
        private int hour;
        private int minute;
        private boolean enabled;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isDaySunday() {
            return daySunday;
        }

        public void setDaySunday(boolean daySunday) {
            this.daySunday = daySunday;
        }

        public boolean isDayMonday() {
            return dayMonday;
        }

        public void setDayMonday(boolean dayMonday) {
            this.dayMonday = dayMonday;
        }

        public boolean isDayTuesday() {
            return dayTuesday;
        }

        public void setDayTuesday(boolean dayTuesday) {
            this.dayTuesday = dayTuesday;
        }

        public boolean isDayWednesday() {
            return dayWednesday;
        }

        public void setDayWednesday(boolean dayWednesday) {
            this.dayWednesday = dayWednesday;
        }

        public boolean isDayThursday() {
            return dayThursday;
        }

        public void setDayThursday(boolean dayThursday) {
            this.dayThursday = dayThursday;
        }

        public boolean isDayFriday() {
            return dayFriday;
        }

        public void setDayFriday(boolean dayFriday) {
            this.dayFriday = dayFriday;
        }

        public boolean isDaySaturday() {
            return daySaturday;
        }

        public void setDaySaturday(boolean daySaturday) {
            this.daySaturday = daySaturday;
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

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * API model of a scheduled event that activates a scene.
     */
    public static class ApiScheduledEventScene extends ApiScheduledEvent {

        /**
         * super runs first and fills the shared fields; only then is the scene id added.
         */
        public ApiScheduledEventScene(ScheduledEvent scheduledEvent) {
            super(scheduledEvent);
            setSceneId(scheduledEvent.getSceneId());
        }

        private int sceneId;

        public int getSceneId() {
            return sceneId;
        }

        public void setSceneId(int sceneId) {
            this.sceneId = sceneId;
        }
    }

    /**
     * API model of a scheduled event that activates a scene collection.
     */
    public static class ApiScheduledEventSceneCollection extends ApiScheduledEvent {

        /**
         * super runs first and fills the shared fields; only then is the collection id added.
         */
        public ApiScheduledEventSceneCollection(ScheduledEvent scheduledEvent) {
            super(scheduledEvent);
            setSceneCollectionId(scheduledEvent.getSceneCollectionId());
        }

        private int sceneCollectionId;

        public int getSceneCollectionId() {
            return sceneCollectionId;
        }

        public void setSceneCollectionId(int sceneCollectionId) {
            this.sceneCollectionId = sceneCollectionId;
        }
    }

    /**
     * API model of a scheduled event whose target ids are left null when unset, so only the
     * present target is sent; the collection wins when both are set.
     */
    public static class NullableScheduledEvent extends ApiScheduledEvent {

        public NullableScheduledEvent(ScheduledEvent scheduledEvent) {
            super(scheduledEvent);
            if (scheduledEvent.getSceneCollectionId() != DEFAULT_ID) {
                setSceneCollectionId(scheduledEvent.getSceneCollectionId());
            } else if (scheduledEvent.getSceneId() != DEFAULT_ID) {
                setSceneId(scheduledEvent.getSceneId());
            }
        }

        private Integer sceneId;
        private Integer sceneCollectionId;

        public Integer getSceneId() {
            return sceneId;
        }

        public void setSceneId(Integer sceneId) {
            this.sceneId = sceneId;
        }

        public Integer getSceneCollectionId() {
            return sceneCollectionId;
        }

        public void setSceneCollectionId(Integer sceneCollectionId) {
            this.sceneCollectionId = sceneCollectionId;
        }
    }

    /**
     * Wrapper for ApiScheduledEvent's.
     */
    public static class ScheduledEventRequest {

        public ScheduledEventRequest() {
        }

        /**
         * The scene collection is checked first, so if both target ids are set, the collection
         * wins and the scene id is dropped. Example: sceneId 5 with sceneCollectionId -1 builds an
         * ApiScheduledEventScene; sceneId 5 with sceneCollectionId 7 builds an
         * ApiScheduledEventSceneCollection. If both are DEFAULT_ID, no branch matches and
         * scheduledEvent stays null.
         */
        public ScheduledEventRequest(ScheduledEvent scheduledEvent) {
            if (scheduledEvent.getSceneCollectionId() != DEFAULT_ID) {
                setScheduledEvent(new ApiScheduledEventSceneCollection(scheduledEvent));
            } else if (scheduledEvent.getSceneId() != DEFAULT_ID) {
                setScheduledEvent(new ApiScheduledEventScene(scheduledEvent));
            }
        }

        /**
         * Declared as the abstract base type, so it may hold either subclass, or null when the
         * event has no target.
         */
        private ApiScheduledEvent scheduledEvent;

        public ApiScheduledEvent getScheduledEvent() {
            return scheduledEvent;
        }

        public void setScheduledEvent(ApiScheduledEvent scheduledEvent) {
            this.scheduledEvent = scheduledEvent;
        }
    }

    /**
     * Wrapper holding ScheduledEvent data.
     */
    public static class ScheduledEventResponse {

        /**
         * Wraps the full domain model, including isFavorite, rather than the reduced Api* shape.
         */
        public ScheduledEventResponse(ScheduledEvent scheduledEvent) {
            setScheduledEvent(scheduledEvent);
        }

        private ScheduledEvent scheduledEvent;

        public ScheduledEvent getScheduledEvent() {
            return scheduledEvent;
        }

        public void setScheduledEvent(ScheduledEvent scheduledEvent) {
            this.scheduledEvent = scheduledEvent;
        }
    }

    /**
     * Event Data.
     */
    public static class GetScheduledEventResponse {

        /**
         * A single event, plus an optional list of event data returned alongside it.
         */
        private ScheduledEvent scheduledEvent;
        private List<ScheduledEvent> scheduledEventData;

        public ScheduledEvent getScheduledEvent() {
            return scheduledEvent;
        }

        public void setScheduledEvent(ScheduledEvent scheduledEvent) {
            this.scheduledEvent = scheduledEvent;
        }

        public List<ScheduledEvent> getScheduledEventData() {
            return scheduledEventData;
        }

        public void setScheduledEventData(List<ScheduledEvent> scheduledEventData) {
            this.scheduledEventData = scheduledEventData;
        }
    }

    /**
     * Events Data.
     */
    public static class GetScheduledEventsResponse {

        /**
         * Event ids together with the matching event objects. Nothing in this class ties the two
         * lists to the same order or length.
         */
        private List<Integer> scheduledEventIds;
        private List<ScheduledEvent> scheduledEventData;

        public List<Integer> getScheduledEventIds() {
            return scheduledEventIds;
        }

        public void setScheduledEventIds(List<Integer> scheduledEventIds) {
            this.scheduledEventIds = scheduledEventIds;
        }

        public List<ScheduledEvent> getScheduledEventData() {
            return scheduledEventData;
        }

        public void setScheduledEventData(List<ScheduledEvent> scheduledEventData) {
            this.scheduledEventData = scheduledEventData;
        }
    }

    private int id;

    // At most one target id is meant to be non-default. The API-model constructor always resets
    // the unused one to DEFAULT_ID.
    private int sceneId;
    private int sceneCollectionId;
    // One of TYPE_CLOCK, TYPE_SUNRISE or TYPE_SUNSET. It decides how hour and minute are read in
    // getFormattedTime.
    private int eventType;
    // Used only for TYPE_CLOCK events, where it is a 24-hour clock hour. Sunrise and sunset
    // formatting ignores it.
    private int hour;
    // For clock events this is the minute of the hour. For sunrise and sunset events it is a
    // signed offset in minutes: negative means before, positive means after, and 0 means exactly
    // at the sun event.
    private int minute;
    private boolean enabled;
    private boolean daySunday;
    private boolean dayMonday;
    private boolean dayTuesday;
    private boolean dayWednesday;
    private boolean dayThursday;
    private boolean dayFriday;
    private boolean daySaturday;
    // Local-only flag. It is absent from the Api* models, but it is still included in the parcel,
    // equals, hashCode and copy.
    private boolean isFavorite;

    // The weekday flags are not set here, so they keep the Java default of false. A new event
    // therefore fires at midnight on no days, is enabled, and has no target.
    public ScheduledEvent() {
        id = DEFAULT_ID;
        sceneId = DEFAULT_ID;
        sceneCollectionId = DEFAULT_ID;
        eventType = TYPE_CLOCK;
        hour = 0;
        minute = 0;
        enabled = true;
        isFavorite = false;
    }

    /**
     * Creates a ScheduledEvent from its API model.
     *
     * @param apiScheduledEvent input to copy
     */
    public ScheduledEvent(ApiScheduledEvent apiScheduledEvent) {
        // The API models have no favorite field, so isFavorite keeps its default of false here.
        setId(apiScheduledEvent.getId());
        setDaySunday(apiScheduledEvent.isDaySunday());
        setDayMonday(apiScheduledEvent.isDayMonday());
        setDayTuesday(apiScheduledEvent.isDayTuesday());
        setDayWednesday(apiScheduledEvent.isDayWednesday());
        setDayThursday(apiScheduledEvent.isDayThursday());
        setDayFriday(apiScheduledEvent.isDayFriday());
        setDaySaturday(apiScheduledEvent.isDaySaturday());
        setEventType(apiScheduledEvent.getEventType());
        setHour(apiScheduledEvent.getHour());
        setMinute(apiScheduledEvent.getMinute());
        setEnabled(apiScheduledEvent.isEnabled());

        // The collection type is tested first, mirroring the precedence in
        // ScheduledEventRequest. Whichever target is not present is forced to DEFAULT_ID so
        // later wrapper logic does not pick it up.
        if (apiScheduledEvent instanceof ApiScheduledEventSceneCollection) {
            setSceneCollectionId(((ApiScheduledEventSceneCollection) apiScheduledEvent).getSceneCollectionId());
            setSceneId(DEFAULT_ID);
        } else if (apiScheduledEvent instanceof ApiScheduledEventScene) {
            setSceneId(((ApiScheduledEventScene) apiScheduledEvent).getSceneId());
            setSceneCollectionId(DEFAULT_ID);
        } else if (apiScheduledEvent instanceof NullableScheduledEvent) {
            NullableScheduledEvent nullableEvent = (NullableScheduledEvent) apiScheduledEvent;
            setSceneCollectionId(nullableEvent.getSceneCollectionId() != null ? nullableEvent.getSceneCollectionId() : DEFAULT_ID);
            setSceneId(nullableEvent.getSceneId() != null ? nullableEvent.getSceneId() : DEFAULT_ID);
        } else {
            // Reached for an ApiScheduledEvent that is neither known subclass; the result has no
            // target at all.
            setSceneId(DEFAULT_ID);
            setSceneCollectionId(DEFAULT_ID);
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getSceneCollectionId() {
        return sceneCollectionId;
    }

    public void setSceneCollectionId(int sceneCollectionId) {
        this.sceneCollectionId = sceneCollectionId;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDaySunday() {
        return daySunday;
    }

    public void setDaySunday(boolean daySunday) {
        this.daySunday = daySunday;
    }

    public boolean isDayMonday() {
        return dayMonday;
    }

    public void setDayMonday(boolean dayMonday) {
        this.dayMonday = dayMonday;
    }

    public boolean isDayTuesday() {
        return dayTuesday;
    }

    public void setDayTuesday(boolean dayTuesday) {
        this.dayTuesday = dayTuesday;
    }

    public boolean isDayWednesday() {
        return dayWednesday;
    }

    public void setDayWednesday(boolean dayWednesday) {
        this.dayWednesday = dayWednesday;
    }

    public boolean isDayThursday() {
        return dayThursday;
    }

    public void setDayThursday(boolean dayThursday) {
        this.dayThursday = dayThursday;
    }

    public boolean isDayFriday() {
        return dayFriday;
    }

    public void setDayFriday(boolean dayFriday) {
        this.dayFriday = dayFriday;
    }

    public boolean isDaySaturday() {
        return daySaturday;
    }

    public void setDaySaturday(boolean daySaturday) {
        this.daySaturday = daySaturday;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Get formatted time.
     * If event type is sunrise or sunset, it will return the appropriate text based on the minute offset.
     *
     * @param eventTypeSpecialIsVertical whether the offset and the sunrise/sunset text are separated by a line break
     * @return formatted time
     */
    public String getFormattedTime(boolean eventTypeSpecialIsVertical) {
        // Resolves strings through the application-wide context, so that context must already be
        // available when this runs.
        Resources resources = PowerViewApplication.getAppContext().getResources();
        String displayText = "";

        final int hour = getHour();
        final int minute = getMinute();

        // Anything other than TYPE_CLOCK falls into the offset branch, even though only the two
        // sun types produce text there.
        if (getEventType() == ScheduledEvent.TYPE_CLOCK) {
            Calendar timeToDisplay = Calendar.getInstance();
            // Year, month and day are placeholders; only hour and minute matter, because the
            // formatter below prints just the time of day.
            timeToDisplay.set(0, 0, 0, hour, minute, 0);

            // 12 AM and PM calculations using 24 hour clock
            if (hour == 0 && minute == 0) {
                displayText = PowerViewApplication.getAppContext().getString(R.string.midnight);
            } else if (hour == 12 && minute == 0) {
                displayText = PowerViewApplication.getAppContext().getString(R.string.noon);
            } else {
                // A SHORT time instance follows the default locale, which decides between 12-hour
                // and 24-hour output.
                DateFormat dateFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
                displayText = dateFormat.format(timeToDisplay.getTime());
            }

        } else {

            // Sunrise / sunset events store their offset in minutes
            String hourSymbols = resources.getString(R.string.hour_symbol);
            String minuteSymbols = resources.getString(R.string.min_symbol);

            // Vertical layouts put the offset and the sun-event text on separate lines; otherwise
            // they are joined by a space.
            String lineSeparator = eventTypeSpecialIsVertical ? "\n" : " ";

            String periodText = "";
            // The offset is split using its absolute value, and the sign is handled later.
            // Example: minute -90 gives abs 90, so hours = 1 and minutes = 30, and the 1hr 30min
            // branch applies. With minute 0, periodText stays empty, but the at-sunrise or
            // at-sunset text is used then anyway.
            int minutes = Math.abs(minute) % 60;
            int hours = (int) TimeUnit.MINUTES.toHours(Math.abs(minute));

            if (hours > 0 && minutes > 0) {
                // Example: 1hr 30min
                periodText = String.format("%d%s %d%s", hours, hourSymbols, minutes, minuteSymbols);
            } else if (hours > 0) {
                // Example: 1hr
                periodText = String.format("%d%s", hours, hourSymbols);
            } else if (minutes > 0) {
                // Example: 15min
                periodText = String.format("%d%s", minutes, minuteSymbols);
            }

            // Starts from the "at sunrise" text, which is kept only when the offset is exactly 0.
            // The sign of minute then picks the before or after wording. Example: minute -90 with
            // vertical layout gives periodText, a newline, and the before-sunrise string.
            if (getEventType() == ScheduledEvent.TYPE_SUNRISE) {
                displayText = resources.getString(R.string.at_sunrise);

                if (minute < 0) {
                    // Example: 1hr 30min\nbefore sunrise
                    displayText = String.format("%s%s%s", periodText, lineSeparator, resources.getString(R.string.before_sunrise));
                } else if (minute > 0) {
                    // Example: 1hr 30min\nafter sunrise
                    displayText = String.format("%s%s%s", periodText, lineSeparator, resources.getString(R.string.after_sunrise));
                }
            }

            // This is a separate if rather than an else, and the two sun types cannot both match.
            // For any other event type that is not TYPE_CLOCK, displayText stays the empty string.
            if (getEventType() == ScheduledEvent.TYPE_SUNSET) {
                displayText = resources.getString(R.string.at_sunset);

                if (minute < 0) {
                    // Example: 1hr 30min\nbefore sunset
                    displayText = String.format("%s%s%s", periodText, lineSeparator, resources.getString(R.string.before_sunset));
                } else if (minute > 0) {
                    // Example: 1hr 30min\nafter sunset
                    displayText = String.format("%s%s%s", periodText, lineSeparator, resources.getString(R.string.after_sunset));
                }
            }

        }

        return displayText;
    }

    /**
     * Index of the first scheduled day of the week, starting with Sunday.
     *
     * @return an order of the days, or -1 if no day is scheduled
     */
    public int getDayOrderValue() {
        // Returns the first set weekday, counting from Sunday. Example: Tuesday and Friday set
        // gives 2, and only Saturday set gives 6. If no days are set it returns -1, so such events
        // compare lower than any scheduled one when this value is used as a key.
        if (daySunday) {
            return 0;
        } else if (dayMonday) {
            return 1;
        } else if (dayTuesday) {
            return 2;
        } else if (dayWednesday) {
            return 3;
        } else if (dayThursday) {
            return 4;
        } else if (dayFriday) {
            return 5;
        } else if (daySaturday) {
            return 6;
        }
        return -1;
    }

    /**
     * Determines whether current event is scheduled on any day of the week or not.
     *
     * @return boolean indicating whether a event is scheduled on any day of the week
     */
    public boolean isScheduledForADay() {
        // True exactly when getDayOrderValue() is not -1 and numberOfDaysScheduled() is greater
        // than 0.
        return daySunday || dayMonday || dayTuesday || dayWednesday || dayThursday || dayFriday || daySaturday;
    }

    /**
     * Returns a integer value, indicating the number of days an event is scheduled.
     *
     * @return int value indicating the number of days an event is scheduled
     */
    public int numberOfDaysScheduled() {
        // Each set flag pre-increments the counter, and the result is assigned straight back, so
        // the total is the number of true flags, from 0 to 7. Example: Monday, Wednesday and
        // Friday set gives 3.
        int numberOfDaysScheduled = 0;

        numberOfDaysScheduled = this.daySunday ? ++numberOfDaysScheduled : numberOfDaysScheduled;
        numberOfDaysScheduled = this.dayMonday ? ++numberOfDaysScheduled : numberOfDaysScheduled;
        numberOfDaysScheduled = this.dayTuesday ? ++numberOfDaysScheduled : numberOfDaysScheduled;
        numberOfDaysScheduled = this.dayWednesday ? ++numberOfDaysScheduled : numberOfDaysScheduled;
        numberOfDaysScheduled = this.dayThursday ? ++numberOfDaysScheduled : numberOfDaysScheduled;
        numberOfDaysScheduled = this.dayFriday ? ++numberOfDaysScheduled : numberOfDaysScheduled;
        numberOfDaysScheduled = this.daySaturday ? ++numberOfDaysScheduled : numberOfDaysScheduled;

        return numberOfDaysScheduled;
    }

    /**
     * Text naming the days this event repeats on: every day, weekends, weekdays, or a list of day
     * names (short names when more than three days are set).
     *
     * @param resources resources to read the labels from
     * @return the repeated days text
     */
    public String getRepeatedDaysString(Resources resources) {
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        String[] dayNames = numberOfDaysScheduled() > 3 ? symbols.getShortWeekdays() : symbols.getWeekdays();
        boolean[] days = {daySunday, dayMonday, dayTuesday, dayWednesday, dayThursday, dayFriday, daySaturday};

        if (numberOfDaysScheduled() == 7) {
            return resources.getString(R.string.every_day);
        } else if (numberOfDaysScheduled() == 2 && daySaturday && daySunday) {
            return resources.getString(R.string.weekends);
        } else if (numberOfDaysScheduled() == 5 && dayMonday && dayTuesday && dayWednesday && dayThursday && dayFriday) {
            return resources.getString(R.string.weekdays);
        } else if (numberOfDaysScheduled() > 0) {
            List<String> enabledDays = new ArrayList<>();
            for (int i = 0; i < days.length; i++) {
                // DateFormatSymbols arrays are indexed by Calendar day constants, Sunday being 1
                if (days[i]) enabledDays.add(dayNames[i + 1]);
            }
            return resources.getString(R.string.every_value, TextUtils.join(", ", enabledDays));
        }
        return resources.getString(R.string.select_days);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int writeFlags) {
        // Writes 15 ints in a fixed order, with booleans stored as 1 or 0. The Parcel constructor
        // reads them back in exactly this order, so any field added, removed or moved here must be
        // changed there in the same position.
        parcel.writeInt(getId());
        parcel.writeInt(getSceneId());
        parcel.writeInt(getSceneCollectionId());
        parcel.writeInt(getHour());
        parcel.writeInt(getMinute());
        parcel.writeInt(isEnabled() ? 1 : 0);
        parcel.writeInt(isDaySunday() ? 1 : 0);
        parcel.writeInt(isDayMonday() ? 1 : 0);
        parcel.writeInt(isDayTuesday() ? 1 : 0);
        parcel.writeInt(isDayWednesday() ? 1 : 0);
        parcel.writeInt(isDayThursday() ? 1 : 0);
        parcel.writeInt(isDayFriday() ? 1 : 0);
        parcel.writeInt(isDaySaturday() ? 1 : 0);
        parcel.writeInt(getEventType());
        parcel.writeInt(isFavorite() ? 1 : 0);
    }

    // Parcelable needs this static creator to rebuild instances and arrays on the receiving side.
    // It hands off to the Parcel constructor.
    public static final Creator<ScheduledEvent> CREATOR = new Creator<ScheduledEvent>() {
        @Override
        public ScheduledEvent createFromParcel(Parcel source) {
            return new ScheduledEvent(source);
        }

        @Override
        public ScheduledEvent[] newArray(int size) {
            return new ScheduledEvent[size];
        }
    };

    // Mirrors writeToParcel field by field. A boolean is true only when the stored int is exactly
    // 1.
    public ScheduledEvent(Parcel in) {
        setId(in.readInt());
        setSceneId(in.readInt());
        setSceneCollectionId(in.readInt());
        setHour(in.readInt());
        setMinute(in.readInt());
        setEnabled(in.readInt() == 1);
        setDaySunday(in.readInt() == 1);
        setDayMonday(in.readInt() == 1);
        setDayTuesday(in.readInt() == 1);
        setDayWednesday(in.readInt() == 1);
        setDayThursday(in.readInt() == 1);
        setDayFriday(in.readInt() == 1);
        setDaySaturday(in.readInt() == 1);
        setEventType(in.readInt());
        setFavorite(in.readInt() == 1);
    }

    @Override
    public boolean equals(Object o) {
        // Every one of the 15 fields takes part, including the local favorite flag. So two events
        // that match on the server but differ only in isFavorite are not equal.
        if (this == o) return true;
        if (!(o instanceof ScheduledEvent)) return false;

        ScheduledEvent that = (ScheduledEvent) o;

        if (id != that.id) return false;
        if (sceneId != that.sceneId) return false;
        if (sceneCollectionId != that.sceneCollectionId) return false;
        if (daySunday != that.daySunday) return false;
        if (dayMonday != that.dayMonday) return false;
        if (dayTuesday != that.dayTuesday) return false;
        if (dayWednesday != that.dayWednesday) return false;
        if (dayThursday != that.dayThursday) return false;
        if (dayFriday != that.dayFriday) return false;
        if (daySaturday != that.daySaturday) return false;
        if (eventType != that.eventType) return false;
        if (hour != that.hour) return false;
        if (minute != that.minute) return false;
        if (enabled != that.enabled) return false;
        return isFavorite == that.isFavorite;

    }

    @Override
    public int hashCode() {
        // Folds the same 15 fields that equals compares, using a multiplier of 31 with booleans
        // counted as 1 or 0. Equal objects therefore always hash alike. Integer overflow simply
        // wraps around.
        int result = id;
        result = 31 * result + sceneId;
        result = 31 * result + sceneCollectionId;
        result = 31 * result + (daySunday ? 1 : 0);
        result = 31 * result + (dayMonday ? 1 : 0);
        result = 31 * result + (dayTuesday ? 1 : 0);
        result = 31 * result + (dayWednesday ? 1 : 0);
        result = 31 * result + (dayThursday ? 1 : 0);
        result = 31 * result + (dayFriday ? 1 : 0);
        result = 31 * result + (daySaturday ? 1 : 0);
        result = 31 * result + eventType;
        result = 31 * result + hour;
        result = 31 * result + minute;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (isFavorite ? 1 : 0);
        return result;
    }

    /**
     * To create a new instance by copying the data from existing object.
     *
     * @return a new copy of this ScheduledEvent object.
     */
    public ScheduledEvent copy() {
        // Starts from the default constructor and then overwrites every field, so none of the
        // constructor defaults survive. The result is equal to this object but can be changed
        // independently.
        ScheduledEvent scheduledEventCopy = new ScheduledEvent();

        scheduledEventCopy.setId(this.getId());
        scheduledEventCopy.setSceneId(this.getSceneId());
        scheduledEventCopy.setSceneCollectionId(this.getSceneCollectionId());
        scheduledEventCopy.setEventType(this.getEventType());
        scheduledEventCopy.setHour(this.getHour());
        scheduledEventCopy.setMinute(this.getMinute());
        scheduledEventCopy.setEnabled(this.isEnabled());
        scheduledEventCopy.setDaySunday(this.isDaySunday());
        scheduledEventCopy.setDayMonday(this.isDayMonday());
        scheduledEventCopy.setDayTuesday(this.isDayTuesday());
        scheduledEventCopy.setDayWednesday(this.isDayWednesday());
        scheduledEventCopy.setDayThursday(this.isDayThursday());
        scheduledEventCopy.setDayFriday(this.isDayFriday());
        scheduledEventCopy.setDaySaturday(this.isDaySaturday());
        scheduledEventCopy.setFavorite(this.isFavorite());

        return scheduledEventCopy;
    }
}
