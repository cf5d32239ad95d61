// Stand-in for the hub device (not the hub itself): the home the stand-in hub starts with — three
// rooms and the default room that holds scenes of several rooms, shades of several types (one
// top-down/bottom-up, vanes, a shutter, a vertical split stack, a roller on a smart power supply),
// scenes, a scene group, automations, a repeater, a scene controller with its buttons and a smart
// power supply — and the devices in radio range that have
// not joined yet (two shades, a repeater, a scene controller, a secondary hub). A fresh or empty hub starts
// with an empty home and the same devices in range.
package com.rendalio.standin;

import com.google.gson.JsonObject;

import static com.rendalio.standin.HubState.Kind;
import static com.rendalio.standin.HubState.b64;
import static com.rendalio.standin.HubState.chip;
import static com.rendalio.standin.HubState.color;
import static com.rendalio.standin.HubState.spsLink;

final class StandInHome {

    private StandInHome() {
    }

    static void seed(HubState hub, boolean fresh) {
        if (!fresh) {
            seedHome(hub);
        }
        hub.pendingShades.add(shade(hub, null, -1, 5, 0, 0, positions(1, 0, 0, 0), -72));
        hub.pendingShades.add(shade(hub, null, -1, 8, 0, 0, positions(1, 0, 2, 0), -68));
        JsonObject repeater = new JsonObject();
        repeater.addProperty("blinkEnabled", true);
        repeater.add("color", color(255, 255, 255, 50));
        repeater.add("firmware", chip(1, 0, 42));
        hub.pendingRepeaters.add(repeater);
        hub.pendingSceneControllers.add(new JsonObject());
        JsonObject secondary = new JsonObject();
        secondary.addProperty("ip", "127.0.0.2");
        secondary.addProperty("serialNumber", hub.serialNumber.substring(0, 8) + "5EC0DA01");
        secondary.addProperty("firmwareVersion", "2.0.1056");
        secondary.addProperty("status", 0);
        secondary.add("color", color(255, 255, 255, 60));
        hub.pendingSecondaryHubs.add(secondary);
    }

    private static void seedHome(HubState hub) {
        int living = room(hub, "Living Room", 0, 12, 3);
        int bedroom = room(hub, "Bedroom", 1, 20, 7);
        int kitchen = room(hub, "Kitchen", 2, 6, 11);

        int bay = id(hub.insert(Kind.SHADES, shade(hub, "Bay Window", living, 8, 0, 172,
                positions(1, 26000, 2, 52000), -58)));
        int patio = id(hub.insert(Kind.SHADES, shade(hub, "Patio Door", living, 16, 1, 168,
                positions(1, 65535, 0, 0), -66)));
        int bedLeft = id(hub.insert(Kind.SHADES, shade(hub, "Bedroom Left", bedroom, 18, 0, 163,
                positions(3, 16384, 0, 0), -71)));
        int bedRight = id(hub.insert(Kind.SHADES, shade(hub, "Bedroom Right", bedroom, 18, 1, 128,
                positions(3, 16384, 0, 0), -83)));
        int shutter = id(hub.insert(Kind.SHADES, shade(hub, "Kitchen Shutter", kitchen, 66, 0, 151,
                positions(3, 32767, 0, 0), -63)));
        JsonObject roller = shade(hub, "Kitchen Roller", kitchen, 5, 1, 0, positions(1, 65535, 0, 0), -61);
        roller.addProperty("batteryKind", 1);
        int kitchenRoller = id(hub.insert(Kind.SHADES, roller));

        // the supply has its address from the home network's DHCP, beside the hub's
        String spsIp = hub.advertisedAddress().replaceAll("\\.\\d+$", ".3");
        JsonObject sps = new JsonObject();
        sps.addProperty("name", b64("Kitchen Power"));
        sps.addProperty("serialNumber", hub.serialNumber.substring(0, 8) + "5B500001");
        sps.addProperty("firmwareVersion", "1.2.3");
        sps.addProperty("status", 1);
        sps.addProperty("ip", spsIp);
        sps.addProperty("lastStatusUpdate", "2024-01-01T00:00:00Z");
        sps.addProperty("staticIp", false);
        sps.addProperty("mask", "255.255.255.0");
        sps.addProperty("gateway", HubState.gatewayFor(hub.advertisedAddress()));
        sps.addProperty("dns", HubState.gatewayFor(hub.advertisedAddress()));
        sps.addProperty("$dhcpIp", spsIp);
        int spsId = id(hub.insert(Kind.SMART_POWER_SUPPLIES, sps));
        hub.table(Kind.SHADES).get(kitchenRoller).add("smartPowerSupply", spsLink(1, spsId, 1));

        JsonObject repeater = new JsonObject();
        repeater.addProperty("name", b64("Hallway Repeater"));
        repeater.addProperty("blinkEnabled", true);
        repeater.add("color", color(255, 180, 90, 40));
        repeater.add("firmware", chip(1, 0, 42));
        int hallway = id(hub.joinRepeater(repeater));

        int morning = scene(hub, "Morning", living, 0, 2, 4);
        int goodNight = scene(hub, "Good Night", bedroom, 1, 9, 31);
        int kitchenOpen = scene(hub, "Kitchen Open", kitchen, 2, 11, 6);
        int privacy = scene(hub, "Privacy", living, 3, 3, 5);
        member(hub, morning, bay, positions(1, 65535, 2, 65535));
        member(hub, morning, patio, positions(1, 65535, 0, 0));
        member(hub, goodNight, bedLeft, positions(1, 0, 0, 0));
        member(hub, goodNight, bedRight, positions(1, 0, 0, 0));
        JsonObject light = new JsonObject();
        light.addProperty("sceneId", goodNight);
        light.addProperty("type", 1);
        light.addProperty("repeaterId", hallway);
        light.add("color", color(255, 120, 40, 10));
        hub.insert(Kind.SCENE_MEMBERS, light);
        member(hub, kitchenOpen, shutter, positions(3, 32767, 0, 0));
        member(hub, kitchenOpen, kitchenRoller, positions(1, 65535, 0, 0));
        member(hub, privacy, bay, positions(1, 0, 2, 30000));

        JsonObject wakeUp = new JsonObject();
        wakeUp.addProperty("name", b64("Wake Up"));
        wakeUp.addProperty("order", 0);
        wakeUp.addProperty("iconId", 2);
        wakeUp.addProperty("colorId", 5);
        int wake = id(hub.insert(Kind.SCENE_COLLECTIONS, wakeUp));
        for (int sceneId : new int[]{morning, kitchenOpen}) {
            JsonObject m = new JsonObject();
            m.addProperty("sceneCollectionId", wake);
            m.addProperty("sceneId", sceneId);
            hub.insert(Kind.SCENE_COLLECTION_MEMBERS, m);
        }

        event(hub, "sceneId", morning, 0, 7, 0, true, false, true, true, true, true, true, false);
        event(hub, "sceneId", goodNight, 2, 0, 15, true, true, true, true, true, true, true, true);
        event(hub, "sceneCollectionId", wake, 0, 9, 0, false, true, false, false, false, false, false, true);

        JsonObject controller = new JsonObject();
        controller.addProperty("name", b64("Pebble Remote"));
        int pebble = id(hub.insert(Kind.SCENE_CONTROLLERS, controller));
        controllerMember(hub, pebble, 0, "sceneId", morning);
        controllerMember(hub, pebble, 1, "sceneId", goodNight);
        controllerMember(hub, pebble, 2, "sceneCollectionId", wake);

        // the hub's default room (type 2): it holds the scenes of several rooms
        int defaultRoom = room(hub, "Default Room", 4, 0, 0);
        hub.table(Kind.ROOMS).get(defaultRoom).addProperty("type", 2);
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static int room(HubState hub, String name, int order, int iconId, int colorId) {
        JsonObject room = new JsonObject();
        room.addProperty("name", b64(name));
        room.addProperty("order", order);
        room.addProperty("iconId", iconId);
        room.addProperty("colorId", colorId);
        room.addProperty("type", 0);
        return id(hub.insert(Kind.ROOMS, room));
    }

    static JsonObject positions(int kind1, int position1, int kind2, int position2) {
        JsonObject p = new JsonObject();
        p.addProperty("posKind1", kind1);
        p.addProperty("position1", position1);
        if (kind2 != 0) {
            p.addProperty("posKind2", kind2);
            p.addProperty("position2", position2);
        }
        return p;
    }

    /** A shade; a new one (no name) has no battery kind yet, as discovered shades do. */
    private static JsonObject shade(HubState hub, String name, int roomId, int type, int order,
                                    int batteryStrength, JsonObject positions, int rssi) {
        JsonObject shade = new JsonObject();
        if (name != null) {
            shade.addProperty("name", b64(name));
        }
        shade.addProperty("roomId", roomId);
        shade.addProperty("order", order);
        shade.addProperty("type", type);
        shade.addProperty("batteryKind", name == null ? 0 : 2);
        shade.addProperty("batteryStrength", batteryStrength);
        shade.add("positions", positions);
        shade.addProperty("drop", 0);
        shade.addProperty("width", 0);
        shade.addProperty("facing", 0);
        shade.addProperty("networkNodeAccess", 0);
        shade.add("firmware", chip(2, 1, 17 + type));
        shade.add("motor", chip(1, 5, 3));
        shade.add("smartPowerSupply", spsLink(0, 0, 0));
        shade.addProperty("$rssi", rssi);
        shade.addProperty("$serial", String.format("%s%04X", hub.serialNumber.substring(0, 6),
                (hub.pendingShades.size() * 7919 + type * 31 + order + (name == null ? 0 : name.hashCode())) & 0xFFFF));
        return shade;
    }

    private static int scene(HubState hub, String name, int roomId, int order, int colorId, int iconId) {
        JsonObject scene = new JsonObject();
        scene.addProperty("name", b64(name));
        scene.addProperty("roomId", roomId);
        scene.addProperty("order", order);
        scene.addProperty("colorId", colorId);
        scene.addProperty("iconId", iconId);
        return id(hub.insert(Kind.SCENES, scene));
    }

    private static void member(HubState hub, int sceneId, int shadeId, JsonObject positions) {
        JsonObject m = new JsonObject();
        m.addProperty("sceneId", sceneId);
        m.addProperty("type", 0);
        m.addProperty("shadeId", shadeId);
        m.add("positions", positions);
        hub.insert(Kind.SCENE_MEMBERS, m);
    }

    private static void event(HubState hub, String target, int targetId, int eventType, int hour, int minute,
                              boolean enabled, boolean... days) {
        JsonObject e = new JsonObject();
        e.addProperty(target, targetId);
        e.addProperty("enabled", enabled);
        e.addProperty("eventType", eventType);
        e.addProperty("hour", hour);
        e.addProperty("minute", minute);
        String[] names = {"daySunday", "dayMonday", "dayTuesday", "dayWednesday", "dayThursday", "dayFriday",
                "daySaturday"};
        for (int i = 0; i < names.length; i++) {
            e.addProperty(names[i], days[i]);
        }
        hub.insert(Kind.SCHEDULED_EVENTS, e);
    }

    private static void controllerMember(HubState hub, int controllerId, int order, String target, int targetId) {
        JsonObject m = new JsonObject();
        m.addProperty("sceneControllerId", controllerId);
        m.addProperty("order", order);
        m.addProperty("heartCount", 0);
        m.addProperty(target, targetId);
        hub.insert(Kind.SCENE_CONTROLLER_MEMBERS, m);
    }
}
