package com.zalnofen.dreammarket.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnofen.dreammarket.bean.App;

import java.io.File;

/**
 * Hands APKs and packages to the system: installer, launcher and uninstaller.
 */
public class ApkInstaller {

    /**
     * Opens the system installer for the APK file. NEW_TASK lets a Service call this too.
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the package's launcher activity; a package without one is not opened.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void uninstall(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Installs the app's downloaded file when its download is finished and the file is there,
     * otherwise opens the installed app.
     */
    public static void installOrLaunch(Context context, App app) {
        File file = new File(app.getFileDirectory() + File.separator + app.getFileName());
        if ((app.isFinished() || app.getState() == 4) && file.exists()) {
            installApk(context, file.getAbsolutePath());
        } else {
            openApp(context, app.getPackageName());
        }
    }
}
