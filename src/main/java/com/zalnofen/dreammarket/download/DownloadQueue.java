/*
 * Keeps the list of App downloads and moves them through integer states. enqueue adds an app
 * unless one with the same id is listed, then either marks it waiting (state 0) or starts a
 * DownloadStarter thread plus a one-second timer. The timer recomputes each active app's speed and
 * notifies observers while anything downloads. startNextWaiting promotes one state-0 app, starting
 * it only while fewer than maxConcurrent apps are downloading. Running tasks report failure and
 * completion through taskListener, which forwards them to the observer list.
 */
package com.zalnofen.dreammarket.download;

import com.zalnofen.dreammarket.BaseSettingActivity;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.dao.AppDao;
import com.zalnofen.dreammarket.event.DownloadEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

public class DownloadQueue {

	/**
	 * Limit checked by reachedMaxConcurrent; it is static, so changing it affects every instance.
	 */
	public static int maxConcurrent = 3;
	
	private static final int POLL_INTERVAL_MS = 1 * 1000;

	private static final String LOG_TAG = "FileDownloadManager";
	
	/**
	 * Read by DownloadStarter to start the download task, and used by fetchFileSize to build the
	 * size probe.
	 */
	HttpTaskFactory httpExecutor = null;

	private ArrayList<App> downloadList = new ArrayList<App>();
	private Vector<DownloadStateListener> observers = null;
	private Timer timer;
	private boolean timerRunning;
	
	/**
	 * Handed to each FileDownloadConnection so task failures and completions reach this queue's
	 * observers.
	 */
	DownloadListener taskListener = new DownloadTaskListenerAdapter(this);
	
	public DownloadQueue(HttpTaskFactory httpExecutor) {
		downloadList = new ArrayList<App>();
		observers = new Vector<DownloadStateListener>();
		this.httpExecutor = httpExecutor;
	}
	
	public DownloadQueue() {
		this(null);
		// Always true, because this(null) stored null, so this constructor always installs a
		// default factory.
		if (httpExecutor == null) {
			httpExecutor = new HttpTaskFactory();
		}
	}

	/**
	 * Returns a copy, so the caller's loop is not affected when the queue changes during
	 * iteration.
	 */
	public List<App> getApps() {
		return new ArrayList<App>(downloadList);
	}
	
	public void add(App app) {
		addAndStart(app, false);
	}
	
	public void addAndStart(App app, boolean waiting) {
		enqueue(app, waiting, false);
	}
	/**
	 * Adds or resumes a download to the pending queue.
	 */
	public void enqueue(App app, boolean waiting, boolean isResume) {
		boolean contains = false;
		// A resume skips both the duplicate check and the add, so the app is only started or
		// marked waiting; ids are compared by value, so another App object with the same id is
		// ignored.
		if (!isResume) {
			for (App a : getApps()) {
				if (a.getId() == app.getId()) {
					contains = true;
					break;
				}
			}
		}
		
		if (contains) {
			return;
		}
		if (!isResume) {
			downloadList.add(app);
		}
		
		// When waiting, the app is only put in state 0 and no thread starts; startNextWaiting
		// later picks up state 0 entries.
		if (waiting) {
			app.setState(0);
			notifyProgress(app.getId());
		} else {
			// Observers are told before the starter thread runs; file creation, the size probe and
			// the connection all happen on that new thread.
			notifyProgress(app.getId());
			// Start the task on a new thread
			new Thread(new DownloadStarter(this, app)).start();
			startTimer();
		}
	}
	
	/**
	 * 预先获取文件大小
	 */
	final int fetchFileSize(App app) {
		// Stays -1 if any caught exception occurs; getContentLength also gives -1 when the server
		// sends no length, and that value is stored on the app.
		int size = -1;
		try {
			HttpRequest request = new HttpRequest(app.getResourceUrl(), "GET");
			request.putHeaders(app.getConnProperties());
			
			HttpTask connection = httpExecutor.createTask(request, null);
			connection.setRequestName("getSize");
			HttpURLConnection conn = connection.openConnection();
			
			size = conn.getContentLength();
			app.setSize(size);
			
			conn.disconnect();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NetworkUnavailableException e) {
			e.printStackTrace();
		}
		return size;
	}
	
	public void resume(App app) {
		resumeDownload(app, false);
	}
	
	public void resumeDownload(App app, boolean waiting) {
		
		// Do not start if already finished or in progress
		if (app.isFinished()
				|| app.getState() == 1
				|| app.getState() == 2) {
			return;
		}
		
		enqueue(app, waiting, true);
		// A second startTimer call does nothing, since it schedules only when no timer is running.
		startTimer();
	}
	
	/**
	 * 重新开始
	 */
	public void restart(App app) {
		// Progress fields are cleared and the partial file deleted before enqueueing as a resume,
		// so the app starts again from zero bytes and is not added to the list a second time.
		app.setState(-1);
		app.setFinished(false);
		app.setDownloadSuccessTime(null);
		app.setCurLength(0);
		
		File file = new File(app.getFileDirectory() + File.separator + app.getFileName());
		file.delete();
		
		enqueue(app, false, true);
		
		EventBus.getDefault().post(new DownloadEvent(app, 4));
	}
	
	public void pause(App app) {
		// Only the state and an observer notice change here; no thread is interrupted.
		app.setState(3);
		notifyProgress(app.getId());
	}
	
	/**
	 * 清空缓存并从下载队列中移除
	 */
	public void remove(App app) {
		// Apps in state 1 or 2 are paused first, so state 3 is set before the reset below.
		if (app.getState() >= 1 
				&& app.getState() < 3) {
			pause(app);
		}
		// Reset under the lock that the copy loop holds while it writes a chunk.
		synchronized (app) {
			app.setCurLength(0);
			app.setState(-1);
		}
		app.setFinished(false);
		app.setSize(0);
		// The downloaded file is kept when the installedDelPackage setting is true.
		if (!BaseSettingActivity.installedDelPackage) {
			File file = new File(app.getFileDirectory() + File.separator + app.getFileName());
			file.delete();
		}
		
		downloadList.remove(app);
		
		// The stored record is deleted too, and the removal is announced over EventBus rather than
		// to the observer list.
		AppDao.getInstance().delete(app.getId());
		
		EventBus.getDefault().post(new DownloadEvent(app, 10));
	}
	
	/**
	 * 是否有超过数量的任务在下载队列中
	 */
	public boolean reachedMaxConcurrent() {
		// This check and the catch below both answer false, treating the limit as not reached.
		if (downloadList == null) {
			return false;
		}
		int count = 0;
		try {
			List<App> copy = getApps();
			int size = copy.size();
			for (int i = 0; i < size; ++i) {
				App d = copy.get(i);
				// With maxConcurrent 3, the third unfinished app that reports downloading returns
				// true; two such apps give false.
				if (!d.isFinished() && d.isDownloading() && ++count >= maxConcurrent)
					return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	/**
	 * 如果有正在下载的任务结束，后开始下载其它等待的任务
	 */
	public void startNextWaiting() {
		// Only the first app in state 0 is enqueued per call; it starts at once unless the limit
		// is reached, in which case it stays waiting in state 0.
		if (downloadList == null
				|| downloadList.size() == 0)
			return;
		for (App d : getApps()) {
			if (d.getState() == 0) {
				enqueue(d, reachedMaxConcurrent(), true);
				break; // 只添加一个等待任务
			}
		}
	}

	public App findById(int id)
	{
		for (App d : getApps())
		{
			if (id == d.getId())
				return d;
		}
		return null;
	}
	
	public App findByPackage(String pkg) {
		for (App d : getApps()) {
			if (d.getPackageName().equals(pkg)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Sends onQueued with an app id, or with -1 from ProgressTimerTask for a speed tick.
	 */
	void notifyProgress(int id) {
		for (DownloadStateListener w : observers) {
			w.onQueued(id);
		}
	}

	void notifyFinished(int id) {
		for (DownloadStateListener w : observers) {
			w.onFinished(id);
		}
	}

	void notifyFailed(int id) {
		for (DownloadStateListener w : observers) {
			w.onFailed(id);
		}
	}
	
	/**
	 * Synchronized with stopTimer so at most one timer is scheduled; the first tick runs
	 * immediately, then every POLL_INTERVAL_MS.
	 */
	private synchronized void startTimer() {
		if (!timerRunning) {
			ProgressTimerTask task = new ProgressTimerTask(this);
			timer = new Timer("FileDownloadTimer");
			timer.scheduleAtFixedRate(task, 0, POLL_INTERVAL_MS);
			timerRunning = true;
		}
	}

	private synchronized void stopTimer() {
		if (timerRunning) {
			timer.cancel();
			timer.purge();
			timerRunning = false;
		}
	}

	/**
	 * Returns true when at least one unfinished app is downloading; idle apps get speed 0 and
	 * their marker reset. Example: 1,536,000 new bytes over a 1-second sample give 1,536,000 /
	 * 1024 / 1 = 1500 KB/s.
	 */
	boolean updateSpeeds(int sampleSeconds) {

		List<App> copy = new ArrayList<App>(downloadList);
		boolean stopTimer = true;
		for (App d : copy) {
			if (d == null || d.isFinished())
				continue;

			if (!d.isDownloading()) {
				d.setSpeed(0);
				d.setPreLength(d.getCurLength());
			} else {
				stopTimer = false;
				long currentBytes = d.getCurLength();
				int speed = (int) ((currentBytes - d.getPreLength())
						/ 1024 / sampleSeconds);
				d.setPreLength(currentBytes);
				d.setSpeed(speed);
			}
		}
		
		return !stopTimer;
	}
	
	/**
	 * Adds an observer to this download queue (can also be a Listener).
	 */
	public void addObserver(DownloadStateListener listener) {
		// A listener already present is not added again, so it receives each notice once.
		if (!observers.contains(listener)) {
			observers.add(listener);
		}
	}

	/**
	 * Removes an observer from this download queue.
	 */
	public void removeObserver(DownloadStateListener listener) {
		observers.remove(listener);
	}
	
	/**
	 * Removes all observers from this download queue.
	 */
	public void clearObservers() {
		observers.clear();
	}

	/**
	 * Replaces the list contents in place without notifying observers.
	 */
	public void setApps(List<App> dbApps) {
		downloadList.clear();
		downloadList.addAll(dbApps);
	}
}
