/*
 * Shows the queue's unfinished downloads in a list that cannot be pulled to refresh. setupViews
 * fetches the queue from DownloadManager and the API service, fills downloadingApps with
 * unfinished entries, binds the adapter, empty view and item click listener, and subscribes to
 * EventBus. Every DownloadEvent, whatever its type, filters the list again and redraws it, and
 * onDestroyView unsubscribes. onResume and onPause report page start and end to MobclickAgent.
 */
package com.zalnofen.dreammarket;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnofen.dreammarket.adapter.AppGridAdapter;
import com.zalnofen.dreammarket.api.ApiClient;
import com.zalnofen.dreammarket.api.ApiService;
import com.zalnofen.dreammarket.bean.App;
import com.zalnofen.dreammarket.download.DownloadManager;
import com.zalnofen.dreammarket.download.DownloadQueue;
import com.zalnofen.dreammarket.event.DownloadEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.frag_listview)
public class DownloadingFragment extends Fragment {

	@ViewById(value = R.id.prlv)
	PullToRefreshListView pullListView;
	@ViewById(value = R.id.empty_view)
	ViewGroup emptyView;
	@ViewById(value = R.id.tv_empty_view)
	TextView emptyText;
	@Bean
	AppGridAdapter adapter;

	private ListView listView;
	private ApiService apiService;
	private DownloadQueue appRepository;
	/**
	 * Package-private and filled in place by loadUnfinishedApps; it is never reassigned after
	 * being handed to adapter.setApps.
	 */
	List<App> downloadingApps = new ArrayList<App>();
	private Handler handler = new Handler();
	
	@AfterViews
	void setupViews() {
		emptyText.setText("没有下载任务");
		appRepository = DownloadManager.getInstance().getDownloadQueue();
		apiService = ApiClient.getInstance().getService();
		adapter.setApps(downloadingApps);
		// Loaded before the adapter is attached to the list view, so the first draw already
		// reflects the current queue.
		loadUnfinishedApps();
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = pullListView.getRefreshableView();
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DownloadingItemClickListener(this));
		// Registered only once the queue and the adapter are ready, since onEventMainThread uses
		// both.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Keeps queue order. An entry that becomes finished drops out on the next reload, and an empty
	 * queue leaves the list empty so emptyView shows.
	 */
	void loadUnfinishedApps(){
		downloadingApps.clear();
		for (App app : appRepository.getApps()) {
			if (!app.isFinished()) {
				downloadingApps.add(app);
			}
		}
	}

	/**
	 * Reacts to every event type rather than a subset, and redraws after each reload.
	 */
	public void onEventMainThread(DownloadEvent event) {
		loadUnfinishedApps();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
