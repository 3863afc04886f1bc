package com.fr.general;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Stand-in for the host platform's utilities: this machine's hardware address.
 */
public class GeneralUtils {

    /**
     * The address of the first running interface that is not the loopback, as hex bytes joined
     * by "-"; "" when there is none.
     */
    public static String getMacAddress() throws SocketException {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] address = networkInterface.getHardwareAddress();
            if (networkInterface.isUp() && !networkInterface.isLoopback() && address != null && address.length > 0) {
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    mac.append(mac.length() == 0 ? "" : "-").append(String.format("%02X", b));
                }
                return mac.toString();
            }
        }
        return "";
    }
}
