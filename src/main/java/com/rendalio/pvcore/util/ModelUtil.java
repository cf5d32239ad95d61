package com.rendalio.pvcore.util;

import com.rendalio.pvcore.data.api.models.Accessory;
import com.rendalio.pvcore.data.api.models.HDObject;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneCollectionMember;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.data.api.models.Shade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModelUtil {

    private static HDObject findObjectWithId(int id, List<? extends HDObject> list) {
        if (list != null) {
            for (HDObject hdObject : list) {
                if (hdObject.getId() == id) {
                    return hdObject;
                }
            }
        }
        return null;
    }

    public static Room findRoom(int id, List<Room> roomList) {
        return (Room) findObjectWithId(id, roomList);
    }

    public static Shade findShade(int id, List<Shade> shadesList) {
        return (Shade) findObjectWithId(id, shadesList);
    }

    public static Scene findScene(int id, List<Scene> sceneList) {
        return (Scene) findObjectWithId(id, sceneList);
    }

    public static Scene findSceneInSceneItems(int id, List<SceneItem> sceneList) {
        for (SceneItem sceneItem : sceneList) {
            if (sceneItem.getId() == id && sceneItem instanceof Scene) {
                return (Scene) sceneItem;
            }
        }
        return null;
    }

    public static SceneCollection findCollectionInSceneItems(int id, List<SceneItem> sceneList) {
        for (SceneItem sceneItem : sceneList) {
            if (sceneItem.getId() == id && sceneItem instanceof SceneCollection) {
                return (SceneCollection) sceneItem;
            }
        }
        return null;
    }


    public static List<Scene> getScenesForCollection(SceneCollection collection, List<SceneCollectionMember> collectionMembersList, List<Scene> sceneList) {

        List<Scene> outList = new ArrayList<>();

        for (SceneCollectionMember sceneMember : collectionMembersList) {
            if (sceneMember.getSceneCollectionId() == collection.getId()) {
                Scene scene = findScene(sceneMember.getSceneId(), sceneList);
                if (scene != null) {
                    outList.add(scene);
                }
            }
        }

        return outList;
    }

    public static List<Accessory> getAccessoriesForScene(Scene scene, List<SceneMember> inSceneMembers, List<Accessory> accessories) {
        List<Accessory> outAccessories = new ArrayList<>();
        for (SceneMember sceneMember : inSceneMembers) {
            if (sceneMember.getSceneId() == scene.getId()) {

                for (Accessory accessory : accessories) {
                    // scene member type 0 refers to a shade, type 1 to a repeater
                    if (accessory.getAccessoryType() == Accessory.AccessoryType.SHADE) {
                        if (sceneMember.getType() == 0 && sceneMember.getShadeId() == accessory.getId()) {
                            outAccessories.add(accessory);
                        }
                    } else if (accessory.getAccessoryType() == Accessory.AccessoryType.REPEATER) {
                        if (sceneMember.getType() == 1 && sceneMember.getRepeaterId() == accessory.getId()) {
                            outAccessories.add(accessory);
                        }
                    }
                }
            }
        }
        return outAccessories;
    }

    /**
     * Compares two rooms based on the default sorting algorithm.
     *
     * @param r1 Room 1
     * @param r2 Room 2
     * @return less than 0 if room r1 comes before room r2, 0 if they are equal in priority and greater than 0 if r1 comes after r2.
     */
    public static int compareRoomsDefault(Room r1, Room r2) {
        int result = 0;
        if (r1 != null && r2 != null) {
            if (r1.getId() == -1) {
                return -1;
            } else if (r2.getId() == -1) {
                return 1;
            }
            int r1val, r2val;
            if (r1.getType() != r2.getType()) {
                r1val = r1.getType();
                r2val = r2.getType();
            } else {
                r1val = r1.getOrder();
                r2val = r2.getOrder();
            }
            result = r1val - r2val;
        }
        return result;
    }

    /**
     * Sorts a room list based on the default sorting algorithm.
     *
     * @param rooms Rooms list to be sorted
     */
    public static void sortRoomsByDefaultOrder(List<Room> rooms) {
        Collections.sort(rooms, new Comparator<Room>() {
            @Override
            public int compare(Room o1, Room o2) {
                return compareRoomsDefault(o1, o2);
            }
        });
    }

    /**
     * Compares two rooms based on the default sorting algorithm for Scene listing.
     *
     * @param r1 Room 1
     * @param r2 Room 2
     * @return less than 0 if room r1 comes before room r2, 0 if they are equal in priority and greater than 0 if r1 comes after r2.
     */
    public static int compareRoomsSceneListing(Room r1, Room r2) {
        int result = 0;
        if (r1 != null && r2 != null) {
            if (r1.getId() == -1) {
                return -1;
            } else if (r2.getId() == -1) {
                return 1;
            } else if (r1.getType() == Room.TYPE_DEFAULT && r2.getType() != Room.TYPE_DEFAULT) {
                return -1;
            } else if (r2.getType() == Room.TYPE_DEFAULT && r1.getType() != Room.TYPE_DEFAULT) {
                return 1;
            }
            int r1val, r2val;
            if (r1.getType() != r2.getType()) {
                r1val = r1.getType();
                r2val = r2.getType();
            } else {
                r1val = r1.getOrder();
                r2val = r2.getOrder();
            }
            result = r1val - r2val;
        }
        return result;
    }

    /**
     * Sorts a list of rooms based on the default order for Scene Listing
     *
     * @param rooms List of rooms to sort
     */
    public static void sortRoomsBySceneListingOrder(List<Room> rooms) {
        Collections.sort(rooms, new Comparator<Room>() {
            @Override
            public int compare(Room o1, Room o2) {
                return compareRoomsSceneListing(o1, o2);
            }
        });
    }

    /**
     * Sorts a list of scheduled events by event type and then by time of day.
     * Does NOT factor in the event being on or off when sorting.
     *
     * @param events List of scheduled events to sort
     */
    public static void sortScheduledEventsByTime(List<ScheduledEvent> events) {
        Collections.sort(events, new Comparator<ScheduledEvent>() {
            @Override
            public int compare(ScheduledEvent e1, ScheduledEvent e2) {
                int result = 0;
                if (e1.getEventType() == ScheduledEvent.TYPE_SUNRISE && e2.getEventType() != ScheduledEvent.TYPE_SUNRISE) {
                    result = -1;
                } else if (e2.getEventType() == ScheduledEvent.TYPE_SUNRISE && e1.getEventType() != ScheduledEvent.TYPE_SUNRISE) {
                    result = 1;
                } else if (e2.getEventType() == ScheduledEvent.TYPE_SUNSET && e1.getEventType() != ScheduledEvent.TYPE_SUNSET) {
                    result = -1;
                } else if (e1.getEventType() == ScheduledEvent.TYPE_SUNSET && e2.getEventType() != ScheduledEvent.TYPE_SUNSET) {
                    result = 1;
                } else if (e1.getEventType() == e2.getEventType()) {
                    result = e1.getHour() * 60 + e1.getMinute() - (e2.getHour() * 60 + e2.getMinute());
                }
                return result;
            }
        });
    }
}
