/*
 * Holds a process-wide flag, initially true, that HttpTask checks before connecting.
 */
package com.zalnofen.dreammarket.download;

public class NetworkState {

	private static boolean enabled = true;
	
	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
