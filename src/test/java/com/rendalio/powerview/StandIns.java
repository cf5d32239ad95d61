package com.rendalio.powerview;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.rendalio.pvcore.data.api.account.HDAccountManager;
import com.rendalio.standin.StandInHub;
import com.rendalio.standin.cloud.StandInCloud;

import jcifs.netbios.NameServiceClient;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in hubs for one test, each on its own loopback address at port 80 (as the app reaches hubs), with
 * discovery pointed at their name services; stopped after the test.
 */
final class StandIns extends ExternalResource {

    private final List<StandInHub> hubs = new ArrayList<>();
    private final List<String> servers = new ArrayList<>();
    private final List<StandInCloud> clouds = new ArrayList<>();

    /** Starts a stand-in hub on a loopback address, with more of its command-line options. */
    StandInHub start(String address, String... options) throws IOException {
        List<String> args = new ArrayList<>(List.of("--bind", address, "--advertise", address,
                "--port", "80", "--netbios-port", "0", "--quiet"));
        args.addAll(List.of(options));
        StandInHub hub = whenFree(() -> StandInHub.start(args.toArray(new String[0])));
        hubs.add(hub);
        servers.add(address + ":" + hub.netbiosPort());
        System.setProperty(NameServiceClient.SERVER_SETTING, String.join(",", servers));
        return hub;
    }

    /**
     * Starts a stand-in cloud on a loopback address at port 80 and points the app's cloud hosts at it,
     * with no one signed in; hubs register with it when started with "--cloud", cloud.url().
     */
    StandInCloud startCloud(String address, String... options) throws IOException {
        List<String> args = new ArrayList<>(List.of("--bind", address, "--port", "80", "--quiet"));
        args.addAll(List.of(options));
        StandInCloud cloud = whenFree(() -> StandInCloud.start(args.toArray(new String[0])));
        clouds.add(cloud);
        System.setProperty(HDAccountManager.CLOUD_SETTING, cloud.url());
        HDAccountManager.getInstance().setLoginCredentials(null);
        return cloud;
    }

    /** Starts a stand-in, waiting (some minutes at most) while another test run on this machine holds its address. */
    private static <T> T whenFree(Callable<T> start) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return start.call();
            } catch (BindException e) {
                if (i == 1200) {
                    throw e;
                }
                sleep(250);
            } catch (IOException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What the stand-in at an address answers to a GET of a path, such as "/api/rooms". */
    static JsonElement get(String address, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    /** Sends a request (a JSON body, if any) the way the app's clients do; the answer's status. */
    static int send(String method, String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection.getResponseCode();
    }

    @Override
    protected void after() {
        hubs.forEach(StandInHub::stop);
        System.clearProperty(NameServiceClient.SERVER_SETTING);
        clouds.forEach(StandInCloud::stop);
        System.clearProperty(HDAccountManager.CLOUD_SETTING);
        HDAccountManager.getInstance().setLoginCredentials(null);
    }
}
