package com.zalnofen.dreammarket.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.event.PackageAddedEvent;
import com.zalnofen.dreammarket.packages.InstalledAppRegistry;

import de.greenrobot.event.EventBus;

public class ApkInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		
		String action = intent.getAction();
		if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
			if(intent.getDataString()==null) return;
			// The data string has the form "package:<name>", so the prefix is stripped to get the
			// bare package name.
			String packagename = intent.getDataString().replace("package:", "");
			// The registry reloads before the PackageAddedEvent is created, so later lookups
			// include the new package.
			// It also comes before the removal below, whose DownloadEvent makes the screens redraw.
			InstalledAppRegistry.getInstance().reload();
            // If a queued download matches the new package, it is dropped from the queue.
            App appInfo = DownloadManager.getInstance().getDownloadQueue().findByPackage(packagename);
			if(appInfo!=null){
                DownloadManager.getInstance().getDownloadQueue().remove(appInfo);
			}
			EventBus.getDefault().post(new PackageAddedEvent());
		}
	}
}
