/*
 * Decides whether a target IPv4 address lies in the same subnet as a given interface address. It
 * parses all three dotted strings, turns them into unsigned 32-bit values in longs, and compares
 * the parts that remain after masking.
 */
package com.rendalio.pvcore.util;

import java.net.Inet4Address;
import java.net.UnknownHostException;

public class SubnetValidator {

    private static long UINT32_MAX = 4294967295L;

    public static boolean isValidSubnetIPAddress(String targetIp, String interfaceIp, String networkMask) {

        //a target equal to the interface address is never valid
        if (targetIp.equals(interfaceIp)) {
            return false;
        }

        Inet4Address target;
        Inet4Address iface;
        Inet4Address mask;
        try {
            // Each string must resolve to an IPv4 address. Any that cannot be resolved ends in
            // false.
            target = (Inet4Address) Inet4Address.getByName(targetIp);
            iface = (Inet4Address) Inet4Address.getByName(interfaceIp);
            mask = (Inet4Address) Inet4Address.getByName(networkMask);

        } catch (UnknownHostException uhe) {
            return false;
        }

        if (target != null && iface != null && mask != null) {
            // both addresses are on the same subnet when their masked network parts match
            long netmask = -1 * (UINT32_MAX - getInetLong(mask) + 1);
            boolean isValid = (getInetLong(target) & netmask) == (getInetLong(iface) & netmask);

            return isValid;
        }

        return false;
    }

    public static long getInetLong(final Inet4Address addr) {
        final byte[] buf = addr.getAddress();
        return ((long) (0xff & buf[0]) << 24) |
                ((0xff & buf[1]) << 16) |
                ((0xff & buf[2]) << 8) |
                ((0xff & buf[3]) << 0);
    }
}
