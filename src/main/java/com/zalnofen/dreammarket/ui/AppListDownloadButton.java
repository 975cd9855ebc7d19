/*
 * List-row version of the download button, with the same state handling as the grid button but
 * shown through drawable backgrounds instead of text and colours. setApp takes the queued App with
 * the same id when there is one and refreshes the installed flag. It then picks a background;
 * states 0 to 2 get an animated downloading drawable. onClick maps the same states to open,
 * install, pause, resume or restart. A first download saves into the public Downloads directory
 * and goes through DownloadTaskPreparer instead of being queued directly.
 */
package com.zalnofen.dreammarket.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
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
import com.zalnofen.dreammarket.util.DownloadTaskPreparer;

import java.io.File;

public class AppListDownloadButton extends Button implements
		View.OnClickListener {
	
	private App app;
    private DownloadQueue downloadManager;
    private ApiService apiService;

	public AppListDownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initManagers();
	}

	public AppListDownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
        initManagers();
	}
	
	public AppListDownloadButton(Context context) {
		super(context);
        initManagers();
	}

    private void initManagers() {
        // In the layout editor's preview both fields stay null.
        if (isInEditMode()) return;

        downloadManager = DownloadManager.getInstance().getDownloadQueue();
        apiService = ApiClient.getInstance().getService();
    }

	public void setApp(App app) {
		this.app = app;
		//从下载队列中获得状态
		for (App download : downloadManager.getApps()) {
			if (download.getId() == app.getId()) {
				this.app = download;
				break;
			}
		}
		this.app.setInstalled(InstalledAppRegistry.getInstance().containsPackage(this.app.getPackageName()));
		// Installed wins over finished, and finished wins over the numeric state.
		if(this.app.isInstalled()){
			this.setBackgroundResource(R.drawable.but_xiazai_open);
		}else{
			if(this.app.isFinished()){
				this.setBackgroundResource(R.drawable.but_xiazai_install);
			}else{
				switch (this.app.getState()) {
				case 0:
				case 1:
				case 2:
					// If an animation is already the background, it is kept, so repeated setApp
					// calls during a download do not replace and restart it.
					if(!(getBackground() instanceof AnimationDrawable)){
						this.setBackgroundResource(R.drawable.anim_downloading);
						// The cast expects anim_downloading to load as an AnimationDrawable.
						AnimationDrawable loadingAnimation = (AnimationDrawable) this.getBackground();
						loadingAnimation.start();
					}
					break;
				case 3:
					this.setBackgroundResource(R.drawable.but_xiazai_continue);
					break;
				case 4:
					this.setBackgroundResource(R.drawable.but_xiazai_install);
					break;
				case 5:
					this.setBackgroundResource(R.drawable.but_xiazai_failed);
					break;
				default:
					this.setBackgroundResource(R.drawable.sel_btn_download_blue);
					break;
				}
			}
		}
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Checked again at tap time, since the app may have been installed after setApp.
		app.setInstalled(InstalledAppRegistry.getInstance().containsPackage(app.getPackageName()));
		if(app.isInstalled()){
			ApkInstaller.openApp(getContext(), app.getPackageName());
		}else{
			if(app.isFinished()){
                ApkInstaller.installApk(getContext(), app.getFileDirectory() + File.separator + app.getFileName());
            }else {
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
                        ApkInstaller.installApk(getContext(), app.getFileDirectory() + File.separator + app.getFileName());
                        break;
                    case 5:
                        downloadManager.restart(app);
                        break;
                    default:
                        // The file name is built as name, underscore, version and ".apk", for
                        // example "Chess_1.2.apk".
                        app.setResourceUrl(this.app.getFileUrl());
                        app.setFileName(app.getName() + "_" + app.getVersionName() + ".apk");
                        // Saves into the device's public Downloads directory, using its absolute
                        // path.
                        app.setFileDirectory(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                        // DownloadTaskPreparer is handed the app here, where the grid button calls
                        // addAndStart on the queue.
                        DownloadTaskPreparer.prepareDownload(app);
                        apiService.increaseDownload(app.getId(), new ListDownloadCallback(this));
                        break;
                }
            }
		}
	}
}
