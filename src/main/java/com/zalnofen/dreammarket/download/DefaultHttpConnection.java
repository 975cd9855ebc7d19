/*
 * HTTP task that reads the whole response body into memory and, if a BytesListener was given,
 * passes the bytes to it; the start and complete hooks do nothing.
 */
package com.zalnofen.dreammarket.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DefaultHttpConnection extends HttpTask {

	private final static String TAG = "DefaultHttpConnection";

	protected DefaultHttpConnection(HttpRequest request) {
		this(request, null);
	}

	protected DefaultHttpConnection(HttpRequest request, BytesListener callback) {
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onResponse(InputStream in) throws IOException {
		byte[] responseBytes = readStreamToBytes(in);

		if (callback != null) {
			((BytesListener) callback).onBytesReceived(responseBytes);
		}

	}

	@Override
	public void onStart() {

	}

	/**
	 * Copies the stream in reads of up to 4096 bytes until end of stream; reads of 4096, 4096 and
	 * 1808 bytes, for example, give a 10000-byte array. The input stream is left open.
	 */
	protected static byte[] readStreamToBytes(InputStream is) throws IOException {
		byte[] buffer = new byte[4096];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int count = -1;
		while ((count = is.read(buffer)) != -1) {// 循环从输入流读取数据
			out.write(buffer, 0, count);// 将读取的输入流写入到输出流
		}
		buffer = out.toByteArray();
		out.close();
		return buffer;
	}
}
