// Stand-in for the hub device (not the hub itself): what the hub keeps in memory. Its settings (name,
// network, firmware, clock, lock, registration), its home (rooms, shades, scenes, scene groups,
// automations, repeaters, scene controllers, secondary hubs, smart power supplies) and the devices in
// radio range that a discovery can join. Every answer is built from this state; what the app writes
// changes it. Entities are kept as JSON objects in the field names the app's models read.
package com.rendalio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

final class HubState {

    /** The hub's tables: the path under /api/, the JSON names of one item, a list and its ids, the fields the app may write. */
    enum Kind {
        ROOMS("rooms", "room", "roomData", "roomIds", "name", "order", "iconId", "colorId", "type"),
        SHADES("shades", "shade", "shadeData", "shadeIds", "name", "roomId", "order", "type", "batteryKind",
                "drop", "width", "facing", "networkNodeAccess", "positions"),
        SCENES("scenes", "scene", "sceneData", "sceneIds", "name", "roomId", "order", "colorId", "iconId"),
        SCENE_MEMBERS("scenemembers", "sceneMember", "sceneMemberData", "sceneMemberIds", "sceneId", "type",
                "shadeId", "positions", "repeaterId", "color"),
        SCENE_COLLECTIONS("scenecollections", "sceneCollection", "sceneCollectionData", "sceneCollectionIds",
                "name", "order", "colorId", "iconId"),
        SCENE_COLLECTION_MEMBERS("scenecollectionmembers", "sceneCollectionMember", "sceneCollectionMemberData",
                "sceneCollectionMemberIds", "sceneCollectionId", "sceneId"),
        SCHEDULED_EVENTS("scheduledevents", "scheduledEvent", "scheduledEventData", "scheduledEventIds", "enabled",
                "eventType", "hour", "minute", "daySunday", "dayMonday", "dayTuesday", "dayWednesday",
                "dayThursday", "dayFriday", "daySaturday", "sceneId", "sceneCollectionId"),
        REPEATERS("repeaters", "repeater", "repeaterData", "repeaterIds", "name", "color", "blinkEnabled"),
        SCENE_CONTROLLERS("scenecontrollers", "sceneController", "sceneControllerData", "sceneControllerIds", "name"),
        SCENE_CONTROLLER_MEMBERS("scenecontrollermembers", "sceneControllerMember", "sceneControllerMemberData",
                "sceneControllerMemberIds", "sceneControllerId", "order", "heartCount", "sceneId", "sceneCollectionId"),
        SECONDARY_HUBS("sec_hubs", "secondaryHub", "secondaryHubData", null, "name", "color"),
        SMART_POWER_SUPPLIES("smartpowersupplies", "smartPowerSupply", "smartPowerSupplyData",
                "smartPowerSupplyIds", "name", "ip", "staticIp", "mask", "gateway", "dns");

        final String module, single, data, ids;
        final Set<String> writable;

        Kind(String module, String single, String data, String ids, String... writable) {
            this.module = module;
            this.single = single;
            this.data = data;
            this.ids = ids;
            this.writable = new LinkedHashSet<>(Arrays.asList(writable));
        }

        static Kind byModule(String module) {
            for (Kind kind : values()) {
                if (kind.module.equals(module)) {
                    return kind;
                }
            }
            return null;
        }
    }

    /** An answer other than 200: the status and a message for the body. */
    static final class HubError extends RuntimeException {
        final int status;

        HubError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final Set<String> STRING_FIELDS = Set.of("name", "ip", "mask", "gateway", "dns");
    private static final Set<String> BOOLEAN_FIELDS = Set.of("enabled", "blinkEnabled", "staticIp", "daySunday",
            "dayMonday", "dayTuesday", "dayWednesday", "dayThursday", "dayFriday", "daySaturday");
    private static final Set<String> OBJECT_FIELDS = Set.of("positions", "color");
    /** Fields the hub works out itself when it answers; never stored. */
    private static final Set<String> DERIVED_FIELDS = Set.of("groupId", "batteryStatus", "batteryIsLow",
            "signalStrength", "isFavorite");
    static final String NO_NETWORK = "0xFFFF";
    private static final DateTimeFormatter UTC_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
            .withZone(ZoneOffset.UTC);

    private final Map<Kind, LinkedHashMap<Integer, JsonObject>> home = new EnumMap<>(Kind.class);
    private final Map<String, Integer> groups = new HashMap<>();
    private int nextId = 1000;
    private int nextGroupId = 1;
    private final Random random;

    // settings
    final String serialNumber;
    final String macAddress;
    private final String advertisedAddress;
    private final List<String> netbiosNames;
    private final String accountEmail;
    private JsonObject mainProcessor, radio;
    private String hubName, brand, rfId, pin, ssid;
    private boolean editingEnabled = true, enableScheduledEvents = true, setupCompleted, autoBackup, wireless;
    private boolean staticIp;
    private boolean accessPoint; // its own Wi-Fi network open for setup: off the home network
    private String ip, mask, gateway, dns;
    private JsonObject color;
    private boolean locked, internetUp, rcUp;
    private final JsonObject latestFirmware;
    private final int updateSeconds;
    private long updateEnds;
    private long clockOffsetMillis;
    private String timezone, offset;
    private double lat, lon;
    private JsonObject integrations = new JsonObject();
    private boolean homeKitPaired;
    private String registrationEmail;
    private CloudLink cloud;
    private String shadeRepo = "shade-release", hubRepo = "hub-release";
    private String lastBufferAction;

    // radio: devices in range that have not joined, the discovery running, what the last ones found
    final List<JsonObject> pendingShades = new ArrayList<>(), pendingRepeaters = new ArrayList<>(),
            pendingSceneControllers = new ArrayList<>(), pendingSecondaryHubs = new ArrayList<>();
    private String discoveryKind;
    private long discoveryEnd;
    private final List<Object[]> joining = new ArrayList<>();
    private final List<Integer> foundShades = new ArrayList<>(), foundRepeaters = new ArrayList<>();
    private int foundSceneController;
    private String cloneNetworkId;

    // backups: the copy a V1 backup is read from, the blobs a V1 restore has sent (account backups live in the cloud)
    private byte[] v1BackupOut;
    private final java.io.ByteArrayOutputStream v1RestoreIn = new java.io.ByteArrayOutputStream();

    HubState(StandInHub.Options options) {
        for (Kind kind : Kind.values()) {
            home.put(kind, new LinkedHashMap<>());
        }
        this.serialNumber = options.serial;
        this.random = new Random(options.serial.hashCode());
        this.macAddress = macFromSerial(options.serial);
        this.advertisedAddress = options.advertise;
        this.netbiosNames = options.netbiosNames;
        this.accountEmail = options.accountEmail;
        this.registrationEmail = options.registered ? options.accountEmail : null;
        int[] fw = options.firmware;
        this.mainProcessor = chip(fw[0], fw[1], fw[2]);
        this.radio = chip(2, 0, 1819);
        this.locked = options.locked;
        this.latestFirmware = chip(options.latest[0], options.latest[1], options.latest[2]);
        this.updateSeconds = options.updateSeconds;
        this.internetUp = !options.offline;
        this.rcUp = internetUp;
        this.ip = advertisedAddress;
        this.mask = "255.255.255.0";
        this.gateway = gatewayFor(advertisedAddress);
        this.dns = gateway;
        this.color = color(255, 255, 255, 60);
        this.ssid = options.wifi;
        this.wireless = options.wifi != null;
        this.timezone = ZoneId.systemDefault().getId();
        this.lat = 51.4779;
        this.lon = -0.0015;
        this.offset = offsetOf(timezone, null);
        if (options.fresh) {
            this.rfId = NO_NETWORK;
        } else {
            this.hubName = b64(options.name);
            this.rfId = newNetworkId();
            this.setupCompleted = true;
        }
        StandInHome.seed(this, options.fresh || options.empty);
    }

    // ---------------------------------------------------------------- settings

    synchronized boolean isLocked() {
        if (updateEnds != 0 && System.currentTimeMillis() >= updateEnds) {
            // the update is installed: the hub runs the new firmware
            mainProcessor = latestFirmware.deepCopy();
            updateEnds = 0;
            locked = false;
        }
        return locked;
    }

    /** Power back on: with internet and older firmware than the release, the hub installs it, locked meanwhile. */
    synchronized void powerCycle() {
        rcUp = internetUp;
        if (internetUp && updateEnds == 0 && version(latestFirmware) > version(mainProcessor)) {
            locked = true;
            updateEnds = System.currentTimeMillis() + updateSeconds * 1000L;
        }
    }

    private static long version(JsonObject chip) {
        return intOf(chip, "revision", 0) * 100_000_000L + intOf(chip, "subRevision", 0) * 1_000_000L
                + intOf(chip, "build", 0);
    }

    synchronized void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** The NetBIOS names the hub answers to: its host names and its own name when it fits; none while its access point is open. */
    synchronized List<String> netbiosNames() {
        if (accessPoint) {
            return List.of();
        }
        List<String> names = new ArrayList<>(netbiosNames);
        String decoded = hubName == null ? "" : unb64(hubName).trim();
        if (!decoded.isEmpty() && decoded.length() <= 15) {
            names.add(decoded);
        }
        return names;
    }

    synchronized String advertisedAddress() {
        return advertisedAddress;
    }

    synchronized JsonObject userDataEnvelope() {
        tick();
        JsonObject o = new JsonObject();
        o.add("userData", userData());
        return o;
    }

    private JsonObject userData() {
        JsonObject u = new JsonObject();
        u.addProperty("serialNumber", serialNumber);
        u.addProperty("rfID", rfId);
        u.addProperty("rfStatus", rfBusy() ? 1 : 0);
        if (hubName != null) {
            u.addProperty("hubName", hubName);
        }
        u.addProperty("macAddress", macAddress);
        u.addProperty("roomCount", count(Kind.ROOMS, r -> true));
        u.addProperty("shadeCount", count(Kind.SHADES, s -> true));
        u.addProperty("groupCount", groupsInUse().size());
        u.addProperty("sceneCount", count(Kind.SCENES, s -> true));
        u.addProperty("sceneMemberCount", count(Kind.SCENE_MEMBERS, m -> true));
        u.addProperty("multiSceneCount", count(Kind.SCENE_COLLECTIONS, c -> true));
        u.addProperty("multiSceneMemberCount", count(Kind.SCENE_COLLECTION_MEMBERS, m -> true));
        u.addProperty("scheduledEventCount", count(Kind.SCHEDULED_EVENTS, e -> true));
        u.addProperty("remoteConnectEnabled", pin != null);
        u.addProperty("_isEnableFirmwareDownload", internetUp);
        u.addProperty("_isEnableRemoteActionServer", pin != null && internetUp);
        u.addProperty("enableScheduledEvents", enableScheduledEvents);
        u.addProperty("editingEnabled", editingEnabled);
        u.addProperty("currentUTC", UTC_FORMAT.format(hubNow()));
        u.addProperty("unassignedShadeCount", count(Kind.SHADES, s -> intOf(s, "roomId", -1) == -1));
        u.addProperty("undefinedShadeCount", count(Kind.SHADES, s -> {
            int type = intOf(s, "type", 0);
            return type < 1 || type > 200;
        }));
        u.addProperty("ip", ip);
        u.addProperty("staticIp", staticIp);
        u.addProperty("gateway", gateway);
        u.addProperty("mask", mask);
        u.addProperty("dns", dns);
        if (wireless && ssid != null) {
            u.addProperty("ssid", ssid);
        }
        u.addProperty("setupCompleted", setupCompleted);
        if (intOf(mainProcessor, "revision", 0) >= 2) {
            u.addProperty("_id", Integer.toHexString(serialNumber.hashCode()) + serialNumber.toLowerCase());
        }
        u.add("color", color.deepCopy());
        u.add("firmware", firmware());
        u.addProperty("autoBackup", autoBackup);
        u.addProperty("wireless", wireless);
        u.addProperty("rcUp", rcUp);
        return u;
    }

    private JsonObject firmware() {
        JsonObject f = new JsonObject();
        f.add("mainProcessor", mainProcessor.deepCopy());
        f.add("radio", radio.deepCopy());
        return f;
    }

    synchronized JsonObject firmwareEnvelope() {
        JsonObject o = new JsonObject();
        o.add("firmware", firmware());
        return o;
    }

    /** PUT /api/userdata: each setting present in the body is applied; the answer is the new user data. */
    synchronized JsonObject updateUserData(JsonObject body) {
        JsonObject u = object(body, "userData");
        if (u.has("hubName") && !u.get("hubName").isJsonNull()) {
            String name = string(u, "hubName");
            checkBase64("hubName", name);
            if (unb64(name).trim().isEmpty()) {
                throw bad("hubName cannot be empty");
            }
            hubName = name;
        }
        if (u.has("brand") && !u.get("brand").isJsonNull()) {
            brand = string(u, "brand");
        }
        if (u.has("pin")) {
            pin = u.get("pin").isJsonNull() ? null : string(u, "pin");
        }
        if (u.has("enableScheduledEvents")) {
            enableScheduledEvents = bool(u, "enableScheduledEvents");
        }
        if (u.has("editingEnabled")) {
            editingEnabled = bool(u, "editingEnabled");
        }
        if (u.has("setupCompleted")) {
            setupCompleted = bool(u, "setupCompleted");
        }
        if (u.has("autoBackup")) {
            autoBackup = bool(u, "autoBackup");
        }
        if (u.has("staticIp")) {
            if (bool(u, "staticIp")) {
                String[] values = {string(u, "ip"), string(u, "mask"), string(u, "gateway"), string(u, "dns")};
                for (String value : values) {
                    checkIpv4(value);
                }
                staticIp = true;
                ip = values[0];
                mask = values[1];
                gateway = values[2];
                dns = values[3];
            } else {
                staticIp = false;
                ip = advertisedAddress;
                mask = "255.255.255.0";
                gateway = gatewayFor(advertisedAddress);
                dns = gateway;
            }
        }
        if (u.has("color") && !u.get("color").isJsonNull()) {
            color = checkColor(object(u, "color"));
        }
        if (u.has("action") && !u.get("action").isJsonNull()) {
            lastBufferAction = string(u, "action");
        }
        return userDataEnvelope();
    }

    /** GET /api/userdata?resetWAC=true: forgets the Wi-Fi network the hub joined and opens its own access point. */
    synchronized void resetWireless() {
        ssid = null;
        wireless = false;
        accessPoint = true;
    }

    /** PUT /config (WAC): the Wi-Fi network the hub is to join. */
    synchronized void configureWireless(JsonObject config) {
        String newSsid = string(config, "ssid");
        if (newSsid.isEmpty()) {
            throw bad("ssid is empty");
        }
        string(config, "psk");
        ssid = newSsid;
        wireless = true;
        accessPoint = false;
    }

    /** GET /info (WAC). */
    synchronized JsonObject wacInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("name", hubName == null ? "PowerView Hub" : unb64(hubName));
        o.addProperty("serialNumber", serialNumber);
        o.addProperty("macAddress", macAddress);
        return o;
    }

    synchronized void pingInternet() {
        rcUp = internetUp;
    }

    // ---------------------------------------------------------------- generic tables

    LinkedHashMap<Integer, JsonObject> table(Kind kind) {
        return home.get(kind);
    }

    private int count(Kind kind, Predicate<JsonObject> filter) {
        int n = 0;
        for (JsonObject o : table(kind).values()) {
            if (filter.test(o)) {
                n++;
            }
        }
        return n;
    }

    synchronized JsonObject list(Kind kind, Predicate<JsonObject> filter) {
        tick();
        JsonArray ids = new JsonArray();
        JsonArray data = new JsonArray();
        for (JsonObject o : table(kind).values()) {
            if (filter.test(o)) {
                ids.add(intOf(o, "id", 0));
                data.add(view(kind, o));
            }
        }
        JsonObject result = new JsonObject();
        if (kind.ids != null) {
            result.add(kind.ids, ids);
        }
        result.add(kind.data, data);
        return result;
    }

    /** One item under its name, with the (empty) list of further items that single-item answers carry. */
    synchronized JsonObject single(Kind kind, int id, boolean withData) {
        tick();
        JsonObject result = new JsonObject();
        result.add(kind.single, view(kind, get(kind, id)));
        if (withData) {
            result.add(kind.data, new JsonArray());
        }
        return result;
    }

    synchronized JsonObject wrap(Kind kind, JsonObject stored) {
        JsonObject result = new JsonObject();
        result.add(kind.single, view(kind, stored));
        return result;
    }

    JsonObject get(Kind kind, int id) {
        JsonObject o = table(kind).get(id);
        if (o == null) {
            throw new HubError(404, "no " + kind.single + " with id " + id);
        }
        return o;
    }

    private boolean exists(Kind kind, JsonObject o, String field) {
        return o.has(field) && table(kind).containsKey(intOf(o, field, Integer.MIN_VALUE));
    }

    /** The item as the app reads it: stored fields without the hub's own ("$..."), plus what the hub works out. */
    JsonObject view(Kind kind, JsonObject stored) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : stored.entrySet()) {
            if (!e.getKey().startsWith("$")) {
                v.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (kind == Kind.SHADES) {
            int roomId = intOf(stored, "roomId", -1);
            v.addProperty("groupId", roomId == -1 ? -1 : groupId(roomId, "shade" + intOf(stored, "type", 0)));
            int status = batteryStatus(stored);
            v.addProperty("batteryStatus", status);
            v.addProperty("batteryIsLow", status == 1);
            v.addProperty("signalStrength", signalStrength(intOf(stored, "$rssi", -90)));
        } else if (kind == Kind.REPEATERS) {
            int roomId = intOf(stored, "roomId", -1);
            v.addProperty("groupId", roomId == -1 ? -1 : groupId(roomId, "repeater"));
        }
        return v;
    }

    synchronized JsonObject create(Kind kind, JsonObject fields) {
        tick();
        JsonObject o = new JsonObject();
        copyWritable(kind, fields, o);
        withDefaults(kind, o);
        validate(kind, o, true);
        return insert(kind, o);
    }

    JsonObject insert(Kind kind, JsonObject fields) {
        JsonObject stored = new JsonObject();
        int id = nextId++;
        stored.addProperty("id", id);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equals("id")) {
                stored.add(e.getKey(), e.getValue());
            }
        }
        table(kind).put(id, stored);
        return stored;
    }

    synchronized JsonObject update(Kind kind, int id, JsonObject fields) {
        tick();
        JsonObject o = get(kind, id).deepCopy();
        copyWritable(kind, fields, o);
        if (kind == Kind.SMART_POWER_SUPPLIES) {
            applySpsNetwork(fields, o);
        }
        validate(kind, o, false);
        boolean moved = kind == Kind.ROOMS ? fields.has("order")
                : (kind == Kind.SCENES || kind == Kind.SCENE_COLLECTIONS)
                && intOf(o, "order", 0) != intOf(get(kind, id), "order", 0);
        table(kind).put(id, o);
        if (moved) {
            reorder(kind, o);
        }
        return o;
    }

    /** An item given a new order takes that place in its list; the others close up around it, numbered from 0. */
    private void reorder(Kind kind, JsonObject moved) {
        List<JsonObject> items = new ArrayList<>(table(kind).values());
        items.remove(moved);
        items.sort(java.util.Comparator.comparingInt(item -> intOf(item, "order", 0)));
        items.add(Math.max(0, Math.min(items.size(), intOf(moved, "order", 0))), moved);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).addProperty("order", i);
        }
    }

    /** Fills in what a new item of the kind has when the request leaves it out. */
    private void withDefaults(Kind kind, JsonObject given) {
        JsonObject o = new JsonObject();
        switch (kind) {
            case ROOMS:
                o.addProperty("order", count(Kind.ROOMS, r -> true));
                o.addProperty("iconId", 0);
                o.addProperty("colorId", 0);
                o.addProperty("type", 0);
                break;
            case SCENES:
                o.addProperty("roomId", -1);
                o.addProperty("order", count(Kind.SCENES, s -> true));
                o.addProperty("iconId", 0);
                o.addProperty("colorId", 0);
                break;
            case SCENE_COLLECTIONS:
                o.addProperty("order", count(Kind.SCENE_COLLECTIONS, c -> true));
                o.addProperty("iconId", 0);
                o.addProperty("colorId", 0);
                break;
            case SCENE_MEMBERS:
                o.addProperty("type", 0);
                break;
            case SCHEDULED_EVENTS:
                o.addProperty("enabled", true);
                o.addProperty("eventType", 0);
                o.addProperty("hour", 0);
                o.addProperty("minute", 0);
                for (String day : new String[]{"daySunday", "dayMonday", "dayTuesday", "dayWednesday",
                        "dayThursday", "dayFriday", "daySaturday"}) {
                    o.addProperty(day, false);
                }
                break;
            case SCENE_CONTROLLER_MEMBERS:
                o.addProperty("order", 0);
                o.addProperty("heartCount", 0);
                break;
            case REPEATERS:
                o.addProperty("blinkEnabled", true);
                o.add("color", color(255, 255, 255, 50));
                break;
            default:
                break;
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!given.has(e.getKey())) {
                given.add(e.getKey(), e.getValue());
            }
        }
    }

    /** Copies the fields the app may write, checking their JSON types; a null leaves the field as it was. */
    private void copyWritable(Kind kind, JsonObject from, JsonObject to) {
        for (String field : kind.writable) {
            if (!from.has(field) || from.get(field).isJsonNull()) {
                continue;
            }
            if (kind == Kind.SMART_POWER_SUPPLIES && !field.equals("name")) {
                continue;
            }
            JsonElement value = from.get(field);
            if (STRING_FIELDS.contains(field)) {
                to.addProperty(field, string(from, field));
            } else if (BOOLEAN_FIELDS.contains(field)) {
                to.addProperty(field, bool(from, field));
            } else if (OBJECT_FIELDS.contains(field)) {
                to.add(field, object(from, field).deepCopy());
            } else {
                to.addProperty(field, integer(from, field));
            }
            if (value.isJsonPrimitive() && field.equals("name")) {
                checkBase64("name", to.get("name").getAsString());
            }
        }
    }

    private void validate(Kind kind, JsonObject o, boolean creating) {
        switch (kind) {
            case ROOMS:
                require(o, "name");
                if (intOf(o, "type", 0) < 0 || intOf(o, "type", 0) > 2) {
                    throw bad("room type must be 0, 1 or 2");
                }
                checkTheme(o);
                break;
            case SHADES:
                if (intOf(o, "roomId", -1) != -1 && !exists(Kind.ROOMS, o, "roomId")) {
                    throw new HubError(404, "no room with id " + intOf(o, "roomId", -1));
                }
                if (o.has("positions")) {
                    o.add("positions", checkPositions(o.getAsJsonObject("positions")));
                }
                break;
            case SCENES:
                require(o, "name");
                if (intOf(o, "roomId", -1) != -1 && !exists(Kind.ROOMS, o, "roomId")) {
                    throw new HubError(404, "no room with id " + intOf(o, "roomId", -1));
                }
                checkTheme(o);
                break;
            case SCENE_COLLECTIONS:
                require(o, "name");
                checkTheme(o);
                break;
            case SCENE_MEMBERS:
                if (!exists(Kind.SCENES, o, "sceneId")) {
                    throw new HubError(404, "no scene with id " + intOf(o, "sceneId", -1));
                }
                if (intOf(o, "type", 0) == 1) {
                    if (!exists(Kind.REPEATERS, o, "repeaterId")) {
                        throw new HubError(404, "no repeater with id " + intOf(o, "repeaterId", -1));
                    }
                    o.remove("shadeId");
                    o.remove("positions");
                    if (o.has("color")) {
                        o.add("color", checkColor(o.getAsJsonObject("color")));
                    }
                } else if (intOf(o, "type", 0) == 0) {
                    if (!exists(Kind.SHADES, o, "shadeId")) {
                        throw new HubError(404, "no shade with id " + intOf(o, "shadeId", -1));
                    }
                    o.remove("repeaterId");
                    o.remove("color");
                    JsonObject shade = get(Kind.SHADES, intOf(o, "shadeId", -1));
                    // without positions the member takes the shade's position now
                    o.add("positions", o.has("positions") ? checkPositions(o.getAsJsonObject("positions"))
                            : shade.getAsJsonObject("positions").deepCopy());
                } else {
                    throw bad("scene member type must be 0 (shade) or 1 (repeater)");
                }
                break;
            case SCENE_COLLECTION_MEMBERS:
                if (!exists(Kind.SCENE_COLLECTIONS, o, "sceneCollectionId")) {
                    throw new HubError(404, "no scene collection with id " + intOf(o, "sceneCollectionId", -1));
                }
                if (!exists(Kind.SCENES, o, "sceneId")) {
                    throw new HubError(404, "no scene with id " + intOf(o, "sceneId", -1));
                }
                break;
            case SCHEDULED_EVENTS:
                keepOneTarget(o);
                int type = intOf(o, "eventType", 0);
                int hour = intOf(o, "hour", 0);
                int minute = intOf(o, "minute", 0);
                if (type < 0 || type > 2 || hour < 0 || hour > 23
                        || (type == 0 ? minute < 0 || minute > 59 : Math.abs(minute) > 720)) {
                    throw bad("invalid event time");
                }
                break;
            case SCENE_CONTROLLER_MEMBERS:
                if (!exists(Kind.SCENE_CONTROLLERS, o, "sceneControllerId")) {
                    throw new HubError(404, "no scene controller with id " + intOf(o, "sceneControllerId", -1));
                }
                keepOneTarget(o);
                break;
            case REPEATERS:
            case SECONDARY_HUBS:
                if (o.has("color")) {
                    o.add("color", checkColor(o.getAsJsonObject("color")));
                }
                break;
            default:
                break;
        }
    }

    /** Scheduled events and scene controller members point at a scene group or else a scene, never both. */
    private void keepOneTarget(JsonObject o) {
        if (intOf(o, "sceneCollectionId", -1) != -1) {
            if (!exists(Kind.SCENE_COLLECTIONS, o, "sceneCollectionId")) {
                throw new HubError(404, "no scene collection with id " + intOf(o, "sceneCollectionId", -1));
            }
            o.remove("sceneId");
        } else if (intOf(o, "sceneId", -1) != -1) {
            if (!exists(Kind.SCENES, o, "sceneId")) {
                throw new HubError(404, "no scene with id " + intOf(o, "sceneId", -1));
            }
            o.remove("sceneCollectionId");
        } else {
            throw bad("a sceneId or a sceneCollectionId is needed");
        }
    }

    synchronized void delete(Kind kind, int id) {
        tick();
        get(kind, id);
        table(kind).remove(id);
        switch (kind) {
            case ROOMS:
                for (JsonObject shade : table(Kind.SHADES).values()) {
                    if (intOf(shade, "roomId", -1) == id) {
                        shade.addProperty("roomId", -1);
                    }
                }
                for (JsonObject scene : table(Kind.SCENES).values()) {
                    if (intOf(scene, "roomId", -1) == id) {
                        scene.addProperty("roomId", -1);
                    }
                }
                break;
            case SHADES:
                removeWhere(Kind.SCENE_MEMBERS, m -> intOf(m, "type", 0) == 0 && intOf(m, "shadeId", -1) == id);
                break;
            case REPEATERS:
                removeWhere(Kind.SCENE_MEMBERS, m -> intOf(m, "type", 0) == 1 && intOf(m, "repeaterId", -1) == id);
                if (table(Kind.REPEATERS).isEmpty()) {
                    removeWhere(Kind.ROOMS, r -> intOf(r, "type", 0) == 1);
                }
                break;
            case SCENES:
                removeWhere(Kind.SCENE_MEMBERS, m -> intOf(m, "sceneId", -1) == id);
                removeWhere(Kind.SCENE_COLLECTION_MEMBERS, m -> intOf(m, "sceneId", -1) == id);
                removeWhere(Kind.SCENE_CONTROLLER_MEMBERS, m -> intOf(m, "sceneId", -1) == id);
                removeWhere(Kind.SCHEDULED_EVENTS, e -> intOf(e, "sceneId", -1) == id);
                break;
            case SCENE_COLLECTIONS:
                removeWhere(Kind.SCENE_COLLECTION_MEMBERS, m -> intOf(m, "sceneCollectionId", -1) == id);
                removeWhere(Kind.SCENE_CONTROLLER_MEMBERS, m -> intOf(m, "sceneCollectionId", -1) == id);
                removeWhere(Kind.SCHEDULED_EVENTS, e -> intOf(e, "sceneCollectionId", -1) == id);
                break;
            case SCENE_CONTROLLERS:
                removeWhere(Kind.SCENE_CONTROLLER_MEMBERS, m -> intOf(m, "sceneControllerId", -1) == id);
                break;
            case SMART_POWER_SUPPLIES:
                for (JsonObject shade : table(Kind.SHADES).values()) {
                    if (intOf(shade.getAsJsonObject("smartPowerSupply"), "id", 0) == id) {
                        shade.add("smartPowerSupply", spsLink(0, 0, 0));
                    }
                }
                break;
            default:
                break;
        }
    }

    private List<Integer> removeWhere(Kind kind, Predicate<JsonObject> filter) {
        List<Integer> removed = new ArrayList<>();
        for (Iterator<JsonObject> it = table(kind).values().iterator(); it.hasNext(); ) {
            JsonObject o = it.next();
            if (filter.test(o)) {
                removed.add(intOf(o, "id", 0));
                it.remove();
            }
        }
        return removed;
    }

    // ---------------------------------------------------------------- shades

    private int groupId(int roomId, String what) {
        return groups.computeIfAbsent(roomId + ":" + what, k -> nextGroupId++);
    }

    private Set<Integer> groupsInUse() {
        Set<Integer> used = new LinkedHashSet<>();
        for (JsonObject shade : table(Kind.SHADES).values()) {
            int roomId = intOf(shade, "roomId", -1);
            if (roomId != -1) {
                used.add(groupId(roomId, "shade" + intOf(shade, "type", 0)));
            }
        }
        return used;
    }

    private List<JsonObject> shadesInGroup(int groupId) {
        List<JsonObject> shades = new ArrayList<>();
        for (JsonObject shade : table(Kind.SHADES).values()) {
            int roomId = intOf(shade, "roomId", -1);
            if (roomId != -1 && groupId(roomId, "shade" + intOf(shade, "type", 0)) == groupId) {
                shades.add(shade);
            }
        }
        if (shades.isEmpty()) {
            throw new HubError(404, "no shades in group " + groupId);
        }
        return shades;
    }

    /** Battery level the hub reports: plugged in for hard-wired shades, else from the measured strength. */
    private static int batteryStatus(JsonObject shade) {
        if (intOf(shade, "batteryKind", 0) == 1) {
            return 4;
        }
        int strength = intOf(shade, "batteryStrength", 0);
        if (strength >= 160) {
            return 3;
        } else if (strength >= 140) {
            return 2;
        } else if (strength > 0) {
            return 1;
        }
        return 0;
    }

    private static int signalStrength(int rssi) {
        return rssi >= -60 ? 4 : rssi >= -70 ? 3 : rssi >= -80 ? 2 : 1;
    }

    /** PUT /api/shades/{id}: a motion (jog, calibrate), a move (positions) and/or new details. */
    synchronized JsonObject putShade(int id, JsonObject body) {
        tick();
        JsonObject shade = object(body, "shade");
        JsonObject stored = get(Kind.SHADES, id);
        if (shade.has("motion")) {
            String motion = string(shade, "motion");
            if (motion.equals("calibrate")) {
                stored.addProperty("$calibratedAt", hubNow().toString());
            } else if (!motion.equals("jog") && !motion.equals("stop")) {
                throw bad("unknown motion " + motion);
            }
            shade = shade.deepCopy();
            shade.remove("motion");
        }
        update(Kind.SHADES, id, shade);
        return wrap(Kind.SHADES, get(Kind.SHADES, id));
    }

    /** PUT /api/shades/fff: the motion for every shade. */
    synchronized JsonObject jogAll(JsonObject body) {
        String motion = string(object(body, "shade"), "motion");
        if (!motion.equals("jog")) {
            throw bad("only jog is sent to all shades");
        }
        JsonArray ids = new JsonArray();
        for (Integer id : table(Kind.SHADES).keySet()) {
            ids.add(id);
        }
        JsonObject result = new JsonObject();
        result.add("shadeIds", ids);
        return result;
    }

    /** PUT /api/shades?groupId=: moves every shade of a group. */
    synchronized JsonObject moveGroup(int groupId, JsonObject body) {
        tick();
        JsonObject positions = checkPositions(object(object(body, "shade"), "positions"));
        JsonArray ids = new JsonArray();
        for (JsonObject shade : shadesInGroup(groupId)) {
            shade.add("positions", positions.deepCopy());
            ids.add(intOf(shade, "id", 0));
        }
        JsonObject result = new JsonObject();
        result.add("shadeIds", ids);
        return result;
    }

    /** The radio survey of a shade: the hub and each repeater it hears, with their signal. */
    synchronized JsonObject survey(int id) {
        tick();
        JsonObject shade = get(Kind.SHADES, id);
        int rssi = intOf(shade, "$rssi", -90);
        JsonArray survey = new JsonArray();
        JsonObject hub = new JsonObject();
        hub.addProperty("neighbor_id", 0);
        hub.addProperty("rssi", rssi);
        survey.add(hub);
        for (JsonObject repeater : table(Kind.REPEATERS).values()) {
            JsonObject neighbor = new JsonObject();
            neighbor.addProperty("neighbor_id", intOf(repeater, "id", 0));
            neighbor.addProperty("rssi", Math.min(-40, rssi + 12));
            survey.add(neighbor);
        }
        JsonObject result = new JsonObject();
        result.add("survey", survey);
        result.addProperty("shade_id", id);
        return result;
    }

    /** PUT /api/shades/clearid=: the shade forgets its state and stands closed. */
    synchronized JsonObject clearShade(int id) {
        JsonObject shade = get(Kind.SHADES, id);
        JsonObject closed = new JsonObject();
        closed.addProperty("posKind1", 1);
        closed.addProperty("position1", 0);
        shade.add("positions", closed);
        shade.remove("$calibratedAt");
        return wrap(Kind.SHADES, shade);
    }

    // ---------------------------------------------------------------- scenes

    synchronized JsonObject activateScene(int sceneId) {
        tick();
        JsonObject result = new JsonObject();
        JsonObject list = new JsonObject();
        list.add("shadeIds", runScene(sceneId));
        result.add("sceneShadeIdList", list);
        return result;
    }

    private JsonArray runScene(int sceneId) {
        get(Kind.SCENES, sceneId);
        JsonArray moved = new JsonArray();
        for (JsonObject member : table(Kind.SCENE_MEMBERS).values()) {
            if (intOf(member, "sceneId", -1) != sceneId) {
                continue;
            }
            if (intOf(member, "type", 0) == 0) {
                JsonObject shade = table(Kind.SHADES).get(intOf(member, "shadeId", -1));
                if (shade != null && member.has("positions")) {
                    shade.add("positions", member.getAsJsonObject("positions").deepCopy());
                    moved.add(intOf(shade, "id", 0));
                }
            } else {
                JsonObject repeater = table(Kind.REPEATERS).get(intOf(member, "repeaterId", -1));
                if (repeater != null && member.has("color")) {
                    repeater.add("color", member.getAsJsonObject("color").deepCopy());
                }
            }
        }
        return moved;
    }

    synchronized JsonObject activateSceneCollection(int collectionId) {
        tick();
        get(Kind.SCENE_COLLECTIONS, collectionId);
        JsonArray sceneIds = new JsonArray();
        for (JsonObject member : new ArrayList<>(table(Kind.SCENE_COLLECTION_MEMBERS).values())) {
            if (intOf(member, "sceneCollectionId", -1) == collectionId) {
                int sceneId = intOf(member, "sceneId", -1);
                runScene(sceneId);
                sceneIds.add(sceneId);
            }
        }
        JsonObject result = new JsonObject();
        result.add("sceneIds", sceneIds);
        return result;
    }

    synchronized JsonArray scenesInCollection(int collectionId) {
        get(Kind.SCENE_COLLECTIONS, collectionId);
        JsonArray sceneIds = new JsonArray();
        for (JsonObject member : table(Kind.SCENE_COLLECTION_MEMBERS).values()) {
            if (intOf(member, "sceneCollectionId", -1) == collectionId) {
                sceneIds.add(intOf(member, "sceneId", -1));
            }
        }
        return sceneIds;
    }

    /** POST /api/scenemembers: a shade or repeater already in the scene gets its member replaced. */
    synchronized JsonObject createSceneMember(JsonObject fields) {
        tick();
        JsonObject candidate = new JsonObject();
        copyWritable(Kind.SCENE_MEMBERS, fields, candidate);
        withDefaults(Kind.SCENE_MEMBERS, candidate);
        validate(Kind.SCENE_MEMBERS, candidate, true);
        for (JsonObject member : table(Kind.SCENE_MEMBERS).values()) {
            if (sameSceneTarget(member, candidate)) {
                for (Map.Entry<String, JsonElement> e : candidate.entrySet()) {
                    member.add(e.getKey(), e.getValue());
                }
                return member;
            }
        }
        return insert(Kind.SCENE_MEMBERS, candidate);
    }

    private static boolean sameSceneTarget(JsonObject a, JsonObject b) {
        if (intOf(a, "sceneId", -1) != intOf(b, "sceneId", -2) || intOf(a, "type", 0) != intOf(b, "type", 0)) {
            return false;
        }
        String target = intOf(a, "type", 0) == 0 ? "shadeId" : "repeaterId";
        return intOf(a, target, -1) == intOf(b, target, -2);
    }

    /** POST /api/scenemembers?groupId=: one member for each shade of the group. */
    synchronized JsonObject createSceneMembersForGroup(int groupId, JsonObject fields) {
        tick();
        JsonArray ids = new JsonArray();
        for (JsonObject shade : shadesInGroup(groupId)) {
            JsonObject member = fields.deepCopy();
            member.addProperty("type", 0);
            member.addProperty("shadeId", intOf(shade, "id", 0));
            ids.add(intOf(createSceneMember(member), "id", 0));
        }
        JsonObject result = new JsonObject();
        result.add("sceneMemberIds", ids);
        return result;
    }

    synchronized JsonObject deleteSceneMembers(int sceneId, String targetField, int targetId) {
        tick();
        get(Kind.SCENES, sceneId);
        List<Integer> removed = removeWhere(Kind.SCENE_MEMBERS,
                m -> intOf(m, "sceneId", -1) == sceneId && intOf(m, targetField, -1) == targetId);
        if (removed.isEmpty()) {
            throw new HubError(404, "no member of scene " + sceneId + " with " + targetField + " " + targetId);
        }
        return idsResult("sceneMemberIds", removed);
    }

    synchronized JsonObject deleteSceneMembersForGroup(int sceneId, int groupId) {
        tick();
        get(Kind.SCENES, sceneId);
        Set<Integer> shadeIds = new LinkedHashSet<>();
        for (JsonObject shade : shadesInGroup(groupId)) {
            shadeIds.add(intOf(shade, "id", 0));
        }
        List<Integer> removed = removeWhere(Kind.SCENE_MEMBERS, m -> intOf(m, "sceneId", -1) == sceneId
                && intOf(m, "type", 0) == 0 && shadeIds.contains(intOf(m, "shadeId", -1)));
        return idsResult("sceneMemberIds", removed);
    }

    /** GET /api/scenemembers/{id}?refresh=true: the member takes its shade's position now. */
    synchronized JsonObject refreshSceneMember(int id) {
        JsonObject member = get(Kind.SCENE_MEMBERS, id);
        if (intOf(member, "type", 0) == 0) {
            JsonObject shade = get(Kind.SHADES, intOf(member, "shadeId", -1));
            member.add("positions", shade.getAsJsonObject("positions").deepCopy());
        }
        return single(Kind.SCENE_MEMBERS, id, true);
    }

    synchronized JsonObject createSceneCollectionMember(JsonObject fields) {
        tick();
        JsonObject candidate = new JsonObject();
        copyWritable(Kind.SCENE_COLLECTION_MEMBERS, fields, candidate);
        validate(Kind.SCENE_COLLECTION_MEMBERS, candidate, true);
        for (JsonObject member : table(Kind.SCENE_COLLECTION_MEMBERS).values()) {
            if (intOf(member, "sceneCollectionId", -1) == intOf(candidate, "sceneCollectionId", -2)
                    && intOf(member, "sceneId", -1) == intOf(candidate, "sceneId", -2)) {
                return member;
            }
        }
        return insert(Kind.SCENE_COLLECTION_MEMBERS, candidate);
    }

    synchronized void deleteSceneCollectionMember(int collectionId, int sceneId) {
        tick();
        List<Integer> removed = removeWhere(Kind.SCENE_COLLECTION_MEMBERS,
                m -> intOf(m, "sceneCollectionId", -1) == collectionId && intOf(m, "sceneId", -1) == sceneId);
        if (removed.isEmpty()) {
            throw new HubError(404, "scene " + sceneId + " is not in scene collection " + collectionId);
        }
    }

    /** PUT /api/scenecontrollermembers/{id}: the app sends order and heart count, not the target. */
    synchronized JsonObject updateSceneControllerMember(int id, JsonObject fields) {
        JsonObject limited = new JsonObject();
        for (String field : new String[]{"order", "heartCount", "sceneControllerId"}) {
            if (fields.has(field)) {
                limited.add(field, fields.get(field));
            }
        }
        return update(Kind.SCENE_CONTROLLER_MEMBERS, id, limited);
    }

    // ---------------------------------------------------------------- repeaters, secondary hubs, power supplies

    synchronized JsonObject createRepeater(JsonObject fields) {
        tick();
        JsonObject o = new JsonObject();
        copyWritable(Kind.REPEATERS, fields, o);
        withDefaults(Kind.REPEATERS, o);
        validate(Kind.REPEATERS, o, true);
        return joinRepeater(o);
    }

    /** A repeater joins the home: it goes to the hub's repeaters room, made when the first one joins. */
    JsonObject joinRepeater(JsonObject repeater) {
        int roomId = -1;
        for (JsonObject room : table(Kind.ROOMS).values()) {
            if (intOf(room, "type", 0) == 1) {
                roomId = intOf(room, "id", -1);
            }
        }
        if (roomId == -1) {
            JsonObject room = new JsonObject();
            room.addProperty("name", b64("Repeaters"));
            room.addProperty("order", count(Kind.ROOMS, r -> true));
            room.addProperty("iconId", 255);
            room.addProperty("colorId", 15);
            room.addProperty("type", 1);
            roomId = intOf(insert(Kind.ROOMS, room), "id", -1);
        }
        repeater.addProperty("roomId", roomId);
        if (!repeater.has("firmware")) {
            repeater.add("firmware", chip(1, 0, 42));
        }
        return insert(Kind.REPEATERS, repeater);
    }

    synchronized JsonObject pairSecondaryHubs() {
        tick();
        for (JsonObject hub : pendingSecondaryHubs) {
            hub.addProperty("status", 1);
            hub.addProperty("lastStatusUpdate", UTC_FORMAT.format(hubNow()));
            insert(Kind.SECONDARY_HUBS, hub);
        }
        pendingSecondaryHubs.clear();
        return list(Kind.SECONDARY_HUBS, h -> true);
    }

    synchronized void scanSecondaryHubs() {
        for (JsonObject hub : table(Kind.SECONDARY_HUBS).values()) {
            hub.addProperty("status", 1);
            hub.addProperty("lastStatusUpdate", UTC_FORMAT.format(hubNow()));
        }
    }

    /** GET /api/smartpowersupplies?id=: the devices the supply powers. */
    synchronized JsonObject spsDevices(int spsId) {
        tick();
        get(Kind.SMART_POWER_SUPPLIES, spsId);
        JsonArray devices = new JsonArray();
        for (JsonObject shade : table(Kind.SHADES).values()) {
            JsonObject link = shade.getAsJsonObject("smartPowerSupply");
            if (intOf(link, "id", 0) == spsId) {
                JsonObject device = new JsonObject();
                device.addProperty("id", spsId);
                device.addProperty("device_id", intOf(shade, "id", 0));
                device.addProperty("ser_num", shade.get("$serial").getAsString());
                device.addProperty("type", 1);
                devices.add(device);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", spsId);
        result.add("deviceTable", devices);
        return result;
    }

    /** GET /api/smartpowersupplies/discover?id=: hard-wired shades with no supply yet are linked to this one. */
    synchronized void discoverSpsDevices(int spsId) {
        JsonObject sps = get(Kind.SMART_POWER_SUPPLIES, spsId);
        int port = 0;
        for (JsonObject shade : table(Kind.SHADES).values()) {
            JsonObject link = shade.getAsJsonObject("smartPowerSupply");
            if (intOf(link, "id", 0) == spsId) {
                port = Math.max(port, intOf(link, "port", 0));
            }
        }
        for (JsonObject shade : table(Kind.SHADES).values()) {
            if (intOf(shade, "batteryKind", 0) == 1 && intOf(shade.getAsJsonObject("smartPowerSupply"), "id", 0) == 0) {
                shade.add("smartPowerSupply", spsLink(intOf(sps, "status", 0), spsId, ++port));
            }
        }
    }

    /** GET /api/startscan: each supply reports in again, and its shades with it. */
    synchronized void scanSmartPowerSupplies() {
        for (JsonObject sps : table(Kind.SMART_POWER_SUPPLIES).values()) {
            sps.addProperty("status", 1);
            sps.addProperty("lastStatusUpdate", UTC_FORMAT.format(hubNow()));
            for (JsonObject shade : table(Kind.SHADES).values()) {
                JsonObject link = shade.getAsJsonObject("smartPowerSupply");
                if (intOf(link, "id", 0) == intOf(sps, "id", -1)) {
                    link.addProperty("status", 1);
                }
            }
        }
    }

    synchronized JsonObject updateSmartPowerSupply(int spsId, JsonObject body) {
        JsonObject updated = update(Kind.SMART_POWER_SUPPLIES, spsId, object(body, "smartPowerSupply"));
        JsonObject result = new JsonObject();
        result.add("updatedSmartPowerSupplyData", view(Kind.SMART_POWER_SUPPLIES, updated));
        return result;
    }

    /** A supply keeps its DHCP address unless a request turns static addressing on with valid addresses. */
    private void applySpsNetwork(JsonObject fields, JsonObject sps) {
        if (!fields.has("staticIp") || fields.get("staticIp").isJsonNull()) {
            return;
        }
        if (bool(fields, "staticIp")) {
            for (String field : new String[]{"ip", "mask", "gateway", "dns"}) {
                String value = string(fields, field);
                checkIpv4(value);
                sps.addProperty(field, value);
            }
            sps.addProperty("staticIp", true);
        } else {
            sps.addProperty("staticIp", false);
            sps.addProperty("ip", sps.get("$dhcpIp").getAsString());
            sps.addProperty("mask", "255.255.255.0");
            sps.addProperty("gateway", gatewayFor(advertisedAddress));
            sps.addProperty("dns", gatewayFor(advertisedAddress));
        }
    }

    static JsonObject spsLink(int status, int id, int port) {
        JsonObject link = new JsonObject();
        link.addProperty("status", status);
        link.addProperty("id", id);
        link.addProperty("port", port);
        return link;
    }

    // ---------------------------------------------------------------- radio network and discovery

    private boolean rfBusy() {
        return discoveryKind != null;
    }

    /** Lets time pass: devices whose turn has come join, a discovery or network join whose time is up ends. */
    synchronized void tick() {
        long now = System.currentTimeMillis();
        for (Iterator<Object[]> it = joining.iterator(); it.hasNext(); ) {
            Object[] entry = it.next();
            if ((Long) entry[2] > now) {
                continue;
            }
            it.remove();
            Kind kind = (Kind) entry[0];
            JsonObject device = (JsonObject) entry[1];
            if (kind == Kind.SHADES) {
                pendingShades.remove(device);
                foundShades.add(intOf(insert(Kind.SHADES, device), "id", 0));
            } else if (kind == Kind.REPEATERS) {
                pendingRepeaters.remove(device);
                foundRepeaters.add(intOf(joinRepeater(device), "id", 0));
            } else if (kind == Kind.SCENE_CONTROLLERS) {
                pendingSceneControllers.remove(device);
                foundSceneController = intOf(insert(Kind.SCENE_CONTROLLERS, device), "id", 0);
            }
        }
        if (discoveryKind != null && now >= discoveryEnd) {
            if (discoveryKind.equals("clone") && cloneNetworkId != null) {
                rfId = cloneNetworkId;
                cloneNetworkId = null;
            }
            discoveryKind = null;
            joining.clear();
        }
    }

    /** Starts a discovery: "shades" (shades and repeaters), "repeaters" or "scenecontrollers". */
    synchronized void startDiscovery(String kind) {
        tick();
        if (NO_NETWORK.equals(rfId) || "0x1111".equals(rfId)) {
            throw new HubError(409, "the hub has no PowerView network yet");
        }
        long now = System.currentTimeMillis();
        joining.clear();
        long at = now + 2000;
        if (kind.equals("scenecontrollers")) {
            foundSceneController = 0;
            if (!pendingSceneControllers.isEmpty()) {
                joining.add(new Object[]{Kind.SCENE_CONTROLLERS, pendingSceneControllers.get(0), at});
            }
            discoveryEnd = now + 4500;
        } else {
            foundRepeaters.clear();
            if (kind.equals("shades")) {
                foundShades.clear();
                for (JsonObject shade : pendingShades) {
                    joining.add(new Object[]{Kind.SHADES, shade, at});
                    at += 1500;
                }
            }
            for (JsonObject repeater : pendingRepeaters) {
                joining.add(new Object[]{Kind.REPEATERS, repeater, at});
                at += 1500;
            }
            discoveryEnd = Math.max(now + 6000, at + 2500);
        }
        discoveryKind = kind;
    }

    synchronized void stopDiscovery() {
        tick();
        if (discoveryKind != null && !discoveryKind.equals("clone")) {
            discoveryKind = null;
            joining.clear();
        }
    }

    synchronized JsonObject rfNetwork() {
        tick();
        JsonObject rf = new JsonObject();
        rf.addProperty("rfStatus", rfBusy() ? 1 : 0);
        rf.addProperty("rfID", rfId);
        rf.addProperty("serialNumber", serialNumber);
        rf.add("shadeIds", ints(foundShades));
        rf.addProperty("sceneControllerId", foundSceneController);
        rf.add("repeaterIds", ints(foundRepeaters));
        JsonObject result = new JsonObject();
        result.add("rfNetwork", rf);
        return result;
    }

    /** GET /api/rfnetwork/commission: the hub makes a new PowerView network of its own. */
    synchronized JsonObject commissionNetwork() {
        tick();
        rfId = newNetworkId();
        return rfNetwork();
    }

    /** GET /api/rfnetwork/clone: the hub listens a few seconds for a remote and joins the remote's network. */
    synchronized JsonObject cloneNetwork() {
        tick();
        cloneNetworkId = newNetworkId();
        discoveryKind = "clone";
        discoveryEnd = System.currentTimeMillis() + 4000;
        joining.clear();
        return rfNetwork();
    }

    private String newNetworkId() {
        String id;
        do {
            id = String.format("0x%04X", random.nextInt(0x10000));
        } while (id.equals(NO_NETWORK) || id.equals("0x1111") || id.equals("0x0000"));
        return id;
    }

    // ---------------------------------------------------------------- clock

    private Instant hubNow() {
        return Instant.ofEpochMilli(System.currentTimeMillis() + clockOffsetMillis);
    }

    synchronized JsonObject times() {
        JsonObject t = new JsonObject();
        t.addProperty("timezone", timezone);
        offset = offsetOf(timezone, offset);
        t.addProperty("offset", offset);
        t.addProperty("currentUTC", UTC_FORMAT.format(hubNow()));
        t.addProperty("lat", (float) lat);
        t.addProperty("lon", (float) lon);
        int offsetMinutes = offsetMinutes(offset);
        LocalDate today = hubNow().atOffset(ZoneOffset.ofTotalSeconds(offsetMinutes * 60)).toLocalDate();
        int[] sun = SunTimes.localSunriseSunset(lat, lon, today, offsetMinutes);
        t.addProperty("localSunriseTimeInMinutes", sun[0]);
        t.addProperty("localSunsetTimeInMinutes", sun[1]);
        JsonObject result = new JsonObject();
        result.add("times", t);
        return result;
    }

    /** PUT /api/times: the app's time zone, offset, clock and (optionally) location. */
    synchronized JsonObject updateTimes(JsonObject body) {
        JsonObject t = object(body, "times");
        if (t.has("currentUTC")) {
            try {
                Instant given = Instant.from(UTC_FORMAT.parse(string(t, "currentUTC")));
                clockOffsetMillis = given.toEpochMilli() - System.currentTimeMillis();
                if (Math.abs(clockOffsetMillis) < 2000) {
                    clockOffsetMillis = 0;
                }
            } catch (RuntimeException e) {
                throw bad("currentUTC must look like 2020-01-31T12:00:00Z");
            }
        }
        if (t.has("offset")) {
            offsetMinutes(string(t, "offset"));
            offset = string(t, "offset");
        }
        if (t.has("timezone")) {
            timezone = string(t, "timezone");
        }
        if (t.has("lat") && t.has("lon")) {
            double newLat = number(t, "lat");
            double newLon = number(t, "lon");
            if (Math.abs(newLat) > 90 || Math.abs(newLon) > 180) {
                throw bad("lat/lon out of range");
            }
            lat = newLat;
            lon = newLon;
        }
        return times();
    }

    /** The zone's offset now, as the app writes it ("+01:00:00"); the last one given if the zone is unknown. */
    private String offsetOf(String zone, String fallback) {
        try {
            int seconds = ZoneId.of(zone).getRules().getOffset(hubNow()).getTotalSeconds();
            int minutes = Math.abs(seconds) / 60;
            return String.format("%s%02d:%02d:00", seconds < 0 ? "-" : "+", minutes / 60, minutes % 60);
        } catch (RuntimeException e) {
            return fallback != null ? fallback : "+00:00:00";
        }
    }

    private static int offsetMinutes(String offset) {
        String[] parts = offset.replace("+", "").replace("-", "").split(":");
        try {
            int minutes = Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
            return offset.startsWith("-") ? -minutes : minutes;
        } catch (NumberFormatException e) {
            throw bad("offset must look like +01:00:00");
        }
    }

    // ---------------------------------------------------------------- account, integrations, repositories

    synchronized void setCloud(CloudLink cloud) {
        this.cloud = cloud;
    }

    synchronized JsonObject registration() {
        JsonObject result = new JsonObject();
        if (registrationEmail != null) {
            result.addProperty("emailAddress", registrationEmail);
        }
        return result;
    }

    synchronized JsonObject register(JsonObject body) {
        String key = string(body, "pvKey");
        if (key.isEmpty()) {
            throw bad("pvKey is empty");
        }
        if (!internetUp) {
            throw new HubError(503, "the hub cannot reach the account server");
        }
        registrationEmail = cloud == null ? accountEmail : cloud.register(key, userData());
        JsonObject result = new JsonObject();
        result.addProperty("emailAddress", registrationEmail);
        return result;
    }

    synchronized void unregister() {
        if (registrationEmail == null) {
            throw new HubError(404, "the hub is not registered");
        }
        if (cloud != null) {
            cloud.unregister(serialNumber);
        }
        registrationEmail = null;
    }

    synchronized JsonObject integrations() {
        JsonObject result = new JsonObject();
        result.add("integrations", integrations.deepCopy());
        return result;
    }

    synchronized JsonObject updateIntegrations(JsonObject body) {
        JsonObject given = object(body, "integrations");
        if (given.has("nest")) {
            if (given.get("nest").isJsonNull()) {
                integrations.remove("nest");
            } else {
                JsonObject nest = object(given, "nest");
                for (String field : new String[]{"hdAwaySceneId", "hdRHRSceneId"}) {
                    int sceneId = intOf(nest, field, 0);
                    int type = intOf(nest, field.replace("SceneId", "SceneType"), 0);
                    Kind kind = type == 2 ? Kind.SCENE_COLLECTIONS : Kind.SCENES;
                    if (sceneId > 0 && !table(kind).containsKey(sceneId)) {
                        throw new HubError(404, "no " + kind.single + " with id " + sceneId);
                    }
                }
                integrations.add("nest", nest.deepCopy());
            }
        }
        return integrations();
    }

    synchronized JsonObject homeKit() {
        JsonObject homeKit = new JsonObject();
        homeKit.addProperty("paired", homeKitPaired);
        JsonObject result = new JsonObject();
        result.add("homeKit", homeKit);
        return result;
    }

    synchronized JsonObject shadeRepo() {
        JsonObject result = new JsonObject();
        result.addProperty("name", shadeRepo);
        return result;
    }

    synchronized void setShadeRepo(String name) {
        if (!name.equals("nightly") && !name.equals("release-candidate") && !name.equals("release")) {
            throw bad("unknown shade repository " + name);
        }
        shadeRepo = "shade-" + name;
    }

    synchronized void clearShadeRepo() {
        shadeRepo = "";
    }

    synchronized JsonObject hubRepo() {
        JsonObject result = new JsonObject();
        result.addProperty("name", hubRepo);
        return result;
    }

    // ---------------------------------------------------------------- backup, restore, migration, clean-up

    /** The whole home and the settings a restore brings back, as one JSON document. */
    synchronized JsonObject snapshot() {
        tick();
        JsonObject s = new JsonObject();
        s.addProperty("serialNumber", serialNumber);
        s.addProperty("nextId", nextId);
        JsonObject tables = new JsonObject();
        for (Kind kind : Kind.values()) {
            JsonArray items = new JsonArray();
            for (JsonObject o : table(kind).values()) {
                items.add(o.deepCopy());
            }
            tables.add(kind.module, items);
        }
        s.add("tables", tables);
        JsonObject groupTable = new JsonObject();
        groups.forEach((key, id) -> groupTable.addProperty(key, id));
        s.add("groups", groupTable);
        s.addProperty("nextGroupId", nextGroupId);
        s.addProperty("enableScheduledEvents", enableScheduledEvents);
        s.add("color", color.deepCopy());
        s.add("integrations", integrations.deepCopy());
        s.addProperty("timezone", timezone);
        s.addProperty("lat", lat);
        s.addProperty("lon", lon);
        return s;
    }

    synchronized void restore(JsonObject s) {
        JsonObject tables;
        try {
            tables = s.getAsJsonObject("tables");
            for (Kind kind : Kind.values()) {
                for (JsonElement item : tables.getAsJsonArray(kind.module)) {
                    item.getAsJsonObject().get("id").getAsInt();
                }
            }
        } catch (RuntimeException e) {
            throw bad("not a backup of this kind of hub");
        }
        for (Kind kind : Kind.values()) {
            table(kind).clear();
            for (JsonElement item : tables.getAsJsonArray(kind.module)) {
                JsonObject o = item.getAsJsonObject().deepCopy();
                table(kind).put(o.get("id").getAsInt(), o);
                nextId = Math.max(nextId, o.get("id").getAsInt() + 1);
            }
        }
        groups.clear();
        if (s.has("groups")) {
            for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("groups").entrySet()) {
                groups.put(e.getKey(), e.getValue().getAsInt());
            }
        }
        nextGroupId = Math.max(nextGroupId, intOf(s, "nextGroupId", 1));
        nextId = Math.max(nextId, intOf(s, "nextId", 1000));
        if (s.has("enableScheduledEvents")) {
            enableScheduledEvents = s.get("enableScheduledEvents").getAsBoolean();
        }
        if (s.has("color")) {
            color = checkColor(s.getAsJsonObject("color"));
        }
        if (s.has("integrations")) {
            integrations = s.getAsJsonObject("integrations").deepCopy();
        }
        if (s.has("timezone")) {
            timezone = s.get("timezone").getAsString();
            lat = s.get("lat").getAsDouble();
            lon = s.get("lon").getAsDouble();
        }
    }

    /** GET /api/backup (V2): the snapshot, Base64 encoded. */
    synchronized JsonObject backupV2() {
        JsonObject backup = new JsonObject();
        backup.addProperty("base64Encoded",
                Base64.getEncoder().encodeToString(snapshot().toString().getBytes(StandardCharsets.UTF_8)));
        JsonObject result = new JsonObject();
        result.add("backUp", backup);
        return result;
    }

    synchronized void restoreV2(JsonObject body) {
        String encoded = string(object(body, "backUp"), "base64Encoded");
        restore(parseSnapshot(decodeBase64(encoded)));
    }

    /** GET /api/backup?name=: a backup kept by the account server for the hub's account, under the given (Base64) name. */
    synchronized JsonObject createRemoteBackup(String encodedName) {
        checkBase64("name", encodedName);
        if (registrationEmail == null || cloud == null || !internetUp) {
            throw new HubError(409, "the hub is not registered with an account it can reach");
        }
        JsonObject backup = new JsonObject();
        backup.addProperty("name", encodedName);
        backup.addProperty("hubName", unb64(hubName));
        backup.add("snapshot", snapshot());
        JsonObject result = new JsonObject();
        result.add("backup", cloud.putBackup(serialNumber, backup));
        return result;
    }

    /** PUT /api/backup?id=: restores a backup that the account server keeps, fetched with the caller's sign-in. */
    synchronized void restoreRemoteBackup(int id, JsonObject body) {
        JsonObject auth = object(body, "authentication");
        if (string(auth, "email").isEmpty() || string(auth, "pvKey").isEmpty()) {
            throw new HubError(401, "authentication needs email and pvKey");
        }
        if (cloud == null || !internetUp) {
            throw new HubError(503, "the hub cannot reach the account server");
        }
        restore(cloud.backupSnapshot(serialNumber, id, string(auth, "email"), string(auth, "pvKey")));
    }

    /** GET /api/backup/startaddress=N (V1): the snapshot in checksummed blobs, a few per answer. */
    synchronized JsonObject backupV1(int startAddress) {
        if (startAddress == 0 || v1BackupOut == null) {
            v1BackupOut = snapshot().toString().getBytes(StandardCharsets.UTF_8);
        }
        if (startAddress < 0 || startAddress > v1BackupOut.length) {
            throw bad("start address beyond the backup");
        }
        JsonArray blobs = new JsonArray();
        int at = startAddress;
        for (int i = 0; i < 4 && at < v1BackupOut.length; i++) {
            int length = Math.min(256, v1BackupOut.length - at);
            byte[] chunk = Arrays.copyOfRange(v1BackupOut, at, at + length);
            String encoded = Base64.getEncoder().encodeToString(chunk);
            JsonObject blob = new JsonObject();
            blob.addProperty("startAddress", at);
            blob.addProperty("dataLength", length);
            blob.addProperty("encodedDataLength", encoded.length());
            blob.addProperty("base64EncodedData", encoded);
            blob.addProperty("title", "hubdata");
            blob.addProperty("checksum", checksum(chunk));
            blobs.add(blob);
            at += length;
        }
        JsonObject backup = new JsonObject();
        backup.add("dataBlobs", blobs);
        backup.addProperty("dataComplete", at >= v1BackupOut.length);
        backup.addProperty("nextStartAddress", at);
        JsonObject result = new JsonObject();
        result.add("backup", backup);
        return result;
    }

    /** PUT /api/backup (V1): blobs in order; "flash" starts a restore, "complete" applies it. */
    synchronized void restoreV1(JsonObject body) {
        JsonObject backup = object(body, "backup");
        if (backup.has("flash") && backup.get("flash").getAsBoolean()) {
            v1RestoreIn.reset();
        }
        JsonArray blobs = backup.has("dataBlobs") ? backup.getAsJsonArray("dataBlobs") : new JsonArray();
        for (JsonElement element : blobs) {
            JsonObject blob = element.getAsJsonObject();
            byte[] chunk = decodeBase64(string(blob, "base64EncodedData"));
            if (integer(blob, "startAddress") != v1RestoreIn.size()) {
                throw bad("blob at " + integer(blob, "startAddress") + " does not follow " + v1RestoreIn.size());
            }
            if (integer(blob, "dataLength") != chunk.length || integer(blob, "checksum") != checksum(chunk)) {
                throw bad("blob at " + integer(blob, "startAddress") + " fails its length or checksum");
            }
            v1RestoreIn.write(chunk, 0, chunk.length);
        }
        if (backup.has("complete") && backup.get("complete").getAsBoolean()) {
            byte[] data = v1RestoreIn.toByteArray();
            v1RestoreIn.reset();
            restore(parseSnapshot(data));
        }
    }

    private static JsonObject parseSnapshot(byte[] data) {
        try {
            return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw bad("the backup is not readable");
        }
    }

    private static int checksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum = (sum + (b & 0xFF)) & 0xFFFF;
        }
        return sum;
    }

    /** Items read from another hub (migration) keep their ids; what this hub works out itself is dropped. */
    synchronized int importItems(Kind kind, List<JsonObject> items) {
        for (JsonObject item : items) {
            JsonObject o = item.deepCopy();
            for (String field : DERIVED_FIELDS) {
                o.remove(field);
            }
            int id = o.get("id").getAsInt();
            if (kind == Kind.SHADES) {
                if (!o.has("smartPowerSupply")) {
                    o.add("smartPowerSupply", spsLink(0, 0, 0));
                }
                o.addProperty("$serial", String.format("%s%04X", serialNumber.substring(0, 6), id & 0xFFFF));
                o.addProperty("$rssi", -65);
            }
            table(kind).put(id, o);
            nextId = Math.max(nextId, id + 1);
        }
        return items.size();
    }

    synchronized void importUserData(JsonObject old) {
        if (old.has("enableScheduledEvents")) {
            enableScheduledEvents = bool(old, "enableScheduledEvents");
        }
    }

    synchronized void importIntegrations(JsonObject old) {
        if (old.has("nest") && old.get("nest").isJsonObject()) {
            integrations.add("nest", old.getAsJsonObject("nest").deepCopy());
        }
    }

    /** PUT /api/data/sanitize: drops links to things that are gone; the answer counts what changed. */
    synchronized JsonObject sanitize() {
        tick();
        int fixed = 0;
        fixed += removeWhere(Kind.SCENE_MEMBERS, m -> !exists(Kind.SCENES, m, "sceneId")
                || (intOf(m, "type", 0) == 0 ? !exists(Kind.SHADES, m, "shadeId") : !exists(Kind.REPEATERS, m, "repeaterId")))
                .size();
        fixed += removeWhere(Kind.SCENE_COLLECTION_MEMBERS, m -> !exists(Kind.SCENE_COLLECTIONS, m, "sceneCollectionId")
                || !exists(Kind.SCENES, m, "sceneId")).size();
        fixed += removeWhere(Kind.SCHEDULED_EVENTS, e -> !(exists(Kind.SCENES, e, "sceneId")
                || exists(Kind.SCENE_COLLECTIONS, e, "sceneCollectionId"))).size();
        fixed += removeWhere(Kind.SCENE_CONTROLLER_MEMBERS, m -> !exists(Kind.SCENE_CONTROLLERS, m, "sceneControllerId")
                || !(exists(Kind.SCENES, m, "sceneId") || exists(Kind.SCENE_COLLECTIONS, m, "sceneCollectionId"))).size();
        for (Kind kind : new Kind[]{Kind.SHADES, Kind.SCENES}) {
            for (JsonObject o : table(kind).values()) {
                if (intOf(o, "roomId", -1) != -1 && !exists(Kind.ROOMS, o, "roomId")) {
                    o.addProperty("roomId", -1);
                    fixed++;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("fixed", fixed);
        return result;
    }

    // ---------------------------------------------------------------- JSON helpers

    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.trim().getBytes(StandardCharsets.UTF_8));
    }

    static String unb64(String encoded) {
        return new String(decodeBase64(encoded), StandardCharsets.UTF_8);
    }

    private static byte[] decodeBase64(String encoded) {
        try {
            return Base64.getDecoder().decode(encoded.trim());
        } catch (IllegalArgumentException e) {
            throw bad("not Base64: " + encoded);
        }
    }

    private static void checkBase64(String field, String value) {
        try {
            Base64.getDecoder().decode(value.trim());
        } catch (IllegalArgumentException e) {
            throw bad(field + " must be Base64 encoded");
        }
    }

    static JsonObject chip(int revision, int subRevision, int build) {
        JsonObject o = new JsonObject();
        o.addProperty("revision", revision);
        o.addProperty("subRevision", subRevision);
        o.addProperty("build", build);
        return o;
    }

    static JsonObject color(int red, int green, int blue, int brightness) {
        JsonObject o = new JsonObject();
        o.addProperty("red", red);
        o.addProperty("green", green);
        o.addProperty("blue", blue);
        o.addProperty("brightness", brightness);
        return o;
    }

    private static JsonObject checkColor(JsonObject given) {
        int red = integer(given, "red"), green = integer(given, "green"), blue = integer(given, "blue");
        int brightness = given.has("brightness") ? integer(given, "brightness") : 100;
        if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255
                || brightness < 0 || brightness > 100) {
            throw bad("color values out of range");
        }
        return color(red, green, blue, brightness);
    }

    static JsonObject checkPositions(JsonObject given) {
        JsonObject p = new JsonObject();
        for (int i = 1; i <= 2; i++) {
            if (!given.has("posKind" + i) && i == 2) {
                break;
            }
            int kind = integer(given, "posKind" + i);
            int position = integer(given, "position" + i);
            if (i == 2 && kind == 0) {
                break;
            }
            if (kind < 1 || kind > 3) {
                throw bad("posKind" + i + " must be 1, 2 or 3");
            }
            p.addProperty("posKind" + i, kind);
            p.addProperty("position" + i, Math.max(0, Math.min(65535, position)));
        }
        return p;
    }

    private static void checkTheme(JsonObject o) {
        if (intOf(o, "iconId", 0) < 0 || intOf(o, "colorId", 0) < 0) {
            throw bad("iconId and colorId cannot be negative");
        }
    }

    private static void require(JsonObject o, String field) {
        if (!o.has(field)) {
            throw bad(field + " is required");
        }
    }

    private static void checkIpv4(String value) {
        String[] parts = value.split("\\.");
        boolean ok = parts.length == 4;
        for (int i = 0; ok && i < 4; i++) {
            try {
                int n = Integer.parseInt(parts[i]);
                ok = n >= 0 && n <= 255;
            } catch (NumberFormatException e) {
                ok = false;
            }
        }
        if (!ok) {
            throw bad("not an IPv4 address: " + value);
        }
    }

    static String gatewayFor(String address) {
        String[] parts = address.split("\\.");
        return parts.length == 4 ? parts[0] + "." + parts[1] + "." + parts[2] + ".1" : "0.0.0.0";
    }

    private static String macFromSerial(String serial) {
        int h = serial.hashCode();
        return String.format("00:26:74:%02x:%02x:%02x", (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF);
    }

    private static JsonArray ints(List<Integer> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static JsonObject idsResult(String name, List<Integer> ids) {
        JsonObject result = new JsonObject();
        result.add(name, ints(ids));
        return result;
    }

    static HubError bad(String message) {
        return new HubError(400, message);
    }

    static int intOf(JsonObject o, String field, int fallback) {
        if (o == null || !o.has(field) || !o.get(field).isJsonPrimitive()) {
            return fallback;
        }
        JsonPrimitive p = o.getAsJsonPrimitive(field);
        try {
            return p.isNumber() ? p.getAsInt() : (int) Double.parseDouble(p.getAsString());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static JsonObject object(JsonObject o, String field) {
        if (o == null || !o.has(field) || !o.get(field).isJsonObject()) {
            throw bad("\"" + field + "\" must be an object");
        }
        return o.getAsJsonObject(field);
    }

    static String string(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonPrimitive()) {
            throw bad("\"" + field + "\" must be a string");
        }
        return o.get(field).getAsString();
    }

    static boolean bool(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) {
            throw bad("\"" + field + "\" must be true or false");
        }
        return e.getAsBoolean();
    }

    static int integer(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || !e.isJsonPrimitive()) {
            throw bad("\"" + field + "\" must be a number");
        }
        try {
            return (int) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            throw bad("\"" + field + "\" must be a number");
        }
    }

    private static double number(JsonObject o, String field) {
        try {
            return Double.parseDouble(o.get(field).getAsString());
        } catch (RuntimeException e) {
            throw bad("\"" + field + "\" must be a number");
        }
    }
}
