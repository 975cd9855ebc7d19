/*
 * Splash screen that requests welcome data asynchronously with itself as the callback. On success
 * it stores the config and search keywords in UserSession. On success or failure it opens the main
 * screen once at least 2 seconds have passed since the request started.
 */
package com.zalnofen.dreammarket;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalnofen.dreammarket.api.WelcomeResponse;
import com.zalnofen.dreammarket.bean.AppConfig;
import com.zalnofen.dreammarket.packages.ThemeResources;
import com.zalnofen.dreammarket.packages.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.act_welcome)
public class WelcomeActivity extends BaseActivity implements Callback {
	private Handler handler = new Handler();
	private long startTime, endTime;
	UserSession userSession;

	@Override
	public void success(Object result, Response response) {
		onWelcomeLoaded((WelcomeResponse) result, response);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch that only brings the task to the front finishes this splash at once.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		}
	}

	@AfterViews
	void initData() {
		ThemeResources.getInstance().loadSizes(this);
		userSession = UserSession.getInstance();
		loadWelcomeData();
	}

	private void loadWelcomeData() {
		// startTime is taken just before the request, so scheduleEnter measures from here.
		startTime = Calendar.getInstance().getTimeInMillis();
		apiService.getWelcomeDataAsync(this);
	}

	@Override
	public void failure(RetrofitError error) {
		scheduleEnter();
	}

	public void onWelcomeLoaded(WelcomeResponse response, Response rawResponse) {
		AppConfig appConfig = response.getConfig();
		// A missing config is replaced by a default AppConfig, so this path never stores null.
		if (appConfig == null) {
			appConfig = new AppConfig();
		}
		userSession.setAppConfig(appConfig);
		/* 设置搜索关键字 */
		userSession.setSearchKeywords(response.getKeywords());
		scheduleEnter();
	}

	/**
	 * 启动页至少显示2秒后进入主页
	 */
	private void scheduleEnter() {
		endTime = Calendar.getInstance().getTimeInMillis();
		// A 600 ms reply waits 2000 - 600 = 1400 ms, a reply at exactly 2000 ms waits 0, and a
		// 2500 ms reply has its delta set to 0.
		long delta = endTime - startTime;
		if (delta > 2000) {
			delta = 0;
		} else {
			delta = 2000 - delta;
		}
		handler.postDelayed(new WelcomeEnterRunnable(this), delta);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
