package com.zalnofen.dreammarket.event;

import com.zalnofen.dreammarket.bean.App;

/**
 * Posted when a download changes: 1 queued, 2 finished, 3 paused, 4 restarted, 5 failed,
 * 10 removed.
 */
public class DownloadEvent {
    private final App app;
    private final int type;

    public DownloadEvent(App app, int type) {
        this.app = app;
        this.type = type;
    }

    public int getType() { return type; }
}
