/*
 * Checked exception thrown by HttpTask when NetworkState reports the network disabled.
 */
package com.zalnofen.dreammarket.download;

public class NetworkUnavailableException extends Exception {

	private static final long serialVersionUID = 1L;

}
