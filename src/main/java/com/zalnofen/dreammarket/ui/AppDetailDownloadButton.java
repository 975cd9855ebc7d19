package com.zalnofen.dreammarket.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.download.DownloadQueue;
import com.zalnofen.dreammarket.packages.InstalledAppRegistry;
import com.zalnofen.dreammarket.util.ApkInstaller;
import com.zalnofen.dreammarket.util.DownloadTaskPreparer;
import com.zalnofen.dreammarket.util.FormatUtils;

import java.io.File;

/**
 * Bottom bar of the app detail screen. While the app is queued (waiting, connecting, downloading,
 * paused or failed) it shows the progress, the percentage, start/pause and delete; otherwise the
 * red button (download, install or open, by state) with share and back. AppDetailBottomToolBar_
 * inflates the layout, binds the fields and wires the click listeners.
 */
public class AppDetailDownloadButton extends LinearLayout {

    ViewGroup downloadingContainer;
    ProgressBar progressBar;
    Button redDownloadButton;
    Button startOrPauseButton;
    ViewGroup downloadedContainer;
    TextView percentText;

    private App app;
    private DownloadQueue downloadManager;

    public AppDetailDownloadButton(Context context) {
        super(context);
    }

    public AppDetailDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppDetailDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void initViews() {
        downloadingContainer.setVisibility(GONE);
        if (!isInEditMode()) {
            downloadManager = DownloadManager.getInstance().getDownloadQueue();
        }
    }

    /**
     * Shows the state of the app, taken from its queued copy when it is in the download queue.
     * The detail screen calls this on every download event, also before its app has loaded.
     */
    public void bindApp(App app) {
        if (app == null) {
            return;
        }
        App queued = downloadManager.findById(app.getId());
        this.app = queued != null ? queued : app;
        this.app.setInstalled(InstalledAppRegistry.getInstance().containsPackage(this.app.getPackageName()));
        int state = this.app.getState();
        boolean downloading = !this.app.isInstalled() && !this.app.isFinished()
                && state >= 0 && state <= 5 && state != 4;
        downloadingContainer.setVisibility(downloading ? VISIBLE : GONE);
        downloadedContainer.setVisibility(downloading ? GONE : VISIBLE);
        if (downloading) {
            long size = this.app.getSize();
            progressBar.setMax(100);
            progressBar.setProgress(size > 0 ? (int) (this.app.getCurLength() * 100L / size) : 0);
            percentText.setText(FormatUtils.formatRatio(this.app.getCurLength(), size));
            // Selected while running: the button then offers pause.
            startOrPauseButton.setSelected(state <= 2);
        } else if (this.app.isInstalled()) {
            redDownloadButton.setText("打开");
        } else if (this.app.isFinished() || state == 4) {
            redDownloadButton.setText("安装");
        } else {
            redDownloadButton.setText("下载");
        }
    }

    /**
     * The red button: opens the installed app, installs a finished download, or starts the
     * download.
     */
    void onInstallClick() {
        if (app == null) {
            return;
        }
        if (app.isInstalled()) {
            ApkInstaller.openApp(getContext(), app.getPackageName());
        } else if (app.isFinished() || app.getState() == 4) {
            ApkInstaller.installApk(getContext(), app.getFileDirectory() + File.separator + app.getFileName());
        } else {
            DownloadTaskPreparer.prepareDownload(app);
            ApiClient.getInstance().getService().increaseDownload(app.getId(), new ListDownloadCallback<>(this));
            bindApp(app);
        }
    }

    void onStartOrPauseClick() {
        if (app.getState() <= 2) {
            downloadManager.pause(app);
        } else {
            downloadManager.resume(app);
        }
        bindApp(app);
    }

    void onCancelClick() {
        downloadManager.remove(app);
        bindApp(app);
    }

    void onShareClick() {
        if (app == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, app.getName() + " " + app.getFileUrl());
        getContext().startActivity(Intent.createChooser(intent, "分享"));
    }

    void onBackClick() {
        ((Activity) getContext()).finish();
    }
}
