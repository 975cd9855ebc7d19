/*
 * Parses a JSON object whose "package" array holds entries with a "package_name" string, and keeps
 * only the names installed on this device. scanPackages replaces the static installedPackages list
 * on each call, checks every entry with isInstalled, and returns that list.
 */
package com.zalnofen.dreammarket.apps;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 安装包扫描器
 */
public class PackageScanner {
    private Context context;
    public static List<AppItem> installedPackages;

    public PackageScanner(Context context) {
        this.context = context;
    }

    /**
     * 对传进来的数据一次进行判断
     */
    public List<AppItem> scanPackages(String json) {
        installedPackages = new ArrayList<AppItem>();
        try {

            JSONTokener jsonTokener = new JSONTokener(json);
            JSONObject jsonObject = new JSONObject(jsonTokener);
            JSONArray jsonArray = jsonObject.getJSONArray("package");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject packageObject = jsonArray.getJSONObject(i);
                String pName = packageObject.getString("package_name");
                // 遍历到一个包,将包的数据都读出来,生成一个类
                /**
                 * 生成一个对象存入到一个list
                 */
                AppItem appItem = new AppItem(pName);
                if (isInstalled(context, pName)) {
                    installedPackages.add(appItem);
                }
            }

        } catch (JSONException e) {
            // A JSON error stops the loop, but the entries collected so far are still returned.
            // For example, if the second of three entries lacks "package_name", only the first is
            // returned, and only if it is installed; a missing "package" array gives an empty
            // list.
            e.printStackTrace();
        }
        return installedPackages;
    }

    /**
     * 判断包是否已经安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        boolean installed = false;
        // Null or empty names count as not installed, and the PackageManager is never queried for
        // them.
        if (packageName != null && !"".equals(packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                // Only whether this lookup throws matters; GET_UNINSTALLED_PACKAGES lets it also
                // match packages removed with their data kept.
                pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        return installed;
    }
}
