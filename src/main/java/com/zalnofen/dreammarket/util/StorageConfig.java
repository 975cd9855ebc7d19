/*
 * Holds the external-storage root, the directory that downloaded APKs are saved in, and two server
 * addresses; all of these except the root are non-final statics and can be reassigned at runtime.
 */
package com.zalnofen.dreammarket.util;

import android.os.Environment;

public class StorageConfig {
	
	/**
	 * 系统外部存储卡根目录
	 */
	public final static String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	/**
	 * 应用程序存储目录
	 */
	public static String APPS_DIR=EXTERNAL_STORAGE_ROOT+"/ExampleVendor/apps";
	
	
	/**
	 * 服务器地址
	 */
	public static String SERVER_URL = "http://app.vendor.example/android.php";

	/**
	 * 可卸载应用列表地址
	 */
	public static String APP_INFO_URL = "http://203.0.113.10/AppHelper/android/appInfo.php";
	
}
