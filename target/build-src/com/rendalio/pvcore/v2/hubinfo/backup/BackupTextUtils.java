/*
 * Formats the two lines of text shown for a backup. The name joins the hub name and the backup
 * timestamp, and the subtext joins a location label and a backup-type label, both read from string
 * resources.
 */
package com.rendalio.pvcore.v2.hubinfo.backup;

import android.content.Context;

import com.rendalio.powerview.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Generates the text for the hub backup details.
 */
public class BackupTextUtils {

    /**
     * Plain int codes compared with ==; the formatter below only checks equality with
     * LOCATION_LOCAL and TYPE_MANUAL.
     */
    public static int LOCATION_LOCAL = 0;
    public static int LOCATION_REMOTE = 11;
    public static int TYPE_MANUAL = 22;
    public static int TYPE_AUTO = 33;

    public static String getBackupName(final String hubName, final Date backupDate) {
        // Medium date with short time in the device locale and default time zone; the result is
        // the hub name, a spaced dash, then that date-time text.
        DateFormat dataFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        dataFormat.setTimeZone(TimeZone.getDefault());
        return String.format("%s - %s", hubName, dataFormat.format(backupDate));
    }

    public static String getBackupSubtext(final Context context) {
        return getBackupSubtext(context, LOCATION_LOCAL, TYPE_MANUAL);
    }

    public static String getBackupSubtext(final Context context, final int location,
                                          final int type) {
        // Any location other than LOCATION_LOCAL, not just LOCATION_REMOTE, gets the remote label;
        // likewise any type other than TYPE_MANUAL gets the automatic label.
        String locationText = (location == LOCATION_LOCAL) ? context.getString(R.string.local) :
                context.getString(R.string.remote);
        String typeText = (type == TYPE_MANUAL) ? context.getString(R.string
                .backup_manual_backup) : context.getString(R.string.backup_automatic_backup);
        return String.format("%s - %s", locationText, typeText);
    }
}
