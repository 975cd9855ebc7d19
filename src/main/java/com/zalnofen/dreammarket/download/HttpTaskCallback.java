/*
 * Callback interface for start, error code with message, and completion events.
 */
package com.zalnofen.dreammarket.download;

public interface HttpTaskCallback {

	public void onStart();
	public void onError(int code, String msg);
	public void onComplete();
}
