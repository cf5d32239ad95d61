// Stand-in for the cloud account server (not the server itself): the account service, the remote
// service, the widgets' remote-control calls, the Nest sign-in page and the hub release repository's
// current release, on this machine, with all its state in memory (accounts, hub registrations, backups,
// Nest links, remote actions, the mails it would send), every change made by a request. The app reaches it through the system property
// powerview.cloud.url (its base URL, e.g. http://127.0.0.1:8090/). Stand-in hubs started with
// --cloud <that URL> register with it, and it reaches a registered hub for remote use through the
// hub's own HTTP API at the address the hub gave. README ("Stand-ins") has the command that starts it.
package com.rendalio.standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInCloud {

    static final String USAGE = String.join("\n",
            "Stand-in cloud: the account server, remote service, Nest sign-in page and hub release repository on this machine.",
            "  --port N                  HTTP port (default 8090; 0 picks a free one)",
            "  --bind ADDR               address to listen on (default 127.0.0.1)",
            "  --account EMAIL:PASSWORD  an account that exists and is verified from the start, repeatable",
            "  --latest R.S.B            the hub firmware release the release repository names (default 2.0.1056)",
            "  --quiet                   no request or mail log");

    private final HttpServer http;
    private final ExecutorService executor;
    private final CloudState state;

    private StandInCloud(String bind, int port, List<String[]> accounts, int[] latest, PrintStream log) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(bind), port), 50);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-cloud");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        String host = bind.contains(":") ? "[" + bind + "]" : bind;
        state = new CloudState("http://" + host + ":" + http.getAddress().getPort() + "/", latest, log);
        for (String[] account : accounts) {
            state.addVerifiedAccount(account[0], account[1]);
        }
        http.createContext("/", new CloudApi(state, executor, log));
        http.start();
    }

    /** Starts a stand-in cloud with the given command-line options, as main does (its log on the console unless --quiet). */
    public static StandInCloud start(String... args) throws IOException {
        String bind = "127.0.0.1";
        int port = 8090;
        boolean quiet = false;
        List<String[]> accounts = new java.util.ArrayList<>();
        int[] latest = {2, 0, 1056};
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals("--quiet")) {
                quiet = true;
                continue;
            }
            if (arg.equals("--help") || arg.equals("-h")) {
                throw new IllegalArgumentException(USAGE);
            }
            if (i + 1 >= args.length) {
                throw new IllegalArgumentException("missing value for " + arg + "\n" + USAGE);
            }
            String value = args[++i];
            switch (arg) {
                case "--port":
                    try {
                        port = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("--port wants a number, not " + value);
                    }
                    break;
                case "--bind":
                    bind = value;
                    break;
                case "--account":
                    int colon = value.indexOf(':');
                    if (colon < 1 || colon == value.length() - 1) {
                        throw new IllegalArgumentException("--account wants EMAIL:PASSWORD");
                    }
                    accounts.add(new String[]{value.substring(0, colon), value.substring(colon + 1)});
                    break;
                case "--latest":
                    if (!value.matches("\\d{1,9}\\.\\d{1,9}\\.\\d{1,9}")) {
                        throw new IllegalArgumentException("--latest wants revision.subRevision.build, e.g. 2.0.1056");
                    }
                    String[] parts = value.split("\\.");
                    latest = new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + arg + "\n" + USAGE);
            }
        }
        return new StandInCloud(bind, port, accounts, latest, quiet ? null : System.out);
    }

    /** Its base URL, the value of the app's setting powerview.cloud.url. */
    public String url() {
        return state.baseUrl();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The mails sent to an address (verification, password reset), oldest first, each as its text. */
    public List<String> mails(String email) {
        return state.mails(email);
    }

    /** An account as the cloud holds it (profile, e-mail preferences, verified, its hubs), or null. */
    public JsonObject account(String email) {
        return state.accountSnapshot(email);
    }

    /** The remote actions sent to a hub, oldest first, each with its status. */
    public JsonArray actions(String hubId) {
        return state.actions(hubId);
    }

    /** Signs in as the sign-in request does and returns the key handed out, for a test's stored credentials. */
    public String signIn(String email, String password) {
        return state.signIn(email, password).get("pvkey").getAsString();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInCloud cloud;
        try {
            cloud = start(args);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(2);
            return;
        }
        System.out.println("Stand-in cloud serving " + cloud.url() + "; run the app with -Dpowerview.cloud.url="
                + cloud.url() + " and stand-in hubs with --cloud " + cloud.url());
        Runtime.getRuntime().addShutdownHook(new Thread(cloud::stop));
        Thread.currentThread().join();
    }
}
