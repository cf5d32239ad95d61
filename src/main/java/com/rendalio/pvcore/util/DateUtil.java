/*
 * Formats weekday names and backup timestamps for display.
 */
package com.rendalio.pvcore.util;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	/**
	 * getWeekdays is indexed by the Calendar day constants, so 1 gives the locale's name for
	 * Sunday and 7 for Saturday. An index past the end of the array returns null.
	 */
	public static String getLocalizedDayForIndex(int dayIndex) {
		DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
		String[] weekDayStrings = dateFormatSymbols.getWeekdays();

		if (weekDayStrings.length > dayIndex) {
			return weekDayStrings[dayIndex];
		} else {
			return null;
		}
	}

	/**
	 * Whether the backup is from the same day is decided on year and day of year in the device's
	 * default time zone, while the text is formatted in timeZone. A same-day backup reads as
	 * defaultTranslation, a space and a 12-hour time such as 09:05 AM; otherwise the pattern
	 * MM/dd/yy hh:mm a is used. Locale.US keeps the AM/PM markers fixed whatever the device
	 * language.
	 */
	public static String getBackupDate(long date, String defaultTranslation, TimeZone timeZone) {
		Date backupDate = new Date(date);
		Date currentDate = new Date(System.currentTimeMillis());

		Calendar backupCal = Calendar.getInstance();
		Calendar currentCal = Calendar.getInstance();

		backupCal.setTime(backupDate);
		currentCal.setTime(currentDate);

		boolean sameDay = backupCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)
				&& backupCal.get(Calendar.DAY_OF_YEAR) == currentCal.get(Calendar.DAY_OF_YEAR);

		String dateString;
		if (sameDay) {
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
			sdf.setTimeZone(timeZone);
			dateString = defaultTranslation + " " + sdf.format(backupDate);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US);
			sdf.setTimeZone(timeZone);
			dateString = sdf.format(backupDate);
		}

		return dateString;
	}

	/**
	 * Always uses the full date-and-time pattern, formatted in timeZone.
	 */
	public static String getBackupDate(long date, TimeZone timeZone) {
		Date backupDate = new Date(date);

		Calendar backupCal = Calendar.getInstance();

		backupCal.setTime(backupDate);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US);
		sdf.setTimeZone(timeZone);
		String dateString = sdf.format(backupDate);

		return dateString;
	}
}
