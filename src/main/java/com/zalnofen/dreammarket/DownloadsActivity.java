/*
 * Hosts the downloads screen as a four-page ViewPager. setupViews builds the downloading,
 * downloaded, upgrade and uninstall fragments in that order, hands them to
 * BaseFragmentPageAdapter, and links the DownloadsPagerIndicator to the pager. The back button
 * finishes the activity. It registers on EventBus in setupViews, unregisters in onDestroy, and
 * reports resume and pause to MobclickAgent.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zalnofen.dreammarket.adapter.BaseFragmentPageAdapter;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.zalnofen.dreammarket.ui.DownloadsPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(value = R.layout.act_downloads)
public class DownloadsActivity extends BaseFragmentActivity {

	@ViewById(value = R.id.pager)
	ViewPager viewPager;
	@ViewById(value = R.id.page_indicators)
	DownloadsPagerIndicator pagerIndicator;

	private BaseFragmentPageAdapter pagerAdapter;
	private DownloadingFragment downloadingFragment;
	private DownloadedFragment downloadedFragment;
	private UpgradeFragment upgradeFragment;
	private UninstallFragment uninstallFragment;
	/**
	 * Holds the four page fragments in the order setupViews adds them, and is passed whole to the
	 * pager adapter.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.message.i.a(this).j();
	}

	@AfterViews
	void setupViews() {
		downloadingFragment = DownloadingFragment_.newBuilder().build();
		downloadedFragment = DownloadedFragment_.newBuilder().build();
		upgradeFragment = UpgradeFragment_.builder().build();
		uninstallFragment = UninstallFragment_.builder().build();
		fragments.add(downloadingFragment);
		fragments.add(downloadedFragment);
		fragments.add(upgradeFragment);
		fragments.add(uninstallFragment);

		pagerAdapter = new BaseFragmentPageAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		// The indicator is linked only after the pager has its adapter.
		pagerIndicator.setViewPager(viewPager);

		// Because onEventMainThread has only a default branch, the events received here change
		// nothing on this screen.
		EventBus.getDefault().register(this);
	}
	
	@Click(value = R.id.btn_nav_back)
	void onBackClicked() {
		finish();
	}

	/**
	 * Every event type falls to the default branch and is ignored.
	 */
	public void onEventMainThread(DownloadEvent event) {
		switch (event.getType()) {
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so no event is delivered while the activity is
		// being torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
