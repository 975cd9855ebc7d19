/*
 * Holds one package name for an app entry; PackageScanner builds these from JSON and
 * PackageListAdapter looks up each one's label, icon and version.
 */
package com.zalnofen.dreammarket.apps;

public class AppItem {

    private String packageName;

    public AppItem() {
    }

    public AppItem(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "MyPackageInfo [packageName=" + packageName + "]";
    }

}
