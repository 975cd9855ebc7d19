/*
 * Reads an InputStream to its end into a byte array through a 4 KB buffer, leaving the stream open
 * for the caller to close.
 */
package com.example.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
	public static byte[] readAllBytes(InputStream is) throws IOException {
		byte[] buf = new byte[4096];
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int v = 0;
		while ((v = is.read(buf)) != -1) {
			b.write(buf, 0, v);
		}
		final byte[] toByteArray = b.toByteArray();
		b.close();
		return toByteArray;
	}
}
