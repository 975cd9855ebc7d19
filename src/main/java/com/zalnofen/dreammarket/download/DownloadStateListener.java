package com.zalnofen.dreammarket.download;

/**
 * 下载过程中下载状态监听器
 */
public interface DownloadStateListener {
    /**
     * 下载任务开始前事件
     */
    void onQueued(int id);

    /**
     * 下载任务开始事件
     */
    void onStarted(int id);

    /**
     * 下载任务暂停事件
     */
    void onPaused(int id);

    /**
     * 下载任务完成事件
     */
    void onFinished(int id);

    /**
     * 下载任务失败事件
     */
    void onFailed(int id);
}
