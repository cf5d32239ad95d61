package com.rendalio.pvcore.data.api.models;

/**
 * The hub's clock settings: time zone, UTC offset, current UTC time, location, and today's
 * local sunrise and sunset in minutes after midnight.
 */
public class Times {
    private String timezone;
    private String offset;
    private String currentUTC;
    // boxed: left null (and not sent) when the app has no location, so the hub keeps its own
    private Float lat;
    private Float lon;
    private int localSunriseTimeInMinutes;
    private int localSunsetTimeInMinutes;

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setCurrentUTC(String currentUTC) {
        this.currentUTC = currentUTC;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public int getLocalSunriseTimeInMinutes() {
        return localSunriseTimeInMinutes;
    }

    public int getLocalSunsetTimeInMinutes() {
        return localSunsetTimeInMinutes;
    }

    @Override
    public String toString() {
        return "Times{" +
                "timezone='" + timezone + '\'' +
                ", offset='" + offset + '\'' +
                ", currentUTC='" + currentUTC + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", localSunriseTimeInMinutes=" + localSunriseTimeInMinutes +
                ", localSunsetTimeInMinutes=" + localSunsetTimeInMinutes +
                '}';
    }

    public static class ApiTimesWrapper {
        private Times times;

        public ApiTimesWrapper(Times times) {
            this.times = times;
        }

        public Times getTimes() {
            return times;
        }
    }

    public static class ApiGetTimesWrapper {
        private Times times;

        public Times getTimes() {
            return times;
        }
    }
}
