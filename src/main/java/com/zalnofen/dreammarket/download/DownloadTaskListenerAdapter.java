/*
 * Bridges task callbacks to the owning DownloadQueue: failure and per-id completion go to its
 * observers, while start, progress, error and the no-argument completion are ignored.
 */
package com.zalnofen.dreammarket.download;

class DownloadTaskListenerAdapter implements DownloadListener {
	
	final DownloadQueue manager;

	DownloadTaskListenerAdapter(DownloadQueue manager) {
		this.manager = manager;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onProgress(int id) {
		
	}

	@Override
	public void onFailed(int id) {
		manager.notifyFailed(id);
	}

	@Override
	public void onComplete(int id) {
		manager.notifyFinished(id);
	}

	@Override
	public void onError(int id, String msg) {
		
	}

	@Override
	public void onComplete() {
		
	}
}
