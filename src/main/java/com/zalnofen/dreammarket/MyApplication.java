/*
 * Application entry point that runs process-wide setup once at start: it initialises the API
 * client, user session, installed-app registry and app DAO, and reads one stored setting into a
 * static field. It then configures the shared ImageLoader and starts DownloadService.
 * defaultDisplayOptions supplies the display settings used as the loader's default and is public,
 * so other code can start from the same settings.
 */
package com.zalnofen.dreammarket;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.dao.AppDao;
import com.zalnofen.dreammarket.packages.InstalledAppRegistry;
import com.zalnofen.dreammarket.packages.UserSession;
import com.zalnofen.dreammarket.service.DownloadService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MyApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.getInstance().init(this);
        UserSession.getInstance().restoreUser(this);
        // Reads the "installedDelPackage" flag from the "baseSetting" preferences into a static
        // field, false when never stored.
        BaseSettingActivity.installedDelPackage = getSharedPreferences("baseSetting", MODE_PRIVATE).getBoolean("installedDelPackage", false);
        InstalledAppRegistry.getInstance().init(this);
        AppDao.getInstance().init(this);
        initImageLoader();
        startService(new Intent(this, DownloadService.class));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    // 图片加载器的全局配置
    private void initImageLoader() {
        // Uses 5 loader threads at priority 3 and a memory cache limit of 20 * 1024 * 1024 =
        // 20971520 bytes. The disk cache is capped at 300 * 1024 * 1024 = 314572800 bytes or
        // 500000 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(5)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(20 * 1024 * 1024)
                .diskCacheSize(300 * 1024 * 1024)
                .diskCacheFileCount(500000)
                .defaultDisplayImageOptions(defaultDisplayOptions().build())
                .build();

        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions.Builder defaultDisplayOptions() {
        // Returns a fresh Builder on each call, so callers can change it without altering the
        // default. RGB_565 takes 2 bytes per pixel instead of 4, and resetting the view clears
        // recycled rows before the 100 ms delayed load.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(100);

    }

}
