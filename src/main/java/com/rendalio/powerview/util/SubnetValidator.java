package com.rendalio.powerview.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class SubnetValidator
{
    private static long UINT32_MAX = 4294967295L;

    public static boolean isValidSubnetIPAddress(String ip, String subnet, String subnetMask)
    {
        if(ip.equals(subnet))
        {
            return false;
        }

        Inet4Address ip4 = null;
        Inet4Address subnetAddress = null;
        Inet4Address subnetMaskAddress = null;
        try {
            ip4 = (Inet4Address) Inet4Address.getByName(ip);
            subnetAddress = (Inet4Address) InetAddress.getByName(subnet);
            subnetMaskAddress = (Inet4Address) InetAddress.getByName(subnetMask);

        } catch (UnknownHostException e) { }
        //if any addresses failed to be converted to Inet4Addresses
        if(ip4 == null || subnetAddress == null || subnetMaskAddress ==null)
        {
            return false;
        }

        //if both addresses share the same network address
        long inversedMask = (UINT32_MAX - getInetLong(subnetMaskAddress) + 1) * -1;
        return (getInetLong(ip4) & inversedMask) == (getInetLong(subnetAddress) & inversedMask);
    }

    // computed as an int, so the result is sign-extended when widened to long
    public static long getInetLong(Inet4Address ip)
    {
        byte[] addrArray = ip.getAddress();
        return ((addrArray[0] & 0xFF) << 24)
                | ((addrArray[1] & 0xFF) << 16)
                | ((addrArray[2] & 0xFF) << 8)
                | ((addrArray[3] & 0xFF) << 0);
    }

}
