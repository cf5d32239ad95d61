// Stand-in for the hub device (not the hub itself): a hub on this machine for the app's local channel.
// It serves the hub's HTTP API (RendaLioService, BackupServiceV1/V2, WacService) on a port of your
// choice, keeping its home in memory, and answers NetBIOS name queries (hub discovery) over UDP with
// its own address. README ("Stand-ins") has the command that starts it and how the app reaches it.
package com.rendalio.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInHub {

    static final String USAGE = String.join("\n",
            "Stand-in hub: the hub's HTTP API and NetBIOS name service on this machine.",
            "  --port N            HTTP port (default 8080; 0 picks a free one)",
            "  --bind ADDR         address to listen on (default 127.0.0.1)",
            "  --advertise ADDR    address the hub reports (NetBIOS answers, user data; default 127.0.0.1)",
            "  --netbios-port N    UDP port of the NetBIOS name service (default 13137; 0 picks one, -1 off)",
            "  --netbios-name NAME a NetBIOS name to answer to, repeatable (default PowerView-Hub and PDBU-Hub3.0);",
            "                      the hub's own name is answered too when it fits",
            "  --name NAME         hub name (default \"Stand-in Hub\")",
            "  --firmware R.S.B    main processor firmware (default 2.0.1056; revision 1 is a first-generation",
            "                      hub, a build below 791 is out of date)",
            "  --latest R.S.B      the firmware on the hub's release repository (default 2.0.1056); a hub",
            "                      with internet that runs older firmware installs it when its power comes back",
            "  --update-seconds N  how long installing an update takes (default 10); the hub is locked meanwhile",
            "  --serial SERIAL     serial number (default 5A0C1F3B2E4D6071)",
            "  --locked            answer every /api request with 423 and the user data",
            "  --fresh             a new hub: no name, no PowerView network, an empty home",
            "  --empty             a set-up hub (name, PowerView network) with an empty home",
            "  --wifi SSID         the hub is on that Wi-Fi network (default: on Ethernet)",
            "  --offline           the hub has no internet connection",
            "  --account-email E   the account e-mail registration reports (default owner@example.com)",
            "  --cloud URL         the stand-in cloud to register with (its base URL); registration then",
            "                      reports the account of the app's key, and account backups are kept there",
            "  --registered        the hub starts registered to the account e-mail",
            "  --quiet             no request log");

    /** The command-line options. */
    static final class Options {
        int port = 8080;
        String bind = "127.0.0.1";
        String advertise = "127.0.0.1";
        int netbiosPort = 13137;
        List<String> netbiosNames = new ArrayList<>();
        String name = "Stand-in Hub";
        int[] firmware = {2, 0, 1056};
        int[] latest = {2, 0, 1056};
        int updateSeconds = 10;
        String serial = "5A0C1F3B2E4D6071";
        boolean locked, fresh, empty, offline, quiet, registered;
        String accountEmail = "owner@example.com";
        String cloud;
        String wifi;

        static Options parse(String... args) {
            Options o = new Options();
            for (int i = 0; i < args.length; i++) {
                String arg = args[i];
                switch (arg) {
                    case "--locked":
                        o.locked = true;
                        continue;
                    case "--fresh":
                        o.fresh = true;
                        continue;
                    case "--empty":
                        o.empty = true;
                        continue;
                    case "--offline":
                        o.offline = true;
                        continue;
                    case "--quiet":
                        o.quiet = true;
                        continue;
                    case "--registered":
                        o.registered = true;
                        continue;
                    case "--help":
                    case "-h":
                        throw new IllegalArgumentException(USAGE);
                    default:
                        break;
                }
                if (i + 1 >= args.length) {
                    throw new IllegalArgumentException("missing value for " + arg + "\n" + USAGE);
                }
                String value = args[++i];
                switch (arg) {
                    case "--port":
                        o.port = number(arg, value);
                        break;
                    case "--bind":
                        o.bind = value;
                        break;
                    case "--advertise":
                        o.advertise = value;
                        break;
                    case "--netbios-port":
                        o.netbiosPort = number(arg, value);
                        break;
                    case "--netbios-name":
                        o.netbiosNames.add(value);
                        break;
                    case "--name":
                        o.name = value;
                        break;
                    case "--firmware":
                    case "--latest":
                        String[] parts = value.split("\\.");
                        if (parts.length != 3) {
                            throw new IllegalArgumentException(arg + " wants revision.subRevision.build, e.g. 2.0.1056");
                        }
                        int[] version = {number(arg, parts[0]), number(arg, parts[1]), number(arg, parts[2])};
                        if (arg.equals("--firmware")) {
                            o.firmware = version;
                        } else {
                            o.latest = version;
                        }
                        break;
                    case "--update-seconds":
                        o.updateSeconds = number(arg, value);
                        break;
                    case "--serial":
                        if (value.length() < 8) {
                            throw new IllegalArgumentException("--serial wants at least 8 characters");
                        }
                        o.serial = value.toUpperCase();
                        break;
                    case "--account-email":
                        o.accountEmail = value;
                        break;
                    case "--cloud":
                        o.cloud = value;
                        break;
                    case "--wifi":
                        o.wifi = value;
                        break;
                    default:
                        throw new IllegalArgumentException("unknown option " + arg + "\n" + USAGE);
                }
            }
            if (o.netbiosNames.isEmpty()) {
                o.netbiosNames.add("PowerView-Hub");
                o.netbiosNames.add("PDBU-Hub3.0");
            }
            return o;
        }

        private static int number(String option, String value) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(option + " wants a number, not " + value);
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final NetBiosResponder netbios;
    private final HubState hub;

    private StandInHub(Options options, PrintStream log) throws IOException {
        hub = new HubState(options);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(options.bind), options.port), 50);
        HubApi api = new HubApi(hub, log, new HashSet<>(List.of("localhost", "127.0.0.1",
                options.bind.toLowerCase(), options.advertise.toLowerCase())));
        http.createContext("/", api);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-hub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        api.setOwnPort(http.getAddress().getPort());
        if (options.cloud != null) {
            hub.setCloud(new CloudLink(options.cloud, "http://" + options.advertise + ":" + http.getAddress().getPort()));
        }
        NetBiosResponder responder = null;
        if (options.netbiosPort >= 0) {
            try {
                responder = new NetBiosResponder(options.bind, options.netbiosPort, hub::netbiosNames,
                        options.advertise, log);
            } catch (IOException e) {
                http.stop(0);
                executor.shutdownNow();
                throw e;
            }
        }
        netbios = responder;
    }

    /** Starts a stand-in hub with the given command-line options, as main does, without its console output. */
    public static StandInHub start(String... args) throws IOException {
        Options options = Options.parse(args);
        return new StandInHub(options, options.quiet ? null : System.out);
    }

    /** The HTTP port it serves. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The UDP port of its NetBIOS name service, or -1 when off. */
    public int netbiosPort() {
        return netbios == null ? -1 : netbios.port();
    }

    /**
     * The hub's power unplugged and plugged back in: a hub with internet whose firmware is older than the
     * release installs it now, locked until done.
     */
    public void powerCycle() {
        hub.powerCycle();
    }

    /** Locks or unlocks the hub while it runs. */
    public void setLocked(boolean locked) {
        hub.setLocked(locked);
    }

    public void stop() {
        if (netbios != null) {
            netbios.close();
        }
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        Options options;
        try {
            options = Options.parse(args);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(2);
            return;
        }
        StandInHub standIn = new StandInHub(options, options.quiet ? null : System.out);
        System.out.println("Stand-in hub " + options.serial + " serving http://" + options.bind + ":" + standIn.port()
                + (options.locked ? " (locked)" : ""));
        if (standIn.netbios != null) {
            System.out.println("NetBIOS names " + standIn.hub.netbiosNames() + " answered on udp "
                    + options.bind + ":" + standIn.netbiosPort() + " with " + options.advertise
                    + "; run the app with -Dpowerview.netbios.server=" + options.bind + ":" + standIn.netbiosPort());
        }
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        Thread.currentThread().join();
    }
}
