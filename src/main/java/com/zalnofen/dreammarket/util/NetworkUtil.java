/*
 * Returns the text form of the first non-loopback address found across the network interfaces, or
 * null if there is none or listing the interfaces fails.
 */
package com.zalnofen.dreammarket.util;

import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
	public static String getLocalIpAddress() {
		try {

			// 返回第一个非回环地址
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// Interfaces and addresses are checked in the order the system reports them, so the
			// result can be an IPv6 address when one comes first.
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("testAndroid1", ex.toString());
		}
		return null;
	}
}
