// Stand-in for the hub device (not the hub itself): its link to the cloud account server, here the
// stand-in cloud (stubs/com/rendalio/standin/cloud) that StandInHub's --cloud option names. A hub
// registers with the key the app hands it, sending its user data and the address of its HTTP API
// (where the cloud reaches it for remote use), and unregisters by its serial number.
package com.rendalio.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.rendalio.standin.HubState.HubError;

final class CloudLink {

    private final String cloudUrl;
    private final String hubUrl;

    /** cloudUrl: the cloud's base URL; hubUrl: where the hub's own HTTP API answers. */
    CloudLink(String cloudUrl, String hubUrl) {
        this.cloudUrl = cloudUrl.endsWith("/") ? cloudUrl : cloudUrl + "/";
        this.hubUrl = hubUrl;
    }

    /** Registers the hub to the account whose key it is; the account's e-mail address. */
    String register(String pvKey, JsonObject userData) {
        JsonObject body = new JsonObject();
        body.addProperty("pvKey", pvKey);
        body.addProperty("address", hubUrl);
        body.add("userData", userData);
        return send("POST", "standin/hubs", body).get("emailAddress").getAsString();
    }

    void unregister(String serialNumber) {
        send("DELETE", "standin/hubs/" + serialNumber, null);
    }

    /** Hands a backup of the hub (name, hub name, snapshot) to its account; the backup's id and time. */
    JsonObject putBackup(String serialNumber, JsonObject backup) {
        return send("POST", "standin/hubs/" + serialNumber + "/backups", backup);
    }

    /** The snapshot of an account backup, fetched with the sign-in that the app handed the hub. */
    JsonObject backupSnapshot(String serialNumber, int id, String email, String pvKey) {
        String authorization = "Basic " + java.util.Base64.getEncoder()
                .encodeToString((email + ":" + pvKey).getBytes(StandardCharsets.UTF_8));
        return send("GET", "standin/hubs/" + serialNumber + "/backups/" + id, null, authorization);
    }

    private JsonObject send(String method, String path, JsonObject body) {
        return send(method, path, body, null);
    }

    private JsonObject send(String method, String path, JsonObject body, String authorization) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(cloudUrl + path).openConnection();
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code == 404 && method.equals("DELETE")) {
                return new JsonObject(); // the account had already let the hub go
            }
            if (code != 200) {
                throw new HubError(code == 401 || code == 404 ? code : 502, "the account server answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException | IllegalStateException | com.google.gson.JsonParseException e) {
            throw new HubError(503, "the hub cannot reach the account server: " + e.getMessage());
        }
    }
}
