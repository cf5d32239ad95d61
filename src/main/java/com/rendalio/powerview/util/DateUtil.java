/*
 * Formats weekday names and backup timestamps for display. Day names use the device's default
 * locale, while timestamps use fixed US patterns in a caller-supplied time zone.
 */
package com.rendalio.powerview.util;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Indexes DateFormatSymbols.getWeekdays, whose entries follow Calendar numbering: 1 gives
     * Sunday, 7 gives Saturday and index 0 is empty. Indexes past the end return null.
     */
    public static String getLocalizedDayForIndex(int dayIndex) {
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        String[] days = dfs.getWeekdays();
        return days.length > dayIndex ? days[dayIndex] : null;
    }

    /**
     * Returns todayString, a space and "hh:mm a" when the timestamp falls on the current day of
     * the current year, and "MM/dd/yy hh:mm a" otherwise. For example, 3:05 PM today with "Today"
     * passed in becomes "Today 03:05 PM".
     */
    public static String getBackupDate(long timeStamp, String todayString, TimeZone timeZone) {

        java.util.Date backupDate = new Date(timeStamp);
        java.util.Date now = new Date(System.currentTimeMillis());

        int dayOfYearBackup;
        int dayOfYearNow;
        int yearBackup;
        int yearNow;

        Calendar calendarBackup = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();

        calendarBackup.setTime(backupDate);
        calendarNow.setTime(now);

        dayOfYearBackup = calendarBackup.get(Calendar.DAY_OF_YEAR);
        dayOfYearNow = calendarNow.get(Calendar.DAY_OF_YEAR);
        yearBackup = calendarBackup.get(Calendar.YEAR);
        yearNow = calendarNow.get(Calendar.YEAR);

        String dateAsString;

        // The same-day test uses Calendar.getInstance(), which uses the default time zone, while
        // the text is formatted in timeZone.
        if (yearBackup == yearNow && dayOfYearBackup == dayOfYearNow) { // show time
            SimpleDateFormat timeSdf = new SimpleDateFormat("hh:mm a", Locale.US);
            timeSdf.setTimeZone(timeZone);
            String date = timeSdf.format(backupDate);

            dateAsString = todayString + " " + date;

        } else { // just show date
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US);
            simpleDateFormat.setTimeZone(timeZone);
            dateAsString = simpleDateFormat.format(backupDate);
        }

        return dateAsString;
    }

    /**
     * Always uses the full 12-hour date-and-time pattern, with AM/PM written in English.
     */
    public static String getBackupDate(long timeStamp, TimeZone timeZone) {

        Date backupDate = new Date(timeStamp);

        Calendar calendarBackup = Calendar.getInstance();

        calendarBackup.setTime(backupDate);

        String dateAsString;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US);

        simpleDateFormat.setTimeZone(timeZone);
        dateAsString = simpleDateFormat.format(backupDate);

        return dateAsString;
    }
}
