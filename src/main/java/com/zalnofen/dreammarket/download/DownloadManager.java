/*
 * Process-wide download manager held in a static instance: initialize creates it once, start
 * registers the access manager and loads all saved downloads into the queue, and destroy stops it
 * and clears the instance.
 */
package com.zalnofen.dreammarket.download;

import com.zalnofen.dreammarket.dao.AppDao;

/**
 * 管理整个下载队列
 */

public class DownloadManager {

    private static DownloadManager instance;

    private DownloadQueue downloadQueue;
    private AccessManager accessManager;

    private DownloadManager() {
        AccessManager.init(this);
        downloadQueue = new DownloadQueue();
    }

    public static void initialize() {
        // Repeated calls keep the existing instance; getInstance returns null until this runs, and
        // again after destroy.
        if (instance == null)
            instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public static void destroy() {
        if (instance != null)
            instance.stop();
        instance = null;
    }

    public void start() {
        // start must run before stop, because stop uses this access manager.
        accessManager = AccessManager.getInstance();
        accessManager.register();

        //获取应用列表
        downloadQueue.setApps(AppDao.getInstance().getAllDownload());
    }

    public void stop() {
        accessManager.unregister();
    }

    public DownloadQueue getDownloadQueue() {
        return downloadQueue;
    }

    public AccessManager getAccessManager() {
        return accessManager;
    }
}
