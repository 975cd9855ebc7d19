/*
 * Encrypts and decrypts strings with AES and carries the cipher text as upper-case hex. There are
 * two key strings: the base key alone, or the base key followed by the device's Wi-Fi MAC address,
 * which is cached in a static field after the first lookup. Either key string is hashed by
 * deriveKey into a 16-byte AES key, so text must be decrypted with the same form of key it was
 * encrypted with. The four convenience methods catch every exception and return "" instead.
 */
package com.zalnofen.dreammarket.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	private static final String HEX_DIGITS = "0123456789ABCDEF";
	private static String macAddress;

	/**
	 * 通过获取mac地址,根据其作为key+自定义的key。
	 */
	public static String getKeyWithMac(Context context) {
		// Once a failed lookup has set the field to "", it is no longer null, so the address is
		// never fetched again and every later MAC key is the base key alone.
		if (macAddress == null) { // 获取无线网卡物理地址
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
		}

		if (macAddress == null) {
			macAddress = "";
		}

		return  getBaseKey() + macAddress;
	}

	/**
	 * 基础key
	 */
	private static String getBaseKey() {
		return "YOUR_BASE_KEY";
	}

	/**
	 * 用基础KEY来进行加密。
	 */
	public static String encrypt(String text) {
		String res = "";
		try {
			String key = getBaseKey();
			res = encryptAes(key, text);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * 用基础KEY来进行解密
	 */
	public static String decrypt(String text) {
		String res = "";
		try {
			String key = getBaseKey();
			res = AesCrypto.decryptAes(key, text);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * 用基于Mac地址的KEY来加密
	 */
	public static String encryptWithMac(String text, Context context) {
		String res = "";

		try {
			String key = getKeyWithMac(context);
			res = AesCrypto.encryptAes(key, text);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;

	}

	/**
	 * 用基于Mac地址的KEY来解密
	 */
	public static String decryptWithMac(String text, Context context) {
		String res = "";
		try {
			String key = getKeyWithMac(context);
			res = AesCrypto.decryptAes(key, text);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * 加密，含key处理。
	 */
	public static String encryptAes(String keyString, String src)
			throws Exception {
		// getBytes uses the platform default charset, so the encrypting and decrypting sides must
		// share the same charset to get the same key and text.
		byte[] key = deriveKey(keyString.getBytes());
		byte[] cipherData = aesEncrypt(key, src.getBytes());

		return bytesToHex(cipherData);
	}

	public static String decryptAes(String key, String src) throws Exception {
		// Decryption reverses encryptAes step by step: same key derivation, hex back to bytes,
		// then AES.
		byte[] derivedKey = deriveKey(key.getBytes());
		byte[] clearData = aesDecrypt(derivedKey, hexToBytes(src));
		String res = new String(clearData);
		return res;
	}

	/**
	 * A 128-bit key from the SHA-256 digest of srcKey, the same on every device and release
	 * (a seeded SHA1PRNG is not: its "Crypto" provider is gone from Android 9).
	 */
	private static byte[] deriveKey(byte[] srcKey) throws Exception {
		// Both encryptAes and decryptAes derive their keys here, so the same key string always
		// gives the same AES key.
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(srcKey), 16);
	}

	private static byte[] aesEncrypt(byte[] key, byte[] cleartext)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		// With only the algorithm name given, the provider picks the default mode and padding.
		// Encryption and decryption match because both request "AES" in the same way.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(cleartext);

		return encrypted;
	}

	private static byte[] aesDecrypt(byte[] key, byte[] encrypted)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	/**
	 * 将字符串转换成16进制格式
	 */
	public static String toHex(String src) {
		// Uses the platform default charset, the same one that fromHex decodes with.
		byte[] srcByte = src.getBytes();

		return bytesToHex(srcByte);
	}

	/**
	 * 将字符串从16进制转换回来
	 */
	public static String fromHex(String hexSrc) {
		byte[] bytes = hexToBytes(hexSrc);

		return new String(bytes);
	}

	/**
	 * 将16进制字符串返回为bytes
	 */
	public static byte[] hexToBytes(String hexString) {

		// hexString的长度对2取整，作为bytes的长度
		int len = hexString.length() / 2;
		// The length is halved and truncated, so an odd trailing digit is dropped; for example,
		// "ABC" gives one byte, 0xAB.
		byte[] bytes = new byte[len];

		for (int i = 0; i < len; i++) {
			// Two hex digits parse to a value from 0 to 255, and byteValue wraps values above 127:
			// "FF" gives 255 and then -1. A non-hex pair throws NumberFormatException.
			bytes[i] = Integer.valueOf(hexString.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return bytes;
	}

	/*
	 * 将字节数组转换为十六进制字符串
	 */

	public static String bytesToHex(byte[] byteArray) {
		if (byteArray != null) {
			StringBuffer sb = new StringBuffer(byteArray.length * 2);
			for (int i = 0; i < byteArray.length; i++) {
				appendHexByte(sb, byteArray[i]);// 对指定字节进行16进制转换
			}
			return sb.toString();

		}

		else {
			return "";
		}
	}

	private static void appendHexByte(StringBuffer sb, byte b) {

		// The shift sign-extends negative bytes, and the mask keeps only the low four bits. For b
		// = -1, (b >> 4) & 0x0f is 15 and b & 0x0f is 15, which gives "FF".
		sb.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(
				HEX_DIGITS.charAt(b & 0x0f)); // 每组4位并且转换成16进制字符

	}

}
