/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lower-case hex digits, or "" if the
 * digest or the encoding is unavailable.
 */
package com.zalnofen.dreammarket.util;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String str) {

		MessageDigest digest = null;

		byte[] bs = null;

		try {
			digest = MessageDigest.getInstance("MD5");

			bs = str.getBytes("UTF-8");

		} catch (Exception e) {

			e.printStackTrace();
			return "";
		}

		StringBuffer sb = new StringBuffer();

		for (byte b : digest.digest(bs)) {

			int i = b & 0xff;

			// toHexString drops the leading zero, so values below 0x10 get one added; for example,
			// 0x0a becomes "0a", not "a".
			if (i < 0x10) {

				sb.append("0");
			}

			String hexString = Integer.toHexString(i);

			sb.append(hexString);

		}

		return sb.toString();
	}
}
