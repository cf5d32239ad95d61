/*
 * Builds a comma-separated label of the rooms that a scene collection's up to three linked scenes
 * belong to, by matching each scene's room id against the room list.
 */
package com.rendalio.powerview.util;

import android.text.TextUtils;

import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.SceneCollection;

import java.util.ArrayList;
import java.util.List;

public class SceneUtil {

    public static String createRoomListForSceneCollection(SceneCollection sc, List<Room> rooms) {

        //build list of roomIds
        List<Integer> roomIds = new ArrayList<>();
        if (sc.linkedScene1 != null)
            roomIds.add(sc.linkedScene1.getRoomId());

        if (sc.linkedScene2 != null)
            roomIds.add(sc.linkedScene2.getRoomId());

        if (sc.linkedScene3 != null)
            roomIds.add(sc.linkedScene3.getRoomId());

        // With no rooms to match against, the result is null; with rooms but no match, it is an
        // empty string.
        if (rooms == null || rooms.isEmpty())
            return null;
        //build list of room names which match roomIds
        List<String> roomNames = new ArrayList<>();
        // Names follow linked-scene order, and a room shared by two scenes is listed twice, e.g.
        // scenes in rooms 4, 4 and 7 give "Kitchen, Kitchen, Den".
        for (int id : roomIds) {
            for (Room r : rooms) {
                if (r.getId() == id) {
                    roomNames.add(r.getDecodedName());
                }
            }

        }

        //join on a comma and return
        return TextUtils.join(", ", roomNames);
    }



}
