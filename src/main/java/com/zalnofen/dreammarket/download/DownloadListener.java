/*
 * Callback for file download tasks, each event carrying the app's id.
 */
package com.zalnofen.dreammarket.download;

public interface DownloadListener extends HttpTaskCallback {
	public void onProgress(int id);

	public void onComplete(int id);

	public void onFailed(int id);

}
