package com.zalnofen.dreammarket.download;

import java.util.HashMap;

/**
 * Error code of HTTP connection.
 *
 */

public class ErrorCodes {

	// No available network connection
	public final static int ERROR_NO_NETWORK = 100;

	// Bad URL
	public final static int ERROR_BAD_URL = 101;

	// Connect failed
	public final static int ERROR_CONNECT_FAILED = 102;

	// Response status other than 2xx
	public final static int ERROR_HTTP_STATUS = 103;

	// Sending or reading failed after connecting
	public final static int ERROR_TRANSFER_FAILED = 104;

	/**
	 * Only codes 100 to 102 have messages. getMessage returns null for 103, 104 and any other
	 * code.
	 */
	private static HashMap<Integer, String> MESSAGES = new HashMap<Integer, String>();
	static {
		MESSAGES.put(ERROR_NO_NETWORK, "没有可用的网络连接");
		MESSAGES.put(ERROR_BAD_URL, "错误的URL");
		MESSAGES.put(ERROR_CONNECT_FAILED, "无法连接到服务器");
	}

	public static String getMessage(int code) {
		return MESSAGES.get(code);
	}

}
