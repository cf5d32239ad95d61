// Stand-in for the NetBIOS name service client that hub discovery calls (no served jcifs has this
// public form). It sends a real NetBIOS name query (RFC 1002, 4.2.12) over UDP and returns the IPv4
// addresses of the positive answers. Where the query goes: the address handed in, else the setting
// "powerview.netbios.server" (host or host:port, several separated by commas, a system property), else
// this machine's port 137. Like a broadcast query, it gathers the answers of every server asked.
package jcifs.netbios;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public class NameServiceClient {

    public static final String SERVER_SETTING = "powerview.netbios.server";
    static final int PORT = 137;
    private static final int TIMEOUT_MS = 2000;
    private static final int TRIES = 2;

    public List<String> getAllByName(Name name, InetAddress address) throws IOException {
        List<InetSocketAddress> servers = new ArrayList<>();
        if (address != null) {
            servers.add(new InetSocketAddress(address, PORT));
        } else {
            for (String server : System.getProperty(SERVER_SETTING, "127.0.0.1").split(",")) {
                int colon = server.lastIndexOf(':');
                servers.add(colon > 0
                        ? new InetSocketAddress(server.substring(0, colon).trim(), Integer.parseInt(server.substring(colon + 1).trim()))
                        : new InetSocketAddress(server.trim(), PORT));
            }
        }
        int id = ThreadLocalRandom.current().nextInt(1, 0x7FFF);
        byte[] query = query(id, name);
        List<String> addresses = new ArrayList<>();
        Set<SocketAddress> answered = new HashSet<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            byte[] buffer = new byte[576];
            for (int i = 0; i < TRIES && answered.size() < servers.size(); i++) {
                for (InetSocketAddress server : servers) {
                    if (!answered.contains(server)) {
                        socket.send(new DatagramPacket(query, query.length, server));
                    }
                }
                try {
                    while (answered.size() < servers.size()) {
                        DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                        socket.receive(reply);
                        List<String> answer = answer(id, reply.getData(), reply.getLength());
                        if (answer != null && answered.add(reply.getSocketAddress())) {
                            addresses.addAll(answer);
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // the others did not answer yet: ask them again
                }
            }
        }
        return addresses;
    }

    static byte[] query(int id, Name name) {
        byte[] encoded = name.encode();
        byte[] packet = new byte[12 + encoded.length + 4];
        packet[0] = (byte) (id >> 8);
        packet[1] = (byte) id;
        packet[2] = 0x01;          // opcode query, recursion desired
        packet[5] = 1;             // one question
        System.arraycopy(encoded, 0, packet, 12, encoded.length);
        int at = 12 + encoded.length;
        packet[at + 1] = 0x20;     // NB
        packet[at + 3] = 0x01;     // IN
        return packet;
    }

    /** The addresses of a positive answer to query id, an empty list for a negative one, null for another packet. */
    static List<String> answer(int id, byte[] data, int length) {
        if (length < 12 || ((data[0] & 0xFF) << 8 | (data[1] & 0xFF)) != id || (data[2] & 0x80) == 0) {
            return null;
        }
        List<String> addresses = new ArrayList<>();
        int rcode = data[3] & 0x0F;
        int answers = (data[6] & 0xFF) << 8 | (data[7] & 0xFF);
        if (rcode != 0 || answers == 0) {
            return addresses;
        }
        int at = 12;
        while (at < length && data[at] != 0) {
            at += (data[at] & 0xFF) + 1;
        }
        at += 1 + 2 + 2 + 4;       // end of name, type, class, ttl
        int rdLength = (data[at] & 0xFF) << 8 | (data[at + 1] & 0xFF);
        at += 2;
        for (int end = Math.min(at + rdLength, length); at + 6 <= end; at += 6) {
            addresses.add((data[at + 2] & 0xFF) + "." + (data[at + 3] & 0xFF) + "."
                    + (data[at + 4] & 0xFF) + "." + (data[at + 5] & 0xFF));
        }
        return addresses;
    }
}
