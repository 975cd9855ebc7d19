package com.zalnofen.dreammarket;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.dao.AppDao;
import com.zalnofen.dreammarket.packages.InstalledAppRegistry;
import com.zalnofen.dreammarket.packages.UserSession;
import com.zalnofen.dreammarket.service.DownloadService;

/**
 * Process-wide setup that runs once before any activity is created.
 */
public class MyApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        // All four singletons are initialized before DownloadService is started.
        ApiClient.getInstance().init(this);
        UserSession.getInstance().restoreUser(this);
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
        // The two size arguments are byte counts: 20 * 1024 * 1024 = 20,971,520 and 300 * 1024 *
        // 1024 = 314,572,800.
        com.b.a.b.e_2 config = new com.b.a.b.e_2.a_2(this)
                .a(5)
                .b(3)
                .a()
                .a(new com.b.a.a.b.a.h())
                .c(20 * 1024 * 1024)
                .e(300 * 1024 * 1024)
                .f(500000)
                .a(defaultDisplayOptions().d())
                .c();

        // The configuration is applied once here, at process start.
        com.b.a.b.d_2.a().a(config);
    }

    /**
     * Each call returns a new builder, so a caller can change options without affecting the
     * defaults used elsewhere.
     */
    public static com.b.a.b.c_2.a_2 defaultDisplayOptions() {
        return new com.b.a.b.c_2.a_2()
                .b(true)
                .c(true)
                .a(com.b.a.b.a.g.IN_SAMPLE_POWER_OF_2)
                .a(Bitmap.Config.RGB_565)
                .a(true)
                .e(100);

    }

}
