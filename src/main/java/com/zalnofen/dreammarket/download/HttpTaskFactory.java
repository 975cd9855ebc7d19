/*
 * Builds DefaultHttpConnection tasks and starts each task on a new thread named by its request
 * name.
 */
package com.zalnofen.dreammarket.download;

public class HttpTaskFactory {
	
	public HttpTask createTask(HttpRequest request, BytesListener listener) {
		return new DefaultHttpConnection(request, listener);
	}
	
	public void startTask(HttpTask task) {
		new Thread(task, task.getRequestName()).start();
	}
}
