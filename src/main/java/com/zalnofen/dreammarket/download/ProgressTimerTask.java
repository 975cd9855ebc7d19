/*
 * Each tick updates speeds with a one-second sample, then notifies observers with id -1 while any
 * download runs.
 */
package com.zalnofen.dreammarket.download;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

	final DownloadQueue manager;

	ProgressTimerTask(DownloadQueue manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.updateSpeeds(1)) {
			manager.notifyProgress(-1);
		}
	}
}
