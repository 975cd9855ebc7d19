/*
 * Keeps the shared download queue running while this service lives, and turns the queue's state
 * callbacks into saved records and UI events. onCreate creates and starts the DownloadManager
 * singleton only when none exists, then registers this service as the queue's observer. onDestroy
 * undoes both steps in reverse order. Each callback looks up the App by id, saves it through
 * AppDao and posts a DownloadEvent with a state code: 1 when queued, 2 when finished, 3 when
 * paused and 5 when failed. Finishing and failing both hand control back to the queue through
 * startNextWaiting.
 */
package com.zalnofen.dreammarket.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.dao.AppDao;
import com.zalnofen.dreammarket.download.AppContext;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.download.DownloadQueue;
import com.zalnofen.dreammarket.download.DownloadStateListener;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.zalnofen.dreammarket.util.ApkInstaller;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

public class DownloadService extends Service implements DownloadStateListener {

    private static final String TAG = "DownloadService";
    private DownloadQueue downloadQueue;

	@Override
	public void onCreate() {
		super.onCreate();

        AppContext.setContext(getApplication());
        initDownloadManager();
        // Read only after initDownloadManager, so getInstance is already non-null here.
        downloadQueue = DownloadManager.getInstance().getDownloadQueue();
        downloadQueue.addObserver(this);
    }

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
        // Observers are cleared before the manager is destroyed, so no callbacks reach this
        // service after that point.
        downloadQueue.clearObservers();
        releaseDownloadManager();
        super.onDestroy();
    }

    private synchronized void initDownloadManager() {
        // The null check stops a repeated onCreate from creating and starting a second manager.
        if (DownloadManager.getInstance() == null) {
            DownloadManager.initialize();
            DownloadManager.getInstance().start();
        }
    }

    private synchronized void releaseDownloadManager() {
        if (DownloadManager.getInstance() != null) {
            DownloadManager.destroy();
        }
    }

    @Override
    public void onQueued(int appId) {
        App apk;
        // An id of zero or less skips the lookup and the save, but the event below is still
        // posted.
        if (appId > 0) {
            apk = downloadQueue.findById(appId);
            if (apk != null) {// 保存下载的APK信息，用来更改状态.
                AppDao.getInstance().createOrUpdate(apk);
            }
        }
        // The event carries no App, only state code 1.
        EventBus.getDefault().post(new DownloadEvent(null, 1));
    }

    @Override
    public void onStarted(int appId) {
    }

    @Override
    public void onFinished(int appId) {
        App apk = downloadQueue.findById(appId);
        if (apk != null) {
            // The completion time is set before createOrUpdate, so the saved row includes it.
            apk.setDownloadSuccessTime(Calendar.getInstance().getTime());

            //更新列表状态
            EventBus.getDefault().post(new DownloadEvent(apk, 2));
            //通知数据库更新
            AppDao.getInstance().createOrUpdate(apk);

            //自动安装
            SharedPreferences prefs = getSharedPreferences("baseSetting", Context.MODE_PRIVATE);
            boolean quickInstall = prefs.getBoolean("quickInstall", false);
            // The installer is opened only when the quickInstall setting is false or missing. The
            // file path is the app's directory, a separator and its file name.
            if (!quickInstall) {
                ApkInstaller.installApk(getApplicationContext(), apk.getFileDirectory() + File.separator + apk.getFileName());
            }
        }

        // Runs whether or not an app matched appId.
        downloadQueue.startNextWaiting();
    }

    @Override
    public void onPaused(int appId) {
        App app = downloadQueue.findById(appId);
        if (app != null) {
            //更新列表状态
            EventBus.getDefault().post(new DownloadEvent(app, 3));
            //更新数据库
            AppDao.getInstance().createOrUpdate(app);
        }
    }

    @Override
    public void onFailed(int appId) {
        // After a failure, the next waiting download starts even if no app matched appId.
        App app = downloadQueue.findById(appId);
        if (app != null) {

            //更新列表状态
            EventBus.getDefault().post(new DownloadEvent(app, 5));
            //更新数据库
            AppDao.getInstance().createOrUpdate(app);
        }

        // 下载下一个
        downloadQueue.startNextWaiting();
    }
}
