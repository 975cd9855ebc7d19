/*
 * Prepares one app's download on its own thread: it creates the target file, fetches the size when
 * none is known, then hands a FileDownloadConnection to the queue's HttpTaskFactory. A file or
 * size failure sets state 5, notifies failure observers and stops.
 */
package com.zalnofen.dreammarket.download;

import com.example.util.FileUtils;
import com.zalnofen.dreammarket.bean.App;

import java.io.File;
import java.io.IOException;

class DownloadStarter implements Runnable {

	private final App app;
	final DownloadQueue manager;

	DownloadStarter(DownloadQueue mgr, App app) {
		this.manager = mgr;
		this.app = app;
	}

	@Override
	public void run() {
		try {
			FileUtils.createFile(app.getFileDirectory() + File.separator + app.getFileName(), true);
		} catch (IOException e) {
			e.printStackTrace();
			app.setState(5);
			manager.notifyFailed(app.getId());
			return;
		}
		
		long size = app.getSize();
		if (size <= 0) {
			app.setState(1);
			size = manager.fetchFileSize(app);
		}
		// fetchFileSize returns -1 on any caught error, so such errors end here.
		if (size <= 0) {
			app.setState(5);
			manager.notifyFailed(app.getId());
			return;
		}
		
		app.setState(2);

		HttpTask task = new FileDownloadConnection(app, manager.taskListener);
		task.setRequestName(app.getFileName() + "-part-");
		manager.httpExecutor.startTask(task);
	}
}
