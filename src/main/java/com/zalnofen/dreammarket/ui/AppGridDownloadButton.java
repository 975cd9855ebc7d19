/*
 * Grid-cell button that shows an app's download or install state and acts on it when tapped.
 * setApp replaces the given App with the queue's own object when one with the same id is queued,
 * so the button follows live progress. It refreshes the installed flag from InstalledAppRegistry
 * and then picks text and colour in a fixed order: installed, then finished, then the numeric
 * state. onClick repeats that order to choose an action: open, install, pause for states 0 to 2,
 * resume for 3, install for 4, restart for 5, or otherwise start a first download and report it to
 * the API.
 */
package com.zalnofen.dreammarket.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zalnofen.dreammarket.R;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.download.DownloadQueue;
import com.zalnofen.dreammarket.packages.InstalledAppRegistry;
import com.zalnofen.dreammarket.util.ApkInstaller;
import com.zalnofen.dreammarket.util.StorageConfig;

import java.io.File;

public class AppGridDownloadButton extends Button implements
        View.OnClickListener {


    private App app;
    boolean enabled = true;
    /**
     * Holds the shared DownloadQueue, not the manager itself.
     */
    private DownloadQueue downloadManager;
    private ApiService apiService;

    public AppGridDownloadButton(Context context) {
        super(context);
        initManagers();
    }

    public AppGridDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initManagers();
    }

    public AppGridDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initManagers();
    }

    private void initManagers() {
        // In the layout editor's preview the singletons are not touched, so both fields stay null.
        if (!isInEditMode()) {
            downloadManager = DownloadManager.getInstance().getDownloadQueue();
            apiService = ApiClient.getInstance().getService();
        }
    }

    public void setApp(App app) {
        this.app = app;
        //从下载队列中获得状态
        for (App downloading : downloadManager.getApps()) {
            if (downloading.getId() == app.getId()) {
                this.app = downloading;
                break;
            }
        }
        // The installed flag is always recomputed from the registry and overrides whatever the App
        // already held.
        this.app.setInstalled(InstalledAppRegistry.getInstance().containsPackage(this.app.getPackageName()));
        if (this.app.isInstalled()) {
            this.setText("打开");
            this.setTextColor(Color.WHITE);
            this.setBackgroundColor(getResources().getColor(R.color.bule));
        } else {
            if (this.app.isFinished()) {
                this.setText(R.string.install);
                this.setTextColor(Color.WHITE);
                this.setBackgroundColor(getResources().getColor(R.color.green));
            } else {
                switch (this.app.getState()) {
                    case 0:
                    case 1:
                    case 2:
                        // If the background is already an AnimationDrawable, the text and colour
                        // are left unchanged.
                        if (!(getBackground() instanceof AnimationDrawable)) {
                            this.setText("等待");
                            this.setTextColor(Color.WHITE);
                            this.setBackgroundColor(getResources().getColor(R.color.green));
                        }
                        break;
                    case 3:
                        this.setText(R.string.goOn);
                        this.setTextColor(Color.WHITE);
                        this.setBackgroundColor(Color.BLACK);
                        break;
                    case 4:
                        this.setTextColor(Color.WHITE);
                        this.setText(R.string.finish);
                        this.setBackgroundColor(Color.GREEN);
                        break;
                    case 5:
                        this.setText(R.string.faile);
                        this.setTextColor(Color.WHITE);
                        this.setBackgroundColor(getResources().getColor(R.color.red));
                        break;
                    // Any state not listed above, such as an app that is not in the queue, shows
                    // the download label.
                    default:
                        this.setText(R.string.download);
                        this.setTextColor(Color.WHITE);
                        this.setBackgroundColor(getResources().getColor(R.color.red));
                        break;
                }
            }
        }
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Checked again because the app may have been installed since setApp ran.
        app.setInstalled(InstalledAppRegistry.getInstance().containsPackage(app.getPackageName()));
        if (app.isInstalled()) {
            ApkInstaller.openApp(getContext(), app.getPackageName());
        } else {
            if (app.isFinished()) {
                ApkInstaller.installApk(getContext(),app.getFileDirectory() + File.separator + app.getFileName());
            } else {
                // The state codes map to the same cases that setApp uses for the labels.
                switch (app.getState()) {
                    case 0:
                    case 1:
                    case 2:
                        downloadManager.pause(app);
                        break;
                    case 3:
                        downloadManager.resume(app);
                        break;
                    case 4:
                        ApkInstaller.installApk(getContext(),app.getFileDirectory() + File.separator + app.getFileName());
                        break;
                    case 5:
                        downloadManager.restart(app);
                        break;
                    default:
                        // Fills in the download fields before queueing. For example, name "Chess"
                        // and version "1.2" give the file "Chess_1.2.apk" in
                        // StorageConfig.APPS_DIR.
                        app.setResourceUrl(app.getFileUrl());
                        app.setFileName(app.getName() + "_" + app.getVersionName() + ".apk");
                        app.setFileDirectory(StorageConfig.APPS_DIR);
                        // The second argument is whether maxConcurrent downloads already run, so the app waits.
                        DownloadManager.getInstance().getDownloadQueue().addAndStart(app,
                                DownloadManager.getInstance().getDownloadQueue().reachedMaxConcurrent());
                        // Reports the new download to the server by app id. GridDownloadCallback
                        // gets this button.
                        apiService.increaseDownload(app.getId(), new GridDownloadCallback(this));
                        break;
                }
            }
        }
    }
}
