// Stand-in for the cloud account server (not the server itself): its HTTP side. Routes the account
// service's calls (RendaLioAccountService), the remote service's (RendaLioRemoteService, also used by
// the widgets), the Nest sign-in page, the links of its mails, the registered hubs' calls (registration,
// backups) and the hub release repository's current release to the cloud's state, answering JSON in the
// shapes the app's models read. Remote reads are the hub's own answers, fetched from the address the hub
// registered with; remote actions are pending when created and carried out on the hub afterwards, their
// outcome kept for the app's polling.
package com.rendalio.standin.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.concurrent.Executor;

import static com.rendalio.standin.cloud.CloudState.CloudError;

final class CloudApi implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The remote service's reads and the hub module each one is. */
    private static final Map<String, String> REMOTE_READS = Map.of("rooms", "rooms", "scenes", "scenes",
            "sceneCollections", "scenecollections", "sceneCollectionMembers", "scenecollectionmembers",
            "scheduledEvents", "scheduledevents");

    private final CloudState state;
    private final Executor executor;
    private final PrintStream log;

    CloudApi(CloudState state, Executor executor, PrintStream log) {
        this.state = state;
        this.executor = executor;
        this.log = log;
    }

    /** One request: method, path segments, query, body and Authorization header. */
    private static final class Call {
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query;
        final String body;
        final String authorization;

        Call(String method, URI uri, String body, String authorization) {
            this.method = method;
            this.body = body;
            this.authorization = authorization;
            for (String segment : uri.getRawPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
                }
            }
            query = form(uri.getRawQuery());
        }

        String at(int i) {
            return i < path.size() ? path.get(i) : null;
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (!e.isJsonObject()) {
                    throw new CloudError(400, "error.invalid_request", "the body must be a JSON object");
                }
                return e.getAsJsonObject();
            } catch (com.google.gson.JsonParseException e) {
                throw new CloudError(400, "error.invalid_request", "the body is not JSON");
            }
        }

        /** The user object of an account request's body. */
        JsonObject user() {
            JsonObject o = json();
            return o.has("user") && o.get("user").isJsonObject() ? o.getAsJsonObject("user") : new JsonObject();
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** An answer: status, content type, body, and a Location to redirect to. */
    private static final class Answer {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body = "{}";
        String location;

        static Answer json(int status, JsonElement body) {
            Answer a = new Answer();
            a.status = status;
            a.body = GSON.toJson(body);
            return a;
        }

        static Answer page(int status, String title, String content) {
            Answer a = new Answer();
            a.status = status;
            a.type = "text/html; charset=utf-8";
            a.body = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>";
            return a;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        boolean page = false;
        try (InputStream in = exchange.getRequestBody()) {
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI(),
                    new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    exchange.getRequestHeaders().getFirst("Authorization"));
            page = !"api".equals(call.at(0)) && !"standin".equals(call.at(0));
            try {
                answer = route(call);
            } catch (CloudError e) {
                answer = page ? Answer.page(e.status, "Not possible", "<p>" + e.getMessage() + "</p>")
                        : Answer.json(e.status, error(e));
                if (e.status == 401) {
                    exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"account\"");
                }
            } catch (RuntimeException e) {
                answer = Answer.json(500, error(new CloudError(500, "error.server", e.toString())));
            }
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        if (answer.location != null) {
            exchange.getResponseHeaders().set("Location", answer.location);
        }
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        if (log != null) {
            log.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer.status);
        }
    }

    /** The error body the account calls' callers read: {"error":{"code":..,"ids":[..]},"message":..}. */
    private static JsonObject error(CloudError e) {
        JsonObject error = new JsonObject();
        error.addProperty("code", e.id.substring(e.id.indexOf('.') + 1));
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        ids.add(e.id);
        error.add("ids", ids);
        JsonObject o = new JsonObject();
        o.add("error", error);
        o.addProperty("message", e.getMessage());
        return o;
    }

    private static CloudError notFound(Call call) {
        return new CloudError(404, "error.not_found", "no such endpoint: " + call.method + " /" + String.join("/", call.path));
    }

    private static void expect(Call call, String method) {
        if (!call.method.equals(method)) {
            throw new CloudError(405, "error.method_not_allowed", call.method + " is not served on /" + String.join("/", call.path));
        }
    }

    private static final JsonObject EMPTY = new JsonObject();

    private Answer route(Call call) {
        String first = call.at(0);
        if ("api".equals(first) && "v4".equals(call.at(1)) && call.path.size() >= 3) {
            return Answer.json(200, api(call, call.at(2)));
        }
        if ("standin".equals(first) && "hubs".equals(call.at(1))) {
            if (call.path.size() == 2) {
                expect(call, "POST");
                return Answer.json(200, state.registerHub(call.json()));
            }
            if (call.path.size() == 4 && "backups".equals(call.at(3))) {
                expect(call, "POST");
                return Answer.json(200, state.putBackup(call.at(2), call.json()));
            }
            if (call.path.size() == 5 && "backups".equals(call.at(3))) {
                expect(call, "GET");
                try {
                    return Answer.json(200, state.backupSnapshot(state.authenticate(call.authorization),
                            Integer.parseInt(call.at(4))));
                } catch (NumberFormatException e) {
                    throw notFound(call);
                }
            }
            expect(call, "DELETE");
            state.unregisterHub(call.at(2));
            return Answer.json(200, EMPTY);
        }
        if (String.join("/", call.path).equals("repo/hub/v2/current_release.txt")) {
            expect(call, "GET");
            return Answer.json(200, state.currentRelease());
        }
        if (first == null || call.path.size() != 1) {
            throw notFound(call);
        }
        switch (first) {
            case "authorizeWithNest":
                return nestPage(call);
            case "nestSuccess":
                return Answer.page(200, "Nest linked", "<p>Your Nest account is linked to your hub.</p>");
            case "verify":
                String email = state.verify(call.query.get("token"));
                return Answer.page(200, "Account verified", "<p>" + html(email) + " is verified. You can sign in now.</p>");
            case "reset":
                return resetPage(call);
            default:
                throw notFound(call);
        }
    }

    private JsonElement api(Call call, String module) {
        switch (module) {
            case "users":
                if (call.path.size() == 3) {
                    expect(call, "PUT");
                    return state.updateUser(state.authenticate(call.authorization), call.user());
                }
                expect(call, "POST");
                switch (String.valueOf(call.at(3))) {
                    case "rcUserSignUp":
                        return state.signUp(call.user());
                    case "rcUserSignIn":
                        JsonObject user = call.user();
                        return state.signIn(user.has("email") ? user.get("email").getAsString() : null,
                                user.has("password") ? user.get("password").getAsString() : null);
                    case "rcUserforgotPassword":
                        JsonObject forgot = call.user();
                        state.forgotPassword(forgot.has("email") ? forgot.get("email").getAsString() : null);
                        return EMPTY;
                    default:
                        throw notFound(call);
                }
            case "userProfiles":
                expect(call, "GET");
                return state.profile(state.authenticate(call.authorization));
            case "countries":
                expect(call, "GET");
                return CloudState.countries();
            case "gdprDeleteRequest":
                expect(call, "POST");
                JsonObject request = call.json();
                return state.deleteRequest(request.has("email") ? request.get("email").getAsString() : null);
            case "hubRegistration":
                expect(call, "DELETE");
                state.deleteHubRegistration(state.authenticate(call.authorization), call.at(3));
                return EMPTY;
            case "backups":
                expect(call, "GET");
                return state.backups(state.authenticate(call.authorization));
            case "backup":
                expect(call, "DELETE");
                try {
                    state.deleteBackup(state.authenticate(call.authorization), Integer.parseInt(call.at(3)));
                } catch (NumberFormatException e) {
                    throw notFound(call);
                }
                return EMPTY;
            case "nest":
                String owner = state.authenticate(call.authorization);
                if ("structures".equals(call.at(3))) {
                    expect(call, "GET");
                    return state.nestStructures(owner, call.query.get("hubId"));
                }
                if ("keys".equals(call.at(3))) {
                    expect(call, "DELETE");
                    state.deleteNestKeys(owner, call.query.get("hubId"));
                    return EMPTY;
                }
                throw notFound(call);
            case "selectedNestStructure":
                expect(call, "PUT");
                state.selectNestStructure(state.authenticate(call.authorization), call.json());
                return EMPTY;
            case "actions":
                String account = state.authenticate(call.authorization);
                if (call.method.equals("POST")) {
                    JsonObject body = call.json();
                    JsonObject action = state.createAction(account, call.at(3),
                            body.has("action") && body.get("action").isJsonObject() ? body.getAsJsonObject("action") : null);
                    String address = state.hubAddress(account, call.at(3));
                    executor.execute(() -> carryOut(address, action));
                    JsonObject result = new JsonObject();
                    result.add("action", action);
                    return result;
                }
                expect(call, "GET");
                return state.actionsFor(account, call.at(3));
            default:
                if (REMOTE_READS.containsKey(module) && call.path.size() == 3) {
                    expect(call, "GET");
                    String address = state.hubAddress(state.authenticate(call.authorization), call.query.get("hubId"));
                    return hubRequest(address, "GET", "/api/" + REMOTE_READS.get(module), null);
                }
                throw notFound(call);
        }
    }

    /** Carries a remote action out on the hub and keeps its outcome: 1 done, 2 failed (4 unknown type, 5 no such item, 3 no answer). */
    private void carryOut(String address, JsonObject action) {
        int id = action.get("id").getAsInt();
        int resource = action.get("resourceId1").getAsInt();
        try {
            switch (action.get("type").getAsInt()) {
                case 1:
                    hubRequest(address, "GET", "/api/scenes?sceneId=" + resource, null);
                    break;
                case 2:
                    hubRequest(address, "GET", "/api/scenecollections?sceneCollectionId=" + resource, null);
                    break;
                case 3:
                case 4:
                    JsonObject userData = new JsonObject();
                    userData.addProperty("enableScheduledEvents", action.get("type").getAsInt() == 3);
                    JsonObject body = new JsonObject();
                    body.add("userData", userData);
                    hubRequest(address, "PUT", "/api/userdata", body);
                    break;
                default:
                    state.resolveAction(id, 2, 4);
                    return;
            }
            state.resolveAction(id, 1, 1);
        } catch (CloudError e) {
            state.resolveAction(id, 2, e.status == 404 ? 5 : 3);
        }
    }

    /** A request to a registered hub's own HTTP API; its JSON answer, or the hub's refusal. */
    private static JsonElement hubRequest(String address, String method, String path, JsonObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address + path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code != 200) {
                throw new CloudError(code == 404 ? 404 : 502, "error.hub_error", "the hub answered " + code + " to " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | com.google.gson.JsonParseException e) {
            throw new CloudError(504, "error.hub_unreachable", "the hub does not answer: " + e.getMessage());
        }
    }

    /** The Nest sign-in page: the account's hub gets the Nest account's homes, then the page goes to nestSuccess. */
    private Answer nestPage(Call call) {
        if (call.method.equals("GET")) {
            String hubId = call.query.get("hubId");
            String token = state.nestPageToken(state.authenticate(call.authorization), hubId);
            return Answer.page(200, "Sign in to Nest",
                    "<p>Allow your hub " + html(hubId) + " to use your Nest account's homes.</p>"
                            + "<form method=\"post\" action=\"authorizeWithNest\">"
                            + "<input type=\"hidden\" name=\"token\" value=\"" + token + "\">"
                            + "<p><label>Nest e-mail <input type=\"email\" name=\"nestEmail\"></label></p>"
                            + "<p><label>Password <input type=\"password\" name=\"nestPassword\"></label></p>"
                            + "<p><label>Homes (separated by commas) <input type=\"text\" name=\"homes\" value=\"Home\"></label></p>"
                            + "<p><button type=\"submit\">Allow</button></p></form>");
        }
        expect(call, "POST");
        Map<String, String> fields = form(call.body);
        String hubId = state.linkNest(fields.get("token"), fields.get("homes"));
        Answer redirect = Answer.page(303, "Nest linked", "");
        redirect.location = state.baseUrl() + "nestSuccess?status=SUCCESS&hubId=" + hubId;
        return redirect;
    }

    /** The link of a password reset mail: a form for the new password. */
    private Answer resetPage(Call call) {
        if (call.method.equals("GET")) {
            String token = call.query.get("token");
            if (!state.resetTokenValid(token)) {
                throw new CloudError(404, "error.invalid_token", "this link is not valid (any more)");
            }
            return Answer.page(200, "Set a new password", "<form method=\"post\" action=\"reset\">"
                    + "<input type=\"hidden\" name=\"token\" value=\"" + html(token) + "\">"
                    + "<p><label>New password <input type=\"password\" name=\"password\"></label></p>"
                    + "<p><button type=\"submit\">Save</button></p></form>");
        }
        expect(call, "POST");
        Map<String, String> fields = form(call.body);
        state.resetPassword(fields.get("token"), fields.get("password"));
        return Answer.page(200, "Password changed", "<p>Sign in with your new password.</p>");
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
