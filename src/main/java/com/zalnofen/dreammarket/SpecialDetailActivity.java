/*
 * Loads all apps of one special by its id in a single request and shows them, with a footer for
 * the loading, error and empty states. initViews takes specialId from the special extra when
 * present, then requestApps runs off the UI thread and passes its result or error to onAppsLoaded
 * on the UI thread. Download events start a background scan of the download queue, which refreshes
 * the rows only if a queued app is in this list. Package-added events refresh the rows at once.
 */
package com.zalnofen.dreammarket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnofen.dreammarket.adapter.AppCheckableAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.api.SpecialAppsResponse;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.bean.AppSpecial;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.zalnofen.dreammarket.event.PackageAddedEvent;
import com.zalnofen.dreammarket.ui.FootLoadingView;
import com.zalnofen.dreammarket.ui.FootLoadingView_;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@EActivity(R.layout.act_special_detail)
public class SpecialDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, FootLoadingView.Listener {

	@ViewById(R.id.prlv)
	PullToRefreshListView refreshListView;
	private ListView specialListView;
	@Bean
	AppCheckableAdapter specialAdapter;
	private FootLoadingView footLoadingView;
	private ApiService apiService;
	// refreshIfInstalled iterates it on a background thread, over a snapshot of the list.
	private List<App> apps = new CopyOnWriteArrayList<App>();

	/**
	 * When present, this extra's id overrides the specialId extra in initViews.
	 */
	@Extra
	AppSpecial special;
	@Extra
	int specialId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.message.i.a(this).j();
	}

	@AfterViews
	void initViews() {
		apiService = ApiClient.getInstance().getService();
		footLoadingView = FootLoadingView_.build(this);
		footLoadingView.setListener(this);
		specialListView = refreshListView.getRefreshableView();
		specialListView.setOnItemClickListener(this);
		specialListView.addFooterView(footLoadingView, null, true);
		specialAdapter.setApps(apps);
		specialAdapter.setEnabled(false);
		specialListView.setAdapter(specialAdapter);
		refreshListView
				.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshListView.setShowIndicator(false);

		if (special != null) {
			specialId = special.getId();
		}
		// The id must be resolved before this call, because requestApps reads specialId.
		requestApps();
		EventBus.getDefault().register(this);
	}

	@Click(R.id.btn_back)
	void onBackClicked() {
		finish();
	}

	@Click(R.id.btn_downloads)
	void openDownloads() {
		DownloadsActivity_.intentBuilder(this).start();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(DownloadEvent event) {
		refreshIfInstalled();
	}

	public void onEventMainThread(PackageAddedEvent event) {
		specialAdapter.notifyDataSetChanged();
	}

	/**
	 * 下载队列中有本专题的应用时刷新列表
	 */
	@Background
	void refreshIfInstalled() {
		// This stops at the first queued app whose id matches one in the list. For example, with
		// queue ids [7, 12] and list ids [12, 30], 7 finds no match, 12 sets refresh, and the
		// outer loop breaks on its next step.
		boolean refresh = false;
		for (App app : DownloadManager.getInstance().getDownloadQueue().getApps()) {
			if (refresh) {
				break;
			}
			for (App curApp : this.apps) {
				if (app.getId() == curApp.getId()) {
					refresh = true;
					break;
				}
			}
		}
		if (refresh) {
			notifyAdapter();
		}
	}

	/**
	 * REUSE runs the call directly when already on the UI thread; from refreshIfInstalled it is
	 * posted there.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	void notifyAdapter() {
		specialAdapter.notifyDataSetChanged();
	}

	@Background
	void requestApps() {
		try {
			onAppsLoaded(apiService.getAppsBySpecial(specialId), null);
		} catch (RetrofitError e) {
			onAppsLoaded(null, e);
		}
	}

	@UiThread
	void onAppsLoaded(SpecialAppsResponse response, RetrofitError error) {
		refreshListView.onRefreshComplete();
		// A reply without a special counts as a failure even if it has apps, and the footer then
		// offers a retry.
		if (error != null || response.getSpecial() == null) {
			footLoadingView.showError();
		} else {
			// Clear-then-add replaces the list, so a retry reloads it whole instead of appending.
			apps.clear();
			apps.addAll(response.getApps());
			specialAdapter.notifyDataSetChanged();
			// An empty list shows "no more". Otherwise the footer is removed, since one response
			// holds every app.
			if (response.getApps().size() == 0) {
				footLoadingView.showNoMore();
			} else {
				specialListView.removeFooterView(footLoadingView);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// The item is read through the list's adapter so that positions follow the list's own
		// numbering.
		App app = (App) specialListView.getAdapter().getItem(position);
		AppDetailActivity_.intent(this).app(app).start();
	}

	@Override
	public void onRetry() {
		requestApps();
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
