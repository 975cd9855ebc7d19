/*
 * Network helpers: find a local non-loopback address, strip the '/' and zone suffixes from an
 * address string, test whether a host resolves to IPv6, and re-enable the shared NetworkState
 * flag. getLocalIp passes each address it finds through stripAddressSuffix before returning it.
 */
package com.example.util;

import com.zalnofen.dreammarket.download.NetworkState;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class NetUtils {
    /**
     * Returns the first address, IPv4 or IPv6, that is neither loopback nor link-local, in the
     * order the interfaces are enumerated. It returns null if there is none or if listing the
     * interfaces fails.
     */
    public static String getLocalIp() {
        try {
            // getNetworkInterfaces can return null when the machine reports no interfaces, hence
            // the null check.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
                    && en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {

                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && !ip.isLinkLocalAddress()) {
                        return stripAddressSuffix(ip.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String stripAddressSuffix(String address) {
        if (address == null) {
            return null;
        }

        // Drop everything from the first '/'
        int index = address.indexOf("/");
        if (index != -1) {
            address = address.substring(0, index);
        }

        // Drop an IPv6 zone suffix starting at '%'

        index = address.indexOf("%");
        if (index != -1) {
            address = address.substring(0, index);
        }

        return address;
    }

    public static boolean isIpv6(String dstHost) {
        try {
            // A literal address is parsed without a lookup; a host name may trigger a DNS query,
            // and a name that does not resolve gives false.
            return InetAddress.getByName(dstHost) instanceof Inet6Address;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /**
     * Called by AccessManager when a network becomes active: lets HttpTask connect again.
     */
    public static void onNetworkAvailable() {
        NetworkState.setEnabled(true);
    }

    public static void main(String[] args) {
        System.out.println(getLocalIp());
    }
}
