// Stand-in for the cloud account server (not the server itself): what it holds, in memory. Accounts
// (profile, password, e-mail preferences, verification, the keys handed out at sign-in, a deletion
// request), the hubs registered to them, their backups, each hub's Nest link, the remote actions sent
// to hubs and the mails the server would send, and the hub firmware release it names. Every change comes
// from a request.
package com.rendalio.standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.PrintStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class CloudState {

    /** A request the cloud refuses: its HTTP status, the error id the app looks up ("error.x") and a text. */
    static final class CloudError extends RuntimeException {
        final int status;
        final String id;

        CloudError(int status, String id, String message) {
            super(message);
            this.status = status;
            this.id = id;
        }
    }

    private static final String[][] COUNTRIES = {{"US", "United States"}, {"CA", "Canada"},
            {"GB", "United Kingdom"}, {"IE", "Ireland"}, {"DE", "Germany"}, {"NL", "Netherlands"},
            {"FR", "France"}, {"AU", "Australia"}, {"NZ", "New Zealand"}};

    private static final class Account {
        String email, password, firstName, lastName, countryId, postalCode, language, region;
        boolean newsletter, operational, analytics, verified, deletionRequested;
        final Set<String> keys = new HashSet<>();
    }

    private static final class Hub {
        String id, account, address;
        JsonObject userData;
        List<JsonObject> nestStructures;
        String selectedStructure;
    }

    private final String baseUrl;
    private final int[] latest;
    private final PrintStream log;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Hub> hubs = new LinkedHashMap<>();
    private final LinkedHashMap<Integer, JsonObject> backups = new LinkedHashMap<>();
    private final Map<String, String> verifyTokens = new HashMap<>(), resetTokens = new HashMap<>();
    private final Map<String, String[]> nestTokens = new HashMap<>();
    private final List<JsonObject> mails = new ArrayList<>();
    private final LinkedHashMap<Integer, JsonObject> actions = new LinkedHashMap<>();
    private final Map<Integer, String> actionHubs = new HashMap<>();
    private int nextId = 1;

    CloudState(String baseUrl, int[] latest, PrintStream log) {
        this.baseUrl = baseUrl;
        this.latest = latest;
        this.log = log;
    }

    String baseUrl() {
        return baseUrl;
    }

    /** The release repository's current release, in the hub's firmware answer: {"firmware":{"mainProcessor":{..}}}. */
    JsonObject currentRelease() {
        JsonObject chip = new JsonObject();
        chip.addProperty("revision", latest[0]);
        chip.addProperty("subRevision", latest[1]);
        chip.addProperty("build", latest[2]);
        JsonObject firmware = new JsonObject();
        firmware.add("mainProcessor", chip);
        JsonObject o = new JsonObject();
        o.add("firmware", firmware);
        return o;
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private void mail(String to, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("to", key(to));
        m.addProperty("text", text);
        mails.add(m);
        if (log != null) {
            log.println("mail to " + to + ": " + text);
        }
    }

    private Account account(String email) {
        Account a = accounts.get(key(email));
        if (a == null) {
            throw new CloudError(404, "error.account_not_found", "no account " + email);
        }
        return a;
    }

    private static String string(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonPrimitive() ? o.get(field).getAsString() : null;
    }

    private static Boolean flag(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonPrimitive() ? o.get(field).getAsBoolean() : null;
    }

    // ---------------------------------------------------------------- accounts

    synchronized void addVerifiedAccount(String email, String password) {
        Account a = new Account();
        a.email = email.trim();
        a.password = password;
        a.operational = true;
        a.analytics = true;
        a.verified = true;
        accounts.put(key(email), a);
    }

    /** POST /api/v4/users/rcUserSignUp: a new account, unverified until its mail's link is opened. */
    synchronized JsonObject signUp(JsonObject user) {
        String email = string(user, "email");
        String password = string(user, "password");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+")) {
            throw new CloudError(400, "error.invalid_email", "the e-mail address is not valid");
        }
        if (password == null || password.isEmpty() || !password.equals(string(user, "verifyPassword"))) {
            throw new CloudError(400, "error.passwords_do_not_match", "the passwords do not match");
        }
        if (!Boolean.TRUE.equals(flag(user, "acceptTOS"))) {
            throw new CloudError(400, "error.terms_not_accepted", "the terms of use must be accepted");
        }
        if (accounts.containsKey(key(email))) {
            throw new CloudError(409, "error.email_taken", "an account with this e-mail address exists");
        }
        Account a = new Account();
        a.email = email.trim();
        a.password = password;
        a.firstName = string(user, "firstName");
        a.lastName = string(user, "lastName");
        a.countryId = string(user, "countryId");
        a.postalCode = string(user, "postalCode");
        a.language = string(user, "language");
        a.region = string(user, "region");
        a.newsletter = Boolean.TRUE.equals(flag(user, "newsletterFlag"));
        a.operational = !Boolean.FALSE.equals(flag(user, "operationalEmailFlag"));
        a.analytics = !Boolean.FALSE.equals(flag(user, "allowAnalytics"));
        accounts.put(key(email), a);
        sendVerification(a);
        JsonObject result = new JsonObject();
        result.add("user", userData(a));
        return result;
    }

    private void sendVerification(Account a) {
        String token = null;
        for (Map.Entry<String, String> e : verifyTokens.entrySet()) {
            if (e.getValue().equals(key(a.email))) {
                token = e.getKey();
            }
        }
        if (token == null) {
            token = token();
            verifyTokens.put(token, key(a.email));
        }
        mail(a.email, "Verify your account: " + baseUrl + "verify?token=" + token);
    }

    /** GET /verify?token=: the link of a verification mail. */
    synchronized String verify(String token) {
        String email = verifyTokens.remove(token == null ? "" : token);
        if (email == null || !accounts.containsKey(email)) {
            throw new CloudError(404, "error.invalid_token", "this link is not valid (any more)");
        }
        accounts.get(email).verified = true;
        return accounts.get(email).email;
    }

    /** POST /api/v4/users/rcUserSignIn: a new key for a verified account and its password. */
    synchronized JsonObject signIn(String email, String password) {
        Account a = accounts.get(key(email));
        if (a == null || !a.password.equals(password)) {
            throw new CloudError(401, "error.invalid_password", "the e-mail address or password is not correct");
        }
        if (!a.verified) {
            sendVerification(a);
            throw new CloudError(403, "error.account_not_verified", "the account is not verified; the mail is sent again");
        }
        String pvKey = token();
        a.keys.add(pvKey);
        JsonObject result = new JsonObject();
        result.addProperty("email", a.email);
        result.addProperty("pvkey", pvKey);
        return result;
    }

    /** POST /api/v4/users/rcUserforgotPassword: a mail with a link to set a new password, when the account exists. */
    synchronized void forgotPassword(String email) {
        Account a = accounts.get(key(email));
        if (a != null) {
            String token = token();
            resetTokens.put(token, key(email));
            mail(a.email, "Set a new password: " + baseUrl + "reset?token=" + token);
        }
    }

    synchronized boolean resetTokenValid(String token) {
        return token != null && resetTokens.containsKey(token);
    }

    /** POST /reset: the password form of a reset mail's link; the account's keys stop working. */
    synchronized void resetPassword(String token, String password) {
        String email = resetTokens.get(token == null ? "" : token);
        if (email == null || !accounts.containsKey(email)) {
            throw new CloudError(404, "error.invalid_token", "this link is not valid (any more)");
        }
        if (password == null || password.isEmpty()) {
            throw new CloudError(400, "error.invalid_password", "the password is empty");
        }
        resetTokens.remove(token);
        Account a = accounts.get(email);
        a.password = password;
        a.keys.clear();
    }

    /** The account an "Authorization: Basic email:key" header names, when the key is one it was given. */
    synchronized String authenticate(String authorization) {
        if (authorization != null && authorization.startsWith("Basic ")) {
            try {
                String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                        java.nio.charset.StandardCharsets.UTF_8);
                int colon = decoded.indexOf(':');
                Account a = colon < 0 ? null : accounts.get(key(decoded.substring(0, colon)));
                if (a != null && a.keys.contains(decoded.substring(colon + 1))) {
                    return key(a.email);
                }
            } catch (IllegalArgumentException e) {
                // not Base64: not signed in
            }
        }
        throw new CloudError(401, "error.unauthorized", "not signed in");
    }

    private static JsonObject userData(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("email", a.email);
        u.addProperty("firstName", a.firstName);
        u.addProperty("lastName", a.lastName);
        u.addProperty("countryId", a.countryId);
        u.addProperty("postalCode", a.postalCode);
        u.addProperty("newsletterFlag", a.newsletter);
        u.addProperty("operationalEmailFlag", a.operational);
        u.addProperty("allowAnalytics", a.analytics);
        u.addProperty("language", a.language);
        u.addProperty("region", a.region);
        return u;
    }

    private JsonObject hubConfig(Hub h) {
        JsonObject c = new JsonObject();
        c.addProperty("hubId", h.id);
        c.addProperty("hubName", string(h.userData, "hubName"));
        c.addProperty("remoteConnectEnabled", Boolean.TRUE.equals(flag(h.userData, "remoteConnectEnabled")));
        c.addProperty("schedulesEnabled", !Boolean.FALSE.equals(flag(h.userData, "enableScheduledEvents")));
        if (h.userData.has("firmware")) {
            c.add("firmware", h.userData.get("firmware").deepCopy());
        }
        if (h.nestStructures != null) {
            JsonObject nest = new JsonObject();
            nest.addProperty("selectedStructure", h.selectedStructure);
            nest.addProperty("hdAwayEnabled", false);
            nest.addProperty("hdRHREnabled", false);
            c.add("nestHubIntegration", nest);
        }
        JsonObject ifttt = new JsonObject();
        ifttt.addProperty("enabled", false);
        c.add("iftttIntegration", ifttt);
        return c;
    }

    /** GET /api/v4/userProfiles: the account's data and its registered hubs. */
    synchronized JsonObject profile(String email) {
        Account a = account(email);
        JsonObject profile = new JsonObject();
        profile.add("userData", userData(a));
        JsonArray configs = new JsonArray();
        for (Hub h : hubs.values()) {
            if (h.account.equals(key(email))) {
                configs.add(hubConfig(h));
            }
        }
        profile.add("hubConfigs", configs);
        JsonObject result = new JsonObject();
        result.add("userProfile", profile);
        return result;
    }

    /** PUT /api/v4/users: the e-mail preferences and analytics flag the request carries. */
    synchronized JsonObject updateUser(String email, JsonObject user) {
        Account a = account(email);
        if (flag(user, "newsletterFlag") != null) {
            a.newsletter = flag(user, "newsletterFlag");
        }
        if (flag(user, "operationalEmailFlag") != null) {
            a.operational = flag(user, "operationalEmailFlag");
        }
        if (flag(user, "allowAnalytics") != null) {
            a.analytics = flag(user, "allowAnalytics");
        }
        JsonObject result = new JsonObject();
        result.add("user", userData(a));
        return result;
    }

    /** POST /api/v4/gdprDeleteRequest: records the request to delete the account and confirms it by mail. */
    synchronized JsonObject deleteRequest(String email) {
        Account a = account(email);
        a.deletionRequested = true;
        mail(a.email, "We received your request to delete your account and will delete it.");
        JsonObject message = new JsonObject();
        message.addProperty("id", "gdpr.request_received");
        message.addProperty("message", "request to delete " + a.email + " received");
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject response = new JsonObject();
        response.add("messages", messages);
        response.addProperty("status", 201);
        JsonObject result = new JsonObject();
        result.add("response", response);
        return result;
    }

    static JsonObject countries() {
        JsonArray list = new JsonArray();
        for (String[] c : COUNTRIES) {
            JsonObject country = new JsonObject();
            country.addProperty("id", c[0]);
            country.addProperty("longDescription", c[1]);
            list.add(country);
        }
        JsonObject result = new JsonObject();
        result.add("countries", list);
        return result;
    }

    // ---------------------------------------------------------------- hubs

    /** The hub's side of registration: the hub sends the key it was given and its user data. */
    synchronized JsonObject registerHub(JsonObject body) {
        String pvKey = string(body, "pvKey");
        Account owner = null;
        for (Account a : accounts.values()) {
            if (pvKey != null && a.keys.contains(pvKey)) {
                owner = a;
            }
        }
        if (owner == null) {
            throw new CloudError(401, "error.unauthorized", "the key is not one of an account");
        }
        JsonObject userData = body.has("userData") ? body.getAsJsonObject("userData") : null;
        String hubId = string(userData, "serialNumber");
        if (hubId == null) {
            throw new CloudError(400, "error.invalid_request", "userData.serialNumber is required");
        }
        Hub h = hubs.get(hubId);
        if (h == null || !h.account.equals(key(owner.email))) {
            h = new Hub();
            h.id = hubId;
            h.account = key(owner.email);
            hubs.put(hubId, h);
        }
        h.address = string(body, "address");
        h.userData = userData.deepCopy();
        JsonObject result = new JsonObject();
        result.addProperty("emailAddress", owner.email);
        return result;
    }

    /** The hub's side of unregistering. */
    synchronized void unregisterHub(String hubId) {
        if (hubs.remove(hubId) == null) {
            throw new CloudError(404, "error.hub_not_found", "hub " + hubId + " is not registered");
        }
    }

    private Hub hub(String email, String hubId) {
        Hub h = hubs.get(hubId == null ? "" : hubId);
        if (h == null || !h.account.equals(key(email))) {
            throw new CloudError(404, "error.hub_not_found", "hub " + hubId + " is not registered to this account");
        }
        return h;
    }

    /** DELETE /api/v4/hubRegistration/{hubId}. */
    synchronized void deleteHubRegistration(String email, String hubId) {
        hubs.remove(hub(email, hubId).id);
    }

    /** Where the cloud reaches a hub of the account: the address the hub gave when it registered. */
    synchronized String hubAddress(String email, String hubId) {
        return hub(email, hubId).address;
    }

    // ---------------------------------------------------------------- backups

    /** The hub's side of a cloud backup: kept for the account the hub is registered to, as a manual backup. */
    synchronized JsonObject putBackup(String hubId, JsonObject body) {
        Hub h = hubs.get(hubId);
        if (h == null) {
            throw new CloudError(404, "error.hub_not_found", "hub " + hubId + " is not registered");
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", nextId++);
        b.addProperty("hubName", string(body, "hubName"));
        b.addProperty("name", string(body, "name"));
        b.addProperty("backupTime", System.currentTimeMillis());
        b.addProperty("type", 1);
        JsonObject summary = b.deepCopy();
        b.addProperty("account", h.account);
        b.add("snapshot", body.getAsJsonObject("snapshot"));
        backups.put(b.get("id").getAsInt(), b);
        return summary;
    }

    /** A backup's snapshot, for a hub restoring it with the sign-in of the account that holds it. */
    synchronized JsonObject backupSnapshot(String email, int id) {
        JsonObject b = backups.get(id);
        if (b == null || !key(email).equals(string(b, "account"))) {
            throw new CloudError(404, "error.backup_not_found", "no backup " + id);
        }
        return b.getAsJsonObject("snapshot");
    }

    synchronized JsonArray backups(String email) {
        JsonArray list = new JsonArray();
        for (JsonObject b : backups.values()) {
            if (key(email).equals(string(b, "account"))) {
                JsonObject copy = b.deepCopy();
                copy.remove("account");
                copy.remove("snapshot");
                list.add(copy);
            }
        }
        return list;
    }

    synchronized void deleteBackup(String email, int id) {
        JsonObject b = backups.get(id);
        if (b == null || !key(email).equals(string(b, "account"))) {
            throw new CloudError(404, "error.backup_not_found", "no backup " + id);
        }
        backups.remove(id);
    }

    // ---------------------------------------------------------------- Nest

    /** GET /authorizeWithNest: a one-time token for the sign-in page's form, for a hub of the account. */
    synchronized String nestPageToken(String email, String hubId) {
        hub(email, hubId);
        String token = token();
        nestTokens.put(token, new String[]{key(email), hubId});
        return token;
    }

    /** POST /authorizeWithNest: links the Nest account with the homes the form names to the hub. */
    synchronized String linkNest(String token, String homes) {
        String[] link = nestTokens.remove(token == null ? "" : token);
        if (link == null) {
            throw new CloudError(404, "error.invalid_token", "this sign-in page is not valid (any more)");
        }
        Hub h = hub(link[0], link[1]);
        Account a = account(link[0]);
        List<JsonObject> structures = new ArrayList<>();
        for (String name : (homes == null ? "" : homes).split(",")) {
            if (!name.trim().isEmpty()) {
                JsonObject s = new JsonObject();
                s.addProperty("name", name.trim());
                s.addProperty("structure_id", "structure-" + nextId++);
                s.addProperty("away", "home");
                s.addProperty("rhr_enrollment", "false");
                s.addProperty("country_code", a.countryId);
                s.addProperty("postal_code", a.postalCode);
                structures.add(s);
            }
        }
        if (structures.isEmpty()) {
            throw new CloudError(400, "error.no_homes", "the Nest account needs at least one home");
        }
        h.nestStructures = structures;
        h.selectedStructure = null;
        return h.id;
    }

    synchronized JsonObject nestStructures(String email, String hubId) {
        Hub h = hub(email, hubId);
        if (h.nestStructures == null) {
            throw new CloudError(404, "error.nest_not_linked", "no Nest account is linked to hub " + hubId);
        }
        JsonArray list = new JsonArray();
        h.nestStructures.forEach(s -> list.add(s.deepCopy()));
        JsonObject result = new JsonObject();
        result.add("structures", list);
        return result;
    }

    synchronized void selectNestStructure(String email, JsonObject body) {
        JsonObject selected = body.has("selectedStructure") && body.get("selectedStructure").isJsonObject()
                ? body.getAsJsonObject("selectedStructure") : null;
        Hub h = hub(email, string(selected, "hub_id"));
        String id = string(selected, "structure_id");
        if (h.nestStructures == null || h.nestStructures.stream().noneMatch(s -> string(s, "structure_id").equals(id))) {
            throw new CloudError(404, "error.structure_not_found", "no Nest structure " + id);
        }
        h.selectedStructure = id;
    }

    synchronized void deleteNestKeys(String email, String hubId) {
        Hub h = hub(email, hubId);
        if (h.nestStructures == null) {
            throw new CloudError(404, "error.nest_not_linked", "no Nest account is linked to hub " + hubId);
        }
        h.nestStructures = null;
        h.selectedStructure = null;
    }

    // ---------------------------------------------------------------- remote actions

    /** POST /api/v4/actions/{hubId}: a pending action for a hub of the account. */
    synchronized JsonObject createAction(String email, String hubId, JsonObject given) {
        hub(email, hubId);
        JsonObject action = new JsonObject();
        action.addProperty("id", nextId++);
        action.addProperty("type", given == null || !given.has("type") ? 0 : given.get("type").getAsInt());
        action.addProperty("resourceId1", given == null || !given.has("resourceId1") ? 0 : given.get("resourceId1").getAsInt());
        action.addProperty("status", 0);
        action.addProperty("messageId", 0);
        actions.put(action.get("id").getAsInt(), action);
        actionHubs.put(action.get("id").getAsInt(), hubId);
        return action.deepCopy();
    }

    /** The hub's answer to an action: status 1 success, 2 failure, with its message id. */
    synchronized void resolveAction(int id, int status, int messageId) {
        JsonObject action = actions.get(id);
        action.addProperty("status", status);
        action.addProperty("messageId", messageId);
        int type = action.get("type").getAsInt();
        Hub h = hubs.get(actionHubs.get(id));
        if (status == 1 && h != null && (type == 3 || type == 4)) {
            h.userData.addProperty("enableScheduledEvents", type == 3);
        }
    }

    synchronized JsonObject actionsFor(String email, String hubId) {
        hub(email, hubId);
        JsonObject result = new JsonObject();
        result.add("actions", actions(hubId));
        return result;
    }

    synchronized JsonArray actions(String hubId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : actions.entrySet()) {
            if (actionHubs.get(e.getKey()).equals(hubId)) {
                list.add(e.getValue().deepCopy());
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- views for tests

    synchronized List<String> mails(String email) {
        List<String> texts = new ArrayList<>();
        for (JsonObject m : mails) {
            if (key(email).equals(string(m, "to"))) {
                texts.add(string(m, "text"));
            }
        }
        return texts;
    }

    synchronized JsonObject accountSnapshot(String email) {
        Account a = accounts.get(key(email));
        if (a == null) {
            return null;
        }
        JsonObject snapshot = profile(email).getAsJsonObject("userProfile");
        snapshot.addProperty("verified", a.verified);
        snapshot.addProperty("deletionRequested", a.deletionRequested);
        for (JsonElement config : snapshot.getAsJsonArray("hubConfigs")) {
            Hub h = hubs.get(string(config.getAsJsonObject(), "hubId"));
            if (h.nestStructures != null) {
                JsonArray list = new JsonArray();
                h.nestStructures.forEach(s -> list.add(s.deepCopy()));
                config.getAsJsonObject().add("nestStructures", list);
            }
        }
        return snapshot;
    }
}
