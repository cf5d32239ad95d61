/*
 * Checks two orderings in ModelUtil with lists built by hand. One is the room order of the scene
 * list, ranked by room type before the room's own order. The other is the order of sunrise and
 * sunset events, where the kind of event counts before its minute offset. Each test shuffles the
 * items and compares the sorted list with the expected one.
 */
package com.rendalio.powerview;

import static org.junit.Assert.assertEquals;

import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.util.ModelUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The orders the scene and automation lists rest on, in the cases the demo home does not hold. */
@RunWith(RobolectricTestRunner.class)
public class ListingRulesTest {

    /**
     * Builds a room from an id, its listing order and a type. The type is what the scene sort
     * ranks first.
     */
    private static Room room(int id, int order, int type) {
        Room room = new Room(id, "Room " + id, order);
        room.setType(type);
        return room;
    }

    /**
     * A scheduled event from its type and a minute offset, which may be negative.
     */
    private static ScheduledEvent event(int type, int minute) {
        ScheduledEvent event = new ScheduledEvent();
        event.setEventType(type);
        event.setMinute(minute);
        return event;
    }

    @Test
    public void sceneListingPutsUnassignedThenTheDefaultRoomFirstAndRepeatersLast() {
        Room office = room(4, 0, 0);
        Room kitchen = room(2, 1, 0);
        Room repeaters = room(5, 2, 1);
        Room defaultRoom = room(7, 3, 2);
        // The input starts in a mixed order, so the sort itself must produce the result.
        List<Room> rooms = new ArrayList<>(Arrays.asList(repeaters, kitchen, defaultRoom, office, Room.UNASSIGNED_ROOM));
        ModelUtil.sortRoomsBySceneListingOrder(rooms);
        // The unassigned room comes first and the type-2 room second. Type-0 rooms follow by order
        // (office 0, then kitchen 1), and the type-1 room comes last even though its order, 2, is
        // lower than the type-2 room's 3.
        assertEquals(Arrays.asList(Room.UNASSIGNED_ROOM, defaultRoom, office, kitchen, repeaters), rooms);
    }

    @Test
    public void sunEventsOfOneKindSortByTheirOffset() {
        ScheduledEvent sunsetAfter = event(ScheduledEvent.TYPE_SUNSET, 10);
        ScheduledEvent sunriseAfter = event(ScheduledEvent.TYPE_SUNRISE, 15);
        ScheduledEvent sunsetBefore = event(ScheduledEvent.TYPE_SUNSET, -60);
        ScheduledEvent sunriseBefore = event(ScheduledEvent.TYPE_SUNRISE, -30);
        List<ScheduledEvent> events = new ArrayList<>(Arrays.asList(sunsetAfter, sunriseAfter, sunsetBefore, sunriseBefore));
        ModelUtil.sortScheduledEventsByTime(events);
        // Every sunrise sorts before every sunset. Sunset at -60 comes after sunrise at +15, so
        // the kind counts first. Within a kind the offset decides: -30 before 15, and -60 before
        // 10.
        assertEquals(Arrays.asList(sunriseBefore, sunriseAfter, sunsetBefore, sunsetAfter), events);
    }
}
