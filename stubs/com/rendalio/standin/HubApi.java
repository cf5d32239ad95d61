// Stand-in for the hub device (not the hub itself): its HTTP API. Routes each request of the app's
// RendaLioService, BackupServiceV1/V2 and WacService to the hub's state and answers with JSON in the
// shapes the app's models read. A locked hub answers every /api request with 423 and its user data.
// Requests may name the hub in absolute form (as sent to an HTTP proxy) if they name this hub.
package com.rendalio.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.rendalio.standin.HubState.HubError;
import static com.rendalio.standin.HubState.Kind;
import static com.rendalio.standin.HubState.intOf;
import static com.rendalio.standin.HubState.object;

final class HubApi implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> MIGRATION_MODULES = Set.of("userdata", "rooms", "shades", "scenes",
            "scenemembers", "scenecollections", "scenecollectionmembers", "scheduledevents", "integrations",
            "scenecontrollers", "scenecontrollermembers");

    private final HubState hub;
    private final PrintStream log;
    private final Set<String> ownHosts;
    private volatile int ownPort = 80;

    HubApi(HubState hub, PrintStream log, Set<String> ownHosts) {
        this.hub = hub;
        this.log = log;
        this.ownHosts = ownHosts;
    }

    void setOwnPort(int port) {
        ownPort = port;
    }

    /** A request in absolute form (sent to a proxy) must name this hub: its address on port 80 or its own port. */
    private void checkTarget(URI uri) {
        if (!uri.isAbsolute()) {
            return;
        }
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        if (uri.getHost() == null || !ownHosts.contains(uri.getHost().toLowerCase()) || (port != 80 && port != ownPort)) {
            throw new HubError(502, "the stand-in hub serves only itself, not " + uri.getAuthority());
        }
    }

    /** One request: method, path segments, query and JSON body. */
    private static final class Call {
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final String body;

        Call(String method, URI uri, String body) {
            this.method = method;
            this.body = body;
            for (String segment : uri.getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
                }
            }
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                            URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }

        String at(int i) {
            return i < path.size() ? path.get(i) : null;
        }

        boolean flag(String name) {
            return "true".equalsIgnoreCase(query.get(name));
        }

        Integer queryInt(String name) {
            String value = query.get(name);
            if (value == null) {
                return null;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw HubState.bad(name + " must be a number");
            }
        }

        int requireInt(String name) {
            Integer value = queryInt(name);
            if (value == null) {
                throw HubState.bad("query parameter " + name + " is required");
            }
            return value;
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (!e.isJsonObject()) {
                    throw HubState.bad("the body must be a JSON object");
                }
                return e.getAsJsonObject();
            } catch (com.google.gson.JsonParseException e) {
                throw HubState.bad("the body is not JSON");
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status;
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI(),
                    new String(in.readAllBytes(), StandardCharsets.UTF_8));
            try {
                checkTarget(exchange.getRequestURI());
                JsonElement result = route(call);
                status = 200;
                answer = GSON.toJson(result);
            } catch (Locked locked) {
                status = 423;
                answer = GSON.toJson(locked.body);
            } catch (HubError e) {
                status = e.status;
                answer = GSON.toJson(message(e.getMessage()));
            } catch (RuntimeException e) {
                status = 500;
                answer = GSON.toJson(message(e.toString()));
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        if (log != null) {
            log.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        }
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static final class Locked extends RuntimeException {
        final JsonObject body;

        Locked(JsonObject body) {
            super(null, null, false, false);
            this.body = body;
        }
    }

    private static HubError notFound(Call call) {
        return new HubError(404, "no such endpoint: " + call.method + " /" + String.join("/", call.path));
    }

    private static HubError notAllowed(Call call) {
        return new HubError(405, call.method + " is not served on /" + String.join("/", call.path));
    }

    private static int id(String segment) {
        try {
            return Integer.parseInt(segment.trim());
        } catch (NumberFormatException e) {
            throw new HubError(404, "not an id: " + segment);
        }
    }

    private static final JsonObject EMPTY = new JsonObject();

    private JsonElement route(Call call) {
        String first = call.at(0);
        if (first == null) {
            throw notFound(call);
        }
        if (first.equals("info") && call.path.size() == 1) {
            expect(call, "GET");
            return hub.wacInfo();
        }
        if (first.equals("config") && call.path.size() == 1) {
            expect(call, "PUT", "POST");
            hub.configureWireless(call.json());
            return EMPTY;
        }
        if (!first.equals("api") || call.path.size() < 2) {
            throw notFound(call);
        }
        if (hub.isLocked()) {
            throw new Locked(hub.userDataEnvelope());
        }
        String module = call.at(1);
        if (call.method.equals("POST") && call.path.size() == 3 && MIGRATION_MODULES.contains(module)) {
            return migrate(module, call.at(2));
        }
        switch (module) {
            case "userdata":
                return userData(call);
            case "fwversion":
                expect(call, "GET");
                return hub.firmwareEnvelope();
            case "data":
                if ("sanitize".equals(call.at(2))) {
                    expect(call, "PUT");
                    return hub.sanitize();
                }
                throw notFound(call);
            case "shades":
                return shades(call);
            case "rooms":
                return crud(call, Kind.ROOMS);
            case "scenes":
                return scenes(call);
            case "scenecollections":
                return sceneCollections(call);
            case "scenemembers":
                return sceneMembers(call);
            case "scenecollectionmembers":
                return sceneCollectionMembers(call);
            case "scheduledevents":
                return crud(call, Kind.SCHEDULED_EVENTS);
            case "repeaters":
                return repeaters(call);
            case "scenecontrollers":
                if (call.path.size() == 2 && call.method.equals("POST")) {
                    throw notAllowed(call);
                }
                return crud(call, Kind.SCENE_CONTROLLERS);
            case "scenecontrollermembers":
                return sceneControllerMembers(call);
            case "sec_hubs":
                return secondaryHubs(call);
            case "smartpowersupplies":
                return smartPowerSupplies(call);
            case "startscan":
                expect(call, "GET");
                hub.scanSmartPowerSupplies();
                return EMPTY;
            case "times":
                expect(call, "GET", "PUT");
                return call.method.equals("GET") ? hub.times() : hub.updateTimes(call.json());
            case "homekit":
                if ("ispaired".equals(call.at(2))) {
                    expect(call, "GET");
                    return hub.homeKit();
                }
                throw notFound(call);
            case "register":
                return register(call);
            case "integrations":
                expect(call, "GET", "PUT");
                return call.method.equals("GET") ? hub.integrations() : hub.updateIntegrations(call.json());
            case "rfnetwork":
                return rfNetwork(call);
            case "repo":
                return repo(call);
            case "diagnostics":
                if (call.path.size() == 4 && "ping".equals(call.at(2)) && "rc".equals(call.at(3))) {
                    expect(call, "GET");
                    hub.pingInternet();
                    return EMPTY;
                }
                throw notFound(call);
            case "backup":
                return backup(call);
            default:
                throw notFound(call);
        }
    }

    private static void expect(Call call, String... methods) {
        for (String method : methods) {
            if (method.equals(call.method)) {
                return;
            }
        }
        throw notAllowed(call);
    }

    /** GET/POST on /api/{module}, GET/PUT/DELETE on /api/{module}/{id}. */
    private JsonElement crud(Call call, Kind kind) {
        if (call.path.size() == 2) {
            expect(call, "GET", "POST");
            if (call.method.equals("GET")) {
                return hub.list(kind, o -> true);
            }
            return hub.wrap(kind, hub.create(kind, object(call.json(), kind.single)));
        }
        if (call.path.size() != 3) {
            throw notFound(call);
        }
        int id = id(call.at(2));
        switch (call.method) {
            case "GET":
                return hub.single(kind, id, true);
            case "PUT":
                return hub.wrap(kind, hub.update(kind, id, object(call.json(), kind.single)));
            case "DELETE":
                hub.delete(kind, id);
                return EMPTY;
            default:
                throw notAllowed(call);
        }
    }

    private JsonElement userData(Call call) {
        if (call.path.size() != 2) {
            throw notFound(call);
        }
        expect(call, "GET", "PUT");
        if (call.method.equals("PUT")) {
            return hub.updateUserData(call.json());
        }
        if (call.flag("resetWAC")) {
            hub.resetWireless();
        }
        return hub.userDataEnvelope();
    }

    private JsonElement shades(Call call) {
        if (call.path.size() == 2) {
            expect(call, "GET", "PUT");
            if (call.method.equals("PUT")) {
                return hub.moveGroup(call.requireInt("groupId"), call.json());
            }
            Integer roomId = call.queryInt("roomId");
            Integer sceneId = call.queryInt("sceneId");
            if (sceneId != null) {
                hub.single(Kind.SCENES, sceneId, false);
                List<Integer> inScene = new ArrayList<>();
                JsonArray members = hub.list(Kind.SCENE_MEMBERS, m -> intOf(m, "sceneId", -1) == sceneId)
                        .getAsJsonArray(Kind.SCENE_MEMBERS.data);
                for (JsonElement m : members) {
                    inScene.add(intOf(m.getAsJsonObject(), "shadeId", -1));
                }
                return hub.list(Kind.SHADES, s -> inScene.contains(intOf(s, "id", 0)));
            }
            if (roomId != null) {
                return hub.list(Kind.SHADES, s -> intOf(s, "roomId", -1) == roomId);
            }
            return hub.list(Kind.SHADES, s -> true);
        }
        if (call.path.size() != 3) {
            throw notFound(call);
        }
        String target = call.at(2);
        if (target.startsWith("refreshid=") || target.startsWith("clearid=")) {
            expect(call, "PUT");
            int id = id(target.substring(target.indexOf('=') + 1));
            return target.startsWith("clearid=") ? hub.clearShade(id) : hub.single(Kind.SHADES, id, false);
        }
        if (target.equalsIgnoreCase("fff")) {
            expect(call, "PUT");
            return hub.jogAll(call.json());
        }
        int id = id(target);
        switch (call.method) {
            case "GET":
                if (call.flag("survey")) {
                    return hub.survey(id);
                }
                // refresh, updateBatteryLevel, requestFirmwareRev and requestMotorFirmwareRev: the shade as it is now
                return hub.single(Kind.SHADES, id, !(call.flag("refresh") || call.flag("updateBatteryLevel")
                        || call.flag("requestFirmwareRev") || call.flag("requestMotorFirmwareRev")));
            case "PUT":
                return hub.putShade(id, call.json());
            case "DELETE":
                hub.delete(Kind.SHADES, id);
                return EMPTY;
            default:
                throw notAllowed(call);
        }
    }

    private JsonElement scenes(Call call) {
        if (call.path.size() == 2 && call.method.equals("GET")) {
            Integer sceneId = call.queryInt("sceneId");
            if (sceneId != null) {
                return hub.activateScene(sceneId);
            }
            Integer collectionId = call.queryInt("sceneCollectionId");
            if (collectionId != null) {
                return hub.scenesInCollection(collectionId);
            }
        }
        return crud(call, Kind.SCENES);
    }

    private JsonElement sceneCollections(Call call) {
        if (call.path.size() == 2 && call.method.equals("GET")) {
            Integer collectionId = call.queryInt("sceneCollectionId");
            if (collectionId != null) {
                return hub.activateSceneCollection(collectionId);
            }
        }
        return crud(call, Kind.SCENE_COLLECTIONS);
    }

    private JsonElement sceneMembers(Call call) {
        if (call.path.size() == 2) {
            switch (call.method) {
                case "GET":
                    Integer sceneId = call.queryInt("sceneId");
                    return hub.list(Kind.SCENE_MEMBERS, m -> sceneId == null || intOf(m, "sceneId", -1) == sceneId);
                case "POST":
                    JsonObject member = object(call.json(), Kind.SCENE_MEMBERS.single);
                    Integer groupId = call.queryInt("groupId");
                    if (groupId != null) {
                        return hub.createSceneMembersForGroup(groupId, member);
                    }
                    return hub.wrap(Kind.SCENE_MEMBERS, hub.createSceneMember(member));
                case "DELETE":
                    int scene = call.requireInt("sceneId");
                    if (call.queryInt("groupId") != null) {
                        return hub.deleteSceneMembersForGroup(scene, call.queryInt("groupId"));
                    }
                    if (call.queryInt("shadeId") != null) {
                        return hub.deleteSceneMembers(scene, "shadeId", call.queryInt("shadeId"));
                    }
                    return hub.deleteSceneMembers(scene, "repeaterId", call.requireInt("repeaterId"));
                default:
                    throw notAllowed(call);
            }
        }
        if (call.path.size() == 3 && call.method.equals("GET") && call.flag("refresh")) {
            return hub.refreshSceneMember(id(call.at(2)));
        }
        return crud(call, Kind.SCENE_MEMBERS);
    }

    private JsonElement sceneCollectionMembers(Call call) {
        if (call.path.size() == 2) {
            switch (call.method) {
                case "GET":
                    Integer collectionId = call.queryInt("sceneCollectionId");
                    return hub.list(Kind.SCENE_COLLECTION_MEMBERS,
                            m -> collectionId == null || intOf(m, "sceneCollectionId", -1) == collectionId);
                case "POST":
                    return hub.wrap(Kind.SCENE_COLLECTION_MEMBERS, hub.createSceneCollectionMember(
                            object(call.json(), Kind.SCENE_COLLECTION_MEMBERS.single)));
                case "DELETE":
                    hub.deleteSceneCollectionMember(call.requireInt("sceneCollectionId"), call.requireInt("sceneId"));
                    return EMPTY;
                default:
                    throw notAllowed(call);
            }
        }
        if (call.path.size() == 3 && call.method.equals("PUT")) {
            throw notAllowed(call);
        }
        return crud(call, Kind.SCENE_COLLECTION_MEMBERS);
    }

    private JsonElement repeaters(Call call) {
        if (call.path.size() == 2 && call.method.equals("POST")) {
            return hub.wrap(Kind.REPEATERS, hub.createRepeater(object(call.json(), Kind.REPEATERS.single)));
        }
        // identify=true and requestFirmwareRev=true answer with the repeater as it is
        return crud(call, Kind.REPEATERS);
    }

    private JsonElement sceneControllerMembers(Call call) {
        if (call.path.size() == 2 && call.method.equals("GET")) {
            Integer controllerId = call.queryInt("scenecontrollerid");
            return hub.list(Kind.SCENE_CONTROLLER_MEMBERS,
                    m -> controllerId == null || intOf(m, "sceneControllerId", -1) == controllerId);
        }
        if (call.path.size() == 3 && call.method.equals("PUT")) {
            int id = id(call.at(2));
            return hub.wrap(Kind.SCENE_CONTROLLER_MEMBERS, hub.updateSceneControllerMember(id,
                    object(call.json(), Kind.SCENE_CONTROLLER_MEMBERS.single)));
        }
        return crud(call, Kind.SCENE_CONTROLLER_MEMBERS);
    }

    private JsonElement secondaryHubs(Call call) {
        if (call.path.size() == 3 && call.method.equals("GET") && call.at(2).equals("pair")) {
            return hub.pairSecondaryHubs();
        }
        if (call.path.size() == 3 && call.method.equals("GET") && call.at(2).equals("scan")) {
            hub.scanSecondaryHubs();
            return EMPTY;
        }
        if (call.path.size() == 2 && call.method.equals("POST")) {
            throw notAllowed(call);
        }
        return crud(call, Kind.SECONDARY_HUBS);
    }

    private JsonElement smartPowerSupplies(Call call) {
        if (call.path.size() == 3 && call.at(2).equals("discover")) {
            expect(call, "GET");
            hub.discoverSpsDevices(call.requireInt("id"));
            return EMPTY;
        }
        if (call.path.size() != 2) {
            throw notFound(call);
        }
        Integer id = call.queryInt("id");
        switch (call.method) {
            case "GET":
                if (id == null) {
                    return hub.list(Kind.SMART_POWER_SUPPLIES, s -> true);
                }
                if (call.flag("identify")) {
                    return hub.single(Kind.SMART_POWER_SUPPLIES, id, false);
                }
                return hub.spsDevices(id);
            case "PUT":
                return hub.updateSmartPowerSupply(call.requireInt("id"), call.json());
            case "DELETE":
                hub.delete(Kind.SMART_POWER_SUPPLIES, call.requireInt("id"));
                return EMPTY;
            default:
                throw notAllowed(call);
        }
    }

    private JsonElement register(Call call) {
        switch (call.method) {
            case "GET":
                return hub.registration();
            case "POST":
                return hub.register(call.json());
            case "DELETE":
                hub.unregister();
                return EMPTY;
            default:
                throw notAllowed(call);
        }
    }

    private JsonElement rfNetwork(Call call) {
        if (call.path.size() == 2) {
            expect(call, "GET");
            return hub.rfNetwork();
        }
        expect(call, "GET");
        switch (call.at(2)) {
            case "discovershades":
            case "conddiscover":
                hub.startDiscovery("shades");
                return hub.rfNetwork();
            case "discoverrepeaters":
                hub.startDiscovery("repeaters");
                return hub.rfNetwork();
            case "discoverscenecontrollers":
                hub.startDiscovery("scenecontrollers");
                return hub.rfNetwork();
            case "stopdiscovershades":
                hub.stopDiscovery();
                return hub.rfNetwork();
            case "commission":
                return hub.commissionNetwork();
            case "clone":
                return hub.cloneNetwork();
            default:
                throw notFound(call);
        }
    }

    private JsonElement repo(Call call) {
        if ("hub".equals(call.at(2)) && call.path.size() == 3) {
            expect(call, "GET");
            return hub.hubRepo();
        }
        if (!"shade".equals(call.at(2))) {
            throw notFound(call);
        }
        if (call.path.size() == 4) {
            expect(call, "PUT");
            hub.setShadeRepo(call.at(3));
            return hub.shadeRepo();
        }
        expect(call, "GET", "DELETE");
        if (call.method.equals("DELETE")) {
            hub.clearShadeRepo();
        }
        return hub.shadeRepo();
    }

    private JsonElement backup(Call call) {
        if (call.path.size() == 3 && call.at(2).startsWith("startaddress=")) {
            expect(call, "GET");
            return hub.backupV1(id(call.at(2).substring("startaddress=".length())));
        }
        if (call.path.size() != 2) {
            throw notFound(call);
        }
        switch (call.method) {
            case "GET":
                if (call.query.containsKey("name")) {
                    return hub.createRemoteBackup(call.query.get("name"));
                }
                return hub.backupV2();
            case "POST":
                hub.restoreV2(call.json());
                return EMPTY;
            case "PUT":
                if (call.query.containsKey("id")) {
                    hub.restoreRemoteBackup(call.requireInt("id"), call.json());
                } else {
                    hub.restoreV1(call.json());
                }
                return EMPTY;
            default:
                throw notAllowed(call);
        }
    }

    /** POST /api/{module}/{old hub}: reads the module from the old hub and takes its items over. */
    private JsonElement migrate(String module, String oldHub) {
        JsonObject read = fetch(oldHub, "/api/" + module + "/");
        int count;
        if (module.equals("userdata")) {
            hub.importUserData(object(read, "userData"));
            count = 1;
        } else if (module.equals("integrations")) {
            hub.importIntegrations(object(read, "integrations"));
            count = 1;
        } else {
            Kind kind = Kind.byModule(module);
            List<JsonObject> items = new ArrayList<>();
            if (read.has(kind.data)) {
                for (JsonElement e : read.getAsJsonArray(kind.data)) {
                    items.add(e.getAsJsonObject());
                }
            }
            if (kind.ids != null && read.has(kind.ids)) {
                for (JsonElement e : read.getAsJsonArray(kind.ids)) {
                    int id = e.getAsInt();
                    boolean have = items.stream().anyMatch(o -> intOf(o, "id", -1) == id);
                    if (!have) {
                        items.add(object(fetch(oldHub, "/api/" + module + "/" + id), kind.single));
                    }
                }
            }
            count = hub.importItems(kind, items);
        }
        JsonObject result = new JsonObject();
        result.addProperty("module", module);
        result.addProperty("migrated", count);
        return result;
    }

    private static JsonObject fetch(String host, String path) {
        try {
            URL url = new URL("http://" + host + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code != 200) {
                throw new HubError(502, "the old hub answered " + code + " to " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException | IllegalStateException | com.google.gson.JsonParseException e) {
            throw new HubError(502, "cannot read " + path + " from the old hub at " + host + ": " + e.getMessage());
        }
    }
}
