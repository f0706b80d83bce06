package com.evveza.common.net;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own address as ad requests report it.
 */
public class YYNet {

    /** First non-loopback IPv4 address of the device, "" when there is none. */
    public static String getIp() {
        try {
            // The first match wins, in the order the system lists interfaces and addresses; IPv6
            // addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no address matches, or when listing fails (including a null interface
        // list).
        return "";
    }
}
