package com.zalnofen.dreammarket.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

/** An installed package with the server's app of the same package name. */
public class AppUpgradeInfo {
    private final PackageInfo packageInfo;
    private App app;

    public AppUpgradeInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public PackageInfo getPackageInfo() { return packageInfo; }
    public App getApp() { return app; }
    public void setApp(App app) { this.app = app; }

    public Drawable getIcon(Context context) {
        return packageInfo.applicationInfo.loadIcon(context.getPackageManager());
    }

    public CharSequence getTitle(Context context) {
        return packageInfo.applicationInfo.loadLabel(context.getPackageManager());
    }

    /** True when the server's version code is newer than the installed one. */
    public boolean isNeedUpdate() {
        return app != null && app.getVersionCode() > packageInfo.versionCode;
    }
}
