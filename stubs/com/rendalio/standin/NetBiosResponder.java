// Stand-in for the hub device (not the hub itself): the NetBIOS name service a hub answers on its
// network. It listens for RFC 1002 name queries over UDP (the ones hub discovery sends through
// jcifs.netbios.NameServiceClient) and answers a query for one of the hub's names with a positive
// name query response carrying the hub's address; a query for another name sent to it directly gets
// a negative response, one sent by broadcast gets none.
package com.rendalio.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

final class NetBiosResponder implements Runnable {

    private static final int TTL_SECONDS = 300;
    private static final int RCODE_NAME_ERROR = 3;

    private final DatagramSocket socket;
    private final Supplier<List<String>> names;
    private final byte[] address;
    private final PrintStream log;
    private final Thread thread;

    NetBiosResponder(String bindAddress, int port, Supplier<List<String>> names, String advertisedAddress,
                     PrintStream log) throws IOException {
        InetAddress advertised = InetAddress.getByName(advertisedAddress);
        if (!(advertised instanceof Inet4Address)) {
            throw new IOException("NetBIOS answers carry IPv4 addresses; " + advertisedAddress + " is not one");
        }
        this.address = advertised.getAddress();
        this.names = names;
        this.log = log;
        this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(bindAddress), port));
        this.thread = new Thread(this, "stand-in-hub-netbios");
        this.thread.setDaemon(true);
        this.thread.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[576];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] reply = answer(packet.getData(), packet.getLength());
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (SocketException closed) {
                return;
            } catch (IOException | RuntimeException e) {
                if (log != null) {
                    log.println("NetBIOS: dropped a packet: " + e);
                }
            }
        }
    }

    /** The answer to a name query, or null for anything else (and for broadcast queries of other names). */
    byte[] answer(byte[] data, int length) {
        if (length < 12 + 34 + 4) {
            return null;
        }
        boolean response = (data[2] & 0x80) != 0;
        int opcode = (data[2] >> 3) & 0x0F;
        int questions = (data[4] & 0xFF) << 8 | (data[5] & 0xFF);
        boolean broadcast = (data[3] & 0x10) != 0;
        if (response || opcode != 0 || questions != 1 || data[12] != 32) {
            return null;
        }
        int nameEnd = 12;
        while (nameEnd < length && data[nameEnd] != 0) {
            nameEnd += (data[nameEnd] & 0xFF) + 1;
        }
        if (nameEnd + 5 > length) {
            return null;
        }
        int type = (data[nameEnd + 1] & 0xFF) << 8 | (data[nameEnd + 2] & 0xFF);
        if (type != 0x0020) {
            return null;
        }
        StringBuilder queried = new StringBuilder();
        int suffix = 0;
        for (int i = 0; i < 16; i++) {
            int c = ((data[13 + 2 * i] - 'A') & 0x0F) << 4 | ((data[14 + 2 * i] - 'A') & 0x0F);
            if (i < 15) {
                queried.append((char) c);
            } else {
                suffix = c;
            }
        }
        String name = queried.toString().trim();
        boolean ours = (suffix == 0x00 || suffix == 0x20) && isOurs(name);
        if (log != null) {
            log.println("NetBIOS query for " + name + "<" + Integer.toHexString(suffix) + ">"
                    + (ours ? " -> " + (address[0] & 0xFF) + "." + (address[1] & 0xFF) + "."
                    + (address[2] & 0xFF) + "." + (address[3] & 0xFF) : " (not ours)"));
        }
        if (!ours && broadcast) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(data[0]);
        out.write(data[1]);
        out.write(0x84 | (data[2] & 0x01));          // response, query, authoritative, RD as asked
        out.write(0x80 | (ours ? 0 : RCODE_NAME_ERROR));
        out.write(0);
        out.write(0);                                 // no questions
        out.write(0);
        out.write(1);                                 // one answer
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(data, 12, nameEnd + 1 - 12);         // the name as asked, scope included
        out.write(0x00);
        out.write(0x20);                              // NB
        out.write(0x00);
        out.write(0x01);                              // IN
        int ttl = ours ? TTL_SECONDS : 0;
        out.write(ttl >>> 24);
        out.write(ttl >>> 16);
        out.write(ttl >>> 8);
        out.write(ttl);
        if (ours) {
            out.write(0);
            out.write(6);
            out.write(0);                             // NB flags: unique name, B node
            out.write(0);
            out.write(address, 0, 4);
        } else {
            out.write(0);
            out.write(0);
        }
        return out.toByteArray();
    }

    private boolean isOurs(String queried) {
        for (String name : names.get()) {
            String upper = name.toUpperCase(Locale.ROOT);
            if (upper.length() > 15) {
                upper = upper.substring(0, 15);
            }
            if (upper.equals(queried.toUpperCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
