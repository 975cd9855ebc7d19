/*
 * Fills in the download fields of an App and hands it to the shared DownloadManager queue. The
 * file name is the package name and the version name joined by an underscore, with ".apk" added,
 * and slashes and backslashes turned into underscores so neither part can make a subdirectory.
 * Example: "com.x" and "1.0/beta" give "com.x_1.0_beta.apk".
 */
package com.zalnofen.dreammarket.util;

import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;

public class DownloadTaskPreparer {
	public static void prepareDownload(App app)
	{
		app.setResourceUrl(app.getFileUrl());
		app.setFileName(toFileNamePart(app.getPackageName())+"_"+toFileNamePart(app.getVersionName())+".apk");
		app.setFileDirectory(StorageConfig.APPS_DIR);
		DownloadManager.getInstance().getDownloadQueue().addAndStart(app,DownloadManager.getInstance().getDownloadQueue().reachedMaxConcurrent());
	}

	private static String toFileNamePart(String value)
	{
		// String.valueOf turns a null value into the text "null" instead of throwing.
		return String.valueOf(value).replace('/', '_').replace('\\', '_');
	}
}
