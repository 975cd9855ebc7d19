/*
 * Runs HttpTasks on one lazily built fixed-size pool, with one thread per CPU core plus one and an
 * unbounded queue. execute rebuilds the pool after a shutdown, so shutdown and later execute calls
 * can alternate. Both shutdown methods interrupt running tasks and clear the field. startThread
 * bypasses the pool with a plain thread.
 */
package com.zalnofen.dreammarket.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool {
	
	private static ThreadPoolExecutor executor = null;
	
	private synchronized static void createExecutor() {
		if (executor == null) {
			executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors() + 1,
					Runtime.getRuntime().availableProcessors() + 1, 0,
					TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
			// With an unbounded queue, rejection occurs only after shutdown, and such tasks are
			// then dropped without an error.
			executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
		}
	}
	
	public synchronized static void shutdown() {
		if (executor != null) {
			executor.shutdownNow(); // 核心线程也关闭
			executor = null;
		}
	}
	
	public synchronized static void shutdownAndAwait() throws InterruptedException {
		if (executor != null) {
			if (!executor.isShutdown()) {
				executor.shutdownNow(); // 核心线程也关闭
			}
			executor.awaitTermination(3, TimeUnit.SECONDS);
			executor = null;
		}
	}
	
	public synchronized static void execute(HttpTask task) {
		if (executor == null || executor.isShutdown()) {
			executor = null; // to garbage
			createExecutor();
		}
		executor.execute(task);
	}
	
	public static void startThread(HttpTask task) {
		new Thread(task).start();
	}
}
