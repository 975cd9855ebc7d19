/*
 * Keeps a map, keyed by package name, of the installed packages that are not system apps and are
 * not listed in the package.json asset. init stores the Context and calls reload. This must happen
 * before any other call, because reload and readAssetText use the Context and the lookups read the
 * map that reload fills. reload is synchronized and rebuilds the map from the PackageManager each
 * time; the lookups read the concurrent map without taking that lock.
 */
package com.zalnofen.dreammarket.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.zalnofen.dreammarket.apps.AppItem;
import com.zalnofen.dreammarket.apps.PackageScanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用程序信息注册表 
 */
public class InstalledAppRegistry {
	private static InstalledAppRegistry instance;
	//package 信息
	private ConcurrentHashMap<String, PackageInfo> userPackages=new ConcurrentHashMap<String, PackageInfo>();

	private Context context;
	
	public static InstalledAppRegistry getInstance()
	{
		if(instance==null)
			instance=new InstalledAppRegistry();
		return instance;
	}
	
	private InstalledAppRegistry()
	{}
	
	
	public void init(Context context)
	{
		this.context=context;
		reload();
	}
	

	/**
	 * 重新加载
	 */
	public synchronized void reload()
	{
		
		List<PackageInfo> packageInfos = context.getPackageManager()
        .getInstalledPackages(0);
		// The configured list is read from the static PackageScanner field only after scanPackages
		// has processed the asset text, so this call must come first.
		new PackageScanner(context).scanPackages(readAssetText("package.json"));
		configuredApps = PackageScanner.installedPackages;
		// 排除 package.json 中配置的应用
		for(int i=0;i<packageInfos.size();i++)
		{
			for(int j=0;j<configuredApps.size();j++)
			{
				if(packageInfos.get(i).packageName.equals(configuredApps.get(j).getPackageName()))
				{
					// Removing the entry at i shifts later entries down, and i-- makes the next
					// pass check the entry that moved into i. Example: in [a,b,c] with b
					// configured, b is removed, i goes back to 0 and then to 1, which now holds c.
					// The break stops comparing the entry that was just removed.
					packageInfos.remove(i);
					i--;
					break;
				}
			}
		}
		userPackages.clear();
		// 只保留非系统应用
		for (PackageInfo packageInfo : packageInfos) {
			// FLAG_SYSTEM is a single low bit, so the AND gives 0 for user apps, and only those
			// are kept.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) 
			userPackages.put(packageInfo.packageName, packageInfo);
		}
	}
	
	 /**
	  * Replaced on each reload by the package.json entries; it is package-private and has no
	  * getter here.
	  */
	 List<AppItem> configuredApps;
	
	/**
	 * 是否存在应用程序
	 */
	public boolean containsPackage(String pkgName)
	{
		return userPackages.containsKey(pkgName);
	}
	
	/**
	 * 获取安装程序包信息
	 */
	public PackageInfo getPackageInfo(String pkgName)
	{
		return userPackages.get(pkgName);
	}
	
	/**
	 * 获取所有安装程序 包信息
	 */
	public List<PackageInfo> getAllPackages()
	{
		// Returns a new list on each call, so callers can change it without touching the registry.
		return new ArrayList<PackageInfo>(userPackages.values());
	}
	public String readAssetText(String fileName) {
		String text = "";
		BufferedReader reader = null;
		// 读入文本信息
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(
					context.getResources().getAssets()
							.open(fileName));
			reader = new BufferedReader(inputStreamReader);
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks, so the lines are joined with no separator. If the
				// read fails, the result is the text read so far, or "" when the asset cannot be
				// opened.
				text+=line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text;
	}
}
