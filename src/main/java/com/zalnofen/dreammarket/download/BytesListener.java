/*
 * Callback that receives a whole response body as one byte array.
 */
package com.zalnofen.dreammarket.download;

public interface BytesListener extends HttpTaskCallback {
	public void onBytesReceived(byte[] bytes);
}
