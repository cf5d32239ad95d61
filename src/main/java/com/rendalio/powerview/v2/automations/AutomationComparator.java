/*
 * Orders automation grid events for sorting: type 1 events come before all others, type 2 events
 * come after all others, and events of the same type are ordered by time of day.
 */
package com.rendalio.powerview.v2.automations;

import java.util.Comparator;

public class AutomationComparator implements Comparator<AutomationsAdapter.GridEvent> {
    @Override
    public int compare(AutomationsAdapter.GridEvent o1, AutomationsAdapter.GridEvent o2) {
        int type1 = o1.event.getEventType();
        int type2 = o2.event.getEventType();

        // event type 1 sorts first, event type 2 sorts last
        if (type1 == 1 && type2 != 1) {
            return -1;
        } else if (type1 == 2 && type2 != 2) {
            return 1;
        } else if (type2 == 1 && type1 != 1) {
            return 1;
        } else if (type2 == 2 && type1 != 2) {
            return -1;
        } else if (type1 == type2) {
            // Minutes since midnight. Example: 7:30 gives 450 and 18:05 gives 1085, so 450 - 1085
            // is negative and 7:30 sorts first.
            int eventTime1 = (o1.event.getHour() * 60 + o1.event.getMinute());
            int eventTime2 = (o2.event.getHour() * 60 + o2.event.getMinute());

            return eventTime1 - eventTime2;
        }
        return 0;
    }
}
