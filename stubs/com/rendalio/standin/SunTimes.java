// Stand-in for the hub device (not the hub itself): the sunrise and sunset the hub reports for its
// location, worked out with the usual solar-position approximation (NOAA's), as a hub does for its
// sunrise and sunset automations.
package com.rendalio.standin;

import java.time.LocalDate;

final class SunTimes {

    private SunTimes() {
    }

    /** Local sunrise and sunset, in minutes after midnight, for a place, a day and the UTC offset in minutes. */
    static int[] localSunriseSunset(double latitude, double longitude, LocalDate day, int offsetMinutes) {
        double gamma = 2 * Math.PI / 365 * (day.getDayOfYear() - 1);
        double equationOfTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
                - 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
        double declination = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma)
                - 0.006758 * Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma)
                - 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);
        double lat = Math.toRadians(latitude);
        double cosHourAngle = Math.cos(Math.toRadians(90.833)) / (Math.cos(lat) * Math.cos(declination))
                - Math.tan(lat) * Math.tan(declination);
        if (cosHourAngle >= 1) {
            // the sun stays below the horizon all day
            return new int[]{720, 720};
        } else if (cosHourAngle <= -1) {
            // the sun stays above the horizon all day
            return new int[]{0, 1439};
        }
        double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
        double sunriseUtc = 720 - 4 * (longitude + hourAngle) - equationOfTime;
        double sunsetUtc = 720 - 4 * (longitude - hourAngle) - equationOfTime;
        return new int[]{wrap(sunriseUtc + offsetMinutes), wrap(sunsetUtc + offsetMinutes)};
    }

    private static int wrap(double minutes) {
        int m = (int) Math.round(minutes) % 1440;
        return m < 0 ? m + 1440 : m;
    }
}
